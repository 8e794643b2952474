// Stand-in for the Play APK expansion downloader library's Helpers, which is not served here:
// the two members the app calls, naming the expansion file and its path in the app's obb folder.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class Helpers {
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(Context c, String fileName) {
		String obbPath = Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName();
		return obbPath + File.separator + fileName;
	}
}
