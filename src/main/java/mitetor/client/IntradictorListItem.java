/*
 * Shows an Intradictor entity as a list row: its title is coloured by relationship and its corp
 * name is in angle brackets, or "< ? >" when the corp is not found. Both a click and a long click
 * toggle attack on the entity.
 */
package mitetor.client;

import mitetor.library.Entity;
import mitetor.library.Intradictor;

public class IntradictorListItem extends CombatEntityListItem
{
	public IntradictorListItem(GameActivity parent)
	{
		super(parent, R.layout.minorentitylistitem);
		
		setIcon(R.drawable.icon_intradictor);
	}
	
	public final void show(Intradictor intra)
	{
		super.show(intra);
		
		setTitle("Intradictor", RelationshipType.getColor(intra.Relationship));
		
		ClientCorp corp = Game.State.getCorp(intra.CorpID);
		setSubTitle((corp == null) ? "< ? >" : ("<" + corp.Name + ">"));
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
