/*
 * Holds the client's copy of the game world: entities keyed by ID and in an ordered list, players,
 * corporations and alliances keyed by ID, a cached sorted list of online players, and the plotted
 * course. ID lookups create empty placeholders on a miss, and an unknown player ID also sends a
 * RequestPlayer, so entities can refer to records that are filled in later. addEntity and
 * removeEntity swap in a new entity list instead of editing the current one, so a list already
 * returned by getEntityAL stays unchanged. setCourse keeps every sector's IsInCourse flag in step
 * with the stored course.
 */
package mitetor.client;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import mitetor.library.Entity;
import mitetor.library.Garrison;
import mitetor.library.Planet;
import mitetor.library.PlayerCombatEntity;
import mitetor.library.RequestPlayer;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.ShipClass;
import mitetor.library.UpdateCorporation;
import mitetor.library.UpdatePlayer;

public class GameState
{
	public boolean CourseGo;
	
    private SparseArray<Entity> _entitySA;
    private SparseArray<ClientPlayer> _playerSA;
    private SparseArray<ClientAlliance> _allianceSA;
    private SparseArray<ClientCorp> _corpSA;
    private ArrayList<ClientPlayer> _onlinePlayerAL;
    /**
     * Set by flagRefreshOnlinePlayers; the next getOnlinePlayers call rebuilds _onlinePlayerAL and
     * clears this flag.
     */
    private boolean _refreshOnlinePlayers;
    private ArrayList<Entity> _entityAL;
    private ArrayList<ClientSector> _course;
    
    private static final String TAG = "MiteTor.GameState";
    
    public GameState()
    {
        CourseGo = false;
        _entitySA = new SparseArray<Entity>();
        _playerSA = new SparseArray<ClientPlayer>();
        _allianceSA = new SparseArray<ClientAlliance>();
        _corpSA = new SparseArray<ClientCorp>();
        _onlinePlayerAL = new ArrayList<ClientPlayer>();
        _entityAL = new ArrayList<Entity>();
        _course = new ArrayList<ClientSector>();
    }

    /**
     * Replaces only the collections that hold something; an empty one keeps its object. The old
     * collections are not emptied, so any reference taken from a getter before this call still
     * sees its old contents.
     */
    public final void clear()
    {
        if (_entitySA.size() > 0) _entitySA = new SparseArray<Entity>();
        if (_playerSA.size() > 0) _playerSA = new SparseArray<ClientPlayer>();
        if (_allianceSA.size() > 0) _allianceSA = new SparseArray<ClientAlliance>();
        if (_corpSA.size() > 0) _corpSA = new SparseArray<ClientCorp>();
        if (!_onlinePlayerAL.isEmpty()) _onlinePlayerAL = new ArrayList<ClientPlayer>();
        if (!_entityAL.isEmpty()) _entityAL = new ArrayList<Entity>();
        if (!_course.isEmpty()) _course = new ArrayList<ClientSector>();
        _refreshOnlinePlayers = false;
        CourseGo = false;
    }

    public final ArrayList<ClientSector> getCourse()
    {
        return _course;
    }

    /**
     * Passing a fresh empty list clears IsInCourse on every sector and leaves any list already
     * returned by getCourse as it was.
     */
    public final synchronized void clearCourse()
    {
        CourseGo = false;
        setCourse(new ArrayList<ClientSector>());
    }

    /**
     * Stores the given list itself, not a copy, so later caller edits show in getCourse but do not
     * update IsInCourse. Game.Sectors[0] and [1] must both be at least Settings.MapSize square, or
     * the reset loop throws.
     */
    public final synchronized void setCourse(ArrayList<ClientSector> course)
    {
        // Clear the course flag on every sector of both maps.
        for (int x = 0; x < Settings.MapSize; x++)
            for (int y = 0; y < Settings.MapSize; y++)
            {
                Game.Sectors[0][x][y].IsInCourse = false;
                Game.Sectors[1][x][y].IsInCourse = false;
            }

        // Map every sector in the course.
        for (ClientSector s : course)
            s.IsInCourse = true;
        
        // Store the course.
        _course = course;
    }

    /**
     * Removes every entry that is the same object as sector, compared by reference and not with
     * equals, then lets setCourse clear all flags and re-mark the rest. Example: course [A, B, A]
     * with sector A becomes [B], and A's flag ends false.
     */
    public final synchronized void removeFromCourse(ClientSector sector)
    {
        ArrayList<ClientSector> course = new ArrayList<ClientSector>(_course);

        Iterator<ClientSector> i = course.iterator();
        while (i.hasNext())
        {
            ClientSector s = i.next();
            if (s == sector) i.remove();
        }
        
        setCourse(course);
        Sound.off();
    }

    public final void flagRefreshOnlinePlayers()
    {
        _refreshOnlinePlayers = true;
    }

