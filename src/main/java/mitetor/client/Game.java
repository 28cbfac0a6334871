/*
 * Holds the client's whole game session as static state and advances it over time. Each call to
 * update() first drains every server command from Network and dispatches it by type to a matching
 * process overload. Those overloads change State, the sector grid, the player's counters and
 * cooldowns, and append log lines to Events. After that, update() counts down cooldowns and
 * timers, fires the pending auto-attack, and steps the current course or follow direction.
 * Commands with no handler go to UICommands for the UI. Integer.MIN_VALUE marks an absent ID or
 * buyable, and -128 marks no follow direction.
 */
package mitetor.client;

import android.util.Log;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import mitetor.library.AttackEvent;
import mitetor.library.CargoItem;
import mitetor.library.ChangeMoneyEvent;
import mitetor.library.ChangePvPFlagEvent;
import mitetor.library.ChatMessage;
import mitetor.library.CombatEntity;
import mitetor.library.Command;
import mitetor.library.DefensePlatform;
import mitetor.library.Direction;
import mitetor.library.Entity;
import mitetor.library.EquipmentItem;
import mitetor.library.GainItemEvent;
import mitetor.library.GainXPEvent;
import mitetor.library.Garrison;
import mitetor.library.Handshake;
import mitetor.library.HarvestEvent;
import mitetor.library.Intradictor;
import mitetor.library.ItemUtility;
import mitetor.library.NPC;
import mitetor.library.Notice;
import mitetor.library.NoticeType;
import mitetor.library.Planet;
import mitetor.library.PlayerCombatEntity;
import mitetor.library.RNG;
import mitetor.library.RemoveEntity;
import mitetor.library.RequestAttack;
import mitetor.library.RequestMove;
import mitetor.library.RequestRepairTarget;
import mitetor.library.RequestResponse;
import mitetor.library.SectorStatus;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.StarPort;
import mitetor.library.StringUtility;
import mitetor.library.UpdateAllianceStatus;
import mitetor.library.UpdateCorpStatus;
import mitetor.library.UpdateCorporation;
import mitetor.library.UpdateCurrentSector;
import mitetor.library.UpdateEntity;
import mitetor.library.UpdateEntityInventory;
import mitetor.library.UpdatePlayer;
import mitetor.library.UpdatePlayerBank;
import mitetor.library.UpdatePlayerBuyables;
import mitetor.library.UpdatePlayerCooldowns;
import mitetor.library.UpdatePlayerCredits;
import mitetor.library.UpdatePlayerLoad;
import mitetor.library.UpdatePlayerLocation;
import mitetor.library.UpdatePlayerShips;
import mitetor.library.UpdatePlayerStats;
import mitetor.library.UpdatePlayerStatus;
import mitetor.library.UpdateSector;
import mitetor.library.UpdateShipResources;

/**
 * Every member is static, so all callers share one session's state; the static block at the end
 * builds the sector grid before clear() touches it.
 */
public final class Game {
	public static final String TAG = "MiteTor.Game";

	/** 0 = GooglePlay 1 = Amazon, 2 = OpenSource */
	public static byte Distribution = 0;
	public static final byte DIST_GOOGLE_PLAY = 0;
	public static final byte DIST_AMAZON = 1;
	public static final byte DIST_OPEN = 2;
	
	
	/**
	 * Gates the Log.i calls in clear(), processCommands and process(UpdateSector); nothing else
	 * reads it here.
	 */
	public static boolean DEBUG = false;

	/**
	 * Indexed [universe][x][y] with universe 0 or 1, matching the bounds check in getSector; every
	 * cell is filled once in the static block and only cleared afterwards, never replaced.
	 */
	public static final ClientSector[][][] Sectors = new ClientSector[2][Settings.MapSize][Settings.MapSize];
	public static final NetworkManager Network = new NetworkManager();
	public static final GameState State = new GameState();
	/**
	 * Receives every command that processCommands has no case for, so the UI can consume it;
	 * Vector is synchronized, so another thread may read it.
	 */
	public static final Vector<Command> UICommands = new Vector<Command>();
	/**
	 * Appended only through addNotification; entries pair the marked-up text with a LogEventType
	 * byte.
	 */
	public static final Vector<LogEvent> Events = new Vector<LogEvent>();
	/**
	 * Collects IDs of entities whose Hull this client lowered while handling attack events;
	 * HealNotice gets the IDs of repaired ones.
	 */
	public static final Vector<Integer> DamageNotice = new Vector<Integer>();
	public static final Vector<Integer> HealNotice = new Vector<Integer>();
	/**
	 * Maps an attacking ship's ID to the ID it last targeted; a new attack by the same ship
	 * overwrites the earlier entry.
	 */
	public static final SparseIntArray LastAttack = new SparseIntArray();
	/**
	 * clear() fills all 19 slots with -1, update() lowers each positive slot by one per minute,
	 * and UpdatePlayerShips replaces the whole array.
	 */
	public static byte[] Ships = new byte[19];
	public static ArrayList<EquipmentItem> Bank = new ArrayList<EquipmentItem>();

	/**
	 * HyperDrive through Accelerate are Integer.MIN_VALUE after clear(); only values above zero
	 * count as active in the checks below.
	 */
	public static int MyPlayerID, MyShipID, Universe, Credits, BlackDollars,
			HyperDrive, SuperCharge, Tactics, MindSurge, Accelerate;
	public static byte BankCap, InventoryCap;
	public static boolean SuspendHyperDrive, SuspendSuperCharge,
			SuspendTactics, SuspendMindSurge, PvPFlagged, QueueSave;

	/**
	 * Countdowns in milliseconds: update() lowers them while positive, so zero or a small negative
	 * value means ready. MinuteTimerMS is lowered on every tick without a floor.
	 */
	public static int AttackCooldownMS, MoveCooldownMS, HarvestCooldownMS,
			RepairCooldownMS, MinuteTimerMS;
	/**
	 * Integer.MIN_VALUE means no attack target; updateAttack keeps attacking whatever ID is stored
	 * here.
	 */
	private static int _attackTargetID;
	/**
	 * Milliseconds left until the next per-minute decrement of Ships; it starts at 60000 in
	 * clear().
	 */
	private static int _shipMinTimer;

	/**
	 * The follow target's ID, or Integer.MIN_VALUE; the direction below is -128 until that target
	 * is seen leaving by a known direction.
	 */
	private static int _followTargetID;
	private static byte _followDirection;

	public static int getAttackTargetID() {
		return _attackTargetID;
	}

	/**
	 * Sets the target directly, with no sound and no change to following, unlike toggleAttack.
	 */
	public static final void setAttack(int id) {
		_attackTargetID = id;
	}

	public static final void resetAttack() {
		_attackTargetID = Integer.MIN_VALUE;
	}

	/**
	 * Selecting the current target again cancels the attack, and also stops following when that
	 * same entity is being followed. Any other ID replaces the target. The on-sound plays only
	 * while an attack cooldown is still running; the attack itself is sent later by updateAttack.
	 */
	public static final void toggleAttack(int id) {
		if (_attackTargetID == id) {
			_attackTargetID = Integer.MIN_VALUE;

			if (_followTargetID == id) {
				resetFollow();
			}

			Sound.off();
		} else {
			_attackTargetID = id;

			if (AttackCooldownMS > 0) {
				Sound.on();
			}
		}
	}

	public static void resetFollow() {
		setFollow(Integer.MIN_VALUE);
	}

	public static int getFollowTargetID() {
		return _followTargetID;
	}

	/**
	 * Following your own ship becomes "follow nothing". Every call forgets the old follow
	 * direction. A real target also switches off CourseGo, so updateCourse moves by the follow
	 * direction instead of by the plotted course.
	 */
	public static void setFollow(int followID) {
		if (followID == MyShipID) {
			followID = Integer.MIN_VALUE;
		}
		_followTargetID = followID;
		_followDirection = -128;

		// Automatically Stop the ships current/destination course
		if (followID != Integer.MIN_VALUE) {
			State.CourseGo = false;
		}
	}

	public static byte getFollowDirection() {
		return _followDirection;
	}

	public static final Ship getMyShip() {
		return (Ship) State.getEntity(MyShipID);
	}

	public static final ClientPlayer getMyPlayer() {
		return State.getPlayer(MyPlayerID);
	}

