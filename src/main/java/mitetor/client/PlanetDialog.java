/*
 * Shows a planet dialog with three tabs, factory, terraforming and engineering, each backed by a
 * sub-dialog bound to its own layout. A tab button sets _mode, hides the other two sub-dialogs and
 * highlights itself. Each update refreshes only the sub-dialog for the current mode with the
 * current planet, and hides the whole dialog once no planet is available. The factory tab is
 * selected on construction.
 */
package mitetor.client;

import android.view.View;

import mitetor.library.Planet;
import mitetor.library.Ship;

public class PlanetDialog extends GameDialog
{
	private static final byte FACTORY = 0;
	private static final byte TERRAFORM = 1;
	private static final byte ENGINEER = 2;
	
	
	private final PlanetFactoryDialog _factoryDialog;
	private final PlanetTerraformDialog _terraformDialog;
	private final PlanetEngineeringDialog _engineerDialog;
	
	private final View _factoryButton;
	private final View _terraformButton;
	private final View _engineerButton;
	
	
	private byte _mode;
	
	
	public PlanetDialog(final GameActivity parent)
	{
		super(parent, R.id.planetdialog);
		
		_factoryDialog = new PlanetFactoryDialog(parent, Layout.findViewById(R.id.factorylayout));
		_terraformDialog = new PlanetTerraformDialog(parent, Layout.findViewById(R.id.terraformlayout));
		_engineerDialog = new PlanetEngineeringDialog(parent, Layout.findViewById(R.id.engineerlayout));
		
		_terraformButton = Layout.findViewById(R.id.terraformingbutton);
		_factoryButton = Layout.findViewById(R.id.factorybutton);
		_engineerButton = Layout.findViewById(R.id.engineerbutton);
		
		_terraformButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				PlanetDialog.this.setMode(PlanetDialog.TERRAFORM);
				
				Sound.beep();
			}
		});

		_factoryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				PlanetDialog.this.setMode(PlanetDialog.FACTORY);
				
				Sound.beep();
			}
		});

		_engineerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				PlanetDialog.this.setMode(PlanetDialog.ENGINEER);
				
				Sound.beep();
			}
		});
		
		
		
		this.setMode(PlanetDialog.FACTORY);
	}
	
	
	/**
	 * Only hides the two other sub-dialogs; the selected one is not shown here.
	 */
	private final void setMode(final byte mode)
	{
		_mode = mode;

		
		switch(_mode)
		{
			case FACTORY:
				_terraformDialog.hide();
				_engineerDialog.hide();
				break;
				
			case TERRAFORM:
				_factoryDialog.hide();
				_engineerDialog.hide();
				break;
				
			case ENGINEER:
				_terraformDialog.hide();
				_factoryDialog.hide();
				break;
		}

		
		// The selected tab button gets the raised black frame and the other two the plain box
		// frame.
		this.setViewBackground(_terraformButton, _mode == PlanetDialog.TERRAFORM ? R.drawable.frame_black_up : R.drawable.frame_box);
		this.setViewBackground(_factoryButton, _mode == PlanetDialog.FACTORY ? R.drawable.frame_black_up : R.drawable.frame_box);
		this.setViewBackground(_engineerButton, _mode == PlanetDialog.ENGINEER ? R.drawable.frame_black_up : R.drawable.frame_box);
	}
	
	
	@Override
	public final void update(final ClientPlayer myPlayer, final Ship myShip, final ClientSector mySector)
	{
		final Planet planet = Game.State.getPlanet();
		// Without a planet there is nothing to show, so the whole dialog is hidden instead.
		if(planet != null)
		{
			switch(_mode)
			{
				case PlanetDialog.FACTORY:
					_factoryDialog.update(planet, myShip);
					break;
					
				case PlanetDialog.TERRAFORM:
					_terraformDialog.update(planet, myShip);
					break;
					
				case PlanetDialog.ENGINEER:
					// The engineering view is updated without the planet or ship arguments.
					_engineerDialog.update();
					break;
			}
		}
		else
		{ this.hide(); }
	}
}
