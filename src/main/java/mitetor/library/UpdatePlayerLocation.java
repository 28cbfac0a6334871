/*
 * Sends a player's ID and, when known, a dock location. A negative X byte stands for no location;
 * in that case Y and Universe are neither written nor read.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerLocation extends Command {
	public int PlayerID; 
	public byte X, Y, Universe;
	
	protected UpdatePlayerLocation(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_LOCATION);
		
		PlayerID = response.getInt();
		X = response.get();
		
		// a negative X means no location follows
		if (X >= 0) {
			Y = response.get();
			Universe = response.get();
		} else {
			// With no location on the wire, Y and Universe are set to -128 to match the absent X.
			Y = -128;
			Universe = -128;
		}
	}
	
	protected UpdatePlayerLocation() {
		super(Command.UPDATE_PLAYER_LOCATION);
	}

	@Override public final void write(ByteBuffer request) {
		request.putInt(PlayerID);
		request.put(X);
		
		if (X >= 0) {
			request.put(Y);
			request.put(Universe);
		}
	}
	
	public final static CommandData fill(int playerID, Sector dockLocation) {
		_command.PlayerID = playerID;
		if (dockLocation != null) {
			_command.X = dockLocation.X;
			_command.Y = dockLocation.Y;
			_command.Universe = dockLocation.Universe;
		} else {
			// Only X is reset here. Y and Universe keep whatever the last call left, and write
			// then skips them because X is negative.
			_command.X = -128;
		}
		
		// 10 bytes
		return new CommandData(10, _command);
	}

	private static final UpdatePlayerLocation _command = new UpdatePlayerLocation();
}
