/*
 * Fills the title strip of the ship dialog with a player's name and corporation, the ship's
 * resource capacity and cargo counts, and an XP progress line. update makes the strip visible each
 * time it runs, and hide collapses it with GONE.
 */
package mitetor.client;

import android.view.View;
import android.widget.TextView;

import mitetor.library.LevelHelper;
import mitetor.library.Ship;
import mitetor.library.StringUtility;

public class ShipActionsTitleBar extends ViewManager 
{
	
	private final View _layout;
	private final TextView _name, _corporation, _stackSize, _organics, _gas, _metals, _radioactives, _darkmatter, _xp;
	
	public ShipActionsTitleBar(final GameActivity parent, final View layout)
	{
		super(parent);
		_layout = layout;
		
		_name = (TextView)_layout.findViewById(R.id.name);
		_corporation = (TextView)_layout.findViewById(R.id.corporation);
		_stackSize = (TextView)_layout.findViewById(R.id.count_stacksize);
		_organics = (TextView)_layout.findViewById(R.id.count_organics);
		_gas = (TextView)_layout.findViewById(R.id.count_gas);
		_metals = (TextView)_layout.findViewById(R.id.count_metals);
		_radioactives = (TextView)_layout.findViewById(R.id.count_radioactives);
		_darkmatter = (TextView)_layout.findViewById(R.id.count_darkmatter);
		_xp = (TextView)_layout.findViewById(R.id.xp);
	}
	
	public final void hide()
	{
		super.setViewVisibility(_layout, View.GONE);
	}
	
	public final void update(final ClientPlayer player, final Ship ship)
	{
		super.setViewVisibility(_layout, View.VISIBLE);
		
		setTextView(_name, player.Name);
		// A player without a corporation shows an empty corporation field.
		setTextView(_corporation, player.Corp == null ? "" : player.Corp.Name);
		setTextView(_stackSize, Integer.toString(ship.getResourceCapacity()));
		setTextView(_organics, Integer.toString(ship.Organics));
		setTextView(_gas, Integer.toString(ship.Gas));
		setTextView(_metals, Integer.toString(ship.Metals));
		setTextView(_radioactives, Integer.toString(ship.Radioactives));
		setTextView(_darkmatter, Integer.toString(ship.DarkMatter));
		
		// Update XP.
		final int level = (int)ship.getLevel();
		final StringBuilder sb = new StringBuilder();
		sb.append("Level ");
		sb.append(Integer.toString(level));
		sb.append(" - Next Level in ");
		// The remaining XP is LevelXP[level + 1] minus ship.XP, for example 1000 - 750 gives 250;
		// at the last table entry the number is left out, giving "Next Level in  XP".
		if (level < LevelHelper.LevelXP.length - 1)
			sb.append(StringUtility.getCommas(LevelHelper.LevelXP[level + 1] - ship.XP));
		sb.append(" XP");
		setTextView(_xp, sb.toString());
		
	}
	
}
