/*
 * Shows one ship in a three-tab dialog (actions, inventory, equipment). The ship is held only by
 * id and found again on every update. setMode hides the panels that do not belong to the chosen
 * tab and highlights that tab's button. update then fills the panels of the current tab. show
 * resets the tab and records the id, and hide clears the id to Integer.MIN_VALUE.
 */
package mitetor.client;

import android.view.View;

import mitetor.library.Ship;

public class ShipDialog extends GameDialog 
{

	private final ShipActionsTitleBar _titleBar;
	private final ShipTargetActionsDialog _targetActions;
	private final ShipMyActionsDialog _myActions;
	private final ShipInventoryDialog _inventory;
	private final ShipEquipmentDialog _equipment;
	
	private final View _actionsButton, _inventoryButton, _equipmentButton;
	
	/**
	 * Tab values stored in _mode and compared in setMode and update.
	 */
	private static final byte ACTIONS = 0, INVENTORY = 1, EQUIPMENT = 2;
	private byte _mode;
	/**
	 * Id of the displayed ship, looked up on each update instead of keeping a Ship reference.
	 */
	private int _shipId;
	
	public ShipDialog(final GameActivity parent)
	{
		super(parent, R.id.shipdialog);
		
		_titleBar = new ShipActionsTitleBar(parent, Layout.findViewById(R.id.titlelayout));
		_targetActions = new ShipTargetActionsDialog(parent, Layout.findViewById(R.id.targetactionslayout));
		_myActions = new ShipMyActionsDialog(parent, Layout.findViewById(R.id.myactionslayout));
		_inventory = new ShipInventoryDialog(parent, Layout.findViewById(R.id.inventorylayout));
		_equipment = new ShipEquipmentDialog(parent, Layout.findViewById(R.id.equipmentlayout));
		
		_actionsButton = Layout.findViewById(R.id.actionsbutton);
		_inventoryButton = Layout.findViewById(R.id.inventorybutton);
		_equipmentButton = Layout.findViewById(R.id.equipmentbutton);
		
		_actionsButton.setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					setMode(ACTIONS);					
					Sound.beep();
				} });
		
		_inventoryButton.setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					setMode(INVENTORY);
					Sound.beep();
				} });
		
		_equipmentButton.setOnClickListener(
				new View.OnClickListener() 
				{ public void onClick(View v) { 
					setMode(EQUIPMENT);
					Sound.beep();
				} });
		
		setMode(ACTIONS);
	}
	
	public final void show(final Ship ship)
	{
		super.show();
		// Each opening starts on the actions tab, whatever tab was last open.
		setMode(ACTIONS);
		_shipId = ship.ID;		
	}
	
	@Override
	public final void hide()
	{
		super.hide();
		_shipId = Integer.MIN_VALUE;
	}
	
	/**
	 * setMode only hides panels; in ACTIONS mode it leaves the title bar and both action panels
	 * alone, because update picks which action panel to show.
	 */
	private final void setMode(byte mode)
	{
		_mode = mode;
		switch (_mode)
		{
		case ACTIONS:
			_inventory.hide();
			_equipment.hide();
			break;
			
		case INVENTORY:
			_titleBar.hide();
			_targetActions.hide();
			_myActions.hide();
			_equipment.hide();
			break;
			
		case EQUIPMENT:
			_titleBar.hide();
			_targetActions.hide();
			_myActions.hide();
			_inventory.hide();
			break;
		}
		
		setViewBackground(_actionsButton, _mode == ACTIONS ? R.drawable.frame_black_up : R.drawable.frame_box);
		setViewBackground(_inventoryButton, _mode == INVENTORY ? R.drawable.frame_black_up : R.drawable.frame_box);
		setViewBackground(_equipmentButton, _mode == EQUIPMENT ? R.drawable.frame_black_up : R.drawable.frame_box);
	}
	
	@Override
	public final void update(final ClientPlayer myPlayer, final Ship myShip, ClientSector mySector) 
	{
		// The own ship is matched by id and taken from the argument; any other id is resolved
		// through Game.State and cast to Ship.
		final Ship ship = _shipId == myShip.ID ? myShip : (Ship)Game.State.getEntity(_shipId);	
		final ClientPlayer player = ship == null ? null : (ship == myShip ? myPlayer : Game.State.getPlayer(ship.PlayerID));
		// If the ship or its player can no longer be found, for example after the entity is gone,
		// the dialog closes itself rather than drawing stale data.
		if (ship == null || player == null)
		{
			hide();
			return;
		}
		
		switch (_mode)
		{
		case ACTIONS:
			_titleBar.update(player, ship);
			// The own ship gets the personal actions panel; another ship gets the target panel,
			// which receives both the viewer and the target.
			if (ship == myShip)
			{
				_myActions.update(myPlayer, myShip);
				_targetActions.hide();
			}
			else
			{
				_targetActions.update(myPlayer, myShip, player, ship);
				_myActions.hide();
			}
			break;
			
		case INVENTORY:
			_inventory.update(ship);
			break;
			
		case EQUIPMENT:
			_equipment.update(ship);
			break;
		}
	}	
	
}
