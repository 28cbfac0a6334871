/*
 * Carries a message, a tag and a command-type byte; fill reuses one shared static instance, so
 * every returned CommandData refers to the same object, whose fields hold the values of the latest
 * fill.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public class RequestResponse extends Command
{
	private static final RequestResponse _command = new RequestResponse();
	
	public String Message;
	public String Tag;
	public byte CommandType;
	
	public RequestResponse(ByteBuffer input)
	{
		super(Command.REQUEST_RESPONSE);
		
		Message = readString(input);
		Tag = readString(input);
		CommandType = input.get();
	}
	
	protected RequestResponse()
	{
		super(Command.REQUEST_RESPONSE);
	}
	
	//Fill in the fields
	public static final CommandData fill(String msg, byte commandType)
	{
		return fill(msg, "", commandType);
	}
	
	//Fill in the fields
	public static final CommandData fill(String msg, String tag, byte commandType)
	{
		_command.Message = msg;
		_command.Tag = tag;
		_command.CommandType = commandType;
		
		// The size is the message length plus the tag length plus 5 bytes, one of them
		// CommandType; for the message OK and an empty tag that is 7.
		return new CommandData(msg.length() + 5 + tag.length(), _command);
	}

	public final void write(ByteBuffer output)
	{
		writeString(output, Message);
		writeString(output, Tag);
		output.put(CommandType);
	}
}
