/*
 * Tells which player and ship IDs belong to the local player, sent as two ints. fill takes both
 * from one Ship, and the constructor reads them back in the same order: player ID first.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerLoad extends Command {
	public int MyPlayerID, MyShipID;
	
	protected UpdatePlayerLoad(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_LOAD);
		
		MyPlayerID = response.getInt();
		MyShipID = response.getInt();
	}
	
	protected UpdatePlayerLoad() {
		super(Command.UPDATE_PLAYER_LOAD);
	}

	@Override public void write(ByteBuffer request) {
		request.putInt(MyPlayerID);
		request.putInt(MyShipID);
	}
	
	public final static CommandData fill(Ship myShip) {
		_command.MyPlayerID = myShip.PlayerID;
		_command.MyShipID = myShip.ID;
		
		return new CommandData(2+(4*2), _command);
	}

	private static final UpdatePlayerLoad _command = new UpdatePlayerLoad();
}
