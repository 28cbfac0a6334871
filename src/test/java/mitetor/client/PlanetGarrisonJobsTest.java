/*
 * Drives the planet and garrison dialogs through the host harness by tapping view paths. It then
 * waits until the client's Game state and view texts match values worked out from library
 * formulas: ship class costs, research unit values, item upgrade costs. Each test starts its own
 * player through play or open, so the expected balances count down from a start of 25000 Credits
 * and 200 BlackDollars. Server commands such as item and money change the player's holdings before
 * the taps. The helpers build on one another: pick selects an item, engineer adds an action and
 * its confirm, and enter types into the number dialog.
 */
package mitetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mitetor.library.EquipmentItem;
import mitetor.library.ItemRarity;
import mitetor.library.PlanetClass;
import mitetor.library.ResourceClass;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.ShipClass;
import mitetor.library.StringUtility;
import mitetor.library.WeaponItem;

/**
 * J29 planet factory, J30 terraform, J31 engineering, J32 garrison bank, J33 tech, J34 research,
 * and the refusals their code checks for (attack toggles on the planet and garrison included).
 */
public class PlanetGarrisonJobsTest extends HostTest
{
	/** A new player in Sol with the dialog of the row given open. */
	private void open(final String name, final String row)
	{
		play(name);
		host.tap(row);
	}

	private static Ship ship()
	{
		return Game.getMyShip();
	}

	/**
	 * Returns the first inventory item of the given type in list order, or null when none is
	 * carried; the waits use null to tell when an item has arrived or is gone.
	 */
	private static EquipmentItem carried(final byte type)
	{
		for(EquipmentItem item : ship().Inventory)
			if(item.Type == type)
				return item;
		return null;
	}

	/**
	 * Builds the text a progress view shows, rounded to five decimals with a " %" suffix, so the
	 * tests compare exact strings rather than floats that might differ slightly.
	 */
	private static String progress(final float percent)
	{
		return StringUtility.roundFiveDecimals(percent) + " %";
	}

	/** Types the number into the shared number entry and submits it. */
	private void enter(final int number)
	{
		// Each decimal digit taps its own key, so 25 becomes num_2 then num_5.
		for(char digit : Integer.toString(number).toCharArray())
			host.tap("num_" + digit);
		host.tap("numberentrydialog/button_submit");
	}

	@Test
	public void factoryBuysShipsAndChangesToAnOwnedOne()
	{
		// On Earth's factory, tab #1 holds the Corvette and tab #2 the Frigate, as the buy title
		// and the class checks below show.
		open("Fenn", "enemylist/@Earth");
		host.tap("shiptablayout/#1");
		host.tap("factorylayout/button_buy");
		assertEquals("Buy Corvette-Class Ship?", host.text("buydialog/title"));
		host.tap("buydialog/button_buy_credits");
		// Credits must fall from the starting 25000 by exactly the Corvette's credit cost, and
		// that class's Ships entry must read 0.
		assertTrue(host.waitFor(() -> Game.Ships[ShipClass.Corvette] == 0
				&& Game.Credits == 25000 - ShipClass.getCreditCost(ShipClass.Corvette), 5000));

		host.tap("shiptablayout/#2");
		host.tap("factorylayout/button_buy");
		host.tap("buydialog/button_buy_blackdollars");
		assertTrue(host.waitFor(() -> Game.Ships[ShipClass.Frigate] == 0
				&& Game.BlackDollars == 200 - ShipClass.getBlackDollarCost(ShipClass.Frigate), 5000));

		// Use acts on the tab selected last, the Frigate. The class change is only awaited here,
		// so the log and friend-list checks come after the wait.
		host.tap("factorylayout/button_use");
		assertTrue(host.waitFor(() -> ship().Class == ShipClass.Frigate, 5000));
		assertTrue(host.seen("Changing to Frigate-Class Ship..."));
		assertTrue(host.shown("friendlist/@Frigate"));
	}

