package app.data;

import android.graphics.Bitmap;

/**
 * A decoded bitmap with the sample size it was decoded at.
 */
public class BitmapHolder {
	public int sampleSize;
	public Bitmap bitmap;

	public BitmapHolder(int sampleSize, Bitmap bitmap) {
		this.sampleSize = sampleSize;
		this.bitmap = bitmap;
	}
}
