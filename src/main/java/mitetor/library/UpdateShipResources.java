/*
 * Sends a ship's int ID followed by its five resource amounts, one byte each. fill only assigns
 * fields, so the order it copies them in does not matter. The wire order is the one in write and
 * the constructor: dark matter, radioactives, metals, gas, organics.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdateShipResources extends Command {
	public int ShipID;
	public byte DarkMatter, Radioactives, Metals, Gas, Organics;
	
	protected UpdateShipResources(ByteBuffer response) {
		super(Command.UPDATE_SHIP_RESOURCES);
		
		ShipID = response.getInt();
		DarkMatter = response.get();
		Radioactives = response.get();
		Metals = response.get();
		Gas = response.get();
		Organics = response.get();
	}
	
	protected UpdateShipResources() {
		super(Command.UPDATE_SHIP_RESOURCES);
	}

	@Override public void write(ByteBuffer request) {
		request.putInt(ShipID);
		request.put(DarkMatter);
		request.put(Radioactives);
		request.put(Metals);
		request.put(Gas);
		request.put(Organics);
	}
	
	public final static CommandData fill(Ship ship) {
		_command.ShipID = ship.ID;
		_command.Organics = ship.Organics;
		_command.Gas = ship.Gas;
		_command.Metals = ship.Metals;
		_command.Radioactives = ship.Radioactives;
		_command.DarkMatter = ship.DarkMatter;
		
		return new CommandData(12, _command);
	}

	private static final UpdateShipResources _command = new UpdateShipResources();
}
