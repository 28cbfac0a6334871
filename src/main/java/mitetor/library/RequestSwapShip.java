/*
 * Command asking for a ship class swap; its whole payload is one byte, which the buffer
 * constructor reads and write emits.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestSwapShip extends Command
{
	public final byte ShipClass;
		
	public RequestSwapShip( final byte shipclass )
	{
		super(Command.REQUEST_SWAP_SHIP);

		this.ShipClass = shipclass;
	}
	
	protected RequestSwapShip( final ByteBuffer data )
	{
		super(Command.REQUEST_SWAP_SHIP);
		
		this.ShipClass = data.get();
	}
	
	@Override
	public void write( final ByteBuffer data )
	{
		data.put(this.ShipClass);
	}
}
