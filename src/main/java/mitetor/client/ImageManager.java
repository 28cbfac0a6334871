/*
 * Caches Bitmaps decoded from app resources, keyed by resource ID in a SparseArray. A bitmap is
 * decoded on its first request, or again once it has been recycled. getBitmap first reads only the
 * image bounds and passes them to a memory check. It then either decodes the full image or stores
 * a 1x1 red placeholder, so an ID that fails the check is not decoded again. recycle frees every
 * cached bitmap and empties the store, so later requests decode again.
 */
package mitetor.client;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;

public class ImageManager
{
	private final SparseArray<Bitmap> _bmStore;
	private final Resources _res;
	
	public ImageManager(Context context)
	{
		_bmStore = new SparseArray<Bitmap>();
		_res = context.getResources();
	}

	/**
	 * The store is cleared in finally, so it ends up empty even if a recycle call throws partway
	 * through the loop.
	 */
	public final void recycle()
	{
		try
		{
			for (int i = 0; i < _bmStore.size(); i++)
			{
				int key = _bmStore.keyAt(i);
				Bitmap bm = _bmStore.get(key);
				if (bm != null)
					bm.recycle();
			}
		}
		catch (Exception e) { e.printStackTrace(); }
		finally
		{
			_bmStore.clear();
		}
	}

	public final Bitmap getBitmap(int resourceID)
	{
		Bitmap result = null;
		// The IDs -1, Integer.MIN_VALUE and Integer.MAX_VALUE return null without touching the
		// cache, as does a null Resources.
		if (_res != null &&
				resourceID != -1 &&
				resourceID != Integer.MIN_VALUE &&
				resourceID != Integer.MAX_VALUE)
		{
			try
			{
				result = _bmStore.get(resourceID);
				// A cache miss or a bitmap that has been recycled both lead to a fresh decode; a
				// live cached bitmap is returned as is.
				if (result == null || result.isRecycled())
				{
					BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
					boundsOptions.inPurgeable = true;
					boundsOptions.inInputShareable = true;
					// With inJustDecodeBounds set, decodeResource only fills outWidth and
					// outHeight and allocates no pixels.
					boundsOptions.inJustDecodeBounds = true;
					
					BitmapFactory.decodeResource(_res, resourceID, boundsOptions);
					
					if (Utility.checkBitmapFitsInMemory(boundsOptions.outWidth, boundsOptions.outHeight, 2))
					{
						BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						decodeOptions.inPurgeable = true;
						decodeOptions.inInputShareable = true;
						
						result = BitmapFactory.decodeResource(_res, resourceID, decodeOptions);
					}
					else
					{
						Log.e("ImageManager.getBitmap", "FAILED TO LOAD IMAGE " + resourceID + " - OUT OF MEMORY");
						GameSettings.Visuals = false;
						
						//create a placeholder image to avoid repeated attempts to decode
						result = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
						result.setPixel(0, 0, Color.RED);
					}
					
					// The placeholder is cached as well, so later calls for this ID get the red
					// pixel without another check.
					_bmStore.put(resourceID, result);
				}
			}
			catch (Exception e) { e.printStackTrace(); }
		}
		
		return result;
	}
}
