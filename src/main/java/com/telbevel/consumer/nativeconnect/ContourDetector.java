/*
 * Exposes image routines from a native scanner library as instance methods that take and return
 * Android Bitmaps. The static block loads the shared C++ runtime library first and the scanner
 * library second, once, when the class initializes. A missing library throws UnsatisfiedLinkError,
 * which is an Error and not an Exception, so this catch does not handle it and class
 * initialization fails.
 */
package com.telbevel.consumer.nativeconnect;

import android.graphics.Bitmap;

public class ContourDetector
{

	static
	{

		try
		{
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("TelbevelScanner");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public native float[] getPoints(Bitmap bitmap);

	public native Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1,
			float x2, float y2, float x3, float y3, float x4, float y4);

	public native Bitmap getScannedFile(Bitmap bitmap, float x1, float y1,
			float x2, float y2, float x3, float y3, float x4, float y4,
			int paperType);

	public native Bitmap getCorrectImage(Bitmap bitmap, int x, int y, int z);

	public native Bitmap getGrayBitmap(Bitmap bitmap);

	public native Bitmap getMagicColorBitmap(Bitmap bitmap);

	public native Bitmap getBWBitmap(Bitmap bitmap);
	
	public native Bitmap getOptimizedBitmap(Bitmap bitmap, float scaleX, float scaleY);
	
	public native String getOptimizedFile(Bitmap sourceBitmap, float scaleX, float scaleY, String outputFile, int qual);
	
	public native Bitmap getScaleBitmap(Bitmap bitmap, int x, int y, int a, int b);
}
