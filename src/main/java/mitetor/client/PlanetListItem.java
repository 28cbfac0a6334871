/*
 * Fills a list row for a planet or for an alliance. It shows the planet class icon and name,
 * coloured by relationship, with the alliance leader's name as the subtitle; Earth has a fixed
 * icon and text.
 */
package mitetor.client;

import android.graphics.Color;

import mitetor.library.Entity;
import mitetor.library.Planet;
import mitetor.library.PlanetClass;

public class PlanetListItem extends CombatEntityListItem {

	protected PlanetListItem(GameActivity context) {
		super(context, R.layout.majorentitylistitem);
	}

	public final void show(ClientAlliance alliance) {
		// Alliance rows use the echo style and a NONE relationship, so the title colour does not
		// depend on the player.
		super.showEcho();
		set(alliance.PlanetClass, RelationshipType.NONE, alliance);
	}

	public final void show(Planet planet) {
		super.show(planet);
		if (planet.isEarth()) {
			setIcon(R.drawable.icon_planet_terrestrial);
			setTitle("Earth", Color.WHITE);
			setSubTitle("Human Home World");
		}
		else {
			set(planet.Class, planet.Relationship, Game.State.getAlliance(planet.AllianceID));
		}
	}

	private final void set(byte pClass, byte relation, ClientAlliance alliance) {
		setIcon(Media.getPlanetIconId(pClass));
		setTitle(PlanetClass.getName(pClass), RelationshipType.getColor(relation));
		// Shows "<Name>" when the alliance and its leader are known, and "< ? >" otherwise.
		setSubTitle(alliance != null && alliance.Leader != null ? "<" + alliance.Leader.Name + ">" : "< ? >");
	}

	@Override
	protected void onClick(Entity entity) {
		Parent.Dialogs.hideDialogs(null);
		Parent.Dialogs.Planet.show();
	}

	@Override
	protected void onLongClick(Entity entity) {
		// For neutral, own and allied planets a long press acts like a tap, while any other
		// relationship toggles the attack target.
		switch (entity.Relationship) {
		case RelationshipType.NEUTRAL :
		case RelationshipType.SELF :
		case RelationshipType.ALLY :
			onClick(entity);
			break;
		default :
			Game.toggleAttack(entity.ID);
			break;
		}
	}
}
