/*
 * Base for dialogs that offer one price in credits and one in BlackDollars. The constructor fills
 * the buydialog layout, wires each button to a subclass hook with its cost captured, and calls
 * show(), so constructing an instance is enough to open it.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mitetor.library.Ship;
import mitetor.library.StringUtility;

public abstract class BuyDialog extends GameDialog
{
	protected BuyDialog(final GameActivity parent, final String title, final int creditCost, final int blackDollarCost)
	{
		// parent
		super(parent, R.id.buydialog);
		
		// populate GUI
		Button creditButton = (Button)Layout.findViewById(R.id.button_buy_credits);
		Button bdButton = (Button)Layout.findViewById(R.id.button_buy_blackdollars);
		creditButton.setText("$" + StringUtility.getCommas(creditCost) + " Credits");
		bdButton.setText(StringUtility.getCommas(blackDollarCost) + " BlackDollars");
		((TextView)Layout.findViewById(R.id.title)).setText(title);
		
		// attach listeners
		creditButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Exceptions from a hook are printed and swallowed, and the dialog stays in
					// whatever state the hook left it.
					try { onBuyCredits(creditCost); } catch(Exception e) { e.printStackTrace(); }
				}
			});
		bdButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try { onBuyBlackDollars(blackDollarCost); } catch(Exception e) { e.printStackTrace(); }
				}
			});
		Layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) { Sound.off(); hide(); }
			});
		
		// display
		show();
	}
	
	/**
	 * The prices are fixed at construction, so there is nothing to refresh each update.
	 */
	public final void update(final ClientPlayer myPlayer, final Ship myShip, final ClientSector mySector) {}
	
	// events
	public abstract void onBuyCredits(final int creditCost);
	public abstract void onBuyBlackDollars(final int blackDollarCost);
}
