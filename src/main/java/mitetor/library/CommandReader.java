package mitetor.library;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * This class handles reading Commands from a Socket's InputStream. Basic 
 * verification of incoming data is performed.
 */
public class CommandReader extends Thread
{
	/**
	 * The incoming Commands from the Socket.
	 */
	private final Vector<Command> _commands = new Vector<Command>();
	
	/**
	 * The time at which the last incoming data was received.
	 */
	private long _lastData = System.currentTimeMillis();
	
	/**
	 * True if the reader is still running.
	 */
	private volatile boolean _running = true;
	
	/**
	 * The Socket to read data from.
	 */
	private final Socket _socket;
	
	/**
	 * The InputStream from the Socket.
	 */
	private final BufferedInputStream _input;
	
	/**
	 * Creates a new CommandReader.
	 * @param socket the Socket to read data from
	 * @throws IOException if an I/O error occurs when the InputStream is obtained
	 */
	public CommandReader(Socket socket) throws IOException
	{
		super("CLIENT_READER_" + socket.getRemoteSocketAddress());
		
		this._socket = socket;
		this._input = new BufferedInputStream(this._socket.getInputStream(), 8000);
		this.setDaemon(true);
		// The thread starts only after both fields are set, since run() uses them at once.
		this.start();
	}

	/**
	 * Returns the next incoming Command.
	 * @return the next incoming Command, or null if there is none
	 */
	public final Command getNextCommand()
	{
		return this._commands.isEmpty() ? null : this._commands.remove(0);
	}

	/**
	 * Determines whether or not this reader has timed out.
	 * @param seconds the maximum allowed time without receiving data
	 * @return true if this reader has timed out
	 */
	public final boolean isInactive(int seconds)
	{
		return System.currentTimeMillis() - (seconds * 1000) > this._lastData;
	}

	/**
	 * Determines if the reader is connected.
	 * @return true if the reader is connected
	 */
	public final boolean isConnected()
	{
		return this._running && !this._socket.isClosed();
	}

	/**
	 * Closes the reader and its Socket.
	 */
	public final void close()
	{
		try
		{
			this._commands.clear();
			this._running = false;
			this._socket.close();
		}
		catch(Exception e)
		{
			// Ignore, we're closing anyway
		}
	}

	/**
	 * Runs the reader.
	 */
	@Override
	public void run()
	{
		byte[] data = new byte[4096];
		ByteBuffer buffer = ByteBuffer.wrap(data); // Used for our Commands
		
		byte[] sizeData = new byte[2];
		ByteBuffer sizeBuffer = ByteBuffer.wrap(sizeData);
		
		while(this.isConnected())
		{
			try
			{
				// This check is reached again only when a read returns or throws
				// SocketTimeoutException, so an idle peer is caught only if the socket has a read
				// timeout.
				if(this.isInactive(25)) // 25s timeout
				{
					this.close();
					continue;
				}
				
				int sizeByteA = this._input.read(); // Read the 2 byte length prefix, 1 by 1
				int sizeByteB = this._input.read();
				
				if(sizeByteA < 0 || sizeByteB < 0)
				{
					throw new SocketException("Got unexpected End Of Stream");
				}
				
				sizeData[0] = ((byte) sizeByteA);
				sizeData[1] = ((byte) sizeByteB);
				
				((Buffer) sizeBuffer).rewind();
				
				// The prefix is a big-endian signed short. Bytes 0x00 0x06 give 6; a first byte of
				// 0x80 or above gives a negative length, which is rejected.
				int length = sizeBuffer.getShort();
				
				if(length <= 0 || length > 0x7FFF)
				{
					throw new SocketException("Got bad data length: " + length);
				}
				// Only a valid prefix refreshes the inactivity clock.
				this._lastData = System.currentTimeMillis();
				
				if(length >= data.length)
				{
					// The array grows with 1024 bytes of headroom and never shrinks. Example:
					// length 5000 gives 6024 bytes.
					data = new byte[length + 1024];
					buffer = ByteBuffer.wrap(data);
				}
				
				int offset = 0;
				
				// A single read may return fewer bytes than asked for, so loop until the whole
				// body is in.
				while(length > 0)
				{
					int read = this._input.read(data, offset, length);
					
					if(read == -1)
					{
						throw new SocketException("Got unexpected End Of Stream");
					}
					
					length -= read;
					offset += read;
				}
				
				((Buffer) buffer).rewind();
				
				// Parsing starts at 0, but the limit stays at the array's capacity rather than at
				// the body length.
				Command command = Command.instantiate(buffer);
				
				if(command == null)
				{
					throw new Exception("Got null Command. Offset: " + offset);
				}
				
				this._commands.add(command);
			}
			catch(SocketTimeoutException e)
			{
				// Ignore, keep reading
			}
			catch(Exception e)
			{
				// Any failure, including a parse error or a null Command, ends the connection.
				this.close(); // Let us die
			}
		}
		
		this.close();
	}
}
