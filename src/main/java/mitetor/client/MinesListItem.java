/*
 * List row for a Mines entity: the constructor fixes layout and icon, show() sets a
 * relationship-coloured title and an owner subtitle, and taps or long presses either repair
 * friendly, neutral or own mines or toggle an attack on any other relationship.
 */
package mitetor.client;

import mitetor.library.Entity;
import mitetor.library.Mines;

public class MinesListItem extends CombatEntityListItem
{
	public MinesListItem(GameActivity parent)
	{
		super(parent, R.layout.minorentitylistitem);	
		
		setIcon(R.drawable.icon_mines);
	}
	
	public final void show(Mines mines)
	{		
		super.show(mines);
			
		setTitle("Mines", RelationshipType.getColor(mines.Relationship));
		
		ClientCorp ownerCorp = Game.State.getCorp(mines.CorpID);
		// Subtitle falls back in order: "?" for an unknown corp, the corp's name when unallied,
		// otherwise its alliance leader's name.
		if (ownerCorp == null)
			setSubTitle("?");
		else if (ownerCorp.Alliance == null)
			setSubTitle(ownerCorp.Name);
		else 
			setSubTitle(ownerCorp.Alliance.Leader.Name);
	}
	
	@Override
	protected void onClick(Entity entity)
	{
		switch (entity.Relationship)
		{
			case RelationshipType.NEUTRAL:
			case RelationshipType.SELF:
			case RelationshipType.ALLY:
				Game.tryRepair(Parent, Game.getMyShip(), entity);
				break;
			default:
				Game.toggleAttack(entity.ID);
				break;
		}
	}
	
	@Override
	protected void onLongClick(Entity entity)
	{
		onClick(entity);
	}
}