	public static final ClientCorp getMyCorp() {
		return getMyCorp((Ship) State.getEntity(MyShipID));
	}

	public static final ClientCorp getMyCorp(Ship myShip) {
		return (myShip == null) ? null : State.getCorp(myShip.CorpID);
	}

	/**
	 * Halves the ship's move speed while HyperDrive is active and not suspended; for example, 4000
	 * ms becomes 2000. Unlike setMoveCooldown, it adds no ping allowance.
	 */
	public static final int getMoveCooldown(Ship myShip) {
		return (HyperDrive > 0 && !SuspendHyperDrive) ? myShip.getMoveSpeedMS() / 2
				: myShip.getMoveSpeedMS();
	}

	/**
	 * Integer division happens before Math.round, so the text shows whole seconds rounded down;
	 * 2999 ms gives "2". The text is empty once the cooldown reaches zero. The three methods below
	 * work the same way.
	 */
	public static final String getAttackCooldownText() {
		return (AttackCooldownMS <= 0) ? "" : Integer
				.toString(Math.round(AttackCooldownMS / 1000));
	}

	public static final String getDriveCooldownText() {
		return (MoveCooldownMS <= 0) ? "" : Integer
				.toString(Math.round(MoveCooldownMS / 1000));
	}

	public static final String getHarvestCooldownText() {
		return (HarvestCooldownMS <= 0) ? "" : Integer
				.toString(Math.round(HarvestCooldownMS / 1000));
	}

	public static final String getRepairCooldownText() {
		return (RepairCooldownMS <= 0) ? "" : Integer
				.toString(Math.round(RepairCooldownMS / 1000));
	}

	/**
	 * Adds a tenth of the measured ping to the ship's attack speed; with 3000 ms speed and 200 ms
	 * ping, the cooldown is 3020 ms.
	 */
	public static final void setAttackCooldown(Ship myShip) {
		AttackCooldownMS = myShip.getAttackSpeedMS() + (Network.Ping / 10);
	}

	/**
	 * The ping allowance is added before the HyperDrive halving, so 4000 ms speed and 200 ms ping
	 * give (4000 + 20) / 2 = 2010 ms.
	 */
	public static final void setMoveCooldown(Ship myShip) {
		MoveCooldownMS = myShip.getMoveSpeedMS() + (Network.Ping / 10);
		if (HyperDrive > 0 && !SuspendHyperDrive) {
			MoveCooldownMS /= 2;
		}
	}

