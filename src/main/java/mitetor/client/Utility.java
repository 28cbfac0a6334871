/*
 * Stateless static helpers for the client: colours for item rarity and player rating, device ID
 * and description strings, reading a text resource over a URL connection, saving and loading whole
 * private app files as ByteBuffers, a clock string, and a memory check before allocating a bitmap.
 * Failures are generally logged or printed and turned into null or fallback strings instead of
 * being thrown. The only shared object is the time formatter.
 */
package mitetor.client;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mitetor.library.EquipmentItem;
import mitetor.library.ItemRarity;

public final class Utility
{
    /**
     * Opaque palette used by the colour lookups below.
     */
    public static final int LTBLUE = Color.rgb(150, 150, 255);
    public static final int BLUE = Color.rgb(0, 0, 255);
    public static final int LTGREEN = Color.rgb(150, 255, 150);
    public static final int GREEN = Color.rgb(0, 255, 0);
    public static final int LTVIOLET = Color.rgb(255, 171, 230);
    public static final int LTORANGE = Color.rgb(255, 205, 90);
    public static final int LTYELLOW = Color.rgb(255, 255, 150);
    public static final int YELLOW = Color.rgb(255, 255, 0);
    public static final int LTRED = Color.rgb(255, 60, 60);
    public static final int RED = Color.rgb(255, 0, 0);

    /**
     * Semi-transparent variants with alpha 180 out of 255.
     */
    public static final int A_BLACK = Color.argb(180, 0, 0, 0);
    public static final int A_RED = Color.argb(180, 255, 0, 0);
    public static final int A_BLUE = Color.argb(180, 0, 0, 255);

    public static final int getItemColor(final EquipmentItem item)
    {
        // Any rarity not listed here falls back to grey.
        switch(item.Rarity)
        {
            case ItemRarity.UNCOMMON: return LTGREEN;
            case ItemRarity.RARE: return LTBLUE;
            case ItemRarity.ULTRA_RARE: return LTVIOLET;
            case ItemRarity.LEGENDARY: return LTORANGE;
            case ItemRarity.PRECURSOR: return LTRED;
            case ItemRarity.ULTIMATE: return Color.WHITE;
        }
        
        return Color.GRAY;
    }

    public static final int getRatingColor(short rating)
    {
        // Up to 1000 is white, then the colour steps every 200 points. For example, 1001 gives
        // LTGREEN, 1350 gives GREEN, and 2800 or above gives RED.
        return rating <= 1000 ? Color.WHITE
                : rating < 1200 ? LTGREEN
                : rating < 1400 ? GREEN
                : rating < 1600 ? LTYELLOW
                : rating < 1800 ? YELLOW
                : rating < 2000 ? LTBLUE
                : rating < 2200 ? BLUE
                : rating < 2400 ? LTVIOLET
                : rating < 2600 ? LTORANGE
                : rating < 2800 ? LTRED
                : RED;
    }

    public static final String getDeviceId(Context context)
    {       
        String id = null;

        try
        {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // An exception, null or empty ID all yield the fixed "NODEVICEID".
        if(id == null || id.length() == 0)
            return "NODEVICEID";

        return id;
    }

    public static final String getDeviceInfo()
    {
        try
        {
            final StringBuilder sb = new StringBuilder(50);

            // Joins whichever Build fields are non-null with spaces, then trims the trailing
            // space; if all are null the result is an empty string, not the fallback.
            if(Build.MANUFACTURER != null)
                sb.append(Build.MANUFACTURER).append(" ");

            if(Build.MODEL != null)
                sb.append(Build.MODEL).append(" ");

            if(Build.DEVICE != null)
                sb.append(Build.DEVICE).append(" ");

            if(Build.USER != null)
                sb.append(Build.USER).append(" ");

            if(Build.PRODUCT != null)
                sb.append(Build.PRODUCT).append(" ");

            return sb.toString().trim();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return "NODEVICEINFO";
    }

    public static final ArrayList<String> readWebFileLines(String url)
    {
        InputStream is = null;
        BufferedReader in = null;

        try
        {
            URL file = new URL(url);
            URLConnection conn = file.openConnection();
            // The 8-second limits apply separately to connecting and to each read, so a slow
            // server fails instead of blocking indefinitely.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            
            is = conn.getInputStream();
            in = new BufferedReader(new InputStreamReader(is), 50000);
            ArrayList<String> result = new ArrayList<String>();
            String line;
            
            while((line = in.readLine()) != null)
                result.add(line);

            // Lines are returned without their terminators; any failure plays an alert and returns
            // null.
            return result;
        }
        catch(Exception e)
        {
            Sound.alert();
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The reader is closed before the raw stream, and close errors are only printed.
                if(in != null)
                    in.close();

                if(is != null)
                    is.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static final String readWebFile(String url)
    {
        ArrayList<String> lines = readWebFileLines(url);

        if(lines != null)
        {
            StringBuilder sb = new StringBuilder();
            
            // Every line, including the last, is followed by CRLF; a null from the line reader is
            // passed through as null.
            for(String line : lines)
                sb.append(line).append("\r\n");

            return sb.toString();
        }
        
        return null;
    }
    
    public static final ByteBuffer read(Context context, String filename) throws IOException
    {
        FileInputStream is = null;

        try
        {
            File file = context.getFileStreamPath(filename);
            
            // A missing file returns null rather than throwing.
            if(!file.exists())
                return null;

            // The buffer is sized to the file length cast to int, and the file is read with a
            // single read call.
            byte[] data = new byte[(int) file.length()];
            is = context.openFileInput(filename);
            is.read(data);
            
            return ByteBuffer.wrap(data);
        }
        catch(Exception e)
        {
            // Errors while reading are logged and turn into null; IOException escapes only from
            // close.
            Log.e("FileUtility.read", e.getMessage(), e);
        }
        finally
        {
            if(is != null)
                is.close();
        }

        return null;
    }

    public static final void write(Context context, ByteBuffer buffer, String filename) throws IOException
    {
        FileOutputStream os = null;

        try
        {
            os = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // Writes the entire backing array, so the buffer must be array-backed, and its
            // position and limit are not consulted; failures are logged and swallowed.
            os.write(buffer.array());
        }
        catch (Exception e)
        {
            Log.e("FileUtility.read", e.getMessage(), e);
        }
        finally
        {
            if (os != null)
                os.close();
        }
    }
    
    /**
     * Formats 12-hour time with an AM/PM marker, such as "3:07 PM".
     */
    private static final DateFormat formatter = new SimpleDateFormat("h:mm a");
    
    public static String now()
    {
        return formatter.format(new Date());
    }
    
    public static boolean checkBitmapFitsInMemory(long bmpwidth, long bmpheight, int bytesPerPixel)
    {
        // For example, 1000 by 1000 at 4 bytes per pixel needs 4,000,000 bytes.
        long reqsize = bmpwidth * bmpheight * bytesPerPixel;
        long allocNativeHeap = Debug.getNativeHeapAllocatedSize();
        // The pad is the larger of 4 MiB and 10% of the maximum heap. With 64 MiB (67,108,864) the
        // pad is 6,710,886, so the bitmap fits only while the allocated native heap is below
        // 56,397,978 bytes.
        long heapPad = (long)Math.max(4*1024*1024, Runtime.getRuntime().maxMemory() * 0.1);
        
        return (reqsize + allocNativeHeap + heapPad < Runtime.getRuntime().maxMemory());
    }
}
