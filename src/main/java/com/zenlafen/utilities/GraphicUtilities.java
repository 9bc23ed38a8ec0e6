package com.zenlafen.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class GraphicUtilities {
	
	/**
	 * The largest power of two that keeps both decoded sides at least as large as the requested
	 * ones; 1 when the image is already that small.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		
		// Each pass tests the next doubling before taking it. Example: 3000x2000 with 400x300
		// requested. 2 gives 1500x1000 and 4 gives 750x500. 8 would give 375 wide, below 400, so 4
		// is returned.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		
		return inSampleSize;
	}
	
	/**
	 * The largest centered square of the bitmap.
	 */
	public static Bitmap cropCenter(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		
		// Example: a 300x200 bitmap gives a 200 square starting at x 50, y 0.
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
	}
	
	/**
	 * The bitmap inside the circle that fits it; the corners are transparent.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap) {
		// ARGB_8888 keeps an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f,
				Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn, so the circle must be drawn
		// first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		return output;
	}
}
