/*
 * Holds seventeen independent on/off technology flags. The buffer constructor and write store each
 * flag as one byte in the same fixed order. getPointsUsed counts how many flags are on, clear
 * turns all of them off, and set copies every flag from another instance. Adding a flag means
 * extending all five of these in the same order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

/**
 * Every flag starts false, because the no-argument constructor leaves Java's boolean defaults in
 * place.
 */
public class Technology
{
	// ------------------------------------------------------------------------
	// Advanced Defense
	// ------------------------------------------------------------------------
	public boolean AdvancedDefense;
		
	// ------------------------------------------------------------------------
	// Scanners
	// ------------------------------------------------------------------------
	public boolean Scanners;
		
	// ------------------------------------------------------------------------
	// Defense Tactics
	// ------------------------------------------------------------------------
	public boolean DefenseTactics;
		
	// ------------------------------------------------------------------------
	// Marauder
	// ------------------------------------------------------------------------
	public boolean Marauder;
		
	// ------------------------------------------------------------------------
	// Defender
	// ------------------------------------------------------------------------
	public boolean Defender;
		
	// ------------------------------------------------------------------------
	// Scavenger
	// ------------------------------------------------------------------------
	public boolean Scavenger;
		
	// ------------------------------------------------------------------------
	// Analysis
	// ------------------------------------------------------------------------
	public boolean Analysis;
		
	// ------------------------------------------------------------------------
	// Critical
	// ------------------------------------------------------------------------
	public boolean Critical;
		
	// ------------------------------------------------------------------------
	// Splash
	// ------------------------------------------------------------------------
	public boolean Splash;
		
	// ------------------------------------------------------------------------
	// Evasion
	// ------------------------------------------------------------------------
	public boolean Evasion;
	
	// ------------------------------------------------------------------------
	// ToHit
	// ------------------------------------------------------------------------
	public boolean ToHit;
	
	// ------------------------------------------------------------------------
	// Advanced Weapons
	// ------------------------------------------------------------------------
	public boolean AdvancedWeapons;
	
	// ------------------------------------------------------------------------
	// Advanced Hulls
	// ------------------------------------------------------------------------
	public boolean AdvancedHulls;
	
	// ------------------------------------------------------------------------
	// Advanced Storage
	// ------------------------------------------------------------------------
	public boolean AdvancedStorage;
	
	// ------------------------------------------------------------------------
	// Advanced Engines
	// ------------------------------------------------------------------------
	public boolean AdvancedEngines;
		
	// ------------------------------------------------------------------------
	// Advanced Drones
	// ------------------------------------------------------------------------
	public boolean AdvancedDrones;
	
	// ------------------------------------------------------------------------
	// Nanorobotics
	// ------------------------------------------------------------------------
	public boolean Nanorobotics;
	
	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------
	public Technology()
	{
	}
	
	// ------------------------------------------------------------------------
	// Serialization
	// ------------------------------------------------------------------------
	public Technology(ByteBuffer bb)
	{
		// Reads 17 bytes in declaration order. A flag is on only when its byte is exactly
		// Byte.MAX_VALUE, so any other value, including 0 and Byte.MIN_VALUE, reads as off. The
		// order must match write, or every flag after the first mismatch lands in the wrong field.
		AdvancedDefense = (bb.get() == Byte.MAX_VALUE);
		Scanners = (bb.get() == Byte.MAX_VALUE);
		DefenseTactics = (bb.get() == Byte.MAX_VALUE);
		Marauder = (bb.get() == Byte.MAX_VALUE);
		Defender = (bb.get() == Byte.MAX_VALUE);
		Scavenger = (bb.get() == Byte.MAX_VALUE);
		Analysis = (bb.get() == Byte.MAX_VALUE);
		Critical = (bb.get() == Byte.MAX_VALUE);
		Splash = (bb.get() == Byte.MAX_VALUE);
		Evasion = (bb.get() == Byte.MAX_VALUE);
		ToHit = (bb.get() == Byte.MAX_VALUE);
		AdvancedWeapons = (bb.get() == Byte.MAX_VALUE);
		AdvancedHulls = (bb.get() == Byte.MAX_VALUE);
		AdvancedStorage = (bb.get() == Byte.MAX_VALUE);
		AdvancedEngines = (bb.get() == Byte.MAX_VALUE);
		AdvancedDrones = (bb.get() == Byte.MAX_VALUE);
		// This leaves the buffer just past the seventeenth byte, ready for whatever follows.
		Nanorobotics = (bb.get() == Byte.MAX_VALUE);
	}
	
