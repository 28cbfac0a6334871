/*
 * Creates the game's dialogs and the embedded help web view, and keeps their visibility in step
 * with the client's mode. The constructor finds the layout views, builds each dialog and registers
 * most of them in one list. The mode-update callbacks walk that list to refresh the open dialogs
 * and to decide whether the shared close button shows. Closing goes through hideDialogs, which
 * also leaves info mode and clears the web view, so the toggles and page loads call it to close
 * every other panel. The Blank dialogs are placeholder instances whose callbacks just hide them.
 */
package mitetor.client;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.ArrayList;

import mitetor.library.EquipmentItem;
import mitetor.library.Ship;

public class DialogManager extends GameManager {
	/**
	 * Walked by updateModeGame, isDialogVisible and hideDialogs; MainMenu is not added, so none of
	 * these refresh or hide it.
	 */
	private final ArrayList<GameDialog> _dialogs = new ArrayList<GameDialog>();

	public final View GameLayout;
	public final SettingsDialog Settings;
	public final FilterDialog Filter;
	public final StarPortDialog Starport;
	public final GarrisonDialog Garrison;
	public final PlanetDialog Planet;
	public final ShipDialog Ship;
	public final PurchaseDialog Purchase;
	public final ChatDialog Chat;
	public final AuctionHouseDialog AuctionHouse;
	public final ResourceTransactionDialog ResourceTransaction;
	public final JumpDialog Jump;
	public final TradeDialog Trade;

	public final BlankNumberEntryDialog BlankNumberEntry;
	public final BlankTextEntryDialog BlankTextEntry;
	public final BlankAcceptDeclineDialog BlankAcceptDecline;
	public final SelectItemDialog BlankSelectItem;
	public final BlankBuyDialog BlankBuy;

	/**
	 * When set, hiding BlankAcceptDecline forwards a decline to this dialog.
	 */
	public AcceptDeclineDialog LastAcceptDecline;
	/**
	 * Refreshed in updateModeGame apart from the registered list, so a select dialog kept here is
	 * updated even if it is not registered.
	 */
	public SelectItemDialog LastSelectItem;

	public final MainMenuDialog MainMenu;

	public final View ButtonClose;
	public final WebView Web;

