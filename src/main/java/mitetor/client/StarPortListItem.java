package mitetor.client;

import mitetor.library.Entity;
import mitetor.library.RequestRepairStarPort;
import mitetor.library.StarPort;

/**
 * Provide basic layout inflation for StarPort
 * visual data when listed in sector views.
 *
 */
public class StarPortListItem extends ListItem
{
	/**
	 * @param parent -- Usual parent Activity.
	 */
	public StarPortListItem (GameActivity parent)
	{
		super(parent, R.layout.starportlistitem);
		setViewBackground(Layout, R.drawable.frame_minor_blue_grey);
	}
	
	public final void show (StarPort port)
	{
		Updated = true;
		EntityID = port.ID;
	}

	@Override
	protected void onClick (Entity e)
	{
		// Hide the open dialogs before showing this port's dialog.
		Parent.Dialogs.hideDialogs(null);
		Parent.Dialogs.Starport.show(e.ID);
	}

	/** Long click repairs the ship at the StarPort with credits. */
	@Override
	protected void onLongClick(Entity e) 
	{
		Sound.info();
		Parent.addEvent("[g]Repairing from StarPort with Credits...", LogEventType.EVENTS);
		// The request carries no port id, unlike selling, which sends port.ID.
		Game.Network.send(new RequestRepairStarPort());
	}
}
