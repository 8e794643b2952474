/*
 * Names the main expansion file for the version in the pakVersion integer resource and returns the
 * full path where that file is saved.
 */
package com.ixberen.max;

import com.google.android.vending.expansion.downloader.Helpers;
import com.garlera.app.MyNativeActivity;

public class MyNativeActivityGoogle extends MyNativeActivity {

	@Override
	public final String getMegapakName() {	
		String megapakName = Helpers.getExpansionAPKFileName(this, true, getResources().getInteger(R.integer.pakVersion));		
		return Helpers.generateSaveFileName(this, megapakName);
	}
}
