package com.fenvarix.hellogorgeous.imagegallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/** Loads image URLs into image views off the main thread. */
public class ImageLoader {
	/** Images already loaded, so a row drawn again does not fetch its image again. */
	static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static void load(final String url, final ImageView imageView) {
		// A cached bitmap is set at once. A miss starts a new thread for this call.
		if (cache.containsKey(url)) {
			imageView.setImageBitmap(cache.get(url));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// The cache write and the view update run on the main thread. A failed fetch
					// leaves the view unchanged and caches nothing.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							cache.put(url, bitmap);
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
