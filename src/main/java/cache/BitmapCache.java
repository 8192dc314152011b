package cache;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** One app-wide cache of decoded icons by key, limited to an eighth of the heap (in KB). */
public class BitmapCache extends LruCache<String, BitmapDrawable> {
	private static BitmapCache instance;

	private BitmapCache(int maxKb) {
		super(maxKb);
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
		}
		return instance;
	}

	@Override
	protected int sizeOf(String key, BitmapDrawable value) {
		// a failed decode leaves a holder without bitmap, which counts as 1 KB
		return value.getBitmap() == null ? 1 : Math.max(value.getBitmap().getByteCount() / 1024, 1);
	}
}
