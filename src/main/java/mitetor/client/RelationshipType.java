/*
 * Defines byte codes for how an entity relates to the local player and maps each to a display
 * colour; NONE and unknown codes fall to white, and both enemy kinds share light red.
 */
package mitetor.client;

import android.graphics.Color;

public final class RelationshipType
{
	public static final byte NONE = 0;
	public static final byte NEUTRAL = 1;
	public static final byte SELF = 2;
	public static final byte ALLY = 3;
	public static final byte ENEMY = 4;
	public static final byte ENEMY_NPC = 5;
	
	public static final int getColor(byte type)
	{
		switch(type)
		{
			case SELF:
				return Utility.LTGREEN;
			case ALLY:
				return Utility.LTBLUE;
			case ENEMY:
			case ENEMY_NPC:
				return Utility.LTRED;
			case NEUTRAL:
				return Color.YELLOW;
			default:
				return Color.WHITE;
		}
	}
}
