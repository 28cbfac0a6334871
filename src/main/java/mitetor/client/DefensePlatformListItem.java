/*
 * The list row for a defense platform. It draws the shared combat display with a fixed icon,
 * titles the row in the relationship colour and names the owning corp. A tap or long press toggles
 * attacking it.
 */
package mitetor.client;

import mitetor.library.DefensePlatform;
import mitetor.library.Entity;

public class DefensePlatformListItem extends CombatEntityListItem
{
	public DefensePlatformListItem(GameActivity activity)
	{
		super(activity,R.layout.minorentitylistitem);
		
		setIcon(R.drawable.icon_defense_platform);
	}
	
	public final void show(DefensePlatform ent)
	{
		super.show(ent);
		
		setTitle("Defense Platform",RelationshipType.getColor(ent.Relationship));
		ClientCorp corp = Game.State.getCorp(ent.CorpID);
		// A corp ID that Game.State cannot resolve shows "< ? >" instead of a name.
		setSubTitle(corp == null ? "< ? >" : "<" + corp.Name + ">");
	}

	@Override
	protected void onClick(Entity entity)
	{
		Game.toggleAttack(entity.ID);
	}

	@Override
	protected void onLongClick(Entity entity)
	{
		Game.toggleAttack(entity.ID);
	}
}
