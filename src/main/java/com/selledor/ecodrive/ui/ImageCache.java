/*
 * Keeps decoded asset bitmaps in one process-wide map keyed by asset path. fill decodes and stores
 * each path, getBitmap returns the stored bitmap or null, and clear recycles every bitmap and
 * empties the map.
 */
package com.selledor.ecodrive.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class ImageCache {

	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	private static ImageCache _instance;

	/**
	 * Method to be called when you want refer as a singleton
	 * 
	 * @return the shared instance
	 */
	public static final ImageCache getInstance() {
		if (ImageCache._instance == null) {
			ImageCache._instance = new ImageCache();
		}
		return ImageCache._instance;
	}

	public void fill(Context context, String[] images) throws IOException {
		// Each stream is closed in finally. An IOException from open stops the loop but keeps the
		// bitmaps already stored, and a repeated path replaces the earlier entry.
		for (String item : images) {
			InputStream is = context.getAssets().open(item);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				mCache.put(item, bitmap);
			} finally {
				is.close();
			}
		}
	}

	public Bitmap getBitmap(String key) {
		return mCache.get(key);
	}

	public void clear() {
		for (Bitmap bm : mCache.values()) {
			bm.recycle();
		}
		mCache.clear();
	}

}
