/*
 * A command carrying a ship class byte and a BlackDollars flag, in that order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class RequestBuyShip extends Command
{
	public final byte ShipClass;
	public final boolean BlackDollars;

	public RequestBuyShip(final byte shipClass, boolean blackDollars)
	{
		super(Command.REQUEST_BUY_SHIP);

		ShipClass = shipClass;
		BlackDollars = blackDollars;
	}

	protected RequestBuyShip(final ByteBuffer buffer)
	{
		super(Command.REQUEST_BUY_SHIP);

		ShipClass = buffer.get();
		// Only 127 reads as true. write sends -128 for false, and any byte other than 127 also
		// reads as false.
		BlackDollars = (buffer.get() == 127);
	}

	@Override
	public void write(final ByteBuffer buffer)
	{
		buffer.put(ShipClass);
		buffer.put(BlackDollars? (byte) 127 : (byte) -128);
	}
}
