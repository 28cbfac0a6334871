/*
 * Applies state changes to Android views only when a value differs from the one last applied, so
 * callers can set text, colours, images and backgrounds repeatedly at little cost. Each view gets
 * one holder, found through a SparseArray keyed by the view's hashCode and created on first use.
 * The holder keeps the last value of each property and calls the view setter only on a change.
 * Text and image holders are also stored in the general holder map, so recycle disposes every kind
 * of holder and then forgets all cached state.
 */
package mitetor.client;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewManager {
	public static final String TAG = "MiteTor.ViewManager";

	public final GameActivity Parent;

	/**
	 * Keeps the last background colour and background resource applied to one view, each starting
	 * at the Integer.MIN_VALUE sentinel, which no real setter call has made yet.
	 */
	private abstract class ViewHolder
	{
		private final View _v;

		private int _lastBackgroundColor = Integer.MIN_VALUE;
		private int _lastResId = Integer.MIN_VALUE;

		public ViewHolder(View v)
		{
			_v = v;
		}

		public abstract void dispose();

		public final void setBackgroundColor(int backgroundColor) {
			// When the colour is Integer.MIN_VALUE, the value is recorded but the view is left
			// unchanged, so the sentinel means "leave the background as it is".
			if (backgroundColor != _lastBackgroundColor) {
				_lastBackgroundColor = backgroundColor;

				if (_lastBackgroundColor != Integer.MIN_VALUE) {
					_v.setBackgroundColor(_lastBackgroundColor);
					// Forgetting the image resource makes the next setBackgroundImage call with
					// the previous id apply again, because this colour has replaced that image.
					_lastResId = Integer.MIN_VALUE;
				}
				if (Game.DEBUG) {
					Log.i(TAG, "Set View Background Color");
				}
			}
		}

		public final void setBackgroundImage(int resId) {
			if (resId != _lastResId) {
				_lastResId = resId;

				// Passing the Integer.MIN_VALUE sentinel as a resource id removes the background
				// drawable.
				if (_lastResId == Integer.MIN_VALUE) {
					_v.setBackgroundDrawable(null);
				} else {
					_v.setBackgroundResource(resId);
				}
				// Forgetting the colour makes a later setBackgroundColor with the old colour take
				// effect over this image.
				_lastBackgroundColor = Integer.MIN_VALUE;
				if (Game.DEBUG) {
					Log.i(TAG, "Set View Background Image");
				}
			}
		}
	}

	private class GenericViewHolder extends ViewHolder
	{
		private final View _v;

		public GenericViewHolder(View v)
		{
			super(v);

			_v = v;
		}

		@Override
		public final void dispose()
		{
			_v.setBackgroundDrawable(null);
		}
	}

	private class TextViewHolder extends ViewHolder
	{
		private final TextView _v;

		private String _text;
		private int _lastTextColor = Integer.MIN_VALUE;

		public TextViewHolder(TextView v)
		{
			super(v);

			_v = v;
		}

		@Override
		public final void dispose()
		{
			_v.setBackgroundDrawable(null);
		}

		public final boolean setText(String text)
		{
			boolean changed;
			// The null check sends the first call through even if it passes null. After that,
			// equal strings skip the TextView update and the method returns false.
			if (_text == null || !_text.equals(text)) {
				_text = text;

				changed = true;

				_v.setText(_text);
				if (Game.DEBUG) {
					Log.i(TAG, "Set TextView Text");
				}
			} else {
				changed = false;
			}

			return changed;
		}

		public final boolean setTextColor(int textColor)
		{
			boolean changed;
			if (textColor != _lastTextColor) {
				_lastTextColor = textColor;
				changed = true;

				// Integer.MIN_VALUE is recorded as the current colour but not applied, so the
				// TextView keeps whatever colour it already had.
				if (_lastTextColor != Integer.MIN_VALUE) {
					_v.setTextColor(_lastTextColor);
				}
				if (Game.DEBUG) {
					Log.i(TAG, "Set TextView Text Color");
				}
			} else {
				changed = false;
			}

			return changed;
		}
	}

	private class ImageViewHolder extends ViewHolder
	{
		private final ImageView _v;

		/**
		 * This tracks the foreground image and is separate from the base class's background
		 * resource id.
		 */
		private int _lastResId = Integer.MIN_VALUE;

		public ImageViewHolder(ImageView v)
		{
			super(v);

			_v = v;
		}

		@Override
		public final void dispose()
		{
			_v.setImageBitmap(null);
			_v.setImageDrawable(null);
			_v.setBackgroundDrawable(null);
		}

		public final void setImage(int resId) {
			if (resId != _lastResId) {
				_lastResId = resId;

				// The bitmap comes from the parent activity's Images store for this resource id.
				_v.setImageBitmap(Parent.Images.getBitmap(resId));

				if (Game.DEBUG) {
					Log.i(TAG, "Set ImageView Image");
				}
			}
		}
	}

	private final SparseArray<ViewHolder> _views = new SparseArray<ViewManager.ViewHolder>();
	private final SparseArray<TextViewHolder> _textViews = new SparseArray<TextViewHolder>();
	private final SparseArray<ImageViewHolder> _imageViews = new SparseArray<ImageViewHolder>();

	public ViewManager(GameActivity parent)
	{
		Parent = parent;
	}

	public void recycle()
	{
		// _views also holds every text and image holder, so this loop reaches all holders. Each
		// dispose call is wrapped on its own, so an exception in one holder does not stop the
		// rest.
		for (int i = 0; i < _views.size(); i++) {
			try {
				int key = _views.keyAt(i);
				ViewHolder v = _views.get(key);
				if (v != null) {
					v.dispose();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// All three maps are cleared, so the next setter call builds a fresh holder with sentinel
		// state and applies its value again.
		_views.clear();
		_textViews.clear();
		_imageViews.clear();
	}

	public final void setViewVisibility(View view, int visibility) {
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}
	public final void setViewEnabled(View view, boolean enabled) {
		if (view.isEnabled() != enabled) {
			view.setEnabled(enabled);
		}
	}

	public final void setTextView(TextView view, String text) {
		// Integer.MIN_VALUE as the colour makes setTextColor leave the current text colour alone.
		setTextView(view, text, Integer.MIN_VALUE);
	}

	public final void setTextView(TextView view, String text, int textColor) {
		TextViewHolder holder = getTextViewHolder(view);
		holder.setText(text);
		holder.setTextColor(textColor);
	}

	public final void setTextColor(TextView view, int color) {
		TextViewHolder holder = getTextViewHolder(view);
		holder.setTextColor(color);
	}

	public final void setImageViewIcon(ImageView view, int iconResId) {
		ImageViewHolder holder = getImageViewHolder(view);
		holder.setImage(iconResId);
	}

	public final void setViewBackground(View view, int resId) {
		ViewHolder holder = getViewHolder(view);
		holder.setBackgroundImage(resId);
	}

	public final void setViewBackgroundColor(View view, int color) {
		ViewHolder holder = getViewHolder(view);
		holder.setBackgroundColor(color);
	}

	private final ViewHolder getViewHolder(View v) {
		// Holders are keyed by the view's hashCode, so the same View instance always maps back to
		// the same holder.
		int id = v.hashCode();
		ViewHolder holder = _views.get(id);
		if (holder == null) {
			holder = new GenericViewHolder(v);
			_views.put(id, holder);
		}

		return holder;
	}

	private final TextViewHolder getTextViewHolder(TextView v) {
		int id = v.hashCode();
		TextViewHolder holder = _textViews.get(id);
		if (holder == null) {
			holder = new TextViewHolder(v);
			// The holder is registered in _views as well, which is what lets recycle dispose it.
			_views.put(id, holder);
			_textViews.put(id, holder);
		}

		return holder;
	}

	private final ImageViewHolder getImageViewHolder(ImageView v) {
		int id = v.hashCode();
		ImageViewHolder holder = _imageViews.get(id);
		if (holder == null) {
			holder = new ImageViewHolder(v);
			_views.put(id, holder);
			_imageViews.put(id, holder);
		}

		return holder;
	}
}