	@Test
	public void terraformDevelopsTheCorporationsPlanetWithResourcesOrBlackDollars()
	{
		play("Gale");
		// The Ice World is reached by leaving Sol eastward, and its terraform progress starts at
		// 10 percent.
		flyEast();
		host.tap("enemylist/@Ice World");
		host.tap("terraformingbutton");
		final float ru = PlanetClass.getResearchUnitProgressValue(PlanetClass.Ice);
		float percent = 10.0f;
		assertEquals(progress(percent), host.text("terraformlayout/progress"));

		host.tap("terraformlayout/develop_metals");
		// Developing metals spends all five carried at once: the RU value of 5 metal times the
		// per-RU progress is added, and Metals must reach 0.
		percent += ResourceClass.getResearchUnitValue(ResourceClass.METAL, 5) * ru;
		final String withMetals = progress(percent);
		assertTrue(host.waitFor(() -> host.text("terraformlayout/progress").equals(withMetals) && ship().Metals == 0, 5000));

		host.tap("terraformlayout/develop_blackdollars");
		assertEquals("How many BlackDollars?", host.text("numberentrydialog/title"));
		enter(25);
		// Each BlackDollar is worth Settings.BlackDollarRUValue RU, so 25 add 25 * value * ru
		// percent and leave 200 - 25 = 175.
		percent += 25 * Settings.BlackDollarRUValue * ru;
		final String withBlackDollars = progress(percent);
		assertTrue(host.waitFor(() -> host.text("terraformlayout/progress").equals(withBlackDollars) && Game.BlackDollars == 175, 5000));
		assertTrue(host.seen("Terraforming with 25 BlackDollars..."));
	}

	/** Picks the n-th engineerable item. */
	private void pick(final int index)
	{
		host.tap("image_item");
		host.tap("selectitemdialog/itemlist/#" + index);
		host.tap("selectitemdialog/button_select");
	}

	/** Picks the n-th engineerable item and taps the action; the confirm panel shows its cost. */
	private void engineer(final int index, final String action, final int cost)
	{
		pick(index);
		host.tap("engineerlayout/" + action);
		assertEquals(cost + " BlackDollars", host.text("engineerconfirm/cost"));
		host.tap("engineerconfirm/button_accept");
	}

	@Test
	public void engineeringRanksRepairsRaisesAndDeconstructsItems()
	{
		open("Hale", "enemylist/@Earth");
		// The item command gives the ship a weapon; the wait ensures it is carried before the
		// engineer dialog lists items.
		host.Server.command("item");
		assertTrue(host.waitFor(() -> carried(EquipmentItem.WEAPON) != null, 5000));
		host.tap("engineerbutton");
		// The items above common, in inventory order: the Skip Drive, then the weapon.
		final EquipmentItem weapon = carried(EquipmentItem.WEAPON), engine = carried(EquipmentItem.ENGINE);
		// The weapon's BaseEP is read before ranking up so the wait can expect exactly one more.
		final int rank = ((WeaponItem) weapon).BaseEP;
		// blackDollars is the expected balance, starting from 200 and lowered by each step's cost
		// before that step's wait.
		int blackDollars = 200 - weapon.getUpgradeRankBDCost();
		engineer(1, "button_rank_up", weapon.getUpgradeRankBDCost());
		// Lambdas can only capture effectively final locals, so each running total is copied
		// before it is waited on.
		final int afterRank = blackDollars;
		assertTrue(host.waitFor(() -> ((WeaponItem) carried(EquipmentItem.WEAPON)).BaseEP == rank + 1 && Game.BlackDollars == afterRank, 5000));

		// Deconstruct is refused while the repair waits for Accept, which still sends the repair.
		blackDollars -= engine.getUpgradeRepairBDCost();
		pick(0);
		host.tap("engineerlayout/button_repair");
		host.tap("button_deconstruct");
		assertFalse(host.shown("acceptdeclinedialog"));
		host.tap("engineerconfirm/button_accept");
		final int afterRepair = blackDollars;
		// The repair is expected to add 10 Durability to the engine and to take exactly its repair
		// cost.
		assertTrue(host.waitFor(() -> carried(EquipmentItem.ENGINE).Durability == engine.Durability + 10 && Game.BlackDollars == afterRepair, 5000));

		blackDollars -= engine.getUpgradeRarityBDCost();
		engineer(0, "button_rarity", engine.getUpgradeRarityBDCost());
		final int afterRarity = blackDollars;
		// Raising rarity takes the engine up to RARE for its rarity cost.
		assertTrue(host.waitFor(() -> carried(EquipmentItem.ENGINE).Rarity == ItemRarity.RARE && Game.BlackDollars == afterRarity, 5000));

		// Index 1 is the weapon; its deconstruct prompt names it, and after Accept it leaves the
		// inventory.
		pick(1);
		host.tap("button_deconstruct");
		assertTrue(host.text("acceptdeclinedialog/title").startsWith("DESTROY " + carried(EquipmentItem.WEAPON).getName()));
		host.tap("acceptdeclinedialog/button_accept");
		assertTrue(host.waitFor(() -> carried(EquipmentItem.WEAPON) == null, 5000));
	}

