/*
 * Shows a repair drone as a row titled in its relationship colour with its owner's name, and turns
 * a tap or long press into a repair or an attack toggle.
 */
package mitetor.client;

import mitetor.library.Entity;
import mitetor.library.RepairDrone;

public class RepairDroneListItem extends CombatEntityListItem
{
	public RepairDroneListItem(GameActivity parent)
	{
		super(parent, R.layout.minorentitylistitem);
		
		this.setIcon(R.drawable.icon_repair_drone);
	}
	
	public final void show(RepairDrone entity)
	{
		super.show(entity);
		
		this.setTitle("Repair Drone", RelationshipType.getColor(entity.Relationship));
		
		final ClientPlayer player = Game.State.getPlayer(entity.PlayerID);
		// Falls back to "-" when the owning player is not in Game.State.
		this.setSubTitle(player == null ? "-" : player.Name);
	}
	
	protected void onClick(Entity entity)
	{
		// Ally, neutral and self drones get repaired; enemies and any other code, including NONE,
		// toggle an attack on the drone's ID.
		switch(entity.Relationship)
		{
			case RelationshipType.ALLY:
			case RelationshipType.NEUTRAL: //Fall through
			case RelationshipType.SELF:
				Game.tryRepair(Parent, Game.getMyShip(), entity);
				break;
			case RelationshipType.ENEMY:
			case RelationshipType.ENEMY_NPC:
			default:
				Game.toggleAttack(entity.ID);
				break;
		}
	}
	
	protected void onLongClick(Entity entity)
	{
		onClick(entity);
	}
}
