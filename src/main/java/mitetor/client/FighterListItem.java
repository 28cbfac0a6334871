/*
 * Displays one fighter row with a fixed icon, a title colored by the fighter's relationship to the
 * player, and its owner's name, or "-" when the game state has no such player. A tap or long press
 * repairs neutral, own or allied fighters using the player's ship, and toggles attack on any
 * other.
 */
package mitetor.client;

import mitetor.library.Entity;
import mitetor.library.Fighter;

public class FighterListItem extends CombatEntityListItem
{
    public FighterListItem(GameActivity parent)
    {
        super(parent,R.layout.minorentitylistitem);
        
        setIcon(R.drawable.icon_fighter);
    }
    
    public final void show(Fighter fighter)
    {
        super.show(fighter);
        
        setTitle("Fighter",RelationshipType.getColor(fighter.Relationship));
        ClientPlayer owner = Game.State.getPlayer(fighter.PlayerID);
        setSubTitle(owner==null?"-":owner.Name);
    }

    @Override
    protected void onClick(Entity entity) 
    {
        switch (entity.Relationship)
        {
            case RelationshipType.NEUTRAL: 
            case RelationshipType.SELF: 
            case RelationshipType.ALLY: Game.tryRepair(Parent,Game.getMyShip(),entity); break;
            default: Game.toggleAttack(entity.ID); break;
        }
    }

    @Override
    protected void onLongClick(Entity entity) 
    {
        onClick(entity);
    }
}
