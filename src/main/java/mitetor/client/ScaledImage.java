/*
 * Loads a drawable resource as a bitmap scaled to a given width with its aspect ratio kept, and
 * caches it until a different resource is requested. load first reads only the image bounds and
 * checks memory at 2 bytes per pixel. It then decodes with a power-of-two sample size from
 * getRoughSize and scales exactly with scaleImage. When memory is short it turns off
 * GameSettings.Visuals and returns a 1x1 red bitmap. Integer.MIN_VALUE marks that no resource is
 * loaded.
 */
package mitetor.client;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

public class ScaledImage
{
    private int _lastResId = Integer.MIN_VALUE;
    private Bitmap _bm = null;

    public final int width()
    {
    	return (_bm == null) ? 0 : _bm.getWidth();
    }
    public final int height()
    {
    	return (_bm == null) ? 0 : _bm.getHeight();
    }
    /**
     * Height divided by width, or 0 when nothing is loaded.
     */
    public final float Ratio()
    {
    	return (_bm == null) ? 0 : (((float)_bm.getHeight()) / ((float)_bm.getWidth()));
    }
    
    public final void init(Resources resources, int resId, float newWidth)
    {
    	// Only the id is compared, so the same resource with a different newWidth is not reloaded.
    	if (_lastResId != resId)
    	{
    		recycle();
    		_lastResId = resId;
    		_bm = load(resources, resId, newWidth);
    	}
    }
    public final void recycle()
    {
    	if (_bm != null)
    	{
    		_bm.recycle();
    		_bm = null;
    		// Resetting the id lets a later init with the same resource load it again.
    		_lastResId = Integer.MIN_VALUE;
    	}
    }
    
    public final void draw(Canvas canvas, RectF dst)
    {
    	if (_bm != null)
    		canvas.drawBitmap(_bm, null, dst, null);
    }
    public static Bitmap load(Resources resources, int resId, float newWidth)
    {
    	Bitmap bm = null;
		if (resId != Integer.MIN_VALUE)
		{
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
	        // memory check can run before the full decode.
	        o.inJustDecodeBounds = true;
	        o.inPurgeable = true;
	        o.inInputShareable = true;
    		BitmapFactory.decodeResource(resources, resId, o);

		    final int memPerPixel = 2;
	        if (Utility.checkBitmapFitsInMemory(o.outWidth, o.outHeight, memPerPixel))
	        {
	        	Size size = getRoughSize(o.outWidth, o.outHeight, newWidth);
	        	Bitmap roughBitmap = roughScaleImage(resources, resId, size);
	        	bm = scaleImage(roughBitmap, newWidth);
     		}
	        else
	        {
	        	Log.e("ScaledImage.load", "FAILED TO LOAD IMAGE " + resId + " - OUT OF MEMORY");
	        	GameSettings.Visuals = false;
	        	bm = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
	        	bm.setPixel(0, 0, Color.RED);
	        }
 		}
    	return bm;
    }
    private static Bitmap scaleImage(Bitmap source, float newWidth)
    { 
    	float width = source.getWidth(); 
    	float height = source.getHeight(); 
    	// Both scale factors reduce to newWidth over the source width, which keeps the aspect
    	// ratio. For example, a 400x300 decode at width 200 scales by 0.5 to 200x150.
    	float scaleWidth = newWidth / width;
    	float ratio = (source.getWidth() / newWidth);
    	float newHeight = height / ratio;
    	float scaleHeight = newHeight / height;
	    
    	Matrix matrix = new Matrix(); 
	    matrix.postScale(scaleWidth, scaleHeight); 
	    return Bitmap.createBitmap(
    		source, 0, 0, Math.round(width), Math.round(height), matrix, true); 
	}
    
    private static Bitmap roughScaleImage(Resources resources, int resId, Size size)
    { 
	    Matrix matrix = new Matrix(); 
	    matrix.postScale(size.Scale, size.Scale);

	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inSampleSize = size.Sample;
	    o.inPurgeable = true;
        o.inInputShareable = true;
        Bitmap bm = null;
        try
        {
	        bm = BitmapFactory.decodeResource(resources, resId, o);
        }
        catch (Exception | OutOfMemoryError e)
        {
        	e.printStackTrace();
        	Log.e("roughScaleImage", "FAILED TO LOAD IMAGE " + resId + " - OUT OF MEMORY");
	        GameSettings.Visuals = false;
	        bm = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
	        bm.setPixel(0, 0, Color.RED);
            return bm;
        }
	    return bm; 
	}
    /**
     * Example: a 1600x1200 image for width 400 gives Scale 4 and a target height of 300. Halving
     * passes at 800x600 and at 400x300, then 200 falls below 400, so Sample is 4.
     */
    private static Size getRoughSize(float outWidth, float outHeight, float newWidth)
    {
    	Size size = new Size();
    	size.Scale = outWidth / newWidth;
    	size.Sample = 1;
    	int width = Math.round(outWidth);
	    int height = Math.round(outHeight);
	    int newHeight = (int)(outHeight / size.Scale);
    	while(true)
    	{
	    	// The loop stops before either halved side would drop below its target, so the decoded
	    	// image is never smaller than the requested size.
	    	if (width / 2 < newWidth) break;
	    	if (height / 2 < newHeight) break;
		    width /= 2;
		    height /= 2;
		    size.Sample *= 2;
    	}
    	return size;
    }
    private static class Size
    {
    	public int Sample;
    	public float Scale;
    }
}
