/*
 * The client-side record of an alliance. set copies a status update, resolves the leader corp
 * through Game.State and keeps a two-way link between the alliance and its planet's sector.
 */
package mitetor.client;

import mitetor.library.UpdateAllianceStatus;

public class ClientAlliance
{
	public final short ID;
	public ClientCorp Leader;
	public ClientSector PlanetSector;
	public byte PlanetClass;
	
	public ClientAlliance(short id)
	{
		ID = id;
	}
	
	public final void set(UpdateAllianceStatus command)
	{
		this.PlanetClass = command.PlanetClass;
		this.Leader = Game.State.getCorp(command.LeaderID);
	
		ClientSector sect = Game.getSector(command.PlanetUniverse,command.PlanetX,command.PlanetY);
		
		if (PlanetSector != sect)
		{
			// The old sector is cleared only if it still points at this alliance, so a link that
			// another alliance has since set is left intact.
			if (PlanetSector != null && PlanetSector.Alliance == this) PlanetSector.Alliance = null;
			PlanetSector = sect;
			if (PlanetSector != null) PlanetSector.Alliance = this;
		}		
	}
}