    /**
     * The list is rebuilt only after flagRefreshOnlinePlayers, so it stays empty until the first
     * flag and can be stale between flags. The sort uses ClientPlayer's natural ordering.
     */
    public final ArrayList<ClientPlayer> getOnlinePlayers()
    {
        if (_refreshOnlinePlayers)
        {
            _refreshOnlinePlayers = false;
            
            // Get players who are online.
            ArrayList<ClientPlayer> players = new ArrayList<ClientPlayer>(500);
            for (int i = 0; i < _playerSA.size(); i++) {
            	int key = _playerSA.keyAt(i);
            	ClientPlayer p = _playerSA.get(key);
                if (p != null && p.Online) players.add(p);
            }
            
            // Sort players.
            Collections.sort(players);
            
            // Store the new list.
            _onlinePlayerAL = players;
        }

        return _onlinePlayerAL;
    }

    public final ArrayList<Entity> getEntityAL()
    {
        return _entityAL;
    }

    public final SparseArray<ClientPlayer> getPlayerSA()
    {
        return _playerSA;
    }

    public final SparseArray<Entity> getEntitySA()
    {
        return _entitySA;
    }

    public final SparseArray<ClientAlliance> getAllianceSA()
    {
        return _allianceSA;
    }

    public final SparseArray<ClientCorp> getCorpSA()
    {
        return _corpSA;
    }

    /**
     * Reuses the record under command.ID, including a placeholder made by getPlayer(int), so the
     * update fills it in place rather than replacing it.
     */
    public final ClientPlayer createPlayer(UpdatePlayer command)
    {
        ClientPlayer player = _playerSA.get(command.ID);
        if (player == null)
        {
            player = new ClientPlayer(command.ID);
            _playerSA.put(player.ID, player);
        }
        
        player.set(command);
        return player;
    }

    public final ClientCorp createCorp(UpdateCorporation command)
    {
        ClientCorp corp = _corpSA.get(command.ID);
        if (corp == null)
        {
            corp = new ClientCorp(command.ID);
            _corpSA.put(corp.ID, corp);
        }
        corp.set(command);
        return corp;
    }

    /**
     * Unlike getPlayer(int), a miss creates the corporation locally and sends nothing; getAlliance
     * follows the same rule.
     */
    public final ClientCorp getCorp(short id)
    {
        // Short.MIN_VALUE marks "no corporation".
        if (id == Short.MIN_VALUE) return null;
        
        ClientCorp corp = _corpSA.get(id);
        if (corp == null)
        {
            corp = new ClientCorp(id);
            _corpSA.put(corp.ID, corp);
        }
        
        return corp;
    }

    public final ClientAlliance getAlliance(short id)
    {
        // Short.MIN_VALUE marks "no alliance".
        if (id == Short.MIN_VALUE) return null;
        ClientAlliance alliance = _allianceSA.get(id);
        if (alliance == null)
        {
            alliance = new ClientAlliance(id);
            _allianceSA.put(alliance.ID, alliance);
        }
        return alliance;
    }

    /**
     * Case-insensitive linear scan that returns the first match in ascending player ID order; it
     * never creates a record or sends a request.
     */
    public final ClientPlayer getPlayer(String name)
    {
        ClientPlayer p;
    	for (int i = 0; i < _playerSA.size(); i++) {
    		int key = _playerSA.keyAt(i);
    		// get the object by the key.
    		p = _playerSA.get(key);
    		if (p != null && p.Name.equalsIgnoreCase(name)) {
    			return p;
    		}
    	}
    	return null;
    }

    /**
     * The placeholder is stored before RequestPlayer is sent, so later calls for the same ID find
     * it and send no second request; createPlayer fills it when given an UpdatePlayer with this
     * ID.
     */
    public final ClientPlayer getPlayer(int id)
    {
        // Integer.MIN_VALUE marks "no player".
        if (id == Integer.MIN_VALUE) return null;
        ClientPlayer player = _playerSA.get(id);
        if (player == null)
        {
            player = new ClientPlayer(id);
            _playerSA.put(player.ID, player);

            // Request player.
            Game.Network.send(new RequestPlayer(id));
            
            Log.i(TAG, "Requesting PLAYER " + id);
        }
        return player;
    }
    
    /**
     * Returns the first ship, in ascending entity ID order, whose PlayerID matches; the Type check
     * comes before the cast so other entity kinds are skipped.
     */
    public final Ship getShipWithPlayerID(int id)
    {
        if (id == Integer.MIN_VALUE) return null;

    	Entity e;
    	for (int i = 0; i < _entitySA.size(); i++) {
    		int key = _entitySA.keyAt(i);
    		// get the object by the key.
    		e = _entitySA.get(key);
    		if (e.Type == Entity.SHIP) {
    			Ship ship = (Ship) e;
    			if (ship.PlayerID == id) return ship;
    		}
    	}
    	return null;
    }

    public final Entity getEntity(int id)
    {
        return id == Integer.MIN_VALUE ? null : _entitySA.get(id);
    }

