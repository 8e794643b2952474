// Robolectric stand-in for the native game library libApp: the two callbacks the Java side makes into it,
// each keeping the last value it was told.
package com.ixberen.max.shadows;

import com.garlera.app.MyNativeActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyNativeActivity.class)
public class ShadowMyNativeActivity extends ShadowNativeActivity {
	public Boolean m_moreGamesLoaded;
	public Boolean m_filesLoaded;

	@Implementation
	protected void onMoreFromIxberenLoaded(boolean ok) {
		// Only records the value; no native game code runs.
		m_moreGamesLoaded = ok;
	}

	@Implementation
	protected void onFilesLoaded(boolean ok) {
		m_filesLoaded = ok;
	}
}
