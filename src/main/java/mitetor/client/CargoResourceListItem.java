/*
 * A cargo-list row for a stack of one resource class, titled with the class name and count. show
 * stores the resource class so that a later tap can check that class's storage before asking the
 * server to loot it.
 */
package mitetor.client;

import android.widget.ImageView;
import android.widget.TextView;

import mitetor.library.CargoResource;
import mitetor.library.Entity;
import mitetor.library.RequestLoot;
import mitetor.library.ResourceClass;
import mitetor.library.Ship;

public class CargoResourceListItem extends ListItem
{
	private final ImageView _image = (ImageView)Layout.findViewById(R.id.image);
	private final TextView _title = (TextView)Layout.findViewById(R.id.title);
	/**
	 * Kept by show because onClick gets only the Entity. The class is needed for the per-class
	 * capacity check and for the failure message.
	 */
	private byte _lastClass;
	
	public CargoResourceListItem(GameActivity activity)
	{
		super(activity, R.layout.cargoresourcelistitem);

		setViewBackground(Layout,R.drawable.frame_minor_grey_grey);
	}
	
	public final void show(CargoResource resource)
	{
		Updated = true;
		EntityID = resource.ID;
		_lastClass = resource.Class;
		setTextView(_title,ResourceClass.getName(resource.Class) + " (" + resource.Count + ")");
			
		setImageViewIcon(_image, Media.getResourceClassIconId(resource.Class));
	}
	
	@Override
	protected void onClick(Entity entity)
	{
		Ship myShip = Game.getMyShip();
		final int cap = myShip.getResourceCapacity();
		
		// Storage is checked per class against the ship's single resource capacity. For example,
		// with a capacity of 50 and 50 of this class already held, the loot fails with a "<class>
		// Storage Full" sticky event and an alert sound.
		if (myShip.getResourceCount(_lastClass) < cap)
		{
			Game.Network.send(new RequestLoot(entity.ID));
			Sound.beep();
		}
		else
		{
			Parent.addEvent("[y]Loot Failed - " + ResourceClass.getName(_lastClass) + " Storage Full", LogEventType.ALL_STICKY);
			Sound.alert();
		}
	}

	@Override
	protected void onLongClick(Entity entity)
	{
		onClick(entity);
	}
}
