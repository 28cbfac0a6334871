/*
 * Command whose only payload is one short corporation ID. fill overwrites a single static instance
 * and wraps it in a CommandData, so each call replaces the ID set by the previous one.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class EventAllianceInvite extends Command {
	private final static EventAllianceInvite _command = new EventAllianceInvite();
	
	public short CorpID;

	protected EventAllianceInvite(ByteBuffer input) {
		super(Command.EVENT_ALLIANCE_INVITE);
		this.CorpID = input.getShort();
	}
	
	protected EventAllianceInvite() {
		super(Command.EVENT_ALLIANCE_INVITE);
	}
	
	@Override
	public void write(ByteBuffer output) {
		output.putShort(this.CorpID);
	}
	
	public static final CommandData fill(short corpID) {
		EventAllianceInvite._command.CorpID = corpID;
		return new CommandData(10, EventAllianceInvite._command);
	}
}
