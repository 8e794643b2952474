/*
 * Robolectric tests of the game activity's Java side, each run on an activity brought to resumed
 * in setUp with background fetches held back. They cover immersive mode and how it returns after a
 * focus change or a volume key, and the analytics session and events, checked through messages
 * logged under the FlurryAgent tag. They also cover the screen diagonal, the expansion file path,
 * gallery saving, the language suffix, and the rate, mail and link intents.
 */
package com.ixberen.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MyNativeActivityTest {
	/**
	 * The same four flags that MyUtils.GoImmersive sets.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private ActivityController<MyNativeActivityGoogle> m_controller;
	private MyNativeActivityGoogle m_activity;

	@Before
	public void setUp() {
		// The promo list that onResume reloads is left unfetched here
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		// setup() takes the activity through create, start and resume and makes it visible.
		m_controller = Robolectric.buildActivity(MyNativeActivityGoogle.class).setup();
		m_activity = m_controller.get();
	}

	private static boolean flurryLogged(String message) {
		// Searches every line logged under the FlurryAgent tag for an exact message.
		return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(item -> item.msg.equals(message));
	}

	private Intent nextStartedActivity() {
		return shadowOf(m_activity).getNextStartedActivity();
	}

	@Test
	public void startGoesImmersiveAndRunsTheAnalyticsSession() {
		View decor = m_activity.getWindow().getDecorView();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
		assertTrue(flurryLogged("onStartSession MAX_FLURRY_KEY"));

		// Clears the flags so the assertion shows that regaining window focus sets them again.
		decor.setSystemUiVisibility(0);
		m_activity.onWindowFocusChanged(true);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

		decor.setSystemUiVisibility(0);
		// After a volume key the bars stay shown once pending work runs, and are hidden again only
		// when the clock moves 500 ms, so the re-hide is posted with a delay of at most that.
		m_activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		ShadowLooper.idleMainLooper();
		assertEquals(0, decor.getSystemUiVisibility());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

		assertFalse(flurryLogged("onEndSession"));
		// The session end is logged only after the activity is paused and stopped.
		m_controller.pause().stop();
		assertTrue(flurryLogged("onEndSession"));
	}

	@Test
	public void analyticsEventsReachFlurry() {
		Map<String, String> params = Collections.singletonMap("level", "3");
		m_activity.flurryLogEvent("level_won", params, true);
		m_activity.flurryEndTimedEvent("level_won", params);
		assertTrue(flurryLogged("logEvent level_won {level=3} timed=true"));
		assertTrue(flurryLogged("endTimedEvent level_won {level=3}"));
	}

	@Test
	@Config(qualifiers = "w480dp-h640dp-mdpi")
	public void diagonalComesFromTheDisplayMetrics() {
		// The qualifier gives 480 by 640 pixels at mdpi's 160 dpi, which is 3 by 4 inches, so the
		// diagonal is 5.
		assertEquals(5.0f, m_activity.getDiagonalInches(), 0.001f);
	}

	@Test
	public void megapakIsTheMainExpansionFileOfPakVersion() {
		// Expects the main expansion file for version code 1 of this package, in the package's obb
		// folder on external storage.
		assertTrue(m_activity.getMegapakName().endsWith("/Android/obb/com.ixberen.max/main.1.com.ixberen.max.obb"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screenshotIsSavedToTheGallery() {
		// The stream registered on the gallery's first image URI catches the bytes that the insert
		// writes, and decoding them checks that the 2 by 3 size survives.
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// The first image that the gallery takes in
		shadowOf(m_activity.getContentResolver()).registerOutputStream(
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
		m_activity.saveImageToGallery(new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff, 0xff000000, 0xff808080 }, 2, 3);
		Bitmap image = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
		assertEquals(2, image.getWidth());
		assertEquals(3, image.getHeight());
	}

	@Test
	public void languageSuffixIsLanguageShort() {
		// Runs under Robolectric's default English locale.
		assertEquals("_en", m_activity.getLanguageSuffix());
	}

	@Test
	public void rateOpensTheMarketOnlyWhenSomeAppHandlesIt() {
		// While no app resolves the market link nothing is started; once the package manager knows
		// a handler, the market page for this package opens.
		m_activity.gotoRate();
		assertNull(nextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixberen.max"));
		shadowOf(m_activity.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		m_activity.gotoRate();
		assertEquals(market.getData(), nextStartedActivity().getData());
	}

	@Test
	public void mailTakesSubjectAndBodyFromTheNamedStrings() {
		// "SUBJECT" and "CONTENT" are string resource names whose text fills the subject and body,
		// and the mail is sent through a chooser.
		m_activity.sendMail("support@example.com", "SUBJECT", "CONTENT");
		Intent chooser = nextStartedActivity();
		assertEquals("Send feedback", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Max feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello,", mail.getStringExtra(Intent.EXTRA_TEXT));

		// Empty names leave the subject and body extras off entirely.
		m_activity.sendMail("support@example.com", "", "");
		mail = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertFalse(mail.hasExtra(Intent.EXTRA_SUBJECT));
		assertFalse(mail.hasExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linkOpensInAViewer() {
		// The link goes out as an ACTION_VIEW intent with the URL unchanged.
		m_activity.openURL("http://localhost/news");
		Intent view = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/news", view.getDataString());
	}
}
