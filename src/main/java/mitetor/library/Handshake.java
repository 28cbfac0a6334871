/*
 * Carries an IV byte array and a version byte, written as a one-byte IV length, the IV bytes, then
 * the version, and read back in that order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class Handshake extends Command
{
	private static final Handshake _command=new Handshake();
	
	public byte[] IV;
	public byte Version;
	
	public Handshake()
	{
		super(Command.HANDSHAKE);
	}
	
	protected Handshake(ByteBuffer input)
	{
		super(Command.HANDSHAKE);
		IV=new byte[input.get()];
		input.get(IV);
		Version=input.get();
	}
	
	public void write(ByteBuffer output)
	{
		// The IV must be at most 127 bytes so this signed byte reads back as the same positive
		// array size.
		output.put((byte)IV.length);
		output.put(IV);
		output.put(Version);
	}
	
	public static final CommandData fill(byte[] iv, byte ver)
	{
		_command.IV=iv;
		_command.Version=ver;
		return new CommandData(iv.length+4,_command);
	}
}
