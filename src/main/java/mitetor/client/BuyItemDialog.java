/*
 * Offers one equipment item for purchase from the given entity, priced at actualCreditValue
 * credits or its BlackDollar equivalent. Each hook compares the cost with the local balance and,
 * when the balance is enough, sends a RequestItemBuy whose final flag names the currency.
 */
package mitetor.client;

import mitetor.library.EquipmentItem;
import mitetor.library.RequestItemBuy;
import mitetor.library.StringUtility;

class BuyItemDialog extends BuyDialog
{
	// members
	private final int _entityId;
	private final EquipmentItem _item;
	
	protected BuyItemDialog(final GameActivity parent, final int entityId, final EquipmentItem item, final int actualCreditValue)
	{
		super(parent, item.getName(), actualCreditValue, EquipmentItem.getBlackDollarValue(actualCreditValue));
		_entityId = entityId;
		_item = item;
	}
	
	public void onBuyCredits(final int creditCost)
	{
		// check balance
		if (creditCost > Game.Credits)
		{
			// When credits are short, the method returns before hide(), so the dialog stays open
			// for the BlackDollar option.
			Sound.alert();
			Parent.addEvent("[y]Purchase Failed - Not enough Credits!", LogEventType.ALL_STICKY);
			return;
		}
		
		// buy item
		Sound.info();
		Parent.addEvent("[g]Buying [" + _item.getName() + "] for $" + StringUtility.getCommas(creditCost) + " Credits...", LogEventType.MARKET_EVENT);
		// False marks a credit purchase; the BlackDollar branch sends true.
		Game.Network.send(new RequestItemBuy(_item, _entityId, false));
		hide();
	}
	
	public void onBuyBlackDollars(final int blackDollarCost)
	{
		// check balance
		if (blackDollarCost > Game.BlackDollars)
		{
			Sound.alert();
			Parent.addEvent("[y]Purchase Failed - Not enough BlackDollars!", LogEventType.ALL_STICKY);
			// When BlackDollars are short, the purchases view is opened instead, and this dialog
			// still closes below.
			Parent.Dialogs.togglePurchases();
		}
		
		// buy item
		else
		{
			Sound.info();
			Parent.addEvent("[g]Buying [" + _item.getName() + "] for " + StringUtility.getCommas(blackDollarCost) + " BlackDollars...", LogEventType.MARKET_EVENT);
			Game.Network.send(new RequestItemBuy(_item, _entityId, true));
		}
		// Reached in both branches, so the dialog closes whether or not the request was sent.
		hide();
	}
}
