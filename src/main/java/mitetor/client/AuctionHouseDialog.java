/*
 * Wraps three sub-dialogs built from views inside its own layout: list, search and sell. Showing
 * it reveals only the list, hiding it hides all three, and updates go to the list or the sell
 * view, whichever is visible.
 */
package mitetor.client;

import mitetor.library.Ship;

public class AuctionHouseDialog extends GameDialog {

	public final AuctionHouseListDialog ListDialog;
	public final AuctionHouseSearchDialog SearchDialog;
	public final AuctionHouseSellDialog SellDialog;
	
	protected AuctionHouseDialog(final GameActivity parent) {
		super(parent, R.id.auctionhousedialog);
		
		ListDialog = new AuctionHouseListDialog(Parent, Layout.findViewById(R.id.listdialog));
		SearchDialog = new AuctionHouseSearchDialog(Parent, Layout.findViewById(R.id.searchdialog));
		SellDialog = new AuctionHouseSellDialog(Parent, Layout.findViewById(R.id.selldialog));
	}

	@Override
	public final void show() {
		super.show();
	
		ListDialog.show();
	}
	@Override
	public final void hide() {
		super.hide();
		
		ListDialog.hide();
		SearchDialog.hide();
		SellDialog.hide();
	}
	
	@Override
	public void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector) {
		// The list takes priority; the search view never receives updates here.
		if (ListDialog.isVisible())
			ListDialog.update(myPlayer, myShip, mySector);
		else if (SellDialog.isVisible())
			SellDialog.update(myPlayer);
	}

}
