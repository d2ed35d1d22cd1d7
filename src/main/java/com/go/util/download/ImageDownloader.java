package com.go.util.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.go.util.cache.BitmapLoadListener;
import com.go.util.cache.BitmapResult;
import com.go.util.cache.storage.FileStorage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches an image over HTTP on a background thread, saves it to a file and decodes it. */
public final class ImageDownloader {
	private static ImageDownloader instance;

	public static synchronized ImageDownloader getInstance() {
		if (instance == null) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	/** Saves url as dir/name and hands the bitmap and its bytes to listener (null on failure). */
	public void download(final String dir, final String name, final String url, final BitmapLoadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapResult result = null;
				try {
					byte[] data = fetch(url);
					Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bmp != null) {
						new FileStorage(dir).write(name, data);
						result = new BitmapResult(bmp, data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onBitmapLoaded(result);
				}
			}
		}, "ImageDownloader").start();
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		InputStream in = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
