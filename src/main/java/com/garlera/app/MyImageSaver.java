/*
 * Builds a w by h ARGB bitmap from a pixel array and adds it to the device gallery, logging when
 * the insert returns no URI.
 */
package com.garlera.app;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public final class MyImageSaver {
	public static void SaveImageToGallery(ContentResolver resolver, int[] pixels, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		if (MediaStore.Images.Media.insertImage(resolver, bitmap, "Screenshot", "Screenshot") == null) {
			MyUtils.Log("Failed to save screenshot");
		}
	}
}
