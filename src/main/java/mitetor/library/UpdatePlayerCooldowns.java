/*
 * Sends four millisecond cooldowns, for attack, move, harvest and repair, as ints. fill takes them
 * from a Ship, and the buffer constructor decodes them in the same order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerCooldowns extends Command {
	public int AttackCooldownMS, MoveCooldownMS, HarvestCooldownMS, RepairCooldownMS;
	
	protected UpdatePlayerCooldowns(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_COOLDOWNS);
		
		AttackCooldownMS = response.getInt();
		MoveCooldownMS = response.getInt();
		HarvestCooldownMS = response.getInt();
		RepairCooldownMS = response.getInt();
	}
	
	protected UpdatePlayerCooldowns() {
		super(Command.UPDATE_PLAYER_COOLDOWNS);
	}

	@Override public void write(ByteBuffer request) {
		request.putInt(AttackCooldownMS);
		request.putInt(MoveCooldownMS);
		request.putInt(HarvestCooldownMS);
		request.putInt(RepairCooldownMS);
	}
	
	public final static CommandData fill(Ship myShip) {
		// Attack and move cooldowns are floored at zero, so a ship value of -250 goes out as 0.
		// Harvest and repair are copied as they are, negatives included.
		_command.AttackCooldownMS = (myShip.AttackCooldownMS <= 0) ? 0 : myShip.AttackCooldownMS;
		_command.MoveCooldownMS = (myShip.MoveCooldownMS > 0) ? myShip.MoveCooldownMS : 0;
		_command.HarvestCooldownMS = myShip.HarvestCooldownMS;
		_command.RepairCooldownMS = myShip.RepairCooldownMS;
		
		return new CommandData(30, _command);
	}

	private static final UpdatePlayerCooldowns _command = new UpdatePlayerCooldowns();
}