	public final void write(ByteBuffer bb)
	{
		// Writes Byte.MAX_VALUE for on and Byte.MIN_VALUE for off, one byte per flag and 17 bytes
		// in all, in the order the buffer constructor reads them. The buffer needs 17 bytes of
		// room or ByteBuffer throws BufferOverflowException.
		bb.put((AdvancedDefense) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Scanners) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((DefenseTactics) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Marauder) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Defender) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Scavenger) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Analysis) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Critical) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Splash) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Evasion) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((ToHit) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((AdvancedWeapons) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((AdvancedHulls) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((AdvancedStorage) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((AdvancedEngines) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((AdvancedDrones) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
		bb.put((Nanorobotics) ? Byte.MAX_VALUE : Byte.MIN_VALUE);
	}
	
	// ------------------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------------------
	public int getPointsUsed()
	{
		// Counts the flags that are on, one point each, so the result runs from 0 with none set to
		// 17 with all set. No counter is stored, so the count always reflects the current flags.
		int result = 0;
		if (AdvancedDefense) ++result;
		if (Scanners) ++result;
		if (DefenseTactics) ++result;
		if (Marauder) ++result;
		if (Defender) ++result;
		if (Scavenger) ++result;
		if (Analysis) ++result;
		if (Critical) ++result;
		if (Splash) ++result;
		if (Evasion) ++result;
		if (ToHit) ++result;
		if (AdvancedWeapons) ++result;
		if (AdvancedHulls) ++result;
		if (AdvancedStorage) ++result;
		if (AdvancedEngines) ++result;
		if (AdvancedDrones) ++result;
		if (Nanorobotics) ++result;
		return result;
	}
	
	public final void clear()
	{
		// Turns every flag off, leaving the same state as a freshly constructed instance, so
		// getPointsUsed returns 0 afterwards.
		AdvancedDefense = false;
		Scanners= false;
		DefenseTactics= false;
		Marauder= false;
		Defender= false;
		Scavenger= false;
		Analysis= false;
		Critical= false;
		Splash= false;
		Evasion= false;
		ToHit= false;
		AdvancedWeapons= false;
		AdvancedHulls= false;
		AdvancedStorage= false;
		AdvancedEngines= false;
		AdvancedDrones= false;
		Nanorobotics= false;
	}
	
	public final void set(Technology source)
	{
		// Copies each flag field by field, so later changes to source do not affect this instance.
		// A null source throws NullPointerException on this first line.
		AdvancedDefense = source.AdvancedDefense;
		Scanners= source.Scanners;
		DefenseTactics= source.DefenseTactics;
		Marauder= source.Marauder;
		Defender= source.Defender;
		Scavenger= source.Scavenger;
		Analysis= source.Analysis;
		Critical= source.Critical;
		Splash= source.Splash;
		Evasion= source.Evasion;
		ToHit= source.ToHit;
		AdvancedWeapons= source.AdvancedWeapons;
		AdvancedHulls= source.AdvancedHulls;
		AdvancedStorage= source.AdvancedStorage;
		AdvancedEngines= source.AdvancedEngines;
		AdvancedDrones= source.AdvancedDrones;
		// Each field must appear here just as in clear, getPointsUsed and the two serializers. A
		// flag missed here would keep its old value after a copy.
		Nanorobotics= source.Nanorobotics;
	}
}
