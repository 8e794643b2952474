/*
 * Round-trip tests of the activity's settings calls. Values written between serializeBegin and
 * serializeEnd are read back by a freshly launched activity, and removing one name and removing
 * all names are both checked. Record arrays are counted, searched, shortened and dropped.
 */
package com.ixberen.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SerializerTest {
	private MyNativeActivityGoogle m_activity;

	private static MyNativeActivityGoogle launch() {
		return Robolectric.buildActivity(MyNativeActivityGoogle.class).setup().get();
	}

	@Before
	public void setUp() {
		// The promo list that onResume reloads is left unfetched here
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		m_activity = launch();
	}

	@Test
	public void settingsAreSavedAndReadBackAfterARestart() {
		m_activity.serializeBegin();
		m_activity.serializeSet("level", 3);
		// A value beyond int range, to show that a long keeps all its bits.
		m_activity.serializeSet("played", 1L << 40);
		m_activity.serializeSet("name", "Max");
		m_activity.serializeEnd();

		// A second launch in the same test reads what serializeEnd stored.
		MyNativeActivityGoogle again = launch();
		assertEquals(3, again.serializeGetInt("level", 0));
		assertEquals(1L << 40, again.serializeGetLong("played", 0));
		assertEquals("Max", again.serializeGetString("name"));
		// Names never written return the defaults passed in, and the empty string for text.
		assertEquals(7, again.serializeGetInt("never", 7));
		assertEquals(9L, again.serializeGetLong("never", 9));
		assertEquals("", again.serializeGetString("never"));

		again.serializeBegin();
		again.serializeRemove("level");
		again.serializeEnd();
		assertEquals(-1, again.serializeGetInt("level", -1));
		assertEquals("Max", again.serializeGetString("name"));

		again.serializeBegin();
		again.serializeRemoveAll();
		again.serializeEnd();
		assertEquals(-1, again.serializeGetLong("played", -1));
		assertEquals("", again.serializeGetString("name"));
	}

	@Test
	public void arraysOfRecordsAreCountedSearchedAndShortened() {
		m_activity.serializeBegin();
		// Three records, apps[0] to apps[2], each with a text id and an int score.
		for (int i = 0; i < 3; i++) {
			m_activity.serializeSet("apps[" + i + "].id", "app" + i);
			m_activity.serializeSet("apps[" + i + "].score", i * 10);
		}
		m_activity.serializeEnd();
		assertEquals(3, m_activity.serializeGetArraySize("apps"));
		// The int score 20 matches the text "20", and app3 lies past the end.
		assertTrue(m_activity.serializeExistsInArray("apps", "score", "20"));
		assertFalse(m_activity.serializeExistsInArray("apps", "id", "app3"));

		m_activity.serializeBegin();
		// Removing index 1 of 3 returns the new size 2, and the old apps[2] fields move to
		// apps[1].
		assertEquals(2, m_activity.serializeRemoveFromArray("apps", 1));
		m_activity.serializeEnd();
		assertEquals(2, m_activity.serializeGetArraySize("apps"));
		assertFalse(m_activity.serializeExistsInArray("apps", "id", "app1"));
		assertEquals("app2", m_activity.serializeGetString("apps[1].id"));
		assertEquals(20, m_activity.serializeGetInt("apps[1].score", 0));

		m_activity.serializeBegin();
		m_activity.serializeRemoveArray("apps");
		m_activity.serializeEnd();
		assertEquals(0, m_activity.serializeGetArraySize("apps"));
	}
}
