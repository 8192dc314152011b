package cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A decoded icon kept in BitmapCache. */
public class DrawableHolder extends BitmapDrawable {
	public DrawableHolder(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
	}
}
