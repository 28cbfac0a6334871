/*
 * Sends a corporation's name and short ID, the string first in both read and write. fill
 * overwrites the one shared static instance before wrapping it in CommandData.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdateCorporation extends Command {
	public String Name;
	public short ID;
	
	protected UpdateCorporation() {
		super(Command.UPDATE_CORPORATION);
	}
	
	protected UpdateCorporation(ByteBuffer response) {
		super(Command.UPDATE_CORPORATION);
		
		Name = Command.readString(response);
		ID = response.getShort();
	}

	@Override public final void write(ByteBuffer request) {
		Command.writeString(request, Name);
		request.putShort(ID);
	}
	
	public final static CommandData fill(String corpName, short corpID) {
		_command.Name = corpName;
		_command.ID = corpID;
		
		return new CommandData(127, _command);
	}

	private static final UpdateCorporation _command = new UpdateCorporation();
}
