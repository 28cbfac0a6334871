/*
 * Sends the player's currencies: credits, black dollars and combat points as ints, and reward
 * points as a float. The float sits third on the wire in both read and write, though it is
 * declared last.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerCredits extends Command {
	public int Credits, BlackDollars, CombatPoints;
	public float RewardPoints;
	
	protected UpdatePlayerCredits(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_CREDITS);
		
		Credits = response.getInt();
		BlackDollars = response.getInt();
		RewardPoints = response.getFloat();
		CombatPoints = response.getInt();
	}
	
	protected UpdatePlayerCredits() {
		super(Command.UPDATE_PLAYER_CREDITS);
	}

	@Override public void write(ByteBuffer request) {
		request.putInt(Credits);
		request.putInt(BlackDollars);
		request.putFloat(RewardPoints);
		request.putInt(CombatPoints);
	}
	
	public final static CommandData fill(int credits, int blackDollars, float rewardPoints, int combatPoints) {
		_command.Credits = credits;
		_command.BlackDollars = blackDollars;
		_command.RewardPoints = rewardPoints;
		_command.CombatPoints = combatPoints;
		
		// The expression works out to 18: two, plus three fields at four each, plus four.
		return new CommandData(2+(4*3)+4, _command);
	}

	private static final UpdatePlayerCredits _command = new UpdatePlayerCredits();
}
