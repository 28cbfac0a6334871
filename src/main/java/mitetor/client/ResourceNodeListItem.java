/*
 * Shows a resource node as a row with its icon, name, sub-name and the shared harvest cooldown
 * text, and sends a harvest request when tapped while the cooldown has run out.
 */
package mitetor.client;

import android.widget.ImageView;
import android.widget.TextView;

import mitetor.library.Entity;
import mitetor.library.RequestHarvest;
import mitetor.library.ResourceNode;
import mitetor.library.Ship;

public class ResourceNodeListItem extends ListItem
{
	private final ImageView _image;
	private final TextView _title;
	private final TextView _type;
	private final TextView _attackTime;
	
	public ResourceNodeListItem(GameActivity parent)
	{
		super(parent, R.layout.resourcenodelistitem);
		
		_image = (ImageView)Layout.findViewById(R.id.image);
		_title = (TextView)Layout.findViewById(R.id.title);
		_type = (TextView)Layout.findViewById(R.id.type);
		_attackTime = (TextView)Layout.findViewById(R.id.attacktime);
	}
	
	/**
	 * Fills the row for a node known only by class, so the entity ID is set to Integer.MIN_VALUE
	 * and the frame is always grey.
	 */
	public final void showScan(byte entityClass)
	{
		Updated = true;
		EntityID = Integer.MIN_VALUE;
		
		set(entityClass);
		
		setViewBackground(Layout,
				R.drawable.frame_minor_grey_grey);
	
		setTextView(_attackTime, Game.getHarvestCooldownText());
	}
	
	public final void show(ResourceNode entity)
	{
		Updated = true;
		EntityID = entity.ID;
		
		set(entity.Class);
		
		// Green only when the harvest cooldown has run out, showing that a tap will harvest now.
		setViewBackground(Layout,
						(Game.HarvestCooldownMS <= 0 ? R.drawable.frame_minor_grey_green : R.drawable.frame_minor_grey_grey));
		
		setTextView(_attackTime, Game.getHarvestCooldownText());
	}
	
	private final void set(byte entityClass)
	{
		setImageViewIcon(_image, Media.getResourceNodeIconId(entityClass));
		setTextView(_title,ResourceNode.getName(entityClass));
		setTextView(_type,ResourceNode.getSubName(entityClass));
	}
	
	protected void onClick(Entity entity)
	{
		if(Game.HarvestCooldownMS <= 0)
		{
			final Ship myShip = Game.getMyShip();
			Sound.shipHarvest(myShip.Class);
			// Set locally before the request goes out, so further taps within the next 5000 ms
			// take the cooldown branch instead of sending again.
			Game.HarvestCooldownMS = 5000;
			
			Game.Network.send(new RequestHarvest(EntityID));
		}
		else
		{
			Parent.addEvent("Harvester is on cooldown!", LogEventType.NONE);
			Sound.alert();
		}
	}
	
	protected void onLongClick(Entity entity)
	{
		onClick(entity);
	}
}
