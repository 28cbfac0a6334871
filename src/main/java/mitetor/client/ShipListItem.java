/*
 * Fills one row of the ship list and turns taps on that row into repair, attack, follow or dialog
 * commands. show builds the title from the owning player, with "?" when the player is unknown and
 * a trailing "*" for hardcore players. It colors the title by relationship and chooses the
 * subtitle from the corp or its alliance leader. onClick and onLongClick branch on the entity's
 * relationship and the current attack and follow target IDs in Game. With TapToRepair on, a short
 * tap on a neutral, own or allied ship repairs it, and a long press on such a ship opens the ship
 * dialog instead of repairing.
 */
package mitetor.client;

import mitetor.library.CombatEntity;
import mitetor.library.Entity;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.ShipClass;
import mitetor.library.StringUtility;

public class ShipListItem extends CombatEntityListItem
{
	public ShipListItem(GameActivity parent)
	{
		super(parent, R.layout.majorentitylistitem);
	}
	
	/**
	 * Setup the view to display a ship.
	 * @param ship The ship to display.
	 */
	public final void show(Ship ship)
	{
		super.show(ship);
		
		ClientPlayer player = Game.State.getPlayer(ship.PlayerID);
		ClientCorp corp = player != null ? player.Corp : null;
		
		String title;
		if (player == null)
			title = "?";
		else if (player.Hardcore)
			title = player.Name + "*";
		else
			title = player.Name;
		
		// The relationship color is kept for every case except SELF, where an active PvP flag
		// turns the title light red.
		int color = RelationshipType.getColor(ship.Relationship);
		
		switch (ship.Relationship)
		{
		case RelationshipType.SELF:
			if (ship.PvPFlag)
				color = Utility.LTRED;
			
			setTitle(title, color);
			setSubTitle(corp == null ? "Privateer" : '<' + corp.Name + '>');
			break;
		case RelationshipType.ALLY:
			setTitle(title, color);
			setSubTitle(corp == null ? "Privateer" : '<' + corp.Name + '>');
			break;
		default:
			setTitle(title, color);
			// For any ship that is neither your own nor allied, an alliance with a known leader
			// shows the leader's name in angle brackets in place of the corp name; a ship with no
			// corp reads "Privateer".
			String neutralName = corp == null ? "Privateer"
				: (corp.Alliance != null) && (corp.Alliance.Leader != null) ? '<' + corp.Alliance.Leader.Name + '>'
				: '<' + corp.Name + '>';
			setSubTitle(neutralName);
			break;
	    }
		
		// A player whose name passes Settings.isModerator gets a fixed icon and empty info text in
		// place of the class icon and level line.
		if (player != null && Settings.isModerator(player.Name))
		{
			setIcon(R.raw.whalesong);
			setInfo("");
		}
		else
		{
			setIcon(Media.getShipProfileIconId(ship.Class));
			setInfo("Lvl " + StringUtility.roundTwoDecimals(ship.getLevel()) + '\n' + ShipClass.getName(ship.Class));	
		}
	}
	
	@Override
	protected void onClick(Entity entity)
	{
		// This repair path returns before the attack-target logic; hostile relationships fall
		// through to it.
		if (GameSettings.TapToRepair)
		{
			switch (entity.Relationship)
			{
			case RelationshipType.NEUTRAL:
			case RelationshipType.SELF:
			case RelationshipType.ALLY:
				Game.tryRepair(Parent, Game.getMyShip(), entity);
				return;
			default:
			}
		}
		
		// Tapping the ship already under attack cancels the attack, and also the follow when it is
		// the same ship; any other ship opens its dialog.
		if (Game.getAttackTargetID() == entity.ID)
		{
			Game.resetAttack();
			
			if (Game.getFollowTargetID() == entity.ID)
				Game.resetFollow();
			
			Sound.off();
		}
		else if (entity instanceof Ship)
		{
			Parent.Dialogs.hideDialogs(null);
			Parent.Dialogs.Ship.show((Ship)entity);
		}
	}
	
	@Override
	protected void onLongClick(Entity entity)
	{
		Ship myShip = Game.getMyShip();
		
		switch (entity.Relationship)
		{
		case RelationshipType.NEUTRAL:
		case RelationshipType.SELF:
		case RelationshipType.ALLY:
			if (GameSettings.TapToRepair && entity instanceof Ship)
			{
				Parent.Dialogs.hideDialogs(null);
				Parent.Dialogs.Ship.show((Ship)entity);
			}
			else
				Game.tryRepair(Parent, myShip, entity);
			
			break;
		default:
			// The attack is only set when this entity is not already the target, so an existing
			// attack is not re-issued.
			if (Game.getAttackTargetID() != entity.ID)
				Game.setAttack(entity.ID);
			
			// If there is no current follow target, the lookup yields null and follow moves to
			// this entity; following a friend keeps that follow while the attack starts.
			CombatEntity currentFollowTarget = (CombatEntity)Game.State.getEntity(Game.getFollowTargetID());
			if (currentFollowTarget == null || !myShip.isFriend(currentFollowTarget)) // change follow targets as long as they aren't friends
				Game.setFollow(entity.ID);
			
			// The "on" sound plays only while AttackCooldownMS is above zero.
			if (Game.AttackCooldownMS > 0)
				Sound.on();
			
			break;
		}
	}
}
