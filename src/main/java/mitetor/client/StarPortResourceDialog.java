/*
 * Runs the star port trading panel for five resource classes: organics, gas, metals, radioactives
 * and dark matter. The constructor finds a buy row and a sell row of amount and price text views
 * for each class in the given layout. It wires each row's one-unit, half and all choices to click
 * listeners that send a RequestResourceBuy or RequestResourceSell through Game.Network. update
 * shows the panel and refills every label, price and enabled flag from the ship it is given. The
 * listeners do not read those labels; they fetch the ship from Game.getMyShip at click time and
 * work out the amount again, so labels and requests agree only while update has seen the current
 * ship state.
 */
package mitetor.client;

import android.view.View;
import android.widget.TextView;

import mitetor.library.RequestResourceBuy;
import mitetor.library.RequestResourceSell;
import mitetor.library.ResourceClass;
import mitetor.library.Ship;

/**
 * All display changes go through the inherited setViewVisibility, setTextView and setViewEnabled
 * helpers. The only fields are references to views, so all resource numbers come from the Ship
 * passed to update or fetched by a listener.
 */
public class StarPortResourceDialog extends ViewManager
{
	/**
	 * Root of the panel: show and hide toggle only this view, and every findViewById in the
	 * constructor searches beneath it.
	 */
	private final View _layout;
	
	/**
	 * Price cells, one for each resource, direction and choice (one unit, half, all), thirty in
	 * total. Buy prices are written as -$ followed by the cost and sell prices as $ followed by
	 * the value, and each cell also takes the same click listener as its amount cell.
	 */
	private final TextView _radioactivesBuy1Price;
	private final TextView _radioactivesBuyHalfPrice;
	private final TextView _radioactivesBuyAllPrice;
	
	private final TextView _radioactivesSell1Price;
	private final TextView _radioactivesSellHalfPrice;
	private final TextView _radioactivesSellAllPrice;
	
	private final TextView _metalsBuy1Price;
	private final TextView _metalsBuyHalfPrice;
	private final TextView _metalsBuyAllPrice;
	
	private final TextView _metalsSell1Price;
	private final TextView _metalsSellHalfPrice;
	private final TextView _metalsSellAllPrice;
	
	private final TextView _organicsBuy1Price;
	private final TextView _organicsBuyHalfPrice;
	private final TextView _organicsBuyAllPrice;
	
	private final TextView _organicsSell1Price;
	private final TextView _organicsSellHalfPrice;
	private final TextView _organicsSellAllPrice;
	
	private final TextView _gasBuy1Price;
	private final TextView _gasBuyHalfPrice;
	private final TextView _gasBuyAllPrice;
	
	private final TextView _gasSell1Price;
	private final TextView _gasSellHalfPrice;
	private final TextView _gasSellAllPrice;
	
	private final TextView _darkmatterBuy1Price;
	private final TextView _darkmatterBuyHalfPrice;
	private final TextView _darkmatterBuyAllPrice;
	
	private final TextView _darkmatterSell1Price;
	private final TextView _darkmatterSellHalfPrice;
	private final TextView _darkmatterSellAllPrice;
	
	/**
	 * Amount cells, matching the price cells above one for one. They show +n for buys and -n for
	 * sells, or empty text when update does not offer that choice.
	 */
	private final TextView _radioactivesBuy1;
	private final TextView _radioactivesBuyHalf;
	private final TextView _radioactivesBuyAll;
	
	private final TextView _radioactivesSell1;
	private final TextView _radioactivesSellHalf;
	private final TextView _radioactivesSellAll;
	
	private final TextView _metalsBuy1;
	private final TextView _metalsBuyHalf;
	private final TextView _metalsBuyAll;
	
	private final TextView _metalsSell1;
	private final TextView _metalsSellHalf;
	private final TextView _metalsSellAll;
	
	private final TextView _organicsBuy1;
	private final TextView _organicsBuyHalf;
	private final TextView _organicsBuyAll;
	
	private final TextView _organicsSell1;
	private final TextView _organicsSellHalf;
	private final TextView _organicsSellAll;
	
	private final TextView _gasBuy1;
	private final TextView _gasBuyHalf;
	private final TextView _gasBuyAll;
	
	private final TextView _gasSell1;
	private final TextView _gasSellHalf;
	private final TextView _gasSellAll;
	
	private final TextView _darkmatterBuy1;
	private final TextView _darkmatterBuyHalf;
	private final TextView _darkmatterBuyAll;
	
	private final TextView _darkmatterSell1;
	private final TextView _darkmatterSellHalf;
	private final TextView _darkmatterSellAll;
	
