package mitetor.stubs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import mitetor.library.CommandData;
import mitetor.library.Entity;
import mitetor.library.Sector;

/**
 * STAND-IN for a sector of the game's server, which can't be had here. It keeps its entities in
 * memory and reaches the players whose ships are in it through the stand-in's sessions.
 */
public final class StubSector extends Sector
{
	private final GameServer _server;
	private final LinkedHashMap<Integer, Entity> _entities = new LinkedHashMap<Integer, Entity>();

	public StubSector(final GameServer server, final byte universe, final byte x, final byte y)
	{
		super(universe, x, y);
		_server = server;
	}

	@Override
	public void add(final Entity entity)
	{
		_entities.put(entity.ID, entity);
		entity.Location = this;
	}

	@Override
	public void remove(final Entity entity)
	{
		_entities.remove(entity.ID);
		if(entity.Location == this)
			entity.Location = null;
	}

	/** A copy, so callers may add or remove entities while they walk it. */
	@Override
	public Collection<Entity> getEntities()
	{
		return new ArrayList<Entity>(_entities.values());
	}

	@Override
	public Entity getEntity(final int entityID)
	{
		return _entities.get(entityID);
	}

	@Override
	public int getPlayerCount()
	{
		int count = 0;
		for(final StubSession session : _server.getSessions())
		{
			if(session.isIn(this))
				count++;
		}
		return count;
	}

	@Override
	public void sendToPlayers(final CommandData data)
	{
		for(final StubSession session : _server.getSessions())
		{
			if(session.isIn(this))
				session.send(data);
		}
	}

	@Override
	public boolean hasOnlinePlayers()
	{
		return getPlayerCount() > 0;
	}
}
