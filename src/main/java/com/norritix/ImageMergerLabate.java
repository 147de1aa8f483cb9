package com.norritix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one downloaded radar frame (a GIF) into a bitmap for mergeFrameLayers. read() takes the
 * stream, closes it and keeps the first frame with its transparency; getBitmap() returns it, or
 * null when nothing could be decoded.
 */
class ImageMergerLabate {

	private Bitmap bitmap = null;

	ImageMergerLabate() {
	}

	/**
	 * Returns 0 when a frame was decoded, 1 otherwise.
	 */
	public int read(InputStream is) {
		bitmap = null;
		if (is == null)
			return 1;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return bitmap != null ? 0 : 1;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
