package mitetor.library;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This class contains a Command as prepared data. It is used as an
 * intermediary between the CommandWriter and Commands.
 */
public class CommandData
{
	/**
	 * The actual data stored in this object.
	 */
	public final byte[] Data;
	
	/**
	 * The Length of the data.
	 */
	public final int Length;
	
	/**
	 * Creates new CommandData.
	 * @param bufferSize the size of the ByteBuffer to create
	 * @param command the Command to store as CommandData
	 */
	public CommandData(int bufferSize, Command command)
	{
		// bufferSize must cover the type byte plus the body, or write throws
		// BufferOverflowException.
		this.Data = new byte[bufferSize + 2]; // Length + 2B prefix
		
		ByteBuffer buf = ByteBuffer.wrap(this.Data);
		((Buffer) buf).position(2); // Skip length
		
		buf.put(command.Type);
		command.write(buf);
		
		this.Length = buf.position();
		
		((Buffer) buf).position(0);
		// The prefix counts the type byte and the body. Example: 5 body bytes give Length 8 and a
		// prefix of 6.
		buf.putShort((short) (this.Length - 2)); // Write the length without the 2B prefix
	}
}
