/*
 * Shows one NPC as a row in an entity list and turns taps into targeting orders. The title is the
 * NPC class name, prefixed by the level name unless the level is NORMAL; the subtitle is the
 * faction of that class and the icon comes from the class. A tap toggles attack on the NPC; a long
 * press sets it as the attack target and as the follow target unless the ship already follows a
 * friend.
 */
package mitetor.client;

import mitetor.library.CombatEntity;
import mitetor.library.Entity;
import mitetor.library.NPC;
import mitetor.library.NpcClass;
import mitetor.library.NpcFaction;
import mitetor.library.NpcLevel;
import mitetor.library.Ship;

public class NpcListItem extends CombatEntityListItem
{
	protected NpcListItem(final GameActivity parent)
	{
		super(parent, R.layout.minorentitylistitem);
	}
	
	
	
	
	public final void show(final NPC npc)
	{
		super.show(npc);

		// Example: a non-normal level yields "<level name> <class name>", joined by one space.
		if(npc.Level == NpcLevel.NORMAL)
		{
			super.setTitle(NpcClass.getName(npc.Class), Utility.LTORANGE);
		}
		else
		{
			final StringBuilder text = new StringBuilder();
			text.append(NpcLevel.getName(npc.Level));
			text.append(" ");
			text.append(NpcClass.getName(npc.Class));
			super.setTitle(text.toString(), Utility.LTORANGE);
		}

		super.setSubTitle(NpcFaction.getName(NpcClass.getFaction(npc.Class)));

		super.setIcon(Media.getNpcIconId(npc.Class));
	}


	
	@Override
	protected void onClick(final Entity entity)
	{
		Game.toggleAttack(entity.ID);
	}

	@Override
	protected void onLongClick(final Entity entity)
	{
		if (Game.getAttackTargetID() != entity.ID)
		{ Game.setAttack(entity.ID); }

		final Ship ship = Game.getMyShip();
		final CombatEntity follow = (CombatEntity)Game.State.getEntity(Game.getFollowTargetID());
		// Following is redirected unless the current follow target exists and is a friend of the
		// player's ship.
		if (follow == null || !ship.isFriend(follow))
		{ Game.setFollow(entity.ID); }

		if (Game.AttackCooldownMS > 0)
		{ Sound.on(); }
	}
}
