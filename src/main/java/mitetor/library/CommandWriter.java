package mitetor.library;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

/**
 * This class handles sending Commands through a Socket's OutputStream.
 */
public class CommandWriter extends Thread
{
	/**
	 * The outgoing Commands to the Socket.
	 */
	private final ArrayList<CommandData> _outgoingData = new ArrayList<CommandData>();
	
	/**
	 * True if the writer is still running.
	 */
	private volatile boolean _running = true;
	
	/**
	 * True if a flush has been requested.
	 */
	private volatile boolean _requireFlush = false;
	
	/**
	 * The Socket to send data to.
	 */
	private final Socket _socket;
	
	/**
	 * The OutputStream from the Socket.
	 */
	private final BufferedOutputStream _output;
	
	/**
	 * Creates a new CommandWriter.
	 * @param socket the Socket to write data to
	 * @throws IOException if an I/O error occurs when the OutputStream is obtained
	 */
	public CommandWriter(Socket socket) throws IOException
	{
		super("CLIENT_WRITER_" + socket.getRemoteSocketAddress());
		
		this._socket = socket;
		// Written bytes reach the socket only on a requested flush or when this 8000-byte buffer
		// fills.
		this._output = new BufferedOutputStream(this._socket.getOutputStream(), 8000);
		this.setDaemon(true);
		this.start();
	}
	
	/**
	 * Determines if the writer is connected.
	 * @return true if the writer is connected
	 */
	public final boolean isConnected()
	{
		return this._running && !this._socket.isClosed();
	}
	
	/**
	 * Queues data to be sent to the OutputStream.
	 * @param data the data to send to the OutputStream
	 */
	public final synchronized void send(CommandData data)
	{
		this._outgoingData.add(data);
		
		this.notifyAll();
	}

	/**
	 * Requests a flush to the Socket.
	 */
	public final synchronized void flush()
	{
		this._requireFlush = true;
		this.notifyAll();
	}

	/**
	 * Closes the writer and its Socket.
	 */
	public final synchronized void close()
	{
		try
		{
			this._outgoingData.clear();
			this._running = false;
			this._requireFlush = false;
			this._socket.close();
		}
		catch(Exception e)
		{
			// Ignore, we're closing anyway
		}
		finally
		{
			// Wakes run() so it sees the closed state instead of waiting out its timeout.
			this.notifyAll();
		}
	}
	
	/**
	 * Runs the writer.
	 */
	@Override
	public void run()
	{
		boolean sentData = false; // Should we flush?
		
		while(this.isConnected())
		{
			CommandData data = null;
			
			try
			{
				synchronized(this)
				{
					// The one-second timeout lets a closed socket be noticed even when no
					// notifyAll arrives.
					while(this.isConnected() && !this._requireFlush && this._outgoingData.isEmpty())
					{
						this.wait(1000L);
					}
					
					if(!this._outgoingData.isEmpty())
					{
						data = this._outgoingData.remove(0);
					}
				}
					
				// Writing happens outside the lock, so send() and flush() do not wait on socket
				// I/O.
				if(!this.isConnected()) // Did we get disconnected while waiting?
				{
					this.close();
				}
				else if(data != null) // Process the Command we retrieved
				{	
					this._output.write(data.Data, 0, data.Length);
					sentData = true; // Flush on the next flush request
				}
				else if(this._requireFlush) // No commands left, only the flush request
				{
				    // Queued data is drained before a flush request is served. A flush with
				    // nothing written since the last one leaves the stream untouched.
				    this._requireFlush = false;
				    
				    if(sentData)
				    {
				        sentData = false;
				        
				        this._output.flush();
				    }
				}
			}
			catch(Exception e)
			{
				this.close(); // Let us die
			}
		}
		
		this.close();
	}
}
