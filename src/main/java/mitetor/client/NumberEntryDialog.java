/*
 * Builds an abstract keypad dialog that lets the player enter a whole number from 0 to maxNum
 * digit by digit and hands it to a subclass through onSubmit. Each digit key shifts the current
 * value left one decimal place and adds the digit, then passes it to setNumber, which refuses
 * out-of-range values with an alert sound and keeps the old value. The constructor wires all keys,
 * sets the title, resets the value to 0 and shows the dialog.
 */
package mitetor.client;

import android.view.View;
import android.widget.TextView;

import mitetor.library.Ship;
import mitetor.library.StringUtility;

public abstract class NumberEntryDialog extends GameDialog
{
	private final int _maxNum;
	/**
	 * Starting at Integer.MIN_VALUE makes the constructor's setNumber(0) differ from the current
	 * value, so the display is filled on first show.
	 */
	private int _num = Integer.MIN_VALUE;
	private final TextView _number = (TextView)Layout.findViewById(R.id.number);
	
	
	public NumberEntryDialog(final GameActivity parent, final String title, final int maxNum)
	{
		super(parent, R.id.numberentrydialog);
		
		_maxNum = maxNum;

		Layout.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				try
				{
					// If onSubmit throws, the error is printed and the dialog hidden; on normal
					// return the dialog stays as the subclass leaves it.
					NumberEntryDialog.this.onSubmit(_num);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
					NumberEntryDialog.this.hide();
				}
			}
		});

		Layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Sound.beep();
				
				NumberEntryDialog.this.hide();
			}
		});

		
		Layout.findViewById(R.id.num_0).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Example with maxNum 500 and value 12: key 3 gives 123 and is accepted, a
				// following key 4 gives 1234 and is refused, leaving 123. A product beyond the int
				// range wraps, and a negative result falls to the same refusal.
				NumberEntryDialog.this.setNumber(_num * 10);
			}
		});

		Layout.findViewById(R.id.num_1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 1);
			}
		});

		Layout.findViewById(R.id.num_2).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 2);
			}
		});

		Layout.findViewById(R.id.num_3).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 3);
			}
		});

		Layout.findViewById(R.id.num_4).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 4);
			}
		});

		Layout.findViewById(R.id.num_5).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 5);
			}
		});

		Layout.findViewById(R.id.num_6).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 6);
			}
		});

		Layout.findViewById(R.id.num_7).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 7);
			}
		});

		Layout.findViewById(R.id.num_8).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 8);
			}
		});

		Layout.findViewById(R.id.num_9).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				NumberEntryDialog.this.setNumber(_num * 10 + 9);
			}
		});

		Layout.findViewById(R.id.num_clear).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Clear is ignored, with no sound, when the value is already 0.
				NumberEntryDialog.this.setNumber(0);
			}
		});



		((TextView)Layout.findViewById(R.id.title)).setText(title);




		this.setNumber(0);
		this.show();
	}
	
	
	private final void setNumber(final int num)
	{
		// Re-entering the current value, such as 0 while at 0, changes nothing and plays no sound.
		if(_num != num)
		{
			if(num < 0 || num > _maxNum)
			{ Sound.alert(); }
			else
			{
				_num = num;

				// The value is displayed with thousands separators.
				_number.setText(StringUtility.getCommas(_num));
				
				Sound.beep();
			}
		}
	}
	
	
	public abstract void onSubmit(final int num);


	
	/**
	 * The keypad does not depend on game state, so per-frame updates do nothing.
	 */
	@Override
	public final void update(final ClientPlayer myPlayer, final Ship myShip, final ClientSector mySector)
	{
	}
}
