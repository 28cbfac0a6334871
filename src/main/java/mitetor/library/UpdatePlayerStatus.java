/*
 * Reports whether a player is online, together with their int ID, corporation ID and rank byte.
 * fill takes the player and corporation IDs from a Ship and the rest from its arguments.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerStatus extends Command {
	public int ID;
	public short CorpID;
	public boolean Online;
	public byte CorpRank;
	
	protected UpdatePlayerStatus() {
		super(Command.UPDATE_PLAYER_STATUS);
	}
	
	protected UpdatePlayerStatus(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_STATUS);
		
		ID = response.getInt();
		CorpID = response.getShort();
		// Online is true only for the byte 127, which is what write emits; -128 means offline.
		Online = (response.get() == 127);
		CorpRank = response.get();
	}

	@Override public final void write(ByteBuffer request) {
		request.putInt(ID);
		request.putShort(CorpID);
		request.put(Online ? (byte)127 : (byte)-128);
		request.put(CorpRank);
	}
	
	public final static CommandData fill(Ship ship, boolean online, byte rank) {
		_command.ID = ship.PlayerID;
		_command.CorpID = ship.CorpID;
		_command.Online = online;
		_command.CorpRank = rank;
		
		// 20
		return new CommandData(20, _command);
	}

	private static final UpdatePlayerStatus _command = new UpdatePlayerStatus();
}
