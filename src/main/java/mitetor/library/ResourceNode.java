/*
 * Models an asteroid entity whose single byte code packs material and size: codes come in runs of
 * four per material, small to very large, so code divided by 4 picks the material and code mod 4
 * the size. The name functions read each half of that code, upgrade and downgrade step the size
 * within a run, and isSameClass compares only the material. The buffer constructor and write add
 * that one byte after the fields handled by Entity, in the same order.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class ResourceNode extends Entity
{
	/**
	 * Within each run the sizes must stay consecutive and ascending, because upgrade and downgrade
	 * move by adding or subtracting one.
	 */
	public static final byte SMALL_ROCK = 0, MEDIUM_ROCK = 1, LARGE_ROCK = 2, VERYLARGE_ROCK = 3;
	public static final byte SMALL_METAL = 4, MEDIUM_METAL = 5, LARGE_METAL = 6, VERYLARGE_METAL = 7;
	public static final byte SMALL_RADIOACTIVE = 8, MEDIUM_RADIOACTIVE = 9, LARGE_RADIOACTIVE = 10, VERYLARGE_RADIOACTIVE = 11;
	public static final byte SMALL_ICE = 12, MEDIUM_ICE = 13, LARGE_ICE = 14, VERYLARGE_ICE = 15;
	public static final byte SMALL_DARKMATTER = 16, MEDIUM_DARKMATTER = 17, LARGE_DARKMATTER = 18, VERYLARGE_DARKMATTER = 19;

	public static final String getName( final byte nodeClass )
	{
		switch(nodeClass)
		{
			case SMALL_ROCK:
			case MEDIUM_ROCK:
			case LARGE_ROCK:
			case VERYLARGE_ROCK:
				return "Rock Asteroid";
			case SMALL_METAL:
			case MEDIUM_METAL:
			case LARGE_METAL:
			case VERYLARGE_METAL:
				return "Metallic Asteroid";
			case SMALL_RADIOACTIVE:
			case MEDIUM_RADIOACTIVE:
			case LARGE_RADIOACTIVE:
			case VERYLARGE_RADIOACTIVE:
				return "Radioactive Asteroid";
			case SMALL_ICE:
			case MEDIUM_ICE:
			case LARGE_ICE:
			case VERYLARGE_ICE:
				return "Ice Asteroid";
			case SMALL_DARKMATTER:
			case MEDIUM_DARKMATTER:
			case LARGE_DARKMATTER:
			case VERYLARGE_DARKMATTER:
				return "Black Asteroid";
			default:
				// Codes outside 0 to 19 get ERR here and in getSubName.
				return "ERR";
		}
	}

	public static final String getSubName( final byte nodeClass )
	{
		switch(nodeClass)
		{
			case SMALL_ROCK:
			case SMALL_METAL:
			case SMALL_RADIOACTIVE:
			case SMALL_ICE:
			case SMALL_DARKMATTER:
				return "Small";
			case MEDIUM_ROCK:
			case MEDIUM_METAL:
			case MEDIUM_RADIOACTIVE:
			case MEDIUM_ICE:
			case MEDIUM_DARKMATTER:
				return "Medium";
			case LARGE_ROCK:
			case LARGE_METAL:
			case LARGE_RADIOACTIVE:
			case LARGE_ICE:
			case LARGE_DARKMATTER:
				return "Large";
			case VERYLARGE_ROCK:
			case VERYLARGE_METAL:
			case VERYLARGE_RADIOACTIVE:
			case VERYLARGE_ICE:
			case VERYLARGE_DARKMATTER:
				return "Very Large";
			default:
				return "ERR";
		}
	}

	/**
	 * Mutable so upgrade and downgrade can change it in place; meaningful values are 0 to 19.
	 */
	public byte Class;

	public ResourceNode( final int id, final byte nodeClass )
	{
		super(Entity.RESOURCE_NODE, id);

		this.Class = nodeClass;
	}

	public ResourceNode( final ByteBuffer data )
	{
		super(Entity.RESOURCE_NODE, data);

		// Read after the Entity constructor's use of the buffer, mirroring write, which puts this
		// byte after super.write.
		this.Class = data.get();
	}

	@Override
	public final void write( final ByteBuffer data )
	{
		super.write(data);

		data.put(this.Class);
	}

	@Override
	public final String getName() { return ResourceNode.getName(this.Class); }

	public final boolean upgrade()
	{
		// Only the five very-large codes refuse; any other code, including ones outside the table,
		// is incremented: MEDIUM_METAL 5 becomes LARGE_METAL 6, while VERYLARGE_METAL 7 stays and
		// returns false.
		switch(this.Class)
		{
			case VERYLARGE_ROCK:
			case VERYLARGE_METAL:
			case VERYLARGE_RADIOACTIVE:
			case VERYLARGE_ICE:
			case VERYLARGE_DARKMATTER:
				return false;
			default:
				++this.Class;
				return true;
		}
	}

	public final boolean downgrade()
	{
		// Mirror of upgrade: the five small codes refuse, any other code is decremented, so
		// LARGE_ICE 14 becomes MEDIUM_ICE 13.
		switch(this.Class)
		{
			case SMALL_ROCK:
			case SMALL_METAL:
			case SMALL_RADIOACTIVE:
			case SMALL_ICE:
			case SMALL_DARKMATTER:
				return false;
			default:
				--this.Class;
				return true;
		}
	}

	public final boolean isSameClass( final ResourceNode node )
	{
		// Sizes are ignored: SMALL_ROCK and VERYLARGE_ROCK match, MEDIUM_ROCK and MEDIUM_ICE do
		// not, and an unknown code on either node gives false.
		switch(node.Class)
		{
			case SMALL_ROCK:
			case MEDIUM_ROCK:
			case LARGE_ROCK:
			case VERYLARGE_ROCK:
				switch(this.Class)
				{
					case SMALL_ROCK:
					case MEDIUM_ROCK:
					case LARGE_ROCK:
					case VERYLARGE_ROCK:
						return true;
					default:
						return false;
				}
			case SMALL_METAL:
			case MEDIUM_METAL:
			case LARGE_METAL:
			case VERYLARGE_METAL:
				switch(this.Class)
				{
					case SMALL_METAL:
					case MEDIUM_METAL:
					case LARGE_METAL:
					case VERYLARGE_METAL:
						return true;
					default:
						return false;
				}
			case SMALL_RADIOACTIVE:
			case MEDIUM_RADIOACTIVE:
			case LARGE_RADIOACTIVE:
			case VERYLARGE_RADIOACTIVE:
				switch(this.Class)
				{
					case SMALL_RADIOACTIVE:
					case MEDIUM_RADIOACTIVE:
					case LARGE_RADIOACTIVE:
					case VERYLARGE_RADIOACTIVE:
						return true;
					default:
						return false;
				}
			case SMALL_ICE:
			case MEDIUM_ICE:
			case LARGE_ICE:
			case VERYLARGE_ICE:
				switch(this.Class)
				{
					case SMALL_ICE:
					case MEDIUM_ICE:
					case LARGE_ICE:
					case VERYLARGE_ICE:
						return true;
					default:
						return false;
				}
			case SMALL_DARKMATTER:
			case MEDIUM_DARKMATTER:
			case LARGE_DARKMATTER:
			case VERYLARGE_DARKMATTER:
				switch(this.Class)
				{
					case SMALL_DARKMATTER:
					case MEDIUM_DARKMATTER:
					case LARGE_DARKMATTER:
					case VERYLARGE_DARKMATTER:
						return true;
					default:
						return false;
				}
			default:
				return false;
		}
	}
}