	public DialogManager(GameActivity parent)
	{
		super(parent);

		GameLayout = parent.findViewById(R.id.gamelayout);
		Settings = new SettingsDialog(parent);
		Filter = new FilterDialog(parent);
		Starport = new StarPortDialog(parent);
		Garrison = new GarrisonDialog(parent);
		Planet = new PlanetDialog(parent);
		Ship = new ShipDialog(parent);
		Purchase = new PurchaseDialog(parent);
		Chat = new ChatDialog(parent);
		AuctionHouse = new AuctionHouseDialog(parent);
		ResourceTransaction = new ResourceTransactionDialog(parent);
		Jump = new JumpDialog(parent);
		Trade = new TradeDialog(parent);

		BlankNumberEntry = new BlankNumberEntryDialog(parent);
		BlankTextEntry = new BlankTextEntryDialog(parent);
		BlankAcceptDecline = new BlankAcceptDeclineDialog(parent);
		BlankSelectItem = new BlankSelectItemDialog(parent);
		BlankBuy = new BlankBuyDialog(parent);

		MainMenu = new MainMenuDialog(parent);

		ButtonClose = parent.findViewById(R.id.button_x_close);
		ButtonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides every registered dialog and the web view and clears info mode, then hides
				// the button itself.
				hideDialogs(null);
				ButtonClose.setVisibility(View.GONE);
			}
		});

		Web = (WebView)Parent.findViewById(R.id.webview);
		Web.setBackgroundColor(Color.BLACK);
		// Take focus on touch so input fields in the page can receive keys.
		Web.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: 
				case MotionEvent.ACTION_UP: 
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false lets the web view still handle the touch, so taking focus does
				// not swallow scrolling or taps.
				return false;
			}
		});

		Web.setWebChromeClient(new WebChromeClient());
		Web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("MiteTor.ViewManager", url);
				view.loadUrl(url);
				return true;
			}
		});
		Web.getSettings().setJavaScriptEnabled(true);

		// The order here is the order in which dialogs are refreshed and hidden.
		_dialogs.add(Settings);
		_dialogs.add(Filter);
		_dialogs.add(Starport);
		_dialogs.add(Garrison);
		_dialogs.add(Planet);
		_dialogs.add(Ship);
		_dialogs.add(Purchase);
		_dialogs.add(Chat);
		_dialogs.add(AuctionHouse);
		_dialogs.add(ResourceTransaction);
		_dialogs.add(Jump);
		_dialogs.add(Trade);
		_dialogs.add(BlankNumberEntry);
		_dialogs.add(BlankTextEntry);
		_dialogs.add(BlankAcceptDecline);
		_dialogs.add(BlankSelectItem);
		_dialogs.add(BlankBuy);
	}

	@Override
	public void updateModeSplash() {
		// With no game state, Settings or Filter are still refreshed if open, passing null for
		// player, ship and sector.
		setViewVisibility(MainMenu.Layout, View.GONE);
		setViewVisibility(GameLayout, View.GONE);
		if (Settings.isVisible()) {
			Settings.update(null, null, null);
		}
		if (Filter.isVisible()) {
			Filter.update(null, null, null);
		}
		setViewVisibility(ButtonClose, View.GONE);
	}

	@Override
	public void updateModeMainMenu() {
		// Shows the menu only when it is not already visible, so repeated mode updates do not
		// re-run show.
		if (MainMenu.Layout.getVisibility() != View.VISIBLE) {
			MainMenu.show();
		}
		setViewVisibility(GameLayout, View.GONE);
		MainMenu.update(null, null, null);
		if (Settings.isVisible()) {
			Settings.update(null, null, null);
		}
		if (Filter.isVisible()) {
			Filter.update(null, null, null);
		}
		setViewVisibility(ButtonClose, View.GONE);
	}

	@Override
	public void updateModeGame(ClientPlayer myPlayer, Ship myShip, ClientSector mySector) {
		setViewVisibility(MainMenu.Layout, View.GONE);
		setViewVisibility(GameLayout, View.VISIBLE);

		// Set only by open dialogs that need the close button. Example: with just Chat open it
		// stays false and the button hides; opening Jump too makes it true.
		boolean dialogVisible = false;
		for (GameDialog dlg : _dialogs) {
			if (dlg.isVisible()) {
				//
				// The chat, purchase, and auction house dialogs alone
				//  don't bring up the close button.
				//
				dialogVisible = (dialogVisible
						|| (dlg != Chat && dlg != Purchase && dlg != AuctionHouse));
				dlg.update(myPlayer, myShip, mySector);
			}
		}

		if (LastSelectItem != null && LastSelectItem.isVisible()) {
			LastSelectItem.update(myPlayer, myShip, mySector);
		}

		//
		// The close button is also shown while the web view is visible.
		//
		dialogVisible = (dialogVisible || Web.getVisibility() == View.VISIBLE);
		setViewVisibility(ButtonClose, (dialogVisible ? View.VISIBLE : View.GONE));
	}

	public final boolean isDialogVisible()
	{
		// Info mode reports true even when no registered dialog is open.
		if (GameSurfaceView.InfoMode) {
			return true;
		}

		for (GameDialog dlg : _dialogs) {
			if (dlg.isVisible()) {
				return true;
			}
		}

		return false;
	}

	public final void showHelp()
	{
		// Any exception from the beep or the load is printed and swallowed, so help just fails to
		// appear.
		try {
			Sound.beep();

			hideDialogs(null);

			Web.setVisibility(WebView.VISIBLE);
			ButtonClose.setVisibility(View.VISIBLE);

			Parent.Dialogs.Web.loadUrl("http://www.game-studio.example/TIB/TUTORIAL/tutorial_android.htm");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showPlayerStatPage(ClientPlayer player)
	{
		// A null player becomes a null name, which loads the leaderboard index rather than a
		// player page.
		showPlayerStatPage(player == null ? null : player.Name);
	}

	public final void showPlayerStatPage(String name)
	{
		try {
			Sound.beep();

			hideDialogs(null);

			Web.setVisibility(WebView.VISIBLE);
			ButtonClose.setVisibility(View.VISIBLE);

			StringBuilder sb = new StringBuilder();
			sb.append("http://www.game-studio.example/Community/TIB/Leaderboards/");
			if (name != null) {
				// The name is URL-encoded as UTF-8 so spaces and symbols survive the query, e.g.
				// "A B" becomes "A+B"; the server value is appended as it is.
				sb.append("player.aspx?playername=").append(URLEncoder.encode(name, "UTF-8")).append("&server=").append(MainMenuDialog.LastServer);
			}
			Parent.Dialogs.Web.loadUrl(sb.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean hideDialogs(GameDialog exclude)
	{
		Sound.beep();

		// Starts true if info mode was on, so leaving info mode counts as having hidden something;
		// the result is true whenever anything closed.
		boolean hide = GameSurfaceView.InfoMode;

		// Info mode is cleared even when no dialog was open.
		setInfoMode(false);
		for (GameDialog dlg : _dialogs) {
			if (dlg != exclude && dlg.isVisible()) {
				dlg.hide();
				hide = true;
			}
		}

		if (Web.getVisibility() != WebView.GONE) {
			// Clearing history and content means the next page shown starts without the last
			// page's back stack or leftover view.
			Web.clearHistory();
			Web.clearView();
			Web.setBackgroundColor(Color.BLACK);
			Web.setVisibility(WebView.GONE);

			hide = true;
		}

		return hide;
	}

	public final void setInfoMode(boolean value)
	{
		// Zoom flags reset on every call; InfoSector takes the current sector only when turning
		// info mode on, and the displayed universe returns to the game's.
		GameSurfaceView.ZoomOut = false;
		GameSurfaceView.ZoomIn = false;
		GameSurfaceView.InfoMode = value;
		GameSurfaceView.InfoSector = (value ? Game.MySector : null);
		GameSurfaceView.DisplayUniverse = Game.Universe;
	}

	///////////////////////////////////////////////////////////////////////////

	public final void toggleSettings()
	{
		if (Settings.isVisible()) {
			Settings.hide();
		}
		else {
			// Unlike the other toggles, this one leaves the other dialogs and the web view as they
			// are.
			Settings.show();
		}
	}

	public final void togglePurchases()
	{
		if (Purchase.isVisible()) {
			Purchase.hide();
		}
		else {
			Purchase.show();
		}

		// The toggle runs first; excluding Purchase keeps its new state while all other dialogs,
		// info mode and the web view are closed, even when the toggle closed Purchase.
		hideDialogs(Purchase);
	}

	public final void toggleChat()
	{
		if (Chat.isVisible()) {
			Chat.hide();
		}
		else {
			Chat.show();
		}

		// Same order as togglePurchases: toggle first, then close everything except Chat.
		hideDialogs(Chat);
	}

	public final void toggleAuctionHouse()
	{
		if (AuctionHouse.isVisible()) {
			AuctionHouse.hide();
		}
		else {
			AuctionHouse.show();
		}

		// Same order as togglePurchases, keeping only AuctionHouse.
		hideDialogs(AuctionHouse);
	}

	///////////////////////////////////////////////////////////////////////////

	class BlankNumberEntryDialog extends NumberEntryDialog
	{
		public BlankNumberEntryDialog(GameActivity parent)
		{
			// Empty prompt and zero starting number; submitting only hides it.
			super(parent, "", 0);
		}

		@Override
		public void onSubmit(int number)
		{
			hide();
		}
	}

	class BlankTextEntryDialog extends TextEntryDialog
	{
		public BlankTextEntryDialog(GameActivity parent)
		{
			// Empty prompt; submitting only hides it.
			super(parent, "");
		}

		@Override
		public void onSubmit(String text)
		{
			hide();
		}
	}

	class BlankAcceptDeclineDialog extends AcceptDeclineDialog
	{
		protected BlankAcceptDeclineDialog(GameActivity parent)
		{
			super(parent, "");
		}

		@Override
		public void onAccept()
		{
			hide();
		}

		@Override
		public void onDecline()
		{
			hide();
		}

		@Override
		public final void hide()
		{
			if (LastAcceptDecline != null) {
				LastAcceptDecline.onDecline();
			}
			
			super.hide();
		}
	}

	class BlankSelectItemDialog extends SelectItemDialog
	{
		public BlankSelectItemDialog(GameActivity parent)
		{
			// Starts with an empty, new item list; selecting or cancelling only hides it.
			super(parent, "", "", new ArrayList<EquipmentItem>());
		}

		@Override
		public void onSelect(EquipmentItem item)
		{
			hide();
		}

		@Override
		public void onCancel()
		{
			hide();
		}

		/**
		 * Empty on purpose of the override here, so mode refreshes leave the placeholder's empty
		 * list as it is.
		 */
		@Override
		public void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
		{
		}
	}

	class BlankBuyDialog extends BuyDialog
	{
		protected BlankBuyDialog(GameActivity parent)
		{
			// Zero for both prices; either buy callback only hides it.
			super(parent, "", 0, 0);
		}

		@Override
		public void onBuyCredits(int creditCost)
		{
			hide();
		}

		@Override
		public void onBuyBlackDollars(int blackDollarCost)
		{
			hide();
		}
	}
}
