/*
 * Base for entity list rows. It inflates the layout, tags it with this item, and routes click and
 * long click to subclass hooks. The entity is looked up by EntityID at the moment of the click, so
 * a row whose entity is gone plays an alert instead. Exceptions from the handlers are printed
 * rather than thrown.
 */
package mitetor.client;

import android.view.View;

import mitetor.library.Entity;

public abstract class ListItem extends ViewManager
{
	public final View Layout;
	public int EntityID;
	public boolean Updated;
	
	protected abstract void onClick(Entity e);
	protected abstract void onLongClick(Entity e);
	
	protected ListItem(GameActivity parent, int layoutID)
	{
		super(parent);
		// Starts at Integer.MIN_VALUE until a subclass assigns a real ID.
		EntityID = Integer.MIN_VALUE;
		
		Layout = parent.Inflater.inflate(layoutID, null);
		// The tag lets code that holds only the View get back to its ListItem.
		Layout.setTag(this);
		Layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					Entity entity = Game.State.getEntity(EntityID);
					if (entity != null)
						ListItem.this.onClick(entity);
					else
						Sound.alert();
				}
				catch (Exception e) { e.printStackTrace(); }
			}
		});
		Layout.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				try
				{
					Entity entity = Game.State.getEntity(EntityID);
					if (entity != null)
						ListItem.this.onLongClick(entity);
					else
						Sound.alert();
				}
				catch (Exception e) { e.printStackTrace(); }
				return true; //return true to indicate the event was consumed
			}
		});
	}
}
