/*
 * Activity helpers: error-level logging under one tag, sticky immersive mode that hides both
 * system bars, and the screen's physical diagonal.
 */
package com.garlera.app;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

public final class MyUtils {
	private static final String TAG = "MyNativeActivity";

	public static void Log(String message) {
		android.util.Log.e(TAG, message);
	}

	public static void GoImmersive(Activity activity) {
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Divides pixels by physical dots per inch on each axis and takes the hypotenuse: 480 by 640
	 * pixels at 160 dpi is 3 by 4 inches, so 5.
	 */
	public static float GetDiagonalInches(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		float widthInches = dm.widthPixels / dm.xdpi;
		float heightInches = dm.heightPixels / dm.ydpi;
		return (float)Math.sqrt(widthInches * widthInches + heightInches * heightInches);
	}
}
