/*
 * Sends a player's name, int ID and hardcore flag in that order, using readString/writeString for
 * the name; fill reuses one static instance.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayer extends Command {
	public String Name;
	public int ID;
	public boolean Hardcore;
	
	protected UpdatePlayer() {
		super(Command.UPDATE_PLAYER);
	}
	
	protected UpdatePlayer(ByteBuffer response) {
		super(Command.UPDATE_PLAYER);
		
		Name = Command.readString(response);
		ID = response.getInt();
		// Only the byte 127 reads as hardcore; write sends 127 for true and -128 for false.
		Hardcore = (response.get() == 127);
	}

	@Override public final void write(ByteBuffer request) {
		Command.writeString(request, Name);
		request.putInt(ID);
		request.put(Hardcore ? (byte)127 : (byte)-128);
	}
	
	public final static CommandData fill(String playerName, int playerID, boolean isHardcore) {
		_command.Name = playerName;
		_command.ID = playerID;
		_command.Hardcore = isHardcore;
		
		return new CommandData(127, _command);
	}

	private static final UpdatePlayer _command = new UpdatePlayer();
}
