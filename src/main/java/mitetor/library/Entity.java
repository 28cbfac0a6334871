/*
 * Base of every object placed in a sector: it carries a type code and an int ID and writes them in
 * that order. instantiate turns the type byte back into the matching subclass, whose buffer
 * constructor reads the rest. The removal and refresh methods broadcast to the players in
 * Location, the sector the entity currently sits in.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public abstract class Entity {
	/**
	 * Codes not listed here, such as 6, fall to instantiate's default case and decode as null.
	 */
	public static final byte PLANET = 1;
	public static final byte RESOURCE_NODE = 2;
	public static final byte STARPORT = 3;
	public static final byte SHIP = 4;
	public static final byte NPC = 5;
	public static final byte FIGHTER = 7;
	public static final byte JUMPGATE = 9;
	public static final byte DEFENSE_PLATFORM = 12;
	public static final byte MINES = 13;
	public static final byte INTRADICTOR = 14;
	public static final byte REPAIR_DRONE = 15;
	public static final byte GARRISON = 16;
	public static final byte CARGO_MONEY = 17;
	public static final byte CARGO_ITEM = 18;
	public static final byte CARGO_RESOURCE = 19;
	public static final byte CAPTURE_POINT = 20;
	
	public final int ID;
	public final byte Type;
	public byte Relationship;
	public Sector Location;
	
	protected Entity(byte type, int id) {
		this.Type = type;
		this.ID = id;
	}
	
	/**
	 * Reads only the ID, because instantiate has already taken the type byte from the buffer.
	 */
	protected Entity(byte type, ByteBuffer input) {
		this.Type = type;
		this.ID = input.getInt();
	}

	public void write(ByteBuffer output) {
		output.put(this.Type);
		output.putInt(this.ID);
	}
	
	public abstract String getName();
	
	public final void removeFromSector(byte removeEvent) {
		// The one-argument form passes Byte.MIN_VALUE as the move direction.
		this.removeFromSector(removeEvent, (byte) -128);
	}
	
	/**
	 * Does nothing when Location is null. The sector is kept in a local so that the broadcast goes
	 * to the sector the entity was removed from, whatever remove does to Location.
	 */
	public final void removeFromSector(byte removeEvent, byte moveDirection) {
		if (this.Location != null) {
			final Sector loc = this.Location;
			loc.remove(this);
			
			if (loc.hasOnlinePlayers()) {
				loc.sendToPlayers(RemoveEntity.fill(this.ID, removeEvent, moveDirection));
			}
		}
	}
	
	/**
	 * Passing false skips the online-player check and sends the update whenever a Location is set.
	 */
	public final void refreshToClients(boolean testOnlinePlayers) {
		if (this.Location != null && (!testOnlinePlayers || this.Location.hasOnlinePlayers()))
			this.Location.sendToPlayers(UpdateEntity.fill(this));
	}

	public static final Entity instantiate(ByteBuffer input) {
		final byte entityType = input.get();
		
		switch (entityType) {
			case PLANET:
				return new Planet(input);
			case RESOURCE_NODE:
				return new ResourceNode(input);
			case STARPORT:
				return new StarPort(input);
			case SHIP:
				return new Ship(input);
			case NPC:
				return new NPC(input);
			case FIGHTER:
				return new Fighter(input);
			case JUMPGATE:
				return new JumpGate(input);
			case DEFENSE_PLATFORM:
				return new DefensePlatform(input);
			case MINES:
				return new Mines(input);
			case INTRADICTOR:
				return new Intradictor(input);
			case REPAIR_DRONE:
				return new RepairDrone(input);
			case GARRISON:
				return new Garrison(input);
			case CARGO_MONEY:
				return new CargoMoney(input);
			case CARGO_ITEM:
				return new CargoItem(input);
			case CARGO_RESOURCE:
				return new CargoResource(input);
			case CAPTURE_POINT:
				return new CapturePoint(input);
			default:
				return null;
		}
	}
}
