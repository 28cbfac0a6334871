/*
 * Transfers an array of ship bytes. The buffer constructor always reads 19 bytes, while write
 * emits however many the current array holds.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerShips extends Command {
	public byte[] Ships = new byte[19];
	
	protected UpdatePlayerShips() {
		super(Command.UPDATE_PLAYER_SHIPS);
	}
	
	protected UpdatePlayerShips(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_SHIPS);
		
		for (int i = 0; i < Ships.length; i++)
			Ships[i] = response.get();
	}

	@Override public void write(ByteBuffer request) {
		for (int i = 0; i < Ships.length; i++) {
			request.put(Ships[i]);
		}
	}
	
	public final static CommandData fill(byte[] ships) {
		// fill replaces the default 19-byte array with the caller's array by reference, instead of
		// copying values into it.
		_command.Ships = ships;
		
		// ships.length+1
		return new CommandData(ships.length+1, _command);
	}

	private static final UpdatePlayerShips _command = new UpdatePlayerShips();
}
