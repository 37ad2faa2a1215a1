/*
 * Reads files packaged in the app's assets into memory. LoadImage decodes an asset image into one
 * int array that holds the width, then the height, then the pixels. LoadFile copies an asset's
 * bytes into a byte array, and FileExists tells whether an asset can be opened. Each method opens
 * and closes its own stream on the shared AssetManager and logs problems under LOG_TAG. Failure
 * comes back as null or false rather than as a thrown exception.
 */
package com.melverex.streetball;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileManager
{
	AssetManager m_assetManager;
	Context m_ctx;
	final int cReadBufferSize = 4096;
	final int cBOASBufferSize = 65536;
	final String LOG_TAG = "CR_LITE_FM";
	BitmapFactory.Options loadOps = new BitmapFactory.Options();
	
	public FileManager(Context ctx)
	{
		m_ctx = ctx;
		m_assetManager = ctx.getAssets();
		
		loadOps.inScaled = false;
	}
	
	
	
	public int[] LoadImage(String fileName)
	{
		int[] imageData = null;
		InputStream file;
		Bitmap bitmap;
		
		try
		{
			file = m_assetManager.open(fileName);
			if (file == null)
			{
				Log.e(LOG_TAG, "Failed to open image '" + fileName + "'");
				return null;
			}
		}
		catch (IOException err)
		{
			Log.e(LOG_TAG, "Error loading image '" + fileName +"'");
			Log.e(LOG_TAG, err.toString());
			return null;
		}
		
		try
		{
			bitmap = BitmapFactory.decodeStream(file);
			// If the data can't be decoded, decodeStream returns null, so this call throws and the
			// catch below leaves imageData null.
			int texels = bitmap.getHeight() * bitmap.getWidth();
			// A bitmap in another config is only logged; getPixels still hands back packed ARGB
			// ints.
			if (bitmap.getConfig() != Bitmap.Config.ARGB_8888)
			{
				Log.e(LOG_TAG, "Image '" + fileName + "' is not RGBA32");
			}
			// The two leading slots hold the size: a 4x3 image gives 14 ints, [4, 3, then 12
			// pixels row by row].
			imageData = new int[texels+2];
			imageData[0] = bitmap.getWidth();
			imageData[1] = bitmap.getHeight();
			
			// Offset 2 skips the size slots and the stride equals the width, so row r starts at
			// index 2 + r * width.
			bitmap.getPixels(imageData, 2, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			bitmap.recycle();
		}
		catch (Exception err)
		{
			Log.e(LOG_TAG, err.toString());
		}
		
		if (file != null)
		{
			try
			{
				file.close();
			}
			catch (IOException e)
			{
				Log.e(LOG_TAG, e.toString());
			}
		}
		
		return imageData;
	}
	
	public byte[] LoadFile(String fileName)
	{
		InputStream file;
		
		try
		{
			file = m_assetManager.open(fileName);
			if (file == null)
			{
				Log.e(LOG_TAG, "Failed to open file '" + fileName + "'");
				return null;
			}
		}
		catch (IOException err)
		{
			Log.e(LOG_TAG, "Error loading file '" + fileName +"'");
			Log.e(LOG_TAG, err.toString());
			return null;
		}
		
		byte[] buf;
		
		try
		{
			buf = new byte[cReadBufferSize];
			ByteArrayOutputStream boas = new ByteArrayOutputStream(cBOASBufferSize);
			int ret = file.read(buf);
			
			// read returns -1 at end of stream, which ends the loop.
			while (ret > 0)
			{
				boas.write(buf,0,ret);
				ret = file.read(buf);
			}
			
			buf = boas.toByteArray();
			boas.close();
		}
		catch (IOException e)
		{
			Log.e(LOG_TAG, e.toString());
			// A read error discards whatever was already copied, so callers never get a partial
			// file.
			buf = null;
		}
		
		if (file != null)
		{
			try
			{
				file.close();
			}
			catch (IOException e)
			{
				Log.e(LOG_TAG, e.toString());
			}
		}
		
		return buf;
	}
	
	public boolean FileExists(String fileName)
	{
		InputStream file = null;
		try
		{
			file = m_assetManager.open(fileName);
		}
		catch (IOException err)
		{
			Log.e(LOG_TAG, err.getMessage());
		}
		
		// Being able to open the asset is what counts; an error on close still yields true.
		if (file != null)
		{
			try
			{
				file.close();
			}
			catch (IOException e)
			{
				Log.e(LOG_TAG, e.getMessage());
			}
			return true;
		}
		return false;
	}
}
