/*
 * Draws a garrison row in an entity list. The title is built from the garrison level and coloured
 * by relationship, and the subtitle is the corporation name, or "< ? >" when there is none. A
 * click opens the garrison dialog; a long click opens it for neutral, own or allied garrisons and
 * toggles an attack on any other.
 */
package mitetor.client;

import mitetor.library.Entity;
import mitetor.library.Garrison;
import mitetor.library.StringUtility;

public class GarrisonListItem extends CombatEntityListItem
{
	protected GarrisonListItem(GameActivity parent)
	{
		super(parent, R.layout.majorentitylistitem);
		this.setIcon(R.drawable.icon_garrison);
	}

	/**
	 * Builds the row from the corporation record alone, as an echo with the NONE relationship
	 * colour; corp must not be null.
	 */
	public final void show(ClientCorp corp)
	{
		super.showEcho();
		
		// Show garrison information.
		set(corp.GarrisonLevel, RelationshipType.NONE, corp);
	}

	public final void show(Garrison garrison)
	{
		// Show standard entity information.
		super.show(garrison);
		
		// Show standard major entity information.
		ClientCorp corp = Game.State.getCorp(garrison.CorpID);
		set(garrison.Level, garrison.Relationship, corp);
	}

	private final void set(byte garrisonLevel, byte relationship, ClientCorp corp)
	{
		setTitle("Garrison " + StringUtility.NUMERALS[garrisonLevel], RelationshipType.getColor(relationship));
		setSubTitle(corp == null ? "< ? >" : "<" + corp.Name + ">");
	}

	@Override
	protected void onClick(Entity entity)
	{
		// Show garrison dialog.
		Parent.Dialogs.hideDialogs(null);
		Parent.Dialogs.Garrison.show();
	}

	@Override
	protected void onLongClick(Entity entity)
	{
		// Trigger attack if needed.
		switch (entity.Relationship)
		{
			case RelationshipType.NEUTRAL:
			case RelationshipType.SELF:
			case RelationshipType.ALLY:
				onClick(entity);
				break;
			default:
				Game.toggleAttack(entity.ID);
				break;
		}
	}
}
