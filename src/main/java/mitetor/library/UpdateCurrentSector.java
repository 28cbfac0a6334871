/*
 * Describes a sector and what is in it: universe, X and Y bytes, then a short count and that many
 * entities. Each entity is decoded through Entity.instantiate and encoded by the entity's own
 * write.
 */
package mitetor.library;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class UpdateCurrentSector extends Command {
	public ArrayList<Entity> Entities;
	public byte Universe, X, Y;
	
	protected UpdateCurrentSector() {
		super(Command.UPDATE_CURRENT_SECTOR);
	}
	
	protected UpdateCurrentSector(ByteBuffer response) {
		super(Command.UPDATE_CURRENT_SECTOR);
		
		Universe = response.get();
		X = response.get();
		Y = response.get();
		
		// entity count
		int entityCount = response.getShort();
		// The loop below runs count times, but entities for which instantiate returns null are
		// skipped, so the list may be shorter than the count.
		Entities = new ArrayList<Entity>(entityCount);
		
		// entities
		for (int i = 0; i < entityCount; i++) {
			Entity newEntity = Entity.instantiate(response);
			if (newEntity != null) {
				Entities.add(newEntity);
			}
		}
	}

	@Override public void write(ByteBuffer request) {
		request.put(Universe);
		request.put(X);
		request.put(Y);
		request.putShort((short)Entities.size());
		for (Entity e : Entities) {
			e.write(request);
		}
	}
	
	public final static CommandData fill(Sector sectorLocation, ArrayList<Entity> entities) {
		_command.Universe = sectorLocation.Universe;
		_command.X = sectorLocation.X;
		_command.Y = sectorLocation.Y;
		_command.Entities = entities;
		
		// The number passed grows by 512 per entity on top of 6; for example, 3 entities give
		// 6+1536=1542.
		return new CommandData(6+(512*entities.size()), _command);
	}

	private static final UpdateCurrentSector _command = new UpdateCurrentSector();
}
