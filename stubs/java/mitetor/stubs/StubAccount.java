package mitetor.stubs;

import java.util.ArrayList;
import java.util.Arrays;

import mitetor.library.EquipmentItem;
import mitetor.library.Ship;

/**
 * STAND-IN for a player account on the game's server, which can't be had here: what the server
 * remembers of a player, kept in memory only.
 */
public final class StubAccount
{
	public final int ID;
	public final String Name;
	/** Null for the stand-in's own other player, who can't log in. */
	public final String Password;
	public final boolean Hardcore;

	public int Credits;
	public int BlackDollars;
	public float RewardPoints;
	public int CombatPoints;

	public short HyperDrive, SuperCharge, Tactics, MindSurge, Accelerate;
	public byte BankCap = 10, InventoryCap = 10;
	public boolean SuspendHyperDrive, SuspendSuperCharge, SuspendTactics, SuspendMindSurge;

	/** Per ship class: below 0 not owned, 0 owned, above 0 death lockout minutes. */
	public final byte[] Ships = new byte[19];
	public final ArrayList<EquipmentItem> Bank = new ArrayList<EquipmentItem>();

	public Ship Ship;
	/** Where the ship goes when the player logs in. */
	public StubSector Home;

	public short CorpID;
	public byte CorpRank;
	public short Kills, Deaths;

	public boolean Online;
	public StubSession Session;

	public StubAccount(final int id, final String name, final String password, final boolean hardcore)
	{
		ID = id;
		Name = name;
		Password = password;
		Hardcore = hardcore;
		Arrays.fill(Ships, (byte) -1);
	}
}