	@Test
	public void garrisonBankTakesDepositsFromThePickerAndGivesThemBack()
	{
		open("Iona", "enemylist/@Garrison");
		// The carried count is kept so the deposit can be checked as one item fewer and the
		// withdrawal as the same count again.
		final int carrying = ship().Inventory.size();
		host.tap("banklayout/button_add");
		assertEquals("Add Item to Garrison", host.text("selectitemdialog/title"));
		final String name = host.text("selectitemdialog/itemview/name");
		host.tap("selectitemdialog/button_select");
		// The garrison starts with one item, so the deposit brings it to 2 and puts the new one at
		// row #1.
		assertTrue(host.waitFor(() -> ship().Inventory.size() == carrying - 1 && Game.State.getGarrison().Inventory.size() == 2, 5000));

		// Row #1 is the item just added; its name must match what the picker showed before it is
		// taken back.
		host.tap("banklayout/itemlist/#1");
		assertEquals(name, host.text("banklayout/itemview/name"));
		host.tap("banklayout/button_remove");
		assertTrue(host.waitFor(() -> ship().Inventory.size() == carrying && Game.State.getGarrison().Inventory.size() == 1, 5000));
	}

	@Test
	public void techResearchesATechnologyForTheCorporation()
	{
		open("Jura", "enemylist/@Garrison");
		host.tap("techbutton");
		// Rank III gives 3 points with 1 already spent, so researching Critical uses the next one.
		assertEquals("Garrison Rank III: 1 / 3 Points", host.text("techpoints"));
		host.tap("techbuttonlayout/@Critical");
		assertEquals("Research 'Critical'?", host.text("acceptdeclinedialog/title"));
		host.tap("acceptdeclinedialog/button_accept");
		assertTrue(host.waitFor(() -> Game.getMyPlayer().Corp.Tech.Critical, 5000));
		assertEquals("Garrison Rank III: 2 / 3 Points", host.text("techpoints"));
	}

	@Test
	public void researchDevelopsTheGarrisonWithResourcesOrBlackDollars()
	{
		open("Kell", "enemylist/@Garrison");
		host.tap("researchbutton");
		// The garrison's Level is passed where the terraform test passes a planet class.
		final float ru = PlanetClass.getResearchUnitProgressValue(Game.State.getGarrison().Level);
		// Research starts at 25 percent, and developing organics spends all three carried, adding
		// their RU value times ru.
		float percent = 25.0f + ResourceClass.getResearchUnitValue(ResourceClass.ORGANIC, 3) * ru;
		host.tap("researchlayout/develop_organics");
		final String withOrganics = progress(percent);
		assertTrue(host.waitFor(() -> host.text("researchlayout/progress").equals(withOrganics) && ship().Organics == 0, 5000));

		host.tap("researchlayout/develop_blackdollars");
		enter(50);
		// 50 BlackDollars from the starting 200 leave 150.
		percent += 50 * Settings.BlackDollarRUValue * ru;
		final String withBlackDollars = progress(percent);
		assertTrue(host.waitFor(() -> host.text("researchlayout/progress").equals(withBlackDollars) && Game.BlackDollars == 150, 5000));
		assertTrue(host.seen("Researching with 50 BlackDollars..."));
	}