	/**
	 * parent is used only by the ViewManager constructor. layout must contain every id looked up
	 * below, because findViewById returns null for a missing id and the matching
	 * setOnClickListener call further down would then throw a NullPointerException. No text is
	 * filled here, so the cells keep whatever the layout defines until update is first called.
	 */
	public StarPortResourceDialog(final GameActivity parent, View layout)
	{
		super(parent);
		
		_layout = layout;
			
		// Each lookup is cast straight to TextView, so the view behind each id must be a TextView
		// or a subclass of it, or construction fails with a ClassCastException.
		_radioactivesBuy1Price = (TextView) _layout.findViewById(R.id.price_buy_radioactives_1);
		_radioactivesBuyHalfPrice = (TextView) _layout.findViewById(R.id.price_buy_radioactives_half);
		_radioactivesBuyAllPrice = (TextView) _layout.findViewById(R.id.price_buy_radioactives_all);
		
		_radioactivesSell1Price = (TextView) _layout.findViewById(R.id.price_sell_radioactives_1);
		_radioactivesSellHalfPrice = (TextView) _layout.findViewById(R.id.price_sell_radioactives_half);
		_radioactivesSellAllPrice = (TextView) _layout.findViewById(R.id.price_sell_radioactives_all);
		
		_metalsBuy1Price = (TextView) _layout.findViewById(R.id.price_buy_metals_1);
		_metalsBuyHalfPrice = (TextView) _layout.findViewById(R.id.price_buy_metals_half);
		_metalsBuyAllPrice = (TextView) _layout.findViewById(R.id.price_buy_metals_all);
		
		_metalsSell1Price = (TextView) _layout.findViewById(R.id.price_sell_metals_1);
		_metalsSellHalfPrice = (TextView) _layout.findViewById(R.id.price_sell_metals_half);
		_metalsSellAllPrice = (TextView) _layout.findViewById(R.id.price_sell_metals_all);
		
		_organicsBuy1Price = (TextView) _layout.findViewById(R.id.price_buy_organics_1);
		_organicsBuyHalfPrice = (TextView) _layout.findViewById(R.id.price_buy_organics_half);
		_organicsBuyAllPrice = (TextView) _layout.findViewById(R.id.price_buy_organics_all);
		
		_organicsSell1Price = (TextView) _layout.findViewById(R.id.price_sell_organics_1);
		_organicsSellHalfPrice = (TextView) _layout.findViewById(R.id.price_sell_organics_half);
		_organicsSellAllPrice = (TextView) _layout.findViewById(R.id.price_sell_organics_all);
		
		_gasBuy1Price = (TextView) _layout.findViewById(R.id.price_buy_gas_1);
		_gasBuyHalfPrice = (TextView) _layout.findViewById(R.id.price_buy_gas_half);
		_gasBuyAllPrice = (TextView) _layout.findViewById(R.id.price_buy_gas_all);
		
		_gasSell1Price = (TextView) _layout.findViewById(R.id.price_sell_gas_1);
		_gasSellHalfPrice = (TextView) _layout.findViewById(R.id.price_sell_gas_half);
		_gasSellAllPrice = (TextView) _layout.findViewById(R.id.price_sell_gas_all);
		
		_darkmatterBuy1Price = (TextView) _layout.findViewById(R.id.price_buy_darkmatter_1);
		_darkmatterBuyHalfPrice = (TextView) _layout.findViewById(R.id.price_buy_darkmatter_half);
		_darkmatterBuyAllPrice = (TextView) _layout.findViewById(R.id.price_buy_darkmatter_all);
		
		_darkmatterSell1Price = (TextView) _layout.findViewById(R.id.price_sell_darkmatter_1);
		_darkmatterSellHalfPrice = (TextView) _layout.findViewById(R.id.price_sell_darkmatter_half);
		_darkmatterSellAllPrice = (TextView) _layout.findViewById(R.id.price_sell_darkmatter_all);
		
		_radioactivesBuy1 = (TextView) _layout.findViewById(R.id.buy_radioactives_1);
		_radioactivesBuyHalf = (TextView) _layout.findViewById(R.id.buy_radioactives_half);
		_radioactivesBuyAll = (TextView) _layout.findViewById(R.id.buy_radioactives_all);
		
		_radioactivesSell1 = (TextView) _layout.findViewById(R.id.sell_radioactives_1);
		_radioactivesSellHalf = (TextView) _layout.findViewById(R.id.sell_radioactives_half);
		_radioactivesSellAll = (TextView) _layout.findViewById(R.id.sell_radioactives_all);
		
		_metalsBuy1 = (TextView) _layout.findViewById(R.id.buy_metals_1);
		_metalsBuyHalf = (TextView) _layout.findViewById(R.id.buy_metals_half);
		_metalsBuyAll = (TextView) _layout.findViewById(R.id.buy_metals_all);
		
		_metalsSell1 = (TextView) _layout.findViewById(R.id.sell_metals_1);
		_metalsSellHalf = (TextView) _layout.findViewById(R.id.sell_metals_half);
		_metalsSellAll = (TextView) _layout.findViewById(R.id.sell_metals_all);
		
		_organicsBuy1 = (TextView) _layout.findViewById(R.id.buy_organics_1);
		_organicsBuyHalf = (TextView) _layout.findViewById(R.id.buy_organics_half);
		_organicsBuyAll = (TextView) _layout.findViewById(R.id.buy_organics_all);
		
		_organicsSell1 = (TextView) _layout.findViewById(R.id.sell_organics_1);
		_organicsSellHalf = (TextView) _layout.findViewById(R.id.sell_organics_half);
		_organicsSellAll = (TextView) _layout.findViewById(R.id.sell_organics_all);
		
		_gasBuy1 = (TextView) _layout.findViewById(R.id.buy_gas_1);
		_gasBuyHalf = (TextView) _layout.findViewById(R.id.buy_gas_half);
		_gasBuyAll = (TextView) _layout.findViewById(R.id.buy_gas_all);
		
		_gasSell1 = (TextView) _layout.findViewById(R.id.sell_gas_1);
		_gasSellHalf = (TextView) _layout.findViewById(R.id.sell_gas_half);
		_gasSellAll = (TextView) _layout.findViewById(R.id.sell_gas_all);
		
		_darkmatterBuy1 = (TextView) _layout.findViewById(R.id.buy_darkmatter_1);
		_darkmatterBuyHalf = (TextView) _layout.findViewById(R.id.buy_darkmatter_half);
		_darkmatterBuyAll = (TextView) _layout.findViewById(R.id.buy_darkmatter_all);
		
		_darkmatterSell1 = (TextView) _layout.findViewById(R.id.sell_darkmatter_1);
		_darkmatterSellHalf = (TextView) _layout.findViewById(R.id.sell_darkmatter_half);
		_darkmatterSellAll = (TextView) _layout.findViewById(R.id.sell_darkmatter_all);
		
		//Set up listeners for sell 
		
		View.OnClickListener sellOrganics1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Selling one unit needs no ship data, so unlike the half and all listeners it
				// sends without calling Game.getMyShip and without a null check.
				Game.Network.send(new RequestResourceSell(ResourceClass.ORGANIC, 1));
			}
		};
		
		// The amount cell and its price cell share one listener instance, so tapping either sends
		// the same request.
		_organicsSell1.setOnClickListener(sellOrganics1);
		_organicsSell1Price.setOnClickListener(sellOrganics1);
		
		
		
		View.OnClickListener sellOrganicsHalf = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// The ship is read when the click happens rather than taken from the last update
				// call, so the amount follows whatever ship state Game holds at that moment.
				Ship myShip = Game.getMyShip();
				
				// With no current ship nothing is sent, and the click has no effect.
				if(myShip != null)
				{
					// Integer division rounds down: 7 organics sends 3, and 1 organic sends 0,
					// since this listener does no range check of its own.
					Game.Network.send(new RequestResourceSell(ResourceClass.ORGANIC, myShip.Organics / 2));
				}
			}
		};
		
		// Same pairing as the single-unit row: both the -n cell and its $ cell send the half
		// request.
		_organicsSellHalf.setOnClickListener(sellOrganicsHalf);
		_organicsSellHalfPrice.setOnClickListener(sellOrganicsHalf);
		
		
		View.OnClickListener sellOrganicsAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Sends the whole organic stock held at click time; with 0 held the request
					// carries 0.
					Game.Network.send(new RequestResourceSell(ResourceClass.ORGANIC, myShip.Organics));
				}
			}
		};
		
		_organicsSellAll.setOnClickListener(sellOrganicsAll);
		_organicsSellAllPrice.setOnClickListener(sellOrganicsAll);
		
		
		
		View.OnClickListener sellGas1 = new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// Same unit-sale pattern as the organics listener, using the GAS class; no ship
				// lookup is made.
				Game.Network.send(new RequestResourceSell(ResourceClass.GAS, 1));
			}
		};
		
		_gasSell1.setOnClickListener(sellGas1);
		_gasSell1Price.setOnClickListener(sellGas1);
		
		
		View.OnClickListener sellGasHalf = new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the gas held, rounded down: 9 gas sends 4.
					Game.Network.send(new RequestResourceSell(ResourceClass.GAS, myShip.Gas / 2));
				}
			}
		};
		
		_gasSellHalf.setOnClickListener(sellGasHalf);
		_gasSellHalfPrice.setOnClickListener(sellGasHalf);
		
		
		View.OnClickListener sellGasAll = new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Sends the entire gas stock at click time, read again from Game rather than
					// from the label.
					Game.Network.send(new RequestResourceSell(ResourceClass.GAS, myShip.Gas));
				}
				
			}
		};
		
		_gasSellAll.setOnClickListener(sellGasAll);
		_gasSellAllPrice.setOnClickListener(sellGasAll);
		
		
		View.OnClickListener sellMetals1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// One metal unit, sent without consulting the ship.
				Game.Network.send(new RequestResourceSell(ResourceClass.METAL, 1));
			}
		};
		
		_metalsSell1.setOnClickListener(sellMetals1);
		_metalsSell1Price.setOnClickListener(sellMetals1);
		
		
		View.OnClickListener sellMetalsHalf = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the metals held, rounded down: 5 metals sends 2, which matches the
					// -2 that setSellMetals shows for the same stock.
					Game.Network.send(new RequestResourceSell(ResourceClass.METAL, myShip.Metals / 2));
				}
			}
		};
		
		_metalsSellHalf.setOnClickListener(sellMetalsHalf);
		_metalsSellHalfPrice.setOnClickListener(sellMetalsHalf);
		
		
		View.OnClickListener sellMetalsAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Sends the full metals stock at click time.
					Game.Network.send(new RequestResourceSell(ResourceClass.METAL, myShip.Metals));
				}
			}
		};
		
		_metalsSellAll.setOnClickListener(sellMetalsAll);
		_metalsSellAllPrice.setOnClickListener(sellMetalsAll);
		
		
		
		View.OnClickListener sellRadioactives1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// One radioactive unit, sent without consulting the ship.
				Game.Network.send(new RequestResourceSell(ResourceClass.RADIOACTIVE, 1));
			}
		};
		
		_radioactivesSell1.setOnClickListener(sellRadioactives1);
		_radioactivesSell1Price.setOnClickListener(sellRadioactives1);
		
		
		View.OnClickListener sellRadioactivesHalf = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the radioactives held, rounded down: 2 held sends 1. With 2 held,
					// though, setSellRadioactives leaves this cell blank, because it falls in the
					// 2-or-3 tier.
					Game.Network.send(new RequestResourceSell(ResourceClass.RADIOACTIVE, myShip.Radioactives / 2));
				}
			}
		};
		
		_radioactivesSellHalf.setOnClickListener(sellRadioactivesHalf);
		_radioactivesSellHalfPrice.setOnClickListener(sellRadioactivesHalf);
		
		
		View.OnClickListener sellRadioactivesAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Sends all radioactives held at click time.
					Game.Network.send(new RequestResourceSell(ResourceClass.RADIOACTIVE, myShip.Radioactives));
				}
				
			}
		};
		
		_radioactivesSellAll.setOnClickListener(sellRadioactivesAll);
		_radioactivesSellAllPrice.setOnClickListener(sellRadioactivesAll);
		
		
		View.OnClickListener sellDarkMatter1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// One dark matter unit, sent without consulting the ship.
				Game.Network.send(new RequestResourceSell(ResourceClass.DARKMATTER, 1));
			}
		};
		
		
		// The listener is shared between the amount and price cells, as for every other choice.
		_darkmatterSell1.setOnClickListener(sellDarkMatter1);
		_darkmatterSell1Price.setOnClickListener(sellDarkMatter1);
		
		
		View.OnClickListener sellDarkMatterHalf = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the dark matter held, rounded down: 13 held sends 6.
					Game.Network.send(new RequestResourceSell(ResourceClass.DARKMATTER, myShip.DarkMatter / 2));
				}
			}
		};
		
		_darkmatterSellHalf.setOnClickListener(sellDarkMatterHalf);
		_darkmatterSellHalfPrice.setOnClickListener(sellDarkMatterHalf);
		
		
		View.OnClickListener sellDarkMatterAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Sends all dark matter held at click time.
					Game.Network.send(new RequestResourceSell(ResourceClass.DARKMATTER, myShip.DarkMatter));
				}
				
			}
		};
		
		_darkmatterSellAll.setOnClickListener(sellDarkMatterAll);
		_darkmatterSellAllPrice.setOnClickListener(sellDarkMatterAll);
		
		
		
		//Set up listeners for buy
		
		View.OnClickListener buyOrganics1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Buying one unit is sent whatever the free room; only the tiers in setBuyOrganics
				// decide whether this cell is enabled.
				Game.Network.send(new RequestResourceBuy(ResourceClass.ORGANIC, 1));
			}
		};
		
		// Wiring the price cell too lets a tap on the -$ cost start the same purchase as a tap on
		// +1.
		_organicsBuy1.setOnClickListener(buyOrganics1);
		_organicsBuy1Price.setOnClickListener(buyOrganics1);
		
		
		View.OnClickListener buyOrganicsHalf = new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the free room, not of the stock: capacity 20 with 6 organics gives
					// (20 - 6) / 2 = 7. The parentheses make the subtraction happen first; without
					// them the result would be capacity minus half the stock, 20 - 3 = 17.
					Game.Network.send(new RequestResourceBuy(ResourceClass.ORGANIC, (myShip.getResourceCapacity() - myShip.Organics) / 2));
				}
			}
		};
		
		_organicsBuyHalf.setOnClickListener(buyOrganicsHalf);
		_organicsBuyHalfPrice.setOnClickListener(buyOrganicsHalf);
		
		
		View.OnClickListener buyOrganicsAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// All free room: capacity 20 with 6 organics requests 14. If stock is above
					// capacity the difference is negative and is sent as it is.
					Game.Network.send(new RequestResourceBuy(ResourceClass.ORGANIC, myShip.getResourceCapacity() - myShip.Organics));
				}
			}
		};
		
		_organicsBuyAll.setOnClickListener(buyOrganicsAll);
		_organicsBuyAllPrice.setOnClickListener(buyOrganicsAll);
		
		
		View.OnClickListener buyGas1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// One unit of gas, sent without reading the ship's capacity.
				Game.Network.send(new RequestResourceBuy(ResourceClass.GAS, 1));
			}
		};
		
		_gasBuy1.setOnClickListener(buyGas1);
		_gasBuy1Price.setOnClickListener(buyGas1);
		
		
		View.OnClickListener buyGasHalf = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the free gas room, rounded down: capacity 15 with 4 gas gives (15 -
					// 4) / 2 = 5.
					Game.Network.send(new RequestResourceBuy(ResourceClass.GAS, (myShip.getResourceCapacity() - myShip.Gas) / 2));
				}
			}
		};
		
		_gasBuyHalf.setOnClickListener(buyGasHalf);
		_gasBuyHalfPrice.setOnClickListener(buyGasHalf);
		
		
		View.OnClickListener buyGasAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Fills the gas hold: capacity 15 with 4 gas requests 11, the same +11 that
					// setBuyGas shows for that state.
					Game.Network.send(new RequestResourceBuy(ResourceClass.GAS, myShip.getResourceCapacity() - myShip.Gas));
				}
			}
		};
		
		_gasBuyAll.setOnClickListener(buyGasAll);
		_gasBuyAllPrice.setOnClickListener(buyGasAll);
		
		
		View.OnClickListener buyMetals1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// One unit of metal, sent without reading the ship's capacity.
				Game.Network.send(new RequestResourceBuy(ResourceClass.METAL, 1));
			}
		};
		
		_metalsBuy1.setOnClickListener(buyMetals1);
		_metalsBuy1Price.setOnClickListener(buyMetals1);
		
		
		View.OnClickListener buyMetalsHalf = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the free metals room: capacity 30 with 10 metals gives 10.
					Game.Network.send(new RequestResourceBuy(ResourceClass.METAL, (myShip.getResourceCapacity() - myShip.Metals) / 2));
				}
			}
		};
		
		_metalsBuyHalf.setOnClickListener(buyMetalsHalf);
		_metalsBuyHalfPrice.setOnClickListener(buyMetalsHalf);
		
		
		View.OnClickListener buyMetalsAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Fills the metals hold to capacity: 30 with 10 held requests 20.
					Game.Network.send(new RequestResourceBuy(ResourceClass.METAL, myShip.getResourceCapacity() - myShip.Metals));
				}
			}
		};
		
		_metalsBuyAll.setOnClickListener(buyMetalsAll);
		_metalsBuyAllPrice.setOnClickListener(buyMetalsAll);
		
		
		View.OnClickListener buyRadioactives1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// One radioactive unit, sent without reading the ship's capacity.
				Game.Network.send(new RequestResourceBuy(ResourceClass.RADIOACTIVE, 1));
			}
		};
		
		_radioactivesBuy1.setOnClickListener(buyRadioactives1);
		_radioactivesBuy1Price.setOnClickListener(buyRadioactives1);
		
		
		View.OnClickListener buyRadioactivesHalf = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the free radioactives room: capacity 8 with 3 held gives (8 - 3) / 2
					// = 2.
					Game.Network.send(new RequestResourceBuy(ResourceClass.RADIOACTIVE, (myShip.getResourceCapacity() - myShip.Radioactives) / 2));
				}
			}
		};
		
		_radioactivesBuyHalf.setOnClickListener(buyRadioactivesHalf);
		_radioactivesBuyHalfPrice.setOnClickListener(buyRadioactivesHalf);
		
		
		View.OnClickListener buyRadioactivesAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Fills the radioactives hold: capacity 8 with 3 held requests 5.
					Game.Network.send(new RequestResourceBuy(ResourceClass.RADIOACTIVE, myShip.getResourceCapacity() - myShip.Radioactives));
				}
			}
		};
		
		_radioactivesBuyAll.setOnClickListener(buyRadioactivesAll);
		_radioactivesBuyAllPrice.setOnClickListener(buyRadioactivesAll);
		
		
		View.OnClickListener buyDarkMatter1 = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// One dark matter unit, sent without reading the ship's capacity.
				Game.Network.send(new RequestResourceBuy(ResourceClass.DARKMATTER, 1));
			}
		};
		
		_darkmatterBuy1.setOnClickListener(buyDarkMatter1);
		_darkmatterBuy1Price.setOnClickListener(buyDarkMatter1);
		
		
		View.OnClickListener buyDarkMatterHalf = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Half of the free dark matter room: capacity 10 with 0 held gives 5.
					Game.Network.send(new RequestResourceBuy(ResourceClass.DARKMATTER, (myShip.getResourceCapacity() - myShip.DarkMatter) / 2));
				}
			}
		};
		
		_darkmatterBuyHalf.setOnClickListener(buyDarkMatterHalf);
		_darkmatterBuyHalfPrice.setOnClickListener(buyDarkMatterHalf);
		
		
		View.OnClickListener buyDarkMatterAll = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Ship myShip = Game.getMyShip();
				
				if(myShip != null)
				{
					// Fills the dark matter hold: capacity 10 with 0 held requests 10.
					Game.Network.send(new RequestResourceBuy(ResourceClass.DARKMATTER, myShip.getResourceCapacity() - myShip.DarkMatter));
				}
			}
		};
		
		// This is the last of the thirty cell pairings; every amount and price field now has a
		// listener.
		_darkmatterBuyAll.setOnClickListener(buyDarkMatterAll);
		_darkmatterBuyAllPrice.setOnClickListener(buyDarkMatterAll);
	}
	
	public final void show()
	{
		// Only the root's visibility changes; the child cells keep their text and enabled state
		// until the next update.
		setViewVisibility(_layout, View.VISIBLE);
	}
	
	public final void hide()
	{
		// GONE also takes the panel out of layout measurement, so nearby views can use its space,
		// which INVISIBLE would not allow.
		setViewVisibility(_layout, View.GONE);
	}
	
	public final void update(Ship myShip)
	{
		// update makes the panel visible by itself, so callers need not call show first. myShip
		// must not be null, since it is dereferenced on the next line.
		show();
		
		// Capacity is read once and shared by the five buy setters. Each setter subtracts only its
		// own resource from it, so capacity 20 with 5 gas and 12 metals gives 15 gas room and 8
		// metals room.
		int myCapacity = myShip.getResourceCapacity();
		
		// The buy rows are filled before the sell rows, but no row reads another, so this order
		// has no effect on the result.
		setBuyOrganics(myShip, myCapacity);
		setBuyGas(myShip, myCapacity);
		setBuyMetals(myShip, myCapacity);
		setBuyRadioactives(myShip, myCapacity);
		setBuyDarkMatter(myShip, myCapacity);
		
		// Sell rows depend only on the stock held, so they take no capacity.
		setSellOrganics(myShip);
		setSellGas(myShip);
		setSellMetals(myShip);
		setSellRadioactives(myShip);
		setSellDarkMatter(myShip);
	}
	
	/**
	 * Picks one of four tiers from the free room (capacity minus organics held) and fills the
	 * organics buy row. Costs come from ResourceClass.getBuyCost for the exact amount shown. Every
	 * branch writes all six texts and all six enabled flags, so no text or enabled state is left
	 * over from the tier shown before.
	 */
	private final void setBuyOrganics(Ship myShip, int myCapacity)
	{
		// This is negative when stock is above capacity, and it then falls into the first tier,
		// like zero.
		int openStorage = myCapacity - myShip.Organics;
				
		// No room: every cell is blanked and disabled.
		if(openStorage <= 0)
		{
			setTextView(_organicsBuy1, "");
			setTextView(_organicsBuyHalf, "");
			setTextView(_organicsBuyAll, "");
			
			setTextView(_organicsBuy1Price, "");
			setTextView(_organicsBuyHalfPrice, "");
			setTextView(_organicsBuyAllPrice, "");
			
			setViewEnabled(_organicsBuy1, false);
			setViewEnabled(_organicsBuyHalf, false);
			setViewEnabled(_organicsBuyAll, false);
			
			setViewEnabled(_organicsBuy1Price, false);
			setViewEnabled(_organicsBuyHalfPrice, false);
			setViewEnabled(_organicsBuyAllPrice, false);
		}
		else if(openStorage == 1)
		{
			// Exactly one unit of room: all would also be 1 and half would be 0, so only the
			// single-unit choice is shown.
			setTextView(_organicsBuy1, "+1");
			setTextView(_organicsBuyHalf, "");
			setTextView(_organicsBuyAll, "");
			
			setTextView(_organicsBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.ORGANIC, 1));
			setTextView(_organicsBuyHalfPrice, "");
			setTextView(_organicsBuyAllPrice, "");
			
			setViewEnabled(_organicsBuy1, true);
			setViewEnabled(_organicsBuyHalf, false);
			setViewEnabled(_organicsBuyAll, false);
			
			setViewEnabled(_organicsBuy1Price, true);
			setViewEnabled(_organicsBuyHalfPrice, false);
			setViewEnabled(_organicsBuyAllPrice, false);
		}
		else if(openStorage <= 3)
		{	
			// Room of 2 or 3: half rounds down to 1, the same as the single-unit choice, so half
			// is hidden while all shows +2 or +3.
			setTextView(_organicsBuy1, "+1");
			setTextView(_organicsBuyHalf, "");
			setTextView(_organicsBuyAll, "+" + openStorage);
			
			setTextView(_organicsBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.ORGANIC, 1));
			setTextView(_organicsBuyHalfPrice, "");
			setTextView(_organicsBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.ORGANIC, openStorage));
			
			setViewEnabled(_organicsBuy1, true);
			setViewEnabled(_organicsBuyHalf, false);
			setViewEnabled(_organicsBuyAll, true);
			
			setViewEnabled(_organicsBuy1Price, true);
			setViewEnabled(_organicsBuyHalfPrice, false);
			setViewEnabled(_organicsBuyAllPrice, true);
		}
		else
		{
			// Room of 4 or more: all three choices are shown; with room 9, half shows +4 and all
			// +9.
			setTextView(_organicsBuy1, "+1");
			setTextView(_organicsBuyHalf, "+" + (openStorage / 2));
			setTextView(_organicsBuyAll, "+" + openStorage);
			
			setTextView(_organicsBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.ORGANIC, 1));
			// The halving here matches the (capacity - Organics) / 2 sent by the half listener, so
			// the cost shown is for the amount that will be requested.
			setTextView(_organicsBuyHalfPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.ORGANIC, (openStorage / 2)));
			setTextView(_organicsBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.ORGANIC, openStorage));
			
			setViewEnabled(_organicsBuy1, true);
			setViewEnabled(_organicsBuyHalf, true);
			setViewEnabled(_organicsBuyAll, true);
			
			setViewEnabled(_organicsBuy1Price, true);
			setViewEnabled(_organicsBuyHalfPrice, true);
			setViewEnabled(_organicsBuyAllPrice, true);
		}
	}
	
	/**
	 * Gas buy row, with the same four room tiers and thresholds as setBuyOrganics.
	 */
	private final void setBuyGas(Ship myShip, int myCapacity)
	{
		// Free gas room: capacity 12 with 5 gas gives 7, which lands in the last tier with half
		// shown as +3.
		int openStorage = myCapacity - myShip.Gas;
		
		// Zero or negative room blanks and disables the whole gas buy row.
		if(openStorage <= 0)
		{
			setTextView(_gasBuy1, "");
			setTextView(_gasBuyHalf, "");
			setTextView(_gasBuyAll, "");
			
			setTextView(_gasBuy1Price, "");
			setTextView(_gasBuyHalfPrice, "");
			setTextView(_gasBuyAllPrice, "");
			
			setViewEnabled(_gasBuy1, false);
			setViewEnabled(_gasBuyHalf, false);
			setViewEnabled(_gasBuyAll, false);
			
			setViewEnabled(_gasBuy1Price, false);
			setViewEnabled(_gasBuyHalfPrice, false);
			setViewEnabled(_gasBuyAllPrice, false);
		}
		else if(openStorage == 1)
		{
			// Room of exactly one: only +1 and its cost are shown.
			setTextView(_gasBuy1, "+1");
			setTextView(_gasBuyHalf, "");
			setTextView(_gasBuyAll, "");
			
			setTextView(_gasBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.GAS, 1));
			setTextView(_gasBuyHalfPrice, "");
			setTextView(_gasBuyAllPrice, "");
			
			setViewEnabled(_gasBuy1, true);
			setViewEnabled(_gasBuyHalf, false);
			setViewEnabled(_gasBuyAll, false);
			
			setViewEnabled(_gasBuy1Price, true);
			setViewEnabled(_gasBuyHalfPrice, false);
			setViewEnabled(_gasBuyAllPrice, false);
		}
		else if(openStorage <= 3)
		{
			// Room of 2 or 3: all shows +2 or +3, and half is blank because it would round down to
			// 1.
			setTextView(_gasBuy1, "+1");
			setTextView(_gasBuyHalf, "");
			setTextView(_gasBuyAll, "+" + openStorage);
			
			setTextView(_gasBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.GAS, 1));
			setTextView(_gasBuyHalfPrice, "");
			setTextView(_gasBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.GAS, openStorage));
			
			setViewEnabled(_gasBuy1, true);
			setViewEnabled(_gasBuyHalf, false);
			setViewEnabled(_gasBuyAll, true);
			
			setViewEnabled(_gasBuy1Price, true);
			setViewEnabled(_gasBuyHalfPrice, false);
			setViewEnabled(_gasBuyAllPrice, true);
		}
		else
		{
			// Room of 4 or more: all three gas choices are offered.
			setTextView(_gasBuy1, "+1");
			// The amount is rounded down as in the listener: room 7 shows +3.
			setTextView(_gasBuyHalf, "+" + (openStorage / 2));
			setTextView(_gasBuyAll, "+" + openStorage);
			
			setTextView(_gasBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.GAS, 1));
			setTextView(_gasBuyHalfPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.GAS, (openStorage / 2)));
			setTextView(_gasBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.GAS, openStorage));
			
			setViewEnabled(_gasBuy1, true);
			setViewEnabled(_gasBuyHalf, true);
			setViewEnabled(_gasBuyAll, true);
			
			setViewEnabled(_gasBuy1Price, true);
			setViewEnabled(_gasBuyHalfPrice, true);
			setViewEnabled(_gasBuyAllPrice, true);
		}
	}
	
	/**
	 * Metals buy row, with the same four room tiers and thresholds as setBuyOrganics.
	 */
	private final void setBuyMetals(Ship myShip, int myCapacity)
	{
		// Free metals room: capacity 30 with 27 metals gives 3, which selects the third tier.
		int openStorage = myCapacity - myShip.Metals;
		
		// The hold is full or over capacity, so no metals purchase is offered.
		if(openStorage <= 0)
		{
			setTextView(_metalsBuy1, "");
			setTextView(_metalsBuyHalf, "");
			setTextView(_metalsBuyAll, "");
			
			setTextView(_metalsBuy1Price, "");
			setTextView(_metalsBuyHalfPrice, "");
			setTextView(_metalsBuyAllPrice, "");
			
			setViewEnabled(_metalsBuy1, false);
			setViewEnabled(_metalsBuyHalf, false);
			setViewEnabled(_metalsBuyAll, false);
			
			setViewEnabled(_metalsBuy1Price, false);
			setViewEnabled(_metalsBuyHalfPrice, false);
			setViewEnabled(_metalsBuyAllPrice, false);
		}
		else if(openStorage == 1)
		{
			// One unit of room left: only the single-unit purchase remains.
			setTextView(_metalsBuy1, "+1");
			setTextView(_metalsBuyHalf, "");
			setTextView(_metalsBuyAll, "");
			
			setTextView(_metalsBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.METAL, 1));
			setTextView(_metalsBuyHalfPrice, "");
			setTextView(_metalsBuyAllPrice, "");
			
			setViewEnabled(_metalsBuy1, true);
			setViewEnabled(_metalsBuyHalf, false);
			setViewEnabled(_metalsBuyAll, false);
			
			setViewEnabled(_metalsBuy1Price, true);
			setViewEnabled(_metalsBuyHalfPrice, false);
			setViewEnabled(_metalsBuyAllPrice, false);
		}
		else if(openStorage <= 3)
		{
			// With room 3 this shows +1 and +3, each priced by getBuyCost for its own amount.
			setTextView(_metalsBuy1, "+1");
			setTextView(_metalsBuyHalf, "");
			setTextView(_metalsBuyAll, "+" + openStorage);
			
			setTextView(_metalsBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.METAL, 1));
			setTextView(_metalsBuyHalfPrice, "");
			setTextView(_metalsBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.METAL, openStorage));
			
			setViewEnabled(_metalsBuy1, true);
			setViewEnabled(_metalsBuyHalf, false);
			setViewEnabled(_metalsBuyAll, true);
			
			setViewEnabled(_metalsBuy1Price, true);
			setViewEnabled(_metalsBuyHalfPrice, false);
			setViewEnabled(_metalsBuyAllPrice, true);
		}
		else
		{
			// Room of 4 or more: half and all are both enabled.
			setTextView(_metalsBuy1, "+1");
			setTextView(_metalsBuyHalf, "+" + (openStorage / 2));
			setTextView(_metalsBuyAll, "+" + openStorage);
			
			setTextView(_metalsBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.METAL, 1));
			// Half's cost is asked for the rounded-down amount: room 5 gives getBuyCost(METAL, 2).
			setTextView(_metalsBuyHalfPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.METAL, (openStorage / 2)));
			setTextView(_metalsBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.METAL, openStorage));
			
			setViewEnabled(_metalsBuy1, true);
			setViewEnabled(_metalsBuyHalf, true);
			setViewEnabled(_metalsBuyAll, true);
			
			setViewEnabled(_metalsBuy1Price, true);
			setViewEnabled(_metalsBuyHalfPrice, true);
			setViewEnabled(_metalsBuyAllPrice, true);
		}
	}
	
	/**
	 * Radioactives buy row, with the same four room tiers and thresholds as setBuyOrganics.
	 */
	private final void setBuyRadioactives(Ship myShip, int myCapacity)
	{
		// Free radioactives room: capacity 8 with 8 held gives 0, which selects the first tier.
		int openStorage = myCapacity - myShip.Radioactives;
		
		// Nothing fits: all six radioactives buy cells are blanked and disabled.
		if(openStorage <= 0)
		{
			setTextView(_radioactivesBuy1, "");
			setTextView(_radioactivesBuyHalf, "");
			setTextView(_radioactivesBuyAll, "");
			
			setTextView(_radioactivesBuy1Price, "");
			setTextView(_radioactivesBuyHalfPrice, "");
			setTextView(_radioactivesBuyAllPrice, "");
			
			setViewEnabled(_radioactivesBuy1, false);
			setViewEnabled(_radioactivesBuyHalf, false);
			setViewEnabled(_radioactivesBuyAll, false);
			
			setViewEnabled(_radioactivesBuy1Price, false);
			setViewEnabled(_radioactivesBuyHalfPrice, false);
			setViewEnabled(_radioactivesBuyAllPrice, false);
		}
		else if(openStorage == 1)
		{
			// Exactly one unit of room for radioactives.
			setTextView(_radioactivesBuy1, "+1");
			setTextView(_radioactivesBuyHalf, "");
			setTextView(_radioactivesBuyAll, "");
			
			setTextView(_radioactivesBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.RADIOACTIVE, 1));
			setTextView(_radioactivesBuyHalfPrice, "");
			setTextView(_radioactivesBuyAllPrice, "");
			
			setViewEnabled(_radioactivesBuy1, true);
			setViewEnabled(_radioactivesBuyHalf, false);
			setViewEnabled(_radioactivesBuyAll, false);
			
			setViewEnabled(_radioactivesBuy1Price, true);
			setViewEnabled(_radioactivesBuyHalfPrice, false);
			setViewEnabled(_radioactivesBuyAllPrice, false);
		}
		else if(openStorage <= 3)
		{
			// Room of 2 or 3: half is suppressed because it would round down to 1.
			setTextView(_radioactivesBuy1, "+1");
			setTextView(_radioactivesBuyHalf, "");
			setTextView(_radioactivesBuyAll, "+" + openStorage);
			
			setTextView(_radioactivesBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.RADIOACTIVE, 1));
			setTextView(_radioactivesBuyHalfPrice, "");
			setTextView(_radioactivesBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.RADIOACTIVE, openStorage));
			
			setViewEnabled(_radioactivesBuy1, true);
			setViewEnabled(_radioactivesBuyHalf, false);
			setViewEnabled(_radioactivesBuyAll, true);
			
			setViewEnabled(_radioactivesBuy1Price, true);
			setViewEnabled(_radioactivesBuyHalfPrice, false);
			setViewEnabled(_radioactivesBuyAllPrice, true);
		}
		else
		{
			// Room of 4 or more: for example room 6 shows +1, +3 and +6.
			setTextView(_radioactivesBuy1, "+1");
			setTextView(_radioactivesBuyHalf, "+" + (openStorage / 2));
			setTextView(_radioactivesBuyAll, "+" + openStorage);
			
			setTextView(_radioactivesBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.RADIOACTIVE, 1));
			// The half cost uses room / 2, matching the amount the half listener sends.
			setTextView(_radioactivesBuyHalfPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.RADIOACTIVE, (openStorage / 2)));
			setTextView(_radioactivesBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.RADIOACTIVE, openStorage));
			
			setViewEnabled(_radioactivesBuy1, true);
			setViewEnabled(_radioactivesBuyHalf, true);
			setViewEnabled(_radioactivesBuyAll, true);
			
			setViewEnabled(_radioactivesBuy1Price, true);
			setViewEnabled(_radioactivesBuyHalfPrice, true);
			setViewEnabled(_radioactivesBuyAllPrice, true);
		}
	}
	
	/**
	 * Dark matter buy row, with the same four room tiers and thresholds as setBuyOrganics.
	 */
	private final void setBuyDarkMatter(Ship myShip, int myCapacity)
	{
		// Free dark matter room: capacity 10 with 9 held gives 1, which selects the second tier.
		int openStorage = myCapacity - myShip.DarkMatter;
		
		// No room: the dark matter buy row is fully blanked and disabled.
		if(openStorage <= 0)
		{
			setTextView(_darkmatterBuy1, "");
			setTextView(_darkmatterBuyHalf, "");
			setTextView(_darkmatterBuyAll, "");
			
			setTextView(_darkmatterBuy1Price, "");
			setTextView(_darkmatterBuyHalfPrice, "");
			setTextView(_darkmatterBuyAllPrice, "");
			
			setViewEnabled(_darkmatterBuy1, false);
			setViewEnabled(_darkmatterBuyHalf, false);
			setViewEnabled(_darkmatterBuyAll, false);
			
			setViewEnabled(_darkmatterBuy1Price, false);
			setViewEnabled(_darkmatterBuyHalfPrice, false);
			setViewEnabled(_darkmatterBuyAllPrice, false);
		}
		else if(openStorage == 1)
		{
			// One unit of room: only +1 with its single-unit cost.
			setTextView(_darkmatterBuy1, "+1");
			setTextView(_darkmatterBuyHalf, "");
			setTextView(_darkmatterBuyAll, "");
			
			setTextView(_darkmatterBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.DARKMATTER, 1));
			setTextView(_darkmatterBuyHalfPrice, "");
			setTextView(_darkmatterBuyAllPrice, "");
			
			setViewEnabled(_darkmatterBuy1, true);
			setViewEnabled(_darkmatterBuyHalf, false);
			setViewEnabled(_darkmatterBuyAll, false);
			
			setViewEnabled(_darkmatterBuy1Price, true);
			setViewEnabled(_darkmatterBuyHalfPrice, false);
			setViewEnabled(_darkmatterBuyAllPrice, false);
		}
		else if(openStorage <= 3)
		{
			// Room of 2 or 3: single and all are enabled, half is blank and disabled.
			setTextView(_darkmatterBuy1, "+1");
			setTextView(_darkmatterBuyHalf, "");
			setTextView(_darkmatterBuyAll, "+" + openStorage);
			
			setTextView(_darkmatterBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.DARKMATTER, 1));
			setTextView(_darkmatterBuyHalfPrice, "");
			setTextView(_darkmatterBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.DARKMATTER, openStorage));
			
			setViewEnabled(_darkmatterBuy1, true);
			setViewEnabled(_darkmatterBuyHalf, false);
			setViewEnabled(_darkmatterBuyAll, true);
			
			setViewEnabled(_darkmatterBuy1Price, true);
			setViewEnabled(_darkmatterBuyHalfPrice, false);
			setViewEnabled(_darkmatterBuyAllPrice, true);
		}
		else
		{
			// Room of 4 or more: all three dark matter purchase choices are shown.
			setTextView(_darkmatterBuy1, "+1");
			setTextView(_darkmatterBuyHalf, "+" + (openStorage / 2));
			setTextView(_darkmatterBuyAll, "+" + openStorage);
			
			setTextView(_darkmatterBuy1Price, "-$" + ResourceClass.getBuyCost(ResourceClass.DARKMATTER, 1));
			// Half cost for room 11 is asked as getBuyCost(DARKMATTER, 5).
			setTextView(_darkmatterBuyHalfPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.DARKMATTER, (openStorage / 2)));
			setTextView(_darkmatterBuyAllPrice, "-$" + ResourceClass.getBuyCost(ResourceClass.DARKMATTER, openStorage));
			
			setViewEnabled(_darkmatterBuy1, true);
			setViewEnabled(_darkmatterBuyHalf, true);
			setViewEnabled(_darkmatterBuyAll, true);
			
			setViewEnabled(_darkmatterBuy1Price, true);
			setViewEnabled(_darkmatterBuyHalfPrice, true);
			setViewEnabled(_darkmatterBuyAllPrice, true);
		}
	}
	
	/**
	 * Picks a tier from the organics held: 0 or less hides everything, 1 offers only -1, 2 or 3
	 * offer -1 and all, and 4 or more add half. Values come from ResourceClass.getSellValue and
	 * carry a plain $ prefix, without the minus used for buy costs. As in the buy setters, every
	 * branch writes all twelve text and enabled values.
	 */
	private final void setSellOrganics(Ship myShip)
	{
		// Zero or negative stock leaves nothing to sell, so the row is blanked and disabled.
		if(myShip.Organics <= 0)
		{
			setTextView(_organicsSell1, "");
			setTextView(_organicsSellHalf, "");
			setTextView(_organicsSellAll, "");
			
			setTextView(_organicsSell1Price, "");
			setTextView(_organicsSellHalfPrice, "");
			setTextView(_organicsSellAllPrice, "");
			
			setViewEnabled(_organicsSell1, false);
			setViewEnabled(_organicsSellHalf, false);
			setViewEnabled(_organicsSellAll, false);
			
			setViewEnabled(_organicsSell1Price, false);
			setViewEnabled(_organicsSellHalfPrice, false);
			setViewEnabled(_organicsSellAllPrice, false);
		}
		else if(myShip.Organics == 1)
		{
			// One unit held: half would be 0 and all would equal the single sale, so only -1 is
			// shown.
			setTextView(_organicsSell1, "-1");
			setTextView(_organicsSellHalf, "");
			setTextView(_organicsSellAll, "");
			
			setTextView(_organicsSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.ORGANIC, 1));
			setTextView(_organicsSellHalfPrice, "");
			setTextView(_organicsSellAllPrice, "");
			
			setViewEnabled(_organicsSell1, true);
			setViewEnabled(_organicsSellHalf, false);
			setViewEnabled(_organicsSellAll, false);
			
			setViewEnabled(_organicsSell1Price, true);
			setViewEnabled(_organicsSellHalfPrice, false);
			setViewEnabled(_organicsSellAllPrice, false);
		}
		else if(myShip.Organics <= 3)
		{
			// 2 or 3 held: half would round down to 1, the same as the single sale, so it is
			// hidden.
			setTextView(_organicsSell1, "-1");
			setTextView(_organicsSellHalf, "");
			setTextView(_organicsSellAll, "-" + myShip.Organics);
			
			setTextView(_organicsSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.ORGANIC, 1));
			setTextView(_organicsSellHalfPrice, "");
			setTextView(_organicsSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.ORGANIC, myShip.Organics));
			
			setViewEnabled(_organicsSell1, true);
			setViewEnabled(_organicsSellHalf, false);
			setViewEnabled(_organicsSellAll, true);
			
			setViewEnabled(_organicsSell1Price, true);
			setViewEnabled(_organicsSellHalfPrice, false);
			setViewEnabled(_organicsSellAllPrice, true);
		}
		else
		{
			// 4 or more held: every sell choice is offered.
			setTextView(_organicsSell1, "-1");
			// With 11 held, half shows -5, matching the 11 / 2 that the half sell listener sends.
			setTextView(_organicsSellHalf, "-" + (myShip.Organics / 2));
			setTextView(_organicsSellAll, "-" + myShip.Organics);
			
			setTextView(_organicsSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.ORGANIC, 1));
			setTextView(_organicsSellHalfPrice, "$" + ResourceClass.getSellValue(ResourceClass.ORGANIC, (myShip.Organics / 2)));
			setTextView(_organicsSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.ORGANIC, myShip.Organics));
			
			setViewEnabled(_organicsSell1, true);
			setViewEnabled(_organicsSellHalf, true);
			setViewEnabled(_organicsSellAll, true);
			
			setViewEnabled(_organicsSell1Price, true);
			setViewEnabled(_organicsSellHalfPrice, true);
			setViewEnabled(_organicsSellAllPrice, true);
		}
	}
	
	/**
	 * Gas sell row, with the same stock tiers as setSellOrganics.
	 */
	private final void setSellGas(Ship myShip)
	{
		// No gas held: the gas sell row is blanked and disabled.
		if(myShip.Gas <= 0)
		{
			setTextView(_gasSell1, "");
			setTextView(_gasSellHalf, "");
			setTextView(_gasSellAll, "");
			
			setTextView(_gasSell1Price, "");
			setTextView(_gasSellHalfPrice, "");
			setTextView(_gasSellAllPrice, "");
			
			setViewEnabled(_gasSell1, false);
			setViewEnabled(_gasSellHalf, false);
			setViewEnabled(_gasSellAll, false);
			
			setViewEnabled(_gasSell1Price, false);
			setViewEnabled(_gasSellHalfPrice, false);
			setViewEnabled(_gasSellAllPrice, false);
		}
		else if(myShip.Gas == 1)
		{
			// One gas unit held: only the single sale is offered.
			setTextView(_gasSell1, "-1");
			setTextView(_gasSellHalf, "");
			setTextView(_gasSellAll, "");
			
			setTextView(_gasSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.GAS, 1));
			setTextView(_gasSellHalfPrice, "");
			setTextView(_gasSellAllPrice, "");
			
			setViewEnabled(_gasSell1, true);
			setViewEnabled(_gasSellHalf, false);
			setViewEnabled(_gasSellAll, false);
			
			setViewEnabled(_gasSell1Price, true);
			setViewEnabled(_gasSellHalfPrice, false);
			setViewEnabled(_gasSellAllPrice, false);
		}
		else if(myShip.Gas <= 3)
		{
			// 2 or 3 gas held: all shows -2 or -3 with its value, and half stays hidden.
			setTextView(_gasSell1, "-1");
			setTextView(_gasSellHalf, "");
			setTextView(_gasSellAll, "-" + myShip.Gas);
			
			setTextView(_gasSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.GAS, 1));
			setTextView(_gasSellHalfPrice, "");
			setTextView(_gasSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.GAS, myShip.Gas));
			
			setViewEnabled(_gasSell1, true);
			setViewEnabled(_gasSellHalf, false);
			setViewEnabled(_gasSellAll, true);
			
			setViewEnabled(_gasSell1Price, true);
			setViewEnabled(_gasSellHalfPrice, false);
			setViewEnabled(_gasSellAllPrice, true);
		}
		else
		{
			// 4 or more gas held: all three choices are shown.
			setTextView(_gasSell1, "-1");
			// Half is rounded down: 9 gas shows -4, the same amount the half listener would send.
			setTextView(_gasSellHalf, "-" + (myShip.Gas / 2));
			setTextView(_gasSellAll, "-" + myShip.Gas);
			
			setTextView(_gasSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.GAS, 1));
			setTextView(_gasSellHalfPrice, "$" + ResourceClass.getSellValue(ResourceClass.GAS, (myShip.Gas / 2)));
			setTextView(_gasSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.GAS, myShip.Gas));
			
			setViewEnabled(_gasSell1, true);
			setViewEnabled(_gasSellHalf, true);
			setViewEnabled(_gasSellAll, true);
			
			setViewEnabled(_gasSell1Price, true);
			setViewEnabled(_gasSellHalfPrice, true);
			setViewEnabled(_gasSellAllPrice, true);
		}
	}
	
	/**
	 * Metals sell row, with the same stock tiers as setSellOrganics.
	 */
	private final void setSellMetals(Ship myShip)
	{
		// No metals held: the whole metals sell row is blanked and disabled.
		if(myShip.Metals <= 0)
		{
			setTextView(_metalsSell1, "");
			setTextView(_metalsSellHalf, "");
			setTextView(_metalsSellAll, "");
			
			setTextView(_metalsSell1Price, "");
			setTextView(_metalsSellHalfPrice, "");
			setTextView(_metalsSellAllPrice, "");
			
			setViewEnabled(_metalsSell1, false);
			setViewEnabled(_metalsSellHalf, false);
			setViewEnabled(_metalsSellAll, false);
			
			setViewEnabled(_metalsSell1Price, false);
			setViewEnabled(_metalsSellHalfPrice, false);
			setViewEnabled(_metalsSellAllPrice, false);
		}
		else if(myShip.Metals == 1)
		{
			// One metal unit held: only the single sale.
			setTextView(_metalsSell1, "-1");
			setTextView(_metalsSellHalf, "");
			setTextView(_metalsSellAll, "");
			
			setTextView(_metalsSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.METAL, 1));
			setTextView(_metalsSellHalfPrice, "");
			setTextView(_metalsSellAllPrice, "");
			
			setViewEnabled(_metalsSell1, true);
			setViewEnabled(_metalsSellHalf, false);
			setViewEnabled(_metalsSellAll, false);
			
			setViewEnabled(_metalsSell1Price, true);
			setViewEnabled(_metalsSellHalfPrice, false);
			setViewEnabled(_metalsSellAllPrice, false);
		}
		else if(myShip.Metals <= 3)
		{
			// 2 or 3 metals held: single and all are enabled, half is hidden.
			setTextView(_metalsSell1, "-1");
			setTextView(_metalsSellHalf, "");
			setTextView(_metalsSellAll, "-" + myShip.Metals);
			
			setTextView(_metalsSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.METAL, 1));
			setTextView(_metalsSellHalfPrice, "");
			setTextView(_metalsSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.METAL, myShip.Metals));
			
			setViewEnabled(_metalsSell1, true);
			setViewEnabled(_metalsSellHalf, false);
			setViewEnabled(_metalsSellAll, true);
			
			setViewEnabled(_metalsSell1Price, true);
			setViewEnabled(_metalsSellHalfPrice, false);
			setViewEnabled(_metalsSellAllPrice, true);
		}
		else
		{
			// 4 or more metals held: half and all are added to the single sale.
			setTextView(_metalsSell1, "-1");
			setTextView(_metalsSellHalf, "-" + (myShip.Metals / 2));
			setTextView(_metalsSellAll, "-" + myShip.Metals);
			
			setTextView(_metalsSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.METAL, 1));
			setTextView(_metalsSellHalfPrice, "$" + ResourceClass.getSellValue(ResourceClass.METAL, (myShip.Metals / 2)));
			// The value of all stock is asked for the full count, for example getSellValue(METAL,
			// 12) with 12 held.
			setTextView(_metalsSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.METAL, myShip.Metals));
			
			setViewEnabled(_metalsSell1, true);
			setViewEnabled(_metalsSellHalf, true);
			setViewEnabled(_metalsSellAll, true);
			
			setViewEnabled(_metalsSell1Price, true);
			setViewEnabled(_metalsSellHalfPrice, true);
			setViewEnabled(_metalsSellAllPrice, true);
		}
	}
	
	/**
	 * Radioactives sell row, with the same stock tiers as setSellOrganics.
	 */
	private final void setSellRadioactives(Ship myShip)
	{
		// No radioactives held: the row is blanked and disabled.
		if(myShip.Radioactives <= 0)
		{
			setTextView(_radioactivesSell1, "");
			setTextView(_radioactivesSellHalf, "");
			setTextView(_radioactivesSellAll, "");
			
			setTextView(_radioactivesSell1Price, "");
			setTextView(_radioactivesSellHalfPrice, "");
			setTextView(_radioactivesSellAllPrice, "");
			
			setViewEnabled(_radioactivesSell1, false);
			setViewEnabled(_radioactivesSellHalf, false);
			setViewEnabled(_radioactivesSellAll, false);
			
			setViewEnabled(_radioactivesSell1Price, false);
			setViewEnabled(_radioactivesSellHalfPrice, false);
			setViewEnabled(_radioactivesSellAllPrice, false);
		}
		else if(myShip.Radioactives == 1)
		{
			// One radioactive unit held: only -1 and its value.
			setTextView(_radioactivesSell1, "-1");
			setTextView(_radioactivesSellHalf, "");
			setTextView(_radioactivesSellAll, "");
			
			setTextView(_radioactivesSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.RADIOACTIVE, 1));
			setTextView(_radioactivesSellHalfPrice, "");
			setTextView(_radioactivesSellAllPrice, "");
			
			setViewEnabled(_radioactivesSell1, true);
			setViewEnabled(_radioactivesSellHalf, false);
			setViewEnabled(_radioactivesSellAll, false);
			
			setViewEnabled(_radioactivesSell1Price, true);
			setViewEnabled(_radioactivesSellHalfPrice, false);
			setViewEnabled(_radioactivesSellAllPrice, false);
		}
		else if(myShip.Radioactives <= 3)
		{
			// 2 or 3 radioactives held: all is offered, half is not.
			setTextView(_radioactivesSell1, "-1");
			setTextView(_radioactivesSellHalf, "");
			setTextView(_radioactivesSellAll, "-" + myShip.Radioactives);
			
			setTextView(_radioactivesSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.RADIOACTIVE, 1));
			setTextView(_radioactivesSellHalfPrice, "");
			setTextView(_radioactivesSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.RADIOACTIVE, myShip.Radioactives));
			
			setViewEnabled(_radioactivesSell1, true);
			setViewEnabled(_radioactivesSellHalf, false);
			setViewEnabled(_radioactivesSellAll, true);
			
			setViewEnabled(_radioactivesSell1Price, true);
			setViewEnabled(_radioactivesSellHalfPrice, false);
			setViewEnabled(_radioactivesSellAllPrice, true);
		}
		else
		{
			// 4 or more radioactives held: every sell choice is enabled.
			setTextView(_radioactivesSell1, "-1");
			setTextView(_radioactivesSellHalf, "-" + (myShip.Radioactives / 2));
			setTextView(_radioactivesSellAll, "-" + myShip.Radioactives);
			
			setTextView(_radioactivesSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.RADIOACTIVE, 1));
			// Half's value uses the rounded-down count: 7 held gives getSellValue(RADIOACTIVE, 3).
			setTextView(_radioactivesSellHalfPrice, "$" + ResourceClass.getSellValue(ResourceClass.RADIOACTIVE, (myShip.Radioactives / 2)));
			setTextView(_radioactivesSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.RADIOACTIVE, myShip.Radioactives));
			
			setViewEnabled(_radioactivesSell1, true);
			setViewEnabled(_radioactivesSellHalf, true);
			setViewEnabled(_radioactivesSellAll, true);
			
			setViewEnabled(_radioactivesSell1Price, true);
			setViewEnabled(_radioactivesSellHalfPrice, true);
			setViewEnabled(_radioactivesSellAllPrice, true);
		}
	}
	
	/**
	 * Dark matter sell row, with the same stock tiers as setSellOrganics.
	 */
	private final void setSellDarkMatter(Ship myShip)
	{
		// No dark matter held: every dark matter sell cell is blanked and disabled.
		if(myShip.DarkMatter <= 0)
		{
			setTextView(_darkmatterSell1, "");
			setTextView(_darkmatterSellHalf, "");
			setTextView(_darkmatterSellAll, "");
			
			setTextView(_darkmatterSell1Price, "");
			setTextView(_darkmatterSellHalfPrice, "");
			setTextView(_darkmatterSellAllPrice, "");
			
			setViewEnabled(_darkmatterSell1, false);
			setViewEnabled(_darkmatterSellHalf, false);
			setViewEnabled(_darkmatterSellAll, false);
			
			setViewEnabled(_darkmatterSell1Price, false);
			setViewEnabled(_darkmatterSellHalfPrice, false);
			setViewEnabled(_darkmatterSellAllPrice, false);
		}
		else if(myShip.DarkMatter == 1)
		{
			// One dark matter unit held: only the single sale is offered.
			setTextView(_darkmatterSell1, "-1");
			setTextView(_darkmatterSellHalf, "");
			setTextView(_darkmatterSellAll, "");
			
			setTextView(_darkmatterSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.DARKMATTER, 1));
			setTextView(_darkmatterSellHalfPrice, "");
			setTextView(_darkmatterSellAllPrice, "");
			
			setViewEnabled(_darkmatterSell1, true);
			setViewEnabled(_darkmatterSellHalf, false);
			setViewEnabled(_darkmatterSellAll, false);
			
			setViewEnabled(_darkmatterSell1Price, true);
			setViewEnabled(_darkmatterSellHalfPrice, false);
			setViewEnabled(_darkmatterSellAllPrice, false);
		}
		else if(myShip.DarkMatter <= 3)
		{
			// 2 or 3 dark matter held: single and all are shown, half is hidden.
			setTextView(_darkmatterSell1, "-1");
			setTextView(_darkmatterSellHalf, "");
			setTextView(_darkmatterSellAll, "-" + myShip.DarkMatter);
			
			setTextView(_darkmatterSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.DARKMATTER, 1));
			setTextView(_darkmatterSellHalfPrice, "");
			setTextView(_darkmatterSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.DARKMATTER, myShip.DarkMatter));
			
			setViewEnabled(_darkmatterSell1, true);
			setViewEnabled(_darkmatterSellHalf, false);
			setViewEnabled(_darkmatterSellAll, true);
			
			setViewEnabled(_darkmatterSell1Price, true);
			setViewEnabled(_darkmatterSellHalfPrice, false);
			setViewEnabled(_darkmatterSellAllPrice, true);
		}
		else
		{
			// 4 or more dark matter held: all three sell choices are shown.
			setTextView(_darkmatterSell1, "-1");
			setTextView(_darkmatterSellHalf, "-" + (myShip.DarkMatter / 2));
			setTextView(_darkmatterSellAll, "-" + myShip.DarkMatter);
			
			setTextView(_darkmatterSell1Price, "$" + ResourceClass.getSellValue(ResourceClass.DARKMATTER, 1));
			// With 13 held, half shows -6 and its value is asked for 6, matching the half sell
			// listener's 13 / 2.
			setTextView(_darkmatterSellHalfPrice, "$" + ResourceClass.getSellValue(ResourceClass.DARKMATTER, (myShip.DarkMatter / 2)));
			setTextView(_darkmatterSellAllPrice, "$" + ResourceClass.getSellValue(ResourceClass.DARKMATTER, myShip.DarkMatter));
			
			setViewEnabled(_darkmatterSell1, true);
			setViewEnabled(_darkmatterSellHalf, true);
			setViewEnabled(_darkmatterSellAll, true);
			
			setViewEnabled(_darkmatterSell1Price, true);
			setViewEnabled(_darkmatterSellHalfPrice, true);
			setViewEnabled(_darkmatterSellAllPrice, true);
		}
	}
}
