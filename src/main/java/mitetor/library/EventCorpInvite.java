/*
 * Same shape as the alliance invite, under EVENT_CORP_INVITE: a short corp ID is the only payload,
 * set on one shared static instance that every fill call overwrites.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class EventCorpInvite extends Command {
	private final static EventCorpInvite _command = new EventCorpInvite();
	
	public short CorpID;

	protected EventCorpInvite(ByteBuffer input) {
		super(Command.EVENT_CORP_INVITE);
		this.CorpID = input.getShort();
	}
	
	protected EventCorpInvite() {
		super(Command.EVENT_CORP_INVITE);
	}
	
	@Override
	public void write(ByteBuffer output) {
		output.putShort(this.CorpID);
	}
	
	public static final CommandData fill(short corpID) {
		EventCorpInvite._command.CorpID = corpID;
		return new CommandData(10, EventCorpInvite._command);
	}
}