	@Test
	public void planetRefusesWhatItsCodeChecksFor()
	{
		open("Lorn", "enemylist/@Earth");
		host.Server.command("item");
		// This takes Credits from 25000 to 1000 and BlackDollars from 200 to 10: too little for a
		// Corvette and for the engine repair below.
		host.Server.command("money -24000 -190");
		assertTrue(host.waitFor(() -> Game.Credits == 1000 && Game.BlackDollars == 10 && carried(EquipmentItem.WEAPON) != null, 5000));

		host.tap("shiptablayout/#1");
		host.tap("factorylayout/button_buy");
		host.tap("buydialog/button_buy_credits");
		assertTrue(host.seen("Not enough Credits!"));
		host.tap("buydialog/button_cancel");
		// Tab #6 is a class Earth does not unlock, so its status says so and Buy is disabled.
		host.tap("shiptablayout/#6");
		assertEquals("Not Unlocked Here", host.text("factorylayout/stat_status"));
		assertFalse(host.view("factorylayout/button_buy").isEnabled());

		// Earth is neither terraformed nor attacked.
		host.tap("terraformingbutton");
		assertFalse(host.view("terraformlayout/develop_blackdollars").isEnabled());
		host.tap("terraformlayout/attack");
		// The planet answers an attack with this message instead of starting one.
		assertTrue(host.waitForText("Why would you want to do that?! Monster!", 3000));

		host.tap("engineerbutton");
		// Index 1 is the weapon: already at full durability and one rank-down from zero Equip
		// Points, so both actions are refused before any confirm opens.
		pick(1);
		host.tap("engineerlayout/button_repair");
		assertTrue(host.seen("Item is already repaired!"));
		host.tap("engineerlayout/button_rank_down");
		assertTrue(host.seen("Item cannot be ranked down to Zero Equip Points!"));
		assertFalse(host.shown("engineerconfirm"));
		final int cost = carried(EquipmentItem.ENGINE).getUpgradeRepairBDCost();
		// The engine at #0 does need repair and its confirm opens, but Accept is refused with only
		// 10 BlackDollars, so Durability stays at 60.
		engineer(0, "button_repair", cost);
		assertTrue(host.seen("Requires " + cost + " BlackDollars!"));
		assertEquals(60, carried(EquipmentItem.ENGINE).Durability);
	}

	@Test
	public void garrisonRefusesWhatItsCodeChecksFor()
	{
		open("Mira", "enemylist/@Garrison");
		host.tap("researchbutton");
		host.tap("researchlayout/attack");
		// The garrison counts as a friendly target, so attacking it from research is refused.
		assertTrue(host.waitForText("Cannot attack friendly targets!", 3000));

		// Technology needs an officer (rank 5), then a free point of the garrison's level.
		host.tap("techbutton");
		// CorpRank is changed only on the client's player object, so the refusal that follows
		// comes from the client before any request.
		Game.getMyPlayer().CorpRank = 4;
		host.tap("techbuttonlayout/@Critical");
		assertFalse(host.shown("acceptdeclinedialog"));
		Game.getMyPlayer().CorpRank = 5;
		// At rank 5, Critical and Splash take the two free points, filling 3 of 3; a third
		// technology, Evasion, then gets no prompt.
		for(String tech : new String[] { "Critical", "Splash" })
		{
			host.tap("techbuttonlayout/@" + tech);
			host.tap("acceptdeclinedialog/button_accept");
		}
		assertTrue(host.waitFor(() -> host.text("techpoints").endsWith("3 / 3 Points"), 5000));
		host.tap("techbuttonlayout/@Evasion");
		assertFalse(host.shown("acceptdeclinedialog"));

		// All 200 BlackDollars are removed, so developing with them opens the purchase dialog
		// instead of the number entry.
		host.Server.command("money 0 -200");
		assertTrue(host.waitFor(() -> Game.BlackDollars == 0, 5000));
		host.tap("researchbutton");
		host.tap("researchlayout/develop_blackdollars");
		assertTrue(host.seen("You do not have any BlackDollars!"));
		assertTrue(host.shown("purchasedialog"));
		assertFalse(host.shown("numberentrydialog"));
	}
}
