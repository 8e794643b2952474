/*
 * Each test runs a small HTTP server that answers a path with the bytes stored under it in
 * m_served, or with 404. Background fetches wait in a paused executor until finishTasks runs them
 * and idles the main looper. Results are read from the callback fields of the shadow, from the
 * activity's list and from the files it writes.
 */
package com.ixberen.max;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixberen.max.shadows.ShadowMyNativeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// The more-games list and the promo files, fetched from a promo server on this machine at promo_path's address
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	/**
	 * Two apps: the first has a link_en that, under English, is expected to replace its plain
	 * link, and the second has only link.
	 */
	private static final String PROMO_LIST = "<plist version=\"1.0\"><dict><key>my_apps</key><array>"
			+ "<dict><key>icon</key><string>a.png</string><key>event</key><string>a</string>"
			+ "<key>link</key><string>http://localhost/a</string><key>link_en</key><string>http://localhost/a/en</string></dict>"
			+ "<dict><key>icon</key><string>b.png</string><key>event</key><string>b</string>"
			+ "<key>link</key><string>http://localhost/b</string></dict>"
			+ "</array></dict></plist>";

	private final Map<String, byte[]> m_served = new HashMap<String, byte[]>();
	private final PausedExecutorService m_executor = new PausedExecutorService();
	private HttpServer m_server;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(m_executor);
		m_server = HttpServer.create(new InetSocketAddress("localhost", 8642), 0);
		m_server.createContext("/", exchange -> {
			// The leading slash is dropped, so a request for /promo.plist looks up promo.plist.
			byte[] body = m_served.get(exchange.getRequestURI().getPath().substring(1));
			// A length of -1 sends headers with no body, which is what the 404 case needs.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null)
					out.write(body);
			}
		});
		m_server.start();
	}

	@After
	public void tearDown() {
		m_server.stop(0);
	}

	// Runs the fetches that are under way and hands their results to the main thread
	private void finishTasks() {
		m_executor.runAll();
		ShadowLooper.idleMainLooper();
	}

	private MyNativeActivityGoogle launch() {
		// setup() resumes the activity, which starts the list fetch, and finishTasks completes it.
		MyNativeActivityGoogle activity = Robolectric.buildActivity(MyNativeActivityGoogle.class).setup().get();
		finishTasks();
		return activity;
	}

	private static ShadowMyNativeActivity game(MyNativeActivityGoogle activity) {
		return Shadow.extract(activity);
	}

	/**
	 * Reads a declared field by reflection, whatever its access.
	 */
	private static Object field(Object desc, String name) throws Exception {
		Field field = desc.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(desc);
	}

	@Test
	public void moreGamesAreLoadedCachedAndReadBackAfterARestart() throws Exception {
		m_served.put("promo.plist", PROMO_LIST.getBytes(StandardCharsets.UTF_8));
		MyNativeActivityGoogle activity = launch();
		assertEquals(Boolean.TRUE, game(activity).m_moreGamesLoaded);
		List<?> descs = activity.getMoreGamesDescs();
		assertEquals(2, descs.size());
		assertEquals("http://localhost/a/en", field(descs.get(0), "m_link"));
		assertEquals("a.png", field(descs.get(0), "m_bitmapName"));
		assertEquals("http://localhost/b", field(descs.get(1), "m_link"));
		assertEquals("b", field(descs.get(1), "m_event"));
		// The fetched list is cached in mypref.dat in the files folder.
		assertTrue(new File(activity.getFilesDir(), "mypref.dat").exists());

		// With the server gone, the second launch gets no callback at all but still finds both
		// apps, read back from that cache.
		m_server.stop(0);
		MyNativeActivityGoogle again = launch();
		assertNull(game(again).m_moreGamesLoaded);
		assertEquals("http://localhost/b", field(again.getMoreGamesDescs().get(1), "m_link"));
	}

	@Test
	public void gameIsToldWhenNoListCanBeHad() {
		// With no server and no cache in a fresh test, the game is told false.
		m_server.stop(0);
		assertEquals(Boolean.FALSE, game(launch()).m_moreGamesLoaded);
	}

	@Test
	public void pauseCancelsTheReload() {
		m_served.put("promo.plist", PROMO_LIST.getBytes(StandardCharsets.UTF_8));
		ActivityController<MyNativeActivityGoogle> controller = Robolectric.buildActivity(MyNativeActivityGoogle.class).setup();
		// Pausing before the queued fetch runs means neither the callback nor the list ever
		// arrives.
		controller.pause();
		finishTasks();
		assertNull(game(controller.get()).m_moreGamesLoaded);
		assertNull(controller.get().getMoreGamesDescs());
	}

	@Test
	public void promoFilesAreSavedUnderLowerCaseNames() throws Exception {
		m_served.put("Promo_A.png", new byte[] { 1, 2, 3 });
		m_served.put("b.dat", new byte[] { 4 });
		MyNativeActivityGoogle activity = launch();
		// Names are fetched as given and written under their lower-case forms, so Promo_A.png
		// becomes promo_a.png.
		activity.loadFiles(new String[] { "Promo_A.png", "b.dat" });
		finishTasks();
		assertEquals(Boolean.TRUE, game(activity).m_filesLoaded);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(activity.getFilesDir(), "promo_a.png").toPath()));
		assertArrayEquals(new byte[] { 4 }, Files.readAllBytes(new File(activity.getFilesDir(), "b.dat").toPath()));

		// A single name that the server answers with 404 is enough for the game to be told false.
		activity.loadFiles(new String[] { "missing.png" });
		finishTasks();
		assertEquals(Boolean.FALSE, game(activity).m_filesLoaded);
	}
}
