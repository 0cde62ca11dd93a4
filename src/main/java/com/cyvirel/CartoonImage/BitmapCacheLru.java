/*
 * Keeps one process-wide least-recently-used cache of decoded bitmaps by string key, measured in
 * bytes. initBitmapCache must run before get or put, because until then mMemoryCache is null.
 */
package com.cyvirel.CartoonImage;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded bitmaps by key, kept in an eighth of the memory that the device gives the app; the
 * least recently used go first.
 */
public class BitmapCacheLru {
	private static LruCache<String, Bitmap> mMemoryCache;

	public static void initBitmapCache(Context context) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		// The budget is in bytes: a memory class of 64 MB gives 64 * 1024 * 1024 / 8 = 8388608.
		mMemoryCache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts each entry by its pixel bytes, so the limit above is in bytes and not in
				// number of bitmaps.
				return bitmap.getByteCount();
			}
		};
	}

	public static Bitmap get(String key) {
		return mMemoryCache.get(key);
	}

	public static void put(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}
}
