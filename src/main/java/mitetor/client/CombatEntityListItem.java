/*
 * The shared base for list rows that show a combat entity. It draws the hull with a colour by
 * damage, an attack marker with cooldown text when this is the current attack target, and a frame
 * chosen by attack, follow, grapple and relationship state. Subclasses call show with their
 * entity, then fill the icon, title, subtitle and info through the protected setters.
 */
package mitetor.client;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mitetor.library.CombatEntity;
import mitetor.library.StringUtility;

public abstract class CombatEntityListItem extends ListItem
{
	private final ImageView _image = (ImageView)Layout.findViewById(R.id.image);
	private final TextView _hull = (TextView)Layout.findViewById(R.id.hull);
	private final TextView _title = (TextView)Layout.findViewById(R.id.title);	
	private final TextView _info = (TextView)Layout.findViewById(R.id.info);
	private final TextView _subtitle = (TextView)Layout.findViewById(R.id.subtitle);
	private final ImageView _attackImg = (ImageView)Layout.findViewById(R.id.attackimage);
	private final TextView _attackTime = (TextView)Layout.findViewById(R.id.attacktime);

	protected CombatEntityListItem(GameActivity activity, int layoutID)
	{
		super(activity,layoutID);
	}
	
	/**
	 * Fills a row whose entity has no details. EntityID is set to Integer.MIN_VALUE, the hull
	 * shows "?", the attack marker is hidden and the frame is plain.
	 */
	protected final void showEcho()
	{
		Updated = true;
		EntityID = Integer.MIN_VALUE;

		setTextView(_hull,"?",Color.WHITE);
		setViewVisibility(_attackImg, View.GONE);
		setViewVisibility(_attackTime, View.GONE);

		setViewBackground(Layout,R.drawable.frame_box);		
	}
	
	protected final void show(CombatEntity entity)
	{
		Updated = true;
		EntityID = entity.ID;
		
		// update the hull total
		final int max = entity.getMaxHull();
			
		// Shows the raw hull in white when the maximum is not positive or the hull exceeds it.
		// This also avoids a division by zero below.
		if (max <= 0 || max < entity.Hull)
		{
			setTextView(_hull,StringUtility.getCommas(entity.Hull),Color.WHITE);
		}
		else
		{
			// Integer division truncates the percentage. For example, 899 of 1000 gives 89
			// (yellow), 450 of 1000 gives 45 (orange) and 150 of 1000 gives 15 (red).
			final int pct = (entity.Hull * 100) / max;
			
			// only give a colour if < 90
			if (pct >= 90)
			{
				setTextView(_hull,StringUtility.getCommas(entity.Hull),Color.WHITE);
			}
			else if (pct >= 50)
			{
				setTextView(_hull,StringUtility.getCommas(entity.Hull),Utility.LTYELLOW);
			}
			else if (pct >= 20)
			{
				setTextView(_hull,StringUtility.getCommas(entity.Hull),Utility.LTORANGE);
			}
			else
			{
				setTextView(_hull,StringUtility.getCommas(entity.Hull),Utility.LTRED);
			}					
		}

		// handle attacking
		if (Game.getAttackTargetID() == entity.ID)
		{
			setViewVisibility(_attackImg, View.VISIBLE);
			setViewVisibility(_attackTime, View.VISIBLE);			
			setTextView(_attackTime,Game.getAttackCooldownText());
			
			setViewBackground(Layout, Game.getFollowTargetID() == entity.ID ? R.drawable.frame_minor_red_purple : entity.GrappleID != Integer.MIN_VALUE ? R.drawable.frame_minor_red_yellow : R.drawable.frame_minor_red_red);				
		}
		else
		{
			setViewVisibility(_attackImg, View.GONE);
			setViewVisibility(_attackTime, View.GONE);			

			// handle different combatEntity targets
			switch (entity.Relationship)
			{
				// NONE and NEUTRAL get yellow frames, SELF and ALLY get blue, and every other
				// relationship gets dark red. Each frame's second colour marks grappled (yellow),
				// followed (purple) or neither (grey).
				case RelationshipType.NONE:
				case RelationshipType.NEUTRAL:
					setViewBackground(Layout, entity.GrappleID != Integer.MIN_VALUE ? R.drawable.frame_minor_yellow_yellow : Game.getFollowTargetID() == entity.ID ? R.drawable.frame_minor_yellow_purple : R.drawable.frame_minor_yellow_grey);
					break;
				case RelationshipType.SELF:
				case RelationshipType.ALLY:
					setViewBackground(Layout, entity.GrappleID != Integer.MIN_VALUE ? R.drawable.frame_minor_blue_yellow : Game.getFollowTargetID() == entity.ID ? R.drawable.frame_minor_blue_purple : R.drawable.frame_minor_blue_grey);
					break;
				default:
					setViewBackground(Layout, entity.GrappleID != Integer.MIN_VALUE ? R.drawable.frame_minor_darkred_yellow : Game.getFollowTargetID() == entity.ID ? R.drawable.frame_minor_darkred_purple : R.drawable.frame_minor_darkred_grey);
					break;
			}			
		}		
	}
	
	protected final void setIcon(int resID)
	{
		setImageViewIcon(_image, resID);
	}
	
	protected final void setInfo(String text)
	{
		setTextView(_info, text);
	}
	
	protected final void setTitle(String text, int color)
	{
		setTextView(_title,text,color);
	}
	
	protected final void setTitle(String text)
	{
		setTextView(_title,text);
	}
	
	protected final void setSubTitle(String text, int color)
	{
		setTextView(_subtitle, text, color);
	}
	
	protected final void setSubTitle(String text)
	{
		setTextView(_subtitle, text);
	}

	/**
	 * Only recolours the hull text. The next show call sets the colour again from the hull
	 * percentage.
	 */
	public void showDamaged(int amount)
	{
		setTextColor(_hull, Color.RED);
	}
	
	public void showHealed(int amount)
	{
		setTextColor(_hull, Utility.LTGREEN);
	}		
}
