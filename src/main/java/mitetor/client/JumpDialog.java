/*
 * Dialog that lists the saved jump points from GameSettings.JumpPoints, one row each. It has
 * buttons to add a waypoint by typed coordinates or to save the current sector. Rows are pooled in
 * _items and attached to or detached from _list by refresh, which runs on show and after each add
 * or delete. Adding by coordinates chains three dialogs (name, then X, then Y), each hiding itself
 * before it opens the next. Every change sets Game.QueueSave.
 */
package mitetor.client;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mitetor.library.Settings;
import mitetor.library.Ship;

public class JumpDialog extends GameDialog
{
	private final static ViewGroup.LayoutParams _params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
	private final ArrayList<JumpListItem> _items;
	private final LinearLayout _list;
	
	public JumpDialog(GameActivity parent)
	{
		super(parent, R.id.jumpdialog);
		
		_items = new ArrayList<JumpListItem>();
		_list = (LinearLayout)Layout.findViewById(R.id.jumplist);
		Layout.findViewById(R.id.button_newwaypoint).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new WaypointNameDialog();
			}
		});
		Layout.findViewById(R.id.button_savewaypoint).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new WaypointSaveDialog();
			}
		});
	}
	
	@Override
	public final void show()
	{
		super.show();
		refresh();
		
		Sound.beep();
	}
	
	/**
	 * Left empty, so the list changes only when refresh runs, not on game state updates.
	 */
	@Override
	public void update(ClientPlayer myPlayer, Ship myShip, ClientSector sector)
	{}
	
	private final void refresh()
	{
		// The row pool only grows; surplus rows are detached below rather than discarded.
		while (_items.size() < GameSettings.JumpPoints.size())
			_items.add(new JumpListItem());
		
		int x;
		for (x = 0; x < GameSettings.JumpPoints.size(); x++)
		{
			JumpListItem item = _items.get(x);
			item.refresh(GameSettings.JumpPoints.get(x));
			// A null parent means the row is detached, so it is added once and never twice.
			if (item.Row.getParent() == null)
				_list.addView(item.Row, _params);
		}
		
		for (; x < _items.size(); x++)
		{
			JumpListItem item = _items.get(x);
			
			if (item.Row.getParent() != null)
				_list.removeView(item.Row);
		}
	}
	
	class JumpListItem
	{
		private final Button _go;
		public final View Row;
		
		private JumpPoint _point;
		
		public JumpListItem()
		{
			Row = Parent.Inflater.inflate(R.layout.jumplistitem, null);
			_go = (Button)Row.findViewById(R.id.button_go);
			Row.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A point named "Earth" (in any letter case) cannot be deleted; that case and
					// a missing point play an alert instead.
					if (_point != null &&
							!_point.Name.equalsIgnoreCase("Earth"))
					{
						Sound.beep();
						// JumpPoint does not override equals, so this removes this exact object
						// from the list.
						GameSettings.JumpPoints.remove(_point);
						Game.QueueSave = true;
						_point = null;
						JumpDialog.this.refresh();
					}
					else
						Sound.alert();
				}
			});
			_go.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (_point != null)
					{
						// Looks up the saved coordinates in the current universe; a path is
						// plotted only to a different, existing sector.
						ClientSector target = Game.getSector(Game.MySector.Universe, _point.X, _point.Y);
						if (target != null &&
								target != Game.MySector)
						{
							Game.findPath(target);
							Parent.addEvent("[g]Plotting course to " + target.toString() + "...", LogEventType.NONE);
							hide();
							Sound.beep();
							return;
						}
						else if (target != null)
							Parent.addEvent("You are already in " + target.toString(), LogEventType.NONE);
					}
					
					// Reached when there is no point, no matching sector, or the target is the
					// current sector.
					Sound.alert();
				}
			});
		}
		
		public final void refresh(JumpPoint point)
		{
			_point = point;
			setTextView(_go, point.toString());
		}
	}
	
	class WaypointNameDialog extends TextEntryDialog
	{
		public WaypointNameDialog()
		{
			super(JumpDialog.this.Parent, "New Waypoint Name");
		}
		
		@Override
		public void onSubmit(String text)
		{
			String name = Settings.stripStandard(text);
			
			hide();
			Sound.info();
			
			new WaypointXDialog(name);
		}
	}
	
	class WaypointXDialog extends NumberEntryDialog
	{
		private final String _name;
		
		public WaypointXDialog(String name)
		{
			super(JumpDialog.this.Parent, name + "\nX-Coordinate", Settings.MapSize);
			_name = name;
		}
		
		@Override
		public void onSubmit(int number)
		{
			hide();
			new WaypointYDialog(_name, number);
		}
	}
	
	class WaypointYDialog extends NumberEntryDialog
	{
		private final String _name;
		private final int _x;
		
		public WaypointYDialog(String name, int x)
		{
			super(JumpDialog.this.Parent, name + "\nY-Coordinate", Settings.MapSize);
			_name = name;
			_x = x;
		}
		
		@Override
		public void onSubmit(int number)
		{
			hide();
			// Coordinates are typed 1-based and stored 0-based; for example, X 1 and Y 10 are
			// stored as 0 and 9. JumpPoint then clamps them into the map.
			GameSettings.JumpPoints.add(new JumpPoint(_name, (byte)(_x - 1), (byte)(number - 1)));
			Game.QueueSave = true;
			JumpDialog.this.refresh();
		}
	}
	
	class WaypointSaveDialog extends TextEntryDialog
	{
		public WaypointSaveDialog()
		{
			super(JumpDialog.this.Parent, "Save Waypoint Name");
		}
		
		@Override
		public void onSubmit(String text)
		{
			String name = Settings.stripStandard(text);
			
			hide();
			Sound.info();
			
			if (Game.MySector != null)
			{
				// The current sector's X and Y are stored as they are, without the one-off shift
				// applied to typed coordinates.
				GameSettings.JumpPoints.add(new JumpPoint(name, Game.MySector.X, Game.MySector.Y));
				Game.QueueSave = true;
			}
			// Runs even without a current sector, when nothing was added.
			JumpDialog.this.refresh();
		}
	}
}