    /**
     * Keeps the given list itself as the ordered list. Each player-controlled entity makes sure
     * its player, corporation and alliance exist, which can send RequestPlayer, and gets its
     * corporation's Tech, or null when CorpID is Short.MIN_VALUE. If two entities share an ID, the
     * later one wins in the ID lookup while both stay in the list.
     */
    public final void setEntities(ArrayList<Entity> entities)
    {
        // Create list entry for each entity.
        SparseArray<Entity> entitiesSA = new SparseArray<Entity>(entities.size());
        for (Entity entity : entities)
        {
            entitiesSA.put(entity.ID, entity);

            // Map player onto the entity.
            if (entity instanceof PlayerCombatEntity)
            {
                PlayerCombatEntity pce = (PlayerCombatEntity) entity;
                getPlayer(pce.PlayerID);
                ClientCorp corp = getCorp(pce.CorpID);
                getAlliance(pce.AllianceID);

                // Map corp technology onto the player.
                pce.Tech = (corp == null ? null : corp.Tech);
            }
        }

        // Store the new list of entities.
        _entitySA = entitiesSA;
        _entityAL = entities;
    }

    /// <summary>
    /// Called when a new entity needs to be created.
    /// </summary>
    /// <param name="entity">The entity.</param>
    /// <returns>Returns the old entity if it existed - otherwise null.</returns>
    public final Entity addEntity(Entity entity)
    {
        // Carriers go to the front only when newly added.
        boolean insertAtStart = false;
        
        // Map player onto the entity.
        if (entity instanceof PlayerCombatEntity)
        {
            PlayerCombatEntity pce = (PlayerCombatEntity) entity;
            getPlayer(pce.PlayerID);
            ClientCorp corp = getCorp(pce.CorpID);
            getAlliance(pce.AllianceID);

            // Map corp technology onto the player.
            pce.Tech = (corp == null ? null : corp.Tech);
            
            // Only a Ship of class Carrier is flagged; every other entity that is not already in
            // the list is appended.
            if (entity instanceof Ship && ((Ship)entity).Class == ShipClass.Carrier)
            {
                insertAtStart = true;
            }
        }

        // Add / replace the entity and clone the list.   
        Entity previous = null;
        // Example: list [A1, B2] plus a new carrier C3 gives [C3, A1, B2]; adding a new entity
        // with ID 2 then swaps it in at index 2 and returns B2.
        ArrayList<Entity> entities = new ArrayList<Entity>(_entityAL);
        for (int i = 0; i < entities.size(); i++)
        {
            Entity e = entities.get(i);
            // Only the first entry with this ID is replaced. It keeps its position, even for a
            // carrier.
            if (e.ID == entity.ID)
            {
                // Replace entity.
                previous = entities.remove(i);
                entities.add(i, entity);
                break;
            }
        }
        
        // Did the entity get replaced?
        if (previous == null)
        {
            // No.  Does it need to be added at the start?
            if (insertAtStart)
            {
                // Yes.
                entities.add(0, entity);
            }
            else
            {
                // No.  Add at the end.
                entities.add(entity);
            }
        }
        
        // Store entity reference.
        _entitySA.put(entity.ID, entity);

        // Store the new list of entities.
        _entityAL = entities;

        // Return the old entity.
        return previous;
    }

    /**
     * Removes every list entry with this ID, unlike addEntity, which replaces only the first.
     * Returns the last one removed, or null when none matched. The ID lookup entry is deleted in
     * either case.
     */
    public final Entity removeEntity(int id)
    {
        ArrayList<Entity> entities = new ArrayList<Entity>(_entityAL);
        Entity previous = null;
        
        Iterator<Entity> i = entities.iterator();
        while (i.hasNext())
        {
            Entity e = i.next();
            if (e.ID == id)
            {
                previous = e;
                i.remove();
            }
        }
        
        _entitySA.delete(id);
        
        // Store the new list of entities.
        _entityAL = entities;
        return previous;
    }

    public final boolean hasEntityOfType(byte entityType)
    {
    	Entity e;
    	for (int i = 0; i < _entitySA.size(); i++) {
    		int key = _entitySA.keyAt(i);
    		e = _entitySA.get(key);
    		if (e != null && e.Type == entityType) {
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Scans in ascending ID order, so with several garrisons the lowest ID wins; getPlanet works
     * the same way.
     */
    public final Garrison getGarrison()
    {
    	Entity e;
    	for (int i = 0; i < _entitySA.size(); i++) {
    		int key = _entitySA.keyAt(i);
    		e = _entitySA.get(key);
    		if (e != null && e.Type == Entity.GARRISON) {
    			return (Garrison)e;
    		}
    	}
    	return null;
    }

    public final Planet getPlanet()
    {
    	Entity e;
    	for (int i = 0; i < _entitySA.size(); i++) {
    		int key = _entitySA.keyAt(i);
    		e = _entitySA.get(key);
    		if (e != null && e.Type == Entity.PLANET) {
    			return (Planet)e;
    		}
    	}
    	return null;
    }
}
