/*
 * A cargo-list row for dropped money, with one line for credits and one for black dollars. A tap
 * or long press sends a loot request for the entity ID that show recorded.
 */
package mitetor.client;

import android.view.View;
import android.widget.TextView;

import mitetor.library.CargoMoney;
import mitetor.library.Entity;
import mitetor.library.RequestLoot;
import mitetor.library.StringUtility;

public class CargoMoneyListItem extends ListItem
{
	private final View _creditLayout  = Layout.findViewById(R.id.creditlayout);
	private final View _blackDollarLayout = Layout.findViewById(R.id.blackdollarlayout);	
	private final TextView _credits = (TextView)Layout.findViewById(R.id.credits);
	private final TextView _blackDollars = (TextView)Layout.findViewById(R.id.blackdollars);	
	
	public CargoMoneyListItem(GameActivity activity)
	{
		super(activity, R.layout.cargomoneylistitem);
		
		setViewBackground(Layout,R.drawable.frame_minor_grey_grey);
	}
	
	public final void show(CargoMoney money)
	{
		Updated = true;
		EntityID = money.ID;

		// Each currency line is set visible or GONE on every call, so a row shown again never
		// keeps an amount from before. Only positive amounts are displayed. For example, 0 black
		// dollars and 1234 credits shows only the credit line, prefixed with "$" and passed
		// through StringUtility.getCommas.
		if (money.BlackDollars > 0)
		{
			setTextView(_blackDollars,StringUtility.getCommas(money.BlackDollars));			
			setViewVisibility(_blackDollarLayout, View.VISIBLE);
		}
		else
		{
			setViewVisibility(_blackDollarLayout, View.GONE);
		}
		
		if (money.Credits > 0)
		{
			setTextView(_credits,"$" + StringUtility.getCommas(money.Credits));			
			setViewVisibility(_creditLayout, View.VISIBLE);
		}
		else
		{
			setViewVisibility(_creditLayout, View.GONE);
		}	
	}

	@Override
	protected void onClick(Entity entity)
	{
		// Unlike item and resource rows, this sends the request with no capacity check on the
		// client.
		Game.Network.send(new RequestLoot(entity.ID));
		Sound.beep();
	}
	
	@Override
	protected void onLongClick(Entity entity)
	{
		onClick(entity);
	}	
}