	/**
	 * Resets every session field to its "not logged in" value, and clears the state, the attack
	 * log and both universes' sectors. Any exception is printed and swallowed, so a failure part
	 * way through leaves the later fields unreset. Sectors must already be built, which the static
	 * initializer ensures before calling this.
	 */
	public static final void clear() {
		try {
			if (DEBUG) {
				Log.i(TAG, "clear()");
			}

			if (LastAttack.size() > 0) {
				LastAttack.clear();
			}

			State.clear();

			MySector = null;

			// A non-empty bank gets a fresh list rather than clear(), so a list another caller
			// still holds is left as it was.
			if (!Bank.isEmpty()) {
				Bank = new ArrayList<EquipmentItem>();
			}

			// -1 is below the "> 0" test in update(), so these slots are never decremented until
			// the server sends real values.
			for (int i = 0; i < Ships.length; i++) {
				Ships[i] = -1;
			}

			_shipMinTimer = 60000;

			MyPlayerID = Integer.MIN_VALUE;
			MyShipID = Integer.MIN_VALUE;
			Universe = 0;
			GameSurfaceView.DisplayUniverse = 0;
			Credits = 0;
			BlackDollars = 0;
			HyperDrive = Integer.MIN_VALUE;
			SuperCharge = Integer.MIN_VALUE;
			Tactics = Integer.MIN_VALUE;
			MindSurge = Integer.MIN_VALUE;
			Accelerate = Integer.MIN_VALUE;
			BankCap = 0;
			InventoryCap = 0;
			SuspendHyperDrive = false;
			SuspendSuperCharge = false;
			SuspendTactics = false;
			SuspendMindSurge = false;

			AttackCooldownMS = 0;
			MoveCooldownMS = 0;
			HarvestCooldownMS = 0;
			RepairCooldownMS = 0;
			MinuteTimerMS = 60000;

			_attackTargetID = Integer.MIN_VALUE;

			// resetFollow passes Integer.MIN_VALUE, so it also sets the direction to -128 but
			// leaves CourseGo alone.
			resetFollow();

			PvPFlagged = false;

			for (int x = 0; x < Settings.MapSize; x++) {
				for (int y = 0; y < Settings.MapSize; y++) {
					Sectors[0][x][y].clear();
					Sectors[1][x][y].clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------------------------------------//

	public static final void update(final int elapsedMS) throws Exception {
		// Commands go first, so relationships and entities are current before updateAttack checks
		// them. Any command may have changed corps, alliances or PvP flags, so every entity's
		// relationship is recomputed after a non-empty batch. Exceptions from the handlers
		// propagate to the caller.
		final boolean gotCommand = processCommands();

		final Ship myShip = getMyShip();

		if (gotCommand) {
			for (final Entity e : State.getEntityAL()) {
				setRelationship(myShip, e);
			}
		}

		MinuteTimerMS -= elapsedMS;

		// Decremented only while positive, so the value stops at most one tick below zero; for
		// example, 50 ms left with 60 ms elapsed gives -10.
		if (MoveCooldownMS > 0) {
			MoveCooldownMS -= elapsedMS;
		}

		if (RepairCooldownMS > 0) {
			RepairCooldownMS -= elapsedMS;
		}

		// updateAttack lowers AttackCooldownMS itself before deciding whether to fire.
		updateAttack(elapsedMS, myShip);

		if (HarvestCooldownMS > 0) {
			HarvestCooldownMS -= elapsedMS;
		}

		// Runs after MoveCooldownMS has been lowered, so a move whose cooldown just expired is
		// sent on this same tick.
		updateCourse(myShip);

		// Counts down each sector's status timer in both universes, but only while it is positive.
		for (int x = 0; x < Settings.MapSize; x++) {
			for (int y = 0; y < Settings.MapSize; y++) {
				ClientSector s = Sectors[0][x][y];
				if (s.StatusTimeMS > 0) {
					s.StatusTimeMS -= elapsedMS;
				}
				s = Sectors[1][x][y];
				if (s.StatusTimeMS > 0) {
					s.StatusTimeMS -= elapsedMS;
				}
			}
		}

		_shipMinTimer -= elapsedMS;

		// Adding 60000 instead of assigning it carries any overshoot into the next minute; a timer
		// at -30 becomes 59970. Slots at 0 or -1 are left alone.
		if (_shipMinTimer <= 0) {
			_shipMinTimer += 60000;
			for (int i = 0; i < Ships.length; i++) {
				if (Ships[i] > 0) {
					Ships[i]--;
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final boolean processCommands() throws Exception {
		// Pulls commands until the network queue returns null, so one call handles everything
		// queued so far, and reports whether at least one arrived.
		Command c = Network.getNextCommand();
		final boolean gotCommand = c != null;
		while (c != null) {
			switch (c.Type) {
			// ALIVE only tells the network layer the connection is still up; no game state
			// changes.
			case Command.ALIVE:
				Network.gotAlive();
				break;
			case Command.HANDSHAKE:
				process((Handshake) c);
				break;
			case Command.NOTICE:
				process((Notice) c);
				break;
			case Command.REQUEST_RESPONSE:
				process((RequestResponse) c);
				break;

			case Command.UPDATE_CURRENT_SECTOR:
				process((UpdateCurrentSector) c);
				break;
			case Command.CHANGE_PVP_FLAG_EVENT:
				process((ChangePvPFlagEvent) c);
				break;
			case Command.UPDATE_PLAYER:
				process((UpdatePlayer) c);
				break;
			case Command.UPDATE_PLAYER_CREDITS:
				process((UpdatePlayerCredits) c);
				break;
			case Command.UPDATE_PLAYER_STATS:
				process((UpdatePlayerStats) c);
				break;
			case Command.UPDATE_PLAYER_COOLDOWNS:
				process((UpdatePlayerCooldowns) c);
				break;
			case Command.UPDATE_PLAYER_LOAD:
				process((UpdatePlayerLoad) c);
				break;
			case Command.UPDATE_SECTOR:
				process((UpdateSector) c);
				break;
			case Command.UPDATE_ALLIANCE_STATUS:
				process((UpdateAllianceStatus) c);
				break;
			case Command.UPDATE_CORPORATION:
				process((UpdateCorporation) c);
				break;
			case Command.UPDATE_CORP_STATUS:
				process((UpdateCorpStatus) c);
				break;

			case Command.UPDATE_PLAYER_LOCATION:
				process((UpdatePlayerLocation) c);
				break;
			case Command.UPDATE_PLAYER_BUYABLES:
				process((UpdatePlayerBuyables) c);
				break;
			case Command.UPDATE_PLAYER_STATUS:
				process((UpdatePlayerStatus) c);
				break;
			case Command.UPDATE_PLAYER_BANK:
				process((UpdatePlayerBank) c);
				break;
			case Command.UPDATE_PLAYER_SHIPS:
				process((UpdatePlayerShips) c);
				break;
			case Command.UPDATE_ENTITY_INVENTORY:
				process((UpdateEntityInventory) c);
				break;
			case Command.UPDATE_SHIP_RESOURCES:
				process((UpdateShipResources) c);
				break;
			case Command.HARVEST_EVENT:
				process((HarvestEvent) c);
				break;

			case Command.ATTACK_EVENT:
				process((AttackEvent) c);
				break;
			case Command.UPDATE_ENTITY:
				process((UpdateEntity) c);
				break;
			case Command.REMOVE_ENTITY:
				process((RemoveEntity) c);
				break;
			case Command.GAIN_XP_EVENT:
				process((GainXPEvent) c);
				break;
			case Command.CHANGE_MONEY_EVENT:
				process((ChangeMoneyEvent) c);
				break;
			case Command.GAIN_ITEM_EVENT:
				process((GainItemEvent) c);
				break;
			case Command.CHAT_MESSAGE:
				process((ChatMessage) c);
				break;

			// Anything not matched above is handed to the UI unchanged through UICommands.
			default:
				if (DEBUG) {
					Log.i(TAG,
							"Dropped Command: " + c.getClass().getSimpleName());
				}
				UICommands.add(c);
				break;
			}

			c = Network.getNextCommand();
		}
		return gotCommand;
	}

	// ------------------------------------------------------------------------------------------------//

	public static final void tryRepair(final GameActivity parent,
			final Ship myShip, final Entity target) {
		switch (target.Type) {
		case Entity.SHIP:
		case Entity.FIGHTER:
		case Entity.MINES:
		case Entity.REPAIR_DRONE: {
			final PlayerCombatEntity pce = (PlayerCombatEntity) target;
			if (pce.GrappleID != Integer.MIN_VALUE || myShip.Metals > 0) {
				final StringBuilder sb = new StringBuilder("[g]");
				sb.append("Repairing ");
				Game.appendTitle(sb, pce);
				sb.append(" [g]using [w]Metal[g]...");
				parent.addEvent(sb.toString(), LogEventType.EVENTS);
				Network.send(new RequestRepairTarget(pce.ID));
				return;
			}
			parent.addEvent("[y]Repair requires at least 1 Metal!",
					LogEventType.EVENTS);
			break;
		}
		default:
			parent.addEvent("[y]You can't repair that!", LogEventType.NONE);
			break;
		}

		Sound.alert();
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final ChatMessage c) {
		// Check for ignore
		if (c.Snd.length() > 0
				&& GameSettings.Ignore.contains(c.Snd.toUpperCase())) {
			return;
		}

		// Turning a channel off drops only messages that have a sender; MARKET_EVENT is the one
		// case dropped whenever its setting is off.
		switch (c.Channel) {
		case ChatMessage.SERVER:
		case ChatMessage.UNIVERSE:
			if (!GameSettings.General && c.Snd.length() > 0) {
				return;
			}
			break;
		case ChatMessage.CORP:
			if (!GameSettings.Corp && c.Snd.length() > 0) {
				return;
			}
			break;
		case ChatMessage.SECTOR:
			if (!GameSettings.Sector && c.Snd.length() > 0) {
				return;
			}
			break;
		case ChatMessage.PRIVATE:
			if (!GameSettings.Private && c.Snd.length() > 0) {
				return;
			}
			break;
		case ChatMessage.ALLIANCE:
			if (!GameSettings.Alliance && c.Snd.length() > 0) {
				return;
			}
			break;
		case ChatMessage.MARKET:
			if (!GameSettings.Market && c.Snd.length() > 0) {
				return;
			}
			break;
		case ChatMessage.MARKET_EVENT:
			if (!GameSettings.MarketEvents) {
				return;
			}
			break;
		}

		// The player may still be null here (for example before login), so every use below checks
		// for null first.
		final ClientPlayer me = Game.getMyPlayer();

		switch (c.Channel) {
		// Profanity filtering
		case ChatMessage.SERVER:
		case ChatMessage.CORP:
		case ChatMessage.SECTOR:
		case ChatMessage.PRIVATE:
		case ChatMessage.ALLIANCE:
		case ChatMessage.MARKET:
		case ChatMessage.UNIVERSE:
			// A flagged message has its text replaced in place, so the log and any later reader
			// see only the blocked notice.
			if (ProfanityFilter.hasProfanity(c.Message)) {
				c.Message = "[y][BLOCKED POTENTIAL PROFANITY: MENU -> FILTERS]";
			}
			break;
		case ChatMessage.CONSOLE:
			// Console messages pick a sound by keyword, "whale" before "pew", and reply with the
			// client version when the text names both "version" and this player's name.
			final String lwrMsg = c.Message.toLowerCase();
			if (lwrMsg.contains("whale")) {
				Sound.whalesong();
			} else if (lwrMsg.contains("pew")) {
				Sound.fighterAttack(1.4f);
			} else {
				Sound.chat(0.8f);
			}
			if (lwrMsg.contains("version") && me != null
				&& lwrMsg.contains(me.Name.toLowerCase())) {
				Network.send(new ChatMessage(ChatMessage.SERVER, "Sir! I'm using " + MainMenuDialog.Version + ", Sir!"));
			}
			break;
		}

		// The log category comes from the channel through LogEventType.getEventType.
		addNotification(c.getText(), LogEventType.getEventType(c.Channel));

		// Adds the other side of a private conversation, sender or recipient, to the chat dialog's
		// name list, skipping your own name.
		if (me != null && c.Channel == ChatMessage.PRIVATE) {
			if (c.Rec.length() > 0 && !me.Name.equals(c.Rec)) {
				ChatDialog.addPrivateName(c.Rec);
			}
			if (c.Snd.length() > 0 && !me.Name.equals(c.Snd)) {
				ChatDialog.addPrivateName(c.Snd);
			}
		}

		// Each channel gets its own pitch. CONSOLE plays nothing here because a keyword sound was
		// already played above.
		if (GameSettings.ChatAlertSound) {
			switch (c.Channel) {
			case ChatMessage.SERVER:
				Sound.chat(1.0f);
				break;
			case ChatMessage.CORP:
				Sound.chat(0.96f);
				break;
			case ChatMessage.SECTOR:
				Sound.chat(0.94f);
				break;
			case ChatMessage.ALLIANCE:
				Sound.chat(0.98f);
				break;
			case ChatMessage.PRIVATE:
				Sound.chat(0.92f);
				break;
			case ChatMessage.CONSOLE:
				break;
			case ChatMessage.MARKET:
			case ChatMessage.MARKET_EVENT:
				Sound.chat(1.02f);
				break;
			default:
				Sound.chat(1.0f);
				break;
			}
		}
	}

	/**
	 * Works out how the given entity relates to your ship and stores the result in its
	 * Relationship field. With no own ship every entity is NONE. NPCs are always ENEMY_NPC. For
	 * player-owned entities the checks run in order: same player is SELF, then shared corp or
	 * alliance is ALLY (Short.MIN_VALUE meaning none). Otherwise ships follow their PvP flag,
	 * planets are SELF for Earth and ENEMY when they belong to an alliance, and anything else
	 * takes its owner's ship's flag. A missing owner ship counts as ENEMY.
	 */
	private static final void setRelationship(final Ship myShip,
			final Entity entity) {
		if (myShip != null) {
			if (entity instanceof NPC) {
				entity.Relationship = RelationshipType.ENEMY_NPC;
			} else if (entity instanceof PlayerCombatEntity) {
				final PlayerCombatEntity pce = (PlayerCombatEntity) entity;

				final ClientCorp corp = State.getCorp(pce.CorpID);
				// Copies the owning corp's Tech onto the entity, or null when that corp is not in
				// State.
				pce.Tech = (corp == null) ? null : corp.Tech;

				if (pce.PlayerID == myShip.PlayerID) {
					pce.Relationship = RelationshipType.SELF;
				} else if ((pce.CorpID != Short.MIN_VALUE && pce.CorpID == myShip.CorpID)
						|| (pce.AllianceID != Short.MIN_VALUE && pce.AllianceID == myShip.AllianceID)) {
					pce.Relationship = RelationshipType.ALLY;
				} else if (pce instanceof Ship) {
					final Ship ship = (Ship) pce;
					ship.Relationship = ship.PvPFlag ? RelationshipType.ENEMY
							: RelationshipType.NEUTRAL;
				} else if (pce instanceof Planet) {
					final Planet p = (Planet) pce;
					if (p.isEarth()) {
						p.Relationship = RelationshipType.SELF;
					} else {
						p.Relationship = (p.AllianceID != Short.MIN_VALUE) ? RelationshipType.ENEMY
								: RelationshipType.NEUTRAL;
					}
				} else {
					final Ship owner = State
							.getShipWithPlayerID(pce.PlayerID);
					pce.Relationship = (owner == null || owner.PvPFlag) ? RelationshipType.ENEMY
							: RelationshipType.NEUTRAL;
				}
			} else {
				entity.Relationship = RelationshipType.NONE;
			}
		} else {
			entity.Relationship = RelationshipType.NONE;
		}
	}

	// ------------------------------------------------------------------------------------------------//

	public static ClientSector MySector;

	// ------------------------------------------------------------------------------------------------//

	private static final void updateAttack(final int elapsedMS, final Ship myShip) {
		if (AttackCooldownMS > 0) {
			AttackCooldownMS -= elapsedMS;
		}

		if (_attackTargetID != Integer.MIN_VALUE && MySector != null && myShip != null) {

			final CombatEntity target = (CombatEntity) State
					.getEntity(_attackTargetID);

			if (target != null) {
				// Checks to make sure target is not dead
				if (target.Hull > 0) {

					// Earth may never be attacked
					if (target.ID == Settings.EarthEntityID) {
						addNotification(
								"[y]Why would you want to do that?! Monster!",
								LogEventType.NONE);
					}

					// Friendly or neutral targets
					else if (target.Relationship == RelationshipType.ALLY
							|| target.Relationship == RelationshipType.SELF) {
						addNotification("[y]Cannot attack friendly targets!",
								LogEventType.NONE);
					} else if (target.Relationship == RelationshipType.NEUTRAL) {
						addNotification("[y]Cannot attack neutral targets!",
								LogEventType.NONE);
					}

					// While in ENGAGEMENT
					else if (MySector.Status == SectorStatus.PRE_ENGAGE) {
						addNotification("[y]Sector Engagement will begin soon!",
								LogEventType.NONE);
					}

					// PLATFORMS
					else if (target.Type == Entity.PLANET
							&& State.hasEntityOfType(Entity.DEFENSE_PLATFORM)) {
						addNotification(
								"[y]Planet is protected by a Defense Platform!",
								LogEventType.NONE);
					} else if (target.Type == Entity.PLANET
							&& State.hasEntityOfType(Entity.GARRISON)) {
						addNotification(
								"[y]Planet is protected by a Garrison!",
								LogEventType.NONE);
					} else if (target.Type == Entity.PLANET
							&& State.hasEntityOfType(Entity.INTRADICTOR)) {
						addNotification(
								"[y]Planet is protected by an Intradictor!",
								LogEventType.NONE);
					} else if (target.Type == Entity.GARRISON
							&& State.hasEntityOfType(Entity.DEFENSE_PLATFORM)) {
						addNotification(
								"[y]Garrison is protected by a Defense Platform!",
								LogEventType.NONE);
					} else if (target.Type == Entity.GARRISON
							&& State.hasEntityOfType(Entity.INTRADICTOR)) {
						addNotification(
								"[y]Garrison is protected by an Intradictor!",
								LogEventType.NONE);
					} else if (target.Type == Entity.INTRADICTOR
							&& State.hasEntityOfType(Entity.DEFENSE_PLATFORM)) {
						addNotification(
								"[y]Intradictor is protected by a Defense Platform!",
								LogEventType.NONE);
					}

					else {
						// The cooldown is set before the request is sent, so later ticks do not
						// resend until it runs out. Returning here skips resetAttack, which keeps
						// the target.
						if (AttackCooldownMS <= 0) {
							setAttackCooldown(myShip);
							Sound.shipAttack(myShip.Class);
							Network.send(new RequestAttack(target.ID));
						}
						return;
					}

					Sound.alert();
				}

				// Target is dead or may not be attacked
				resetAttack();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------//

	public static final ClientSector getSectorInDirection(
			final ClientSector source, final byte direction) {
		if (source != null) {
			switch (direction) {
			case 0:
				return getSector(source.Universe, source.X - 1, source.Y - 1);
			case 1:
				return getSector(source.Universe, source.X, source.Y - 1);
			case 2:
				return getSector(source.Universe, source.X + 1, source.Y - 1);
			case 3:
				return getSector(source.Universe, source.X + 1, source.Y);
			case 4:
				return getSector(source.Universe, source.X + 1, source.Y + 1);
			case 5:
				return getSector(source.Universe, source.X, source.Y + 1);
			case 6:
				return getSector(source.Universe, source.X - 1, source.Y + 1);
			case 7:
				return getSector(source.Universe, source.X - 1, source.Y);
			}
		}
		return null;
	}

	/**
	 * Returns null for any universe other than 0 or 1, and for coordinates outside 0 to MapSize-1;
	 * for example, x = -1 next to the map edge gives null.
	 */
	public static final ClientSector getSector(final int universe, final int x,
			final int y) {
		return (universe < 0 || universe > 1 || x < 0 || y < 0 || x >= Settings.MapSize || y >= Settings.MapSize) ? null
				: Sectors[universe][x][y];
	}

	// ------------------------------------------------------------------------------------------------//

	public static final void findPath(final ClientSector destination) {
		if (!PathFinder.WORKING && MySector != null && destination != null) {
			if (destination == MySector) {
				Sound.off();
				State.clearCourse();
				return;
			}
			new PathFinder(MySector, destination);
		} else {
			Sound.alert();
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void updateCourse(final Ship myShip) {
		if (MySector != null && myShip != null) {
			// Check course is valid, fix if broken
			ClientSector curSec = MySector, nextSec;
			ArrayList<ClientSector> validCourse = null;
			ArrayList<ClientSector> course = State.getCourse();
			for (final Iterator<ClientSector> si = course.iterator(); si
					.hasNext();) {
				nextSec = si.next();
				if (!curSec.isConnected(nextSec)) {
					if (validCourse == null) {
						validCourse = new ArrayList<ClientSector>(course);
					}
					validCourse.remove(nextSec);
					continue;
				}
				curSec = nextSec;
			}

			if (validCourse != null) {
				State.setCourse(validCourse);
			}

			// Read again because setCourse may have stored the repaired list.
			course = State.getCourse();

			// An empty course cannot be followed, so going is switched off instead of reading
			// course.get(0) below.
			if (State.CourseGo && course.isEmpty()) {
				State.CourseGo = false;
			}

			if (MoveCooldownMS <= 0) {
				// A running course takes priority over following. Clearing the follow direction
				// afterwards stops both from steering the same move.
				if (State.CourseGo) {
					// Activate move cooldown
					setMoveCooldown(myShip);

					// Find closest direction to travel, begin moving
					final byte dir = MySector.getDirection(course.get(0));
					Network.send(new RequestMove(dir));

					_followDirection = -128;
					return;
				}

				// Repeats the direction the followed entity left by, as long as the current sector
				// still has a link that way; Links uses the same 0 to 7 numbering. Arriving in a
				// sector resets this direction to -128, so each jump by the target leads to one
				// follow move.
				if (_followDirection != -128) {
					if (MySector.Links[_followDirection]) {
						// Activate move cooldown
						setMoveCooldown(myShip);

						// Move, same direction
						Network.send(new RequestMove(_followDirection));
					} else {
						// Sector is no longer connected
						_followDirection = -128;
					}
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final Handshake c) {
		if (c.Version != Settings.Version) {
			Network.PermHalt = true;
			Network.shutdown();
			Sound.alert();
		} else {
			Network.IV = c.IV;
		}
	}

	private static final void process(final RequestResponse c) {
		addNotification("[y]" + c.Message, LogEventType.ALL_STICKY);
	}

	/**
	 * ExploreBonus is logged under EVENTS and every other notice under ALL_UNSTICKY. The
	 * login-failure and account notices also set the status line. A successful account creation
	 * stores the pending credentials with SaveLogin on, clears them and queues a save.
	 */
	private static final void process(final Notice c) {
		addNotification(NoticeType.getDescription(c.Notice),
				(c.Notice == NoticeType.ExploreBonus) ? LogEventType.EVENTS : LogEventType.ALL_UNSTICKY);
		switch (c.Notice) {
		case NoticeType.LoginInvalid:
			Network.Status = NoticeType.getDescription(c.Notice);
			Sound.alert();
			break;
		case NoticeType.NameUnavailable:
			Network.Status = NoticeType.getDescription(c.Notice);
			Sound.alert();
			break;
		case NoticeType.AccountCreateSuccess:
			Network.Status = NoticeType.getDescription(c.Notice);
			Sound.whalesong();

			if (MainMenuDialog.LastAccount != null
					&& MainMenuDialog.LastPassword != null) {
				MainMenuDialog.SaveLogin = true;
				AccountManager.initAccount(MainMenuDialog.LastAccount,
						MainMenuDialog.LastPassword);
				MainMenuDialog.LastAccount = null;
				MainMenuDialog.LastPassword = null;
				Game.QueueSave = true;
			}
			break;
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final UpdateCurrentSector c) {
		_followDirection = -128;

		Universe = c.Universe;

		if (!GameSurfaceView.InfoMode) {
			GameSurfaceView.DisplayUniverse = Universe;
		}

		MySector = Game.getSector(Universe, c.X, c.Y);
		State.setEntities(c.Entities);

		final Ship myShip = getMyShip();
		Sound.shipJump(myShip.Class, myShip.Engine != null);
		GameSurfaceView.DoJump = true;
		if (!GameSurfaceView.InfoMode && !GameSurfaceView.Drag) {
			GameSurfaceView.FocusCurrent = true;
		}

		if (GameSettings.EventLog_Movement != EventLogBehavior.NONE) {
			final StringBuilder sb = new StringBuilder("[gr]Arrived in ");
			sb.append(MySector.toString());
			if (HyperDrive > 0 && !SuspendHyperDrive) {
				sb.append(" (" + HyperDrive + " HyperDrive)");
			}
			addNotification(sb.toString(), LogEventType.NONE);
		}
	}

	/**
	 * Updates for coordinates outside the grid are ignored, because getSector returns null for
	 * them.
	 */
	public static final void process(final UpdateSector c) {
		final ClientSector cs = Game.getSector(c.Universe, c.X, c.Y);

		if (cs != null) {
			cs.update(c);
			if (DEBUG) {
				Log.i(TAG, "Updated " + cs.toString());
			}
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final UpdatePlayerCredits c) {
		Credits = c.Credits;
		BlackDollars = c.BlackDollars;
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final UpdatePlayerLoad c) {
		MyPlayerID = c.MyPlayerID;
		MyShipID = c.MyShipID;

		if (MainMenuDialog.LastAccount != null
				&& MainMenuDialog.LastPassword != null) {
			AccountManager.initAccount(
					MainMenuDialog.LastAccount,
					MainMenuDialog.SaveLogin ? MainMenuDialog.LastPassword
							: "");
			MainMenuDialog.LastAccount = null;
			MainMenuDialog.LastPassword = null;
			Game.QueueSave = true;
		}

		Mode.setMode(Mode.GAME, Mode.getLastActivityIdent());
	}

	/**
	 * Subtracts a third of the ping from each server cooldown, clamping at zero. With 300 ms ping,
	 * an attack cooldown of 1500 becomes 1400, and one of 80 becomes 0.
	 */
	private static final void process(
			final UpdatePlayerCooldowns c) {
		final int prediction = Network.Ping / 3;
		AttackCooldownMS = (c.AttackCooldownMS < prediction) ? 0
				: c.AttackCooldownMS - prediction;
		MoveCooldownMS = (c.MoveCooldownMS < prediction) ? 0
				: c.MoveCooldownMS - prediction;
		HarvestCooldownMS = (c.HarvestCooldownMS < prediction) ? 0
				: c.HarvestCooldownMS - prediction;
		RepairCooldownMS = (c.RepairCooldownMS < prediction) ? 0
				: c.RepairCooldownMS - prediction;
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final UpdatePlayerBuyables c) {

		// The run-out checks compare the old values with the new ones, so the fields may only be
		// overwritten at the end of this method. A count going from 5 to 0, for example, plays the
		// explosion and a sticky notice.
		if (Tactics > 0 && c.Tactics <= 0) {
			addNotification("[y]* TACTICS HAS RUN OUT! *", LogEventType.ALL_STICKY);
			Sound.explosion();
		}

		if (HyperDrive > 0 && c.HyperDrive <= 0) {
			addNotification("[y]* HYPERDRIVE HAS RUN OUT! *",
					LogEventType.ALL_STICKY);
			Sound.explosion();
		}

		if (SuperCharge > 0 && c.SuperCharge <= 0) {
			addNotification("[y]* SUPERCHARGE HAS RUN OUT! *",
					LogEventType.ALL_STICKY);
			Sound.explosion();
		}

		if (MindSurge > 0 && c.MindSurge <= 0) {
			addNotification("[y]* MINDSURGE HAS RUN OUT! *", LogEventType.ALL_STICKY);
			Sound.explosion();
		}

		if (Accelerate > 0 && c.Accelerate <= 0) {
			addNotification("[y]* ACCELERATE HAS RUN OUT! *",
					LogEventType.ALL_STICKY);
			Sound.explosion();
		}

		// Announces a suspend change, or announces the current state whenever the old count is
		// negative. The first update after clear(), while the count is still Integer.MIN_VALUE,
		// therefore always reports ON or OFF. The three blocks below follow the same rule.
		if ((HyperDrive >= 0 && SuspendHyperDrive == c.SuspendHyperDrive)) {

		} else {
			SuspendHyperDrive = c.SuspendHyperDrive;
			addNotification(SuspendHyperDrive ? "[g]HyperDrive OFF"
					: "[g]HyperDrive ON", LogEventType.EVENTS);
			if (SuspendHyperDrive) {
				Sound.off();
			} else {
				Sound.on();
			}
		}

		if ((SuperCharge >= 0 && SuspendSuperCharge == c.SuspendSuperCharge)) {

		} else {
			SuspendSuperCharge = c.SuspendSuperCharge;
			addNotification(SuspendSuperCharge ? "[g]SuperCharge OFF"
					: "[g]SuperCharge ON", LogEventType.EVENTS);
			if (SuspendSuperCharge) {
				Sound.off();
			} else {
				Sound.on();
			}
		}

		if ((Tactics >= 0 && SuspendTactics == c.SuspendTactics)) {

		} else {
			SuspendTactics = c.SuspendTactics;
			addNotification(
					SuspendTactics ? "[g]Tactics OFF" : "[g]Tactics ON",
					LogEventType.EVENTS);
			if (SuspendTactics) {
				Sound.off();
			} else {
				Sound.on();
			}
		}

		if ((MindSurge >= 0 && SuspendMindSurge == c.SuspendMindSurge)) {

		} else {
			SuspendMindSurge = c.SuspendMindSurge;
			addNotification(
					SuspendMindSurge ? "[g]MindSurge OFF" : "[g]MindSurge ON",
					LogEventType.EVENTS);
			if (SuspendMindSurge) {
				Sound.off();
			} else {
				Sound.on();
			}
		}

		// Assigned only after the comparisons above, for the reason given at the run-out checks.
		HyperDrive = c.HyperDrive;
		SuperCharge = c.SuperCharge;
		Tactics = c.Tactics;
		MindSurge = c.MindSurge;
		Accelerate = c.Accelerate;
		BankCap = c.BankCap;
		InventoryCap = c.InventoryCap;
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final UpdatePlayerLocation c) {
		// The player is expected to be in State already; the result is used without a null check.
		final ClientPlayer p = State.getPlayer(c.PlayerID);
		p.set(c);
	}

	private static final void process(final UpdatePlayer c) {
		State.createPlayer(c);
	}

	private static final void process(final UpdatePlayerStatus c) {
		final ClientPlayer p = State.getPlayer(c.ID);
		// Only a change of online state refreshes the online list, and only friends, compared by
		// upper-case name, get a connect or disconnect line.
		final boolean wasOnline = (p != null && p.Online);
		p.set(c);
		if ((wasOnline && !p.Online) || (!wasOnline && p.Online)) {
			State.flagRefreshOnlinePlayers();
			if (GameSettings.Friend.contains(p.Name.toUpperCase())) {
				addNotification(p.Online ? "[w]* " + p.Name + " connected"
						: "[w]* " + p.Name + " disconnected",
						LogEventType.NONE);
			}
		}
	}

	private static final void process(final UpdatePlayerStats c) {
		// Ignored
	}

	private static final void process(final UpdatePlayerShips c) {
		Game.Ships = c.Ships;
	}

	private static final void process(final UpdatePlayerBank c) {
		Bank = c.Bank;
	}

	/**
	 * Only garrisons, ships and starports take an inventory; updates for other entity types or
	 * unknown IDs are dropped.
	 */
	private static final void process(final UpdateEntityInventory c) {
		final Entity e = State.getEntity(c.EntityID);

		if (e != null) {

			switch (e.Type) {
			case Entity.GARRISON:
				((Garrison) e).Inventory = c.Inventory;
				break;
			case Entity.SHIP:
				((Ship) e).Inventory = c.Inventory;
				break;
			case Entity.STARPORT:
				((StarPort) e).Inventory = c.Inventory;
				break;
			}
		}
	}

	/**
	 * Builds a line of differences before overwriting the ship's resources; Metals going from 10
	 * to 14 adds " | +4 Metals". The line is logged only when at least one resource changed, but
	 * the values are always stored.
	 */
	private static final void process(final UpdateShipResources c) {
		final Ship s = (Ship) State.getEntity(c.ShipID);

		if (s != null) {
			if (EventLogBehavior.isRelevant(GameSettings.EventLog_Loot,
					s.Relationship)) {
				final StringBuilder sb = new StringBuilder(20);
				Game.appendTitle(sb, s);
				sb.append("[w]");

				if (s.DarkMatter < c.DarkMatter) {
					sb.append(" | +" + (c.DarkMatter - s.DarkMatter)
							+ " DarkMatter");
				} else if (s.DarkMatter > c.DarkMatter) {
					sb.append(" | -" + (s.DarkMatter - c.DarkMatter)
							+ " DarkMatter");
				}

				if (s.Radioactives < c.Radioactives) {
					sb.append(" | +" + (c.Radioactives - s.Radioactives)
							+ " Radioactives");
				} else if (s.Radioactives > c.Radioactives) {
					sb.append(" | -" + (s.Radioactives - c.Radioactives)
							+ " Radioactives");
				}

				if (s.Metals < c.Metals) {
					sb.append(" | +" + (c.Metals - s.Metals) + " Metals");
				} else if (s.Metals > c.Metals) {
					sb.append(" | -" + (s.Metals - c.Metals) + " Metals");
				}

				if (s.Gas < c.Gas) {
					sb.append(" | +" + (c.Gas - s.Gas) + " Gas");
				} else if (s.Gas > c.Gas) {
					sb.append(" | -" + (s.Gas - c.Gas) + " Gas");
				}

				if (s.Organics < c.Organics) {
					sb.append(" | +" + (c.Organics - s.Organics) + " Organics");
				} else if (s.Organics > c.Organics) {
					sb.append(" | -" + (s.Organics - c.Organics) + " Organics");
				}

				if (s.DarkMatter != c.DarkMatter
						|| s.Radioactives != c.Radioactives
						|| s.Metals != c.Metals
						|| s.Gas != c.Gas
						|| s.Organics != c.Organics) {
					addNotification(sb.toString(), LogEventType.EVENTS);
				}
			}

			s.DarkMatter = c.DarkMatter;
			s.Radioactives = c.Radioactives;
			s.Metals = c.Metals;
			s.Gas = c.Gas;
			s.Organics = c.Organics;
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final UpdateCorporation c) {
		State.createCorp(c);
	}

	/**
	 * The corp is expected to exist in State from an earlier UpdateCorporation; it is used without
	 * a null check, as is the alliance below.
	 */
	private static final void process(final UpdateCorpStatus c) {
		final ClientCorp cc = State.getCorp(c.ID);
		cc.set(c);
	}

	private static final void process(final UpdateAllianceStatus c) {
		final ClientAlliance ca = State.getAlliance(c.ID);
		ca.set(c);
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final ChangePvPFlagEvent c) {
		final Ship s = (Ship) State.getEntity(c.ShipID);
		if (s != null) {
			s.PvPFlag = c.PvPFlag;
		}

		if (c.ShipID == MyShipID) {
			addNotification(c.PvPFlag ? "[r]You are now PvP flagged!"
					: "[g]You are no longer PvP flagged!", LogEventType.ALL_STICKY);
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final ChangeMoneyEvent c) {
		final Entity e = State.getEntity(c.EntityID);
		if (e != null) {
			if (EventLogBehavior.isRelevant(GameSettings.EventLog_Loot,
					e.Relationship)) {
				final StringBuilder sb = new StringBuilder(20);
				Game.appendTitle(sb, e);
				sb.append("[w]");

				if (c.Credits > 0) {
					sb.append(" | +$" + StringUtility.getCommas(c.Credits)
							+ " Credits");
				} else if (c.Credits < 0) {
					sb.append(" | -$"
							+ StringUtility.getCommas(Math.abs(c.Credits))
							+ " Credits");
				}

				if (c.BlackDollars > 0) {
					sb.append(" | +"
							+ StringUtility.getCommas(c.BlackDollars)
							+ " BlackDollars");
				} else if (c.BlackDollars < 0) {
					sb.append(" | -"
							+ StringUtility
									.getCommas(Math.abs(c.BlackDollars))
							+ " BlackDollars");
				}

				addNotification(sb.toString(), LogEventType.EVENTS);

				if (e.ID == MyShipID) {
					Sound.credits();
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final GainItemEvent c) {
		final Entity e = State.getEntity(c.EntityID);
		if (e != null) {
			if (EventLogBehavior.isRelevant(GameSettings.EventLog_Loot,
					e.Relationship)) {
				final StringBuilder sb = new StringBuilder(100);
				Game.appendTitle(sb, e);
				sb.append("[w] | +");
				ItemUtility.appendItemColorName(sb, c.Item);
				addNotification(sb.toString(), LogEventType.EVENTS);
			}
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final GainXPEvent c) {
		final Ship s = (Ship) State.getEntity(c.ShipID);
		if (s != null) {
			s.XP += c.XP;
			if (EventLogBehavior.isRelevant(GameSettings.EventLog_Loot,
					s.Relationship)) {
				final StringBuilder sb = new StringBuilder(100);
				Game.appendTitle(sb, s);
				sb.append("[w]");
				if (c.XP >= 0) {
					sb.append(" | +");
				} else {
					sb.append(" | ");
				}
				sb.append(StringUtility.getCommas(c.XP));
				sb.append(" XP");
				addNotification(sb.toString(), LogEventType.EVENTS);
			}
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final UpdateEntity c) {
		final Entity old = State.addEntity(c.Target);
		setRelationship(getMyShip(), c.Target);
		if (old == null) {

			// Fighters, repair drones and money or resource cargo arrive without a log line; item
			// cargo always logs the drop; anything else logs its arrival if movement logging
			// covers its relationship.
			switch (c.Target.Type) {
			case Entity.FIGHTER:
			case Entity.REPAIR_DRONE:
			case Entity.CARGO_MONEY:
			case Entity.CARGO_RESOURCE:
				break;
			case Entity.CARGO_ITEM: {
				final CargoItem ci = (CargoItem) c.Target;
				final StringBuilder sb = new StringBuilder(50);
				ItemUtility.appendItemColorName(sb, ci.Item);
				sb.append(" [w]dropped!");
				addNotification(sb.toString(), LogEventType.EVENTS);
				break;
			}
			default:
				if (EventLogBehavior.isRelevant(GameSettings.EventLog_Movement,
						c.Target.Relationship)) {
					final StringBuilder sb = new StringBuilder(50);
					Game.appendTitle(sb, c.Target);
					sb.append(" [w]arrived!");
					addNotification(sb.toString(), LogEventType.EVENTS);
				}
				break;
			}

			switch (c.Target.Type) {
			case Entity.NPC:
				Sound.npcJump(((NPC) c.Target).Class);
				break;
			case Entity.SHIP:
				final Ship s = (Ship) c.Target;
				Sound.shipJump(s.Class, s.Engine != null);
				break;
			}
		}

		switch (c.Target.Type) {
		case Entity.NPC:
			if (old == null) {
				Sound.npcJump(((NPC) c.Target).Class);
			}
			break;
		case Entity.SHIP:
			if (old == null) {
				final Ship s = (Ship) c.Target;
				Sound.shipJump(s.Class, s.Engine != null);
			}
			break;
		// Defense platforms and intradictors take their Level from the sector's garrison, when
		// State has one.
		case Entity.DEFENSE_PLATFORM:
			final Garrison g1 = State.getGarrison();
			if (g1 != null) {
				((DefensePlatform) c.Target).Level = g1.Level;
			}
			break;
		case Entity.INTRADICTOR:
			final Garrison g2 = State.getGarrison();
			if (g2 != null) {
				((Intradictor) c.Target).Level = g2.Level;
			}
			break;
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final RemoveEntity c) {
		final Entity old = State.removeEntity(c.ID);

		switch (c.Event) {
		case RemoveEntity.SILENT:
			if (c.ID == _followTargetID) {
				resetFollow();
			}
			if (_attackTargetID == c.ID) {
				resetAttack();
			}
			break;
		case RemoveEntity.DESTROYED:
			if (c.ID == _followTargetID) {
				resetFollow();
			}
			if (_attackTargetID == c.ID) {
				resetAttack();
			}

			if (old != null) {
				final StringBuilder sb = new StringBuilder(50);
				Game.appendTitle(sb, old);
				sb.append(" [w]was destroyed!");
				addNotification(sb.toString(), LogEventType.EVENTS);
				switch (old.Type) {
				case Entity.NPC:
					Sound.npcDie(((NPC) old).Class);
					break;
				case Entity.SHIP:
					Sound.shipDie(((Ship) old).Class);
					break;
				default:
					Sound.explosion();
					break;
				}
			}
			break;
		// A followed entity that moves keeps its ID and records its exit direction, so
		// updateCourse jumps the same way. A direction of -128 drops both the follow and, if it
		// was the same entity, the attack target.
		case RemoveEntity.MOVED:
			// Following
			if (c.ID == _followTargetID) {
				// Use entities direction to follow
				_followDirection = c.Direction;
				if (c.Direction == -128) {
					// No direction to follow
					_followTargetID = Integer.MIN_VALUE;
					if (_attackTargetID == c.ID) {
						resetAttack();
					}
				}
			}

			if (old != null) {
				switch (old.Type) {
				case Entity.NPC:
					Sound.npcJump(((NPC) old).Class);
					break;
				case Entity.SHIP:
					final Ship s = (Ship) old;
					Sound.shipJump(s.Class, s.Engine != null);
					break;
				// Fighters and repair drones move without any log line, so the method returns
				// here.
				case Entity.FIGHTER:
				case Entity.REPAIR_DRONE:
					// Quiet jump
					return;
				}

				if (EventLogBehavior.isRelevant(GameSettings.EventLog_Movement,
						old.Relationship)) {
					final StringBuilder sb = new StringBuilder(50);
					Game.appendTitle(sb, old);
					if (c.Direction != -128) {
						sb.append("[w] jumped ");
						sb.append(Direction.getName(c.Direction));
						sb.append(".");
					} else {
						sb.append("[w] slips away into the void!");
					}
					addNotification(sb.toString(), LogEventType.EVENTS);
				}
			}
			break;
		case RemoveEntity.EARTH_JUMP:
		case RemoveEntity.CORP_JUMP:
		case RemoveEntity.RIFT_JUMP:
			// Following
			if (c.ID == _followTargetID) {
				resetFollow();
			}
			if (_attackTargetID == c.ID) {
				resetAttack();
			}

			if (old != null) {
				final StringBuilder sb = new StringBuilder(50);
				Game.appendTitle(sb, old);
				sb.append(" [w]escapes through a wormhole!");
				addNotification(sb.toString(), LogEventType.EVENTS);
				Sound.earthJump();
			}
			break;
		case RemoveEntity.LOGOUT:
			// Following
			if (c.ID == _followTargetID) {
				resetFollow();
			}
			if (_attackTargetID == c.ID) {
				resetAttack();
			}

			if (old != null) {
				final StringBuilder sb = new StringBuilder(50);
				Game.appendTitle(sb, old);
				sb.append(" [w]logged out");
				addNotification(sb.toString(), LogEventType.EVENTS);
			}
			break;
		// Handled like MOVED for following, but logged with "dragged" wording and with no jump
		// sound.
		case RemoveEntity.DRAGGED:
			// Following
			if (c.ID == _followTargetID) {
				// Use entities direction to follow
				_followDirection = c.Direction;
				if (c.Direction == -128) {
					// No direction to follow
					_followTargetID = Integer.MIN_VALUE;
					if (_attackTargetID == c.ID) {
						resetAttack();
					}
				}
			}

			if (old != null
					&& EventLogBehavior.isRelevant(
							GameSettings.EventLog_Movement, old.Relationship)) {
				final StringBuilder sb = new StringBuilder(50);
				Game.appendTitle(sb, old);
				if (c.Direction != -128) {
					sb.append("[w] was dragged ");
					sb.append(Direction.getName(c.Direction));
					sb.append("!");
				} else {
					sb.append("[w] was dragged into the void!");
				}
				addNotification(sb.toString(), LogEventType.EVENTS);
			}
			break;
		}
	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final HarvestEvent c) {
		final Ship s = (Ship) State.getEntity(c.ShipID);
		final Entity e = State.getEntity(c.TargetID);

		if (c.ShipID != MyShipID && s != null) {
			Sound.shipHarvest(s.Class);
		}

		// Update log with harvests
		if (e != null
				&& s != null
				&& (EventLogBehavior.isRelevant(GameSettings.EventLog_Loot,
						e.Relationship) || EventLogBehavior
						.isRelevant(GameSettings.EventLog_Loot, s.Relationship))) {
			final StringBuilder sb = new StringBuilder(100);
			Game.appendTitle(sb, s);
			sb.append(" [w]harvests ");
			Game.appendTitle(sb, e);
			sb.append("[w]...");
			addNotification(sb.toString(), LogEventType.EVENTS);
		}

	}

	// ------------------------------------------------------------------------------------------------//

	private static final void process(final AttackEvent c) {
		final Entity attacker = State.getEntity(c.AttackerID);
		final Entity defender = State.getEntity(c.DefenderID);

		final StringBuilder sb = new StringBuilder(100);

		// Add data to log for combat
		switch (c.EventType) {
		case AttackEvent.MISS:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]MISSES ");
			Game.appendTitle(sb, defender);
			sb.append("[w]!");
			doAttackSound(attacker);
			if (attacker != null && attacker.Type == Entity.SHIP) {
				addLastAttack(c.AttackerID, c.DefenderID);
			}
			break;
		case AttackEvent.GRAZE:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]GRAZES ");
			Game.appendTitle(sb, defender);
			sb.append(" [w]for ");
			sb.append(Integer.toString(c.Damage));
			sb.append(" damage!");

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).Hull -= c.Damage;
				DamageNotice.add(defender.ID);
			}

			doAttackSound(attacker);
			doDefenseSound(defender);
			if (attacker != null && attacker.Type == Entity.SHIP) {
				addLastAttack(c.AttackerID, c.DefenderID);
			}
			break;
		case AttackEvent.HIT:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]attacks ");
			Game.appendTitle(sb, defender);
			sb.append(" [w]for ");
			sb.append(Integer.toString(c.Damage));
			sb.append(" damage!");

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).Hull -= c.Damage;
				DamageNotice.add(defender.ID);
			}

			doAttackSound(attacker);
			doDefenseSound(defender);
			if (attacker != null && attacker.Type == Entity.SHIP) {
				addLastAttack(c.AttackerID, c.DefenderID);
			}
			break;
		case AttackEvent.CRITICAL:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]CRITICALS ");
			Game.appendTitle(sb, defender);
			sb.append(" [w]for ");
			sb.append(Integer.toString(c.Damage));
			sb.append(" damage!");

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).Hull -= c.Damage;
				DamageNotice.add(defender.ID);
			}

			doAttackSound(attacker);
			doDefenseSound(defender);
			if (attacker != null && attacker.Type == Entity.SHIP) {
				addLastAttack(c.AttackerID, c.DefenderID);
			}
			break;
		case AttackEvent.SPLASH:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]SPLASHES ");
			Game.appendTitle(sb, defender);
			sb.append(" [w]for ");
			sb.append(Integer.toString(c.Damage));
			sb.append(" damage!");

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).Hull -= c.Damage;
				DamageNotice.add(defender.ID);
			}

			doAttackSound(attacker);
			doDefenseSound(defender);
			break;
		case AttackEvent.REPAIR:
			Game.appendTitle(sb, attacker);
			sb.append(" [g]REPAIRS ");
			Game.appendTitle(sb, defender);
			sb.append(" [w]for ");
			sb.append(Integer.toString(c.Damage));
			sb.append("!");

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).Hull += c.Damage;
				HealNotice.add(defender.ID);
			}

			Sound.repair();
			break;
		// Stun only logs the added seconds; Hull and sounds are untouched.
		case AttackEvent.STUN:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]STUNS ");
			Game.appendTitle(sb, defender);
			sb.append(" [w]for +");
			sb.append(Integer.toString(c.Damage));
			sb.append(" seconds!");
			break;
		// A collision hurts both sides by the same Damage, so both IDs go onto DamageNotice.
		case AttackEvent.COLLIDE:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]and ");
			Game.appendTitle(sb, defender);
			sb.append("[w] COLLIDE for ");
			sb.append(Integer.toString(c.Damage));
			sb.append(" damage!");

			Sound.explosion();

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).Hull -= c.Damage;
				DamageNotice.add(defender.ID);
			}
			if (attacker instanceof CombatEntity) {
				((CombatEntity) attacker).Hull -= c.Damage;
				DamageNotice.add(attacker.ID);
			}
			break;
		case AttackEvent.DEFLECT:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]DEFLECTS ");
			sb.append(Integer.toString(c.Damage));
			sb.append(" damage to ");
			Game.appendTitle(sb, defender);
			sb.append("[w]!");

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).Hull -= c.Damage;
				DamageNotice.add(defender.ID);
			}

			break;
		case AttackEvent.RAM:
			Game.appendTitle(sb, attacker);
			sb.append(" [w]RAMS ");
			Game.appendTitle(sb, defender);
			sb.append(" [w]for ");
			sb.append(Integer.toString(c.Damage));
			sb.append(" damage!");

			Sound.explosion();

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).Hull -= c.Damage;
				DamageNotice.add(defender.ID);
			}
			if (attacker != null && attacker.Type == Entity.SHIP) {
				addLastAttack(c.AttackerID, c.DefenderID);
			}
			break;
		case AttackEvent.GRAPPLE:
			Game.appendTitle(sb, attacker);
			sb.append(" [y]GRAPPLES ");
			Game.appendTitle(sb, defender);

			// A grapple stores the attacker's ID on the defender, which tryRepair later reads as
			// permission to repair with no Metal; DEGRAPPLE resets it to Integer.MIN_VALUE.
			if (defender instanceof CombatEntity && attacker != null) {
				((CombatEntity) defender).GrappleID = attacker.ID;
			}
			break;
		case AttackEvent.DEGRAPPLE:
			Game.appendTitle(sb, attacker);
			sb.append(" [g]DE-GRAPPLES ");
			Game.appendTitle(sb, defender);

			if (defender instanceof CombatEntity) {
				((CombatEntity) defender).GrappleID = Integer.MIN_VALUE;
			}
			break;
		}

		// && binds tighter than ||, so each side is null-checked on its own and either relevant
		// side is enough to log the line.
		if (attacker != null && EventLogBehavior.isRelevant(GameSettings.EventLog_Attack,
				attacker.Relationship) || defender != null && EventLogBehavior.isRelevant(GameSettings.EventLog_Attack,
						defender.Relationship)) {
			addNotification(sb.toString(), LogEventType.EVENTS);
		}
	}

	/**
	 * SparseIntArray.put replaces any earlier defender for that attacker; exceptions are printed
	 * and swallowed.
	 */
	private static final void addLastAttack(final int attackerID,
			final int defenderID) {
		try {
			LastAttack.put(attackerID, defenderID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A hit on your ship plays an explosion and sets HitFlash to 0.3. NPCs play their hit sound on
	 * about one hit in five, when nextInt(5) returns 0.
	 */
	private static final void doDefenseSound(final Entity defender) {
		if (defender != null) {
			if (defender.ID == MyShipID) {
				Sound.explosion();
				GameSurfaceView.HitFlash = 0.3f;
			}

			if (defender instanceof NPC) {
				if (RNG.R.nextInt(5) == 0) {
					final NPC npc = (NPC) defender;
					Sound.npcHit(npc.Class);
				}
			}
		}
	}

	/**
	 * Your own ship's attack is skipped here because updateAttack already played that sound when
	 * it sent the request.
	 */
	private static final void doAttackSound(final Entity attacker) {
		if (attacker != null) {

			switch (attacker.Type) {
			case Entity.FIGHTER:
				Sound.fighterAttack(1.2f);
				break;
			case Entity.PLANET:
				Sound.fighterAttack(0.5f);
				break;
			case Entity.DEFENSE_PLATFORM:
			case Entity.CAPTURE_POINT:
				Sound.defensePlatformAttack();
				break;
			case Entity.MINES:
				Sound.explosion();
				break;
			case Entity.NPC:
				final NPC npc = (NPC) attacker;
				Sound.npcAttack(npc.Class);
				break;
			case Entity.SHIP:
				final Ship ship = (Ship) attacker;
				if (ship.ID != MyShipID) {
					Sound.shipAttack(ship.Class);
				}
				break;
			default:
				break;
			}
		}
	}

	// ------------------------------------------------------------------------------------------------//

	public static final void appendTitle(final StringBuilder sb, Entity e) {
		if (e != null) {

			// Add markup
			switch (e.Relationship) {
			case RelationshipType.SELF:
				sb.append("<b>[g]");
				break;
			case RelationshipType.ALLY:
				sb.append("<b>[b]");
				break;
			case RelationshipType.ENEMY:
				sb.append("<b>[r]");
				break;
			case RelationshipType.NEUTRAL:
				sb.append("<b>[y]");
				break;
			case RelationshipType.ENEMY_NPC:
				sb.append("<b>[r]");
				break;
			default:
				sb.append("<b>[gr]");
				break;
			}

			// Prepend owner name
			switch (e.Type) {
			case Entity.SHIP:
			case Entity.FIGHTER:
			case Entity.REPAIR_DRONE:
				final PlayerCombatEntity pce = (PlayerCombatEntity) e;
				final ClientPlayer plr = State.getPlayer(pce.PlayerID);
				sb.append(plr.Name);
				if (plr.Hardcore){
					sb.append("*");
				}
				sb.append("'s ");
				break;
			}

			// Append entity name
			sb.append(e.getName());

			// End markup
			sb.append("</b>");
		} else {
			sb.append("<b>[gr]Unknown</b>");
		}
	}

	/**
	 * The only place shown that appends to Events; the text keeps its markup tags for the log
	 * view.
	 */
	public static final void addNotification(final String text, final byte eventType) {
		Events.add(new LogEvent(text, eventType));
	}

	// ------------------------------------------------------------------------------------------------//
	static {
		for (byte x = 0; x < Settings.MapSize; x++) {
			for (byte y = 0; y < Settings.MapSize; y++) {
				Sectors[0][x][y] = new ClientSector((byte) 0, x, y);
				Sectors[1][x][y] = new ClientSector((byte) 1, x, y);
			}
		}
		Game.clear();
	}
}
