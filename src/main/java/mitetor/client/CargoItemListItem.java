/*
 * A cargo-list row for one dropped item, showing its name in the item's colour and its icon. show
 * fills the row and records the entity ID. A tap or long press asks the server to loot the item,
 * but only when the ship's inventory has room.
 */
package mitetor.client;

import android.widget.ImageView;
import android.widget.TextView;

import mitetor.library.CargoItem;
import mitetor.library.Entity;
import mitetor.library.RequestLoot;
import mitetor.library.Ship;

public class CargoItemListItem extends ListItem
{
	private final ImageView _image = (ImageView)Layout.findViewById(R.id.image);
	private final TextView _title = (TextView)Layout.findViewById(R.id.title);
	
	public CargoItemListItem(GameActivity activity)
	{
		super(activity, R.layout.cargoresourcelistitem);

		setViewBackground(Layout,R.drawable.frame_minor_grey_grey);
	}
	
	public final void show(CargoItem item)
	{
		Updated = true;
		EntityID = item.ID;
		setTextView(_title,item.Item.getName(),Utility.getItemColor(item.Item));
			
		setImageViewIcon(_image, Media.getItemIconId(item.Item));
	}
	
	@Override
	protected void onClick(Entity entity)
	{
		Ship myShip = Game.getMyShip();
		// The room check is done on the client against Game.InventoryCap. For example, with a cap
		// of 20 and 20 items held, no RequestLoot is sent; a sticky log event and an alert sound
		// are given instead.
		if (myShip.Inventory.size() < Game.InventoryCap)
		{
			Game.Network.send(new RequestLoot(entity.ID));
			Sound.beep();
		}
		else
		{
			Parent.addEvent("[y]Loot Failed - Inventory is full", LogEventType.ALL_STICKY);
			Sound.alert();
		}		
	}

	@Override
	protected void onLongClick(Entity entity)
	{
		onClick(entity);
	}
}
