/*
 * The client-side record of a corporation. It holds the corp's name, technology, alliance and
 * garrison sector, and it decides friendliness between corps. Status updates resolve the alliance
 * through Game.State and keep the garrison sector's Corporation back-link in step.
 */
package mitetor.client;

import mitetor.library.Technology;
import mitetor.library.UpdateCorpStatus;
import mitetor.library.UpdateCorporation;

public class ClientCorp
{
	public final short ID;
	public String Name = "Unknown?";
	public final Technology Tech = new Technology();
	
	public ClientAlliance Alliance;
	public ClientSector GarrisonSector;
	public byte GarrisonLevel;
	public boolean GarrisonLock;
	
	public ClientCorp(short id)
	{
		ID = id;
	}
	
	public final void set(UpdateCorporation command)
	{
		Name = command.Name;
	}
	
	public final void set(UpdateCorpStatus command)
	{
		GarrisonLevel = command.GarrisonLevel;
		GarrisonLock = command.GarrisonLock;
		
		this.Alliance = Game.State.getAlliance(command.AllianceID);
		ClientSector sector = Game.getSector(command.GarrisonUniverse, command.GarrisonX,command.GarrisonY);

		if (GarrisonSector != sector)
		{
			// Unlinks the old garrison sector only if it still refers to this corp. It then links
			// the new sector, which may be null when Game.getSector finds none.
			if (GarrisonSector != null && GarrisonSector.Corporation == this) GarrisonSector.Corporation = null;
			GarrisonSector = sector;
			if (GarrisonSector != null) GarrisonSector.Corporation = this;
		}
		
		Tech.set(command.Tech);		
	}
	
	/**
	 * True for the corp itself. Otherwise both corps must share the same non-null alliance, so two
	 * corps with no alliance, or a null corp, are not friendly.
	 */
	public final boolean isFriendly(ClientCorp corp)
	{
		return corp == this ||
				(corp != null &&
				 corp.Alliance != null &&
				 corp.Alliance == this.Alliance);
	}
}
