package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerShips extends Command {
	public byte[] Ships = new byte[19];
	
	protected UpdatePlayerShips() {
		super((byte)-101);
	}
	
	protected UpdatePlayerShips(ByteBuffer response) {
		super((byte)-101);
		
		for (int i = 0; i < Ships.length; i++)
			Ships[i] = response.get();
	}

	@Override public void write(ByteBuffer request) {
		for (int i = 0; i < Ships.length; i++) {
			request.put(Ships[i]);
		}
	}
	
	public final static CommandData fill(byte[] ships) {
		// The passed array replaces the 19-entry default. The reader always reads 19 bytes, so the
		// array must hold 19.
		_command.Ships = ships;
		
		// ships.length+1
		return new CommandData(ships.length+1, _command);
	}

	private static final UpdatePlayerShips _command = new UpdatePlayerShips();
}
