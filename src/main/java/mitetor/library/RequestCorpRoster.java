/*
 * Carries a short ID and a one-byte corp rank; write emits the short then the byte, and the buffer
 * constructor reads them back in that same order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestCorpRoster extends Command
{
	public final short ID;
	public final byte CorpRank;
	
	public RequestCorpRoster(short id, byte rank)
	{
		super(Command.REQUEST_CORP_ROSTER);
		ID = id;
		CorpRank = rank;
	}
	
	protected RequestCorpRoster(ByteBuffer input)
	{
		super(Command.REQUEST_CORP_ROSTER);
		ID = input.getShort();
		CorpRank = input.get();
	}

	public void write(ByteBuffer output)
	{
		output.putShort(ID);
		output.put(CorpRank);
	}
}
