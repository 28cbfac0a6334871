/*
 * Base for player-owned combat entities. It adds player, corporation and alliance ids to the
 * parent's state, serialises them after the parent's fields, and decides friendship from them. The
 * id constructor sets each id to its MIN_VALUE sentinel, which means "unassigned".
 */
package mitetor.library;

import java.nio.ByteBuffer;

public abstract class PlayerCombatEntity extends CombatEntity
{
	public Technology Tech;

	public int PlayerID;
	public short CorpID;
	public short AllianceID;

	protected PlayerCombatEntity(final byte type, final int id)
	{
		super(type, id);
		PlayerID = Integer.MIN_VALUE;
		CorpID = Short.MIN_VALUE;
		AllianceID = Short.MIN_VALUE;
	}

	protected PlayerCombatEntity(final byte type, final ByteBuffer buffer)
	{
		super(type, buffer);
		PlayerID = buffer.getInt();
		CorpID = buffer.getShort();
		AllianceID = buffer.getShort();
	}
	
	@Override
	public void write(final ByteBuffer buffer)
	{
		super.write(buffer);
		buffer.putInt(PlayerID);
		buffer.putShort(CorpID);
		buffer.putShort(AllianceID);
	}

	/**
	 * A null entity or one that is not a PlayerCombatEntity fails the instanceof test and is never
	 * a friend.
	 */
	@Override
	public final boolean isFriend(final CombatEntity entity)
	{
		boolean friend = false;

		if (entity instanceof PlayerCombatEntity)
			friend = isFriend((PlayerCombatEntity)entity);

		return friend;
	}

	/**
	 * True when any assigned id of this entity equals pce's. A sentinel on this side never
	 * matches, so two unowned entities are not friends.
	 */
	public final boolean isFriend(final PlayerCombatEntity pce)
	{
		return (AllianceID != Short.MIN_VALUE && AllianceID == pce.AllianceID) ||
			   (CorpID != Short.MIN_VALUE && CorpID == pce.CorpID) ||
			   (PlayerID != Integer.MIN_VALUE && PlayerID == pce.PlayerID);
	}
	
	public abstract boolean isNpcImmune();
}
