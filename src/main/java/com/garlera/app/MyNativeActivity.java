/*
 * Base NativeActivity for the app: it loads the native library "App", keeps the window immersive,
 * opens a Flurry session between onStart and onStop, and exposes final public methods that forward
 * to Serializer, FlurryAgent, MyUtils and MyImageSaver or launch intents on the UI thread. A promo
 * list is fetched by MyTask from promo_path plus promo_list, parsed as a plist into MyDesc
 * entries, cached in m_moreGamesDescs and written to mypref.dat, which loadDescs reads back on
 * create. MyLoadFilesTask downloads named files into the app files directory. Both tasks report to
 * native callbacks from onPostExecute on the UI thread, which also sets and clears their task
 * fields.
 */
package com.garlera.app;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.ixberen.max.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.utils.PlistParser;

public abstract class MyNativeActivity extends NativeActivity {
	static {
        // Runs once when the class is loaded, before any instance exists, so the native methods
        // onMoreFromIxberenLoaded and onFilesLoaded can bind against this library.
        System.loadLibrary ("App");
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			// Immersive mode is re-applied 500 ms after a volume key, while the key itself still
			// goes to super, so volume still changes as usual.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyUtils.GoImmersive(MyNativeActivity.this);
				}
			}, 500);
		}
		return super.onKeyDown(keyCode, event);
	}			
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		MyUtils.GoImmersive(this);
		// Restores the cached promo list from disk so getMoreGamesDescs can return it before any
		// network fetch finishes; on first run the file is missing and the field stays null.
		loadDescs();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so a session spans exactly the visible period.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	public final int serializeGetArraySize(String arrNameStd) {
		return Serializer.SerializeGetArraySize(this, arrNameStd);
	}

	public final void serializeRemoveAll() {
		Serializer.SerializeRemoveAll();
	}

	public final void serializeRemoveArray(String arrNameStd) {
		Serializer.SerializeRemoveArray(arrNameStd);
	}
	
	public final void serializeRemove(String nameStd) {
		Serializer.SerializeRemove(nameStd);
	}

	public final int serializeRemoveFromArray(String arrNameStd, int index) {
		return Serializer.SerializeRemoveFromArray(arrNameStd, index);
	}

	public final boolean serializeExistsInArray(String arrNameStd, String keyNameStd, String keyValueStd) {
		return Serializer.SerializeExistsInArray(this, arrNameStd, keyNameStd, keyValueStd);
	}

	public final long serializeGetLong(String name, long defaultValue) {
		return Serializer.SerializeGetLong(this, name, defaultValue);
	}

	public final int serializeGetInt(String name, int defaultValue) {
		return Serializer.SerializeGetInt(this, name, defaultValue);
	}

	public final String serializeGetString(String nameStd) {
		return Serializer.SerializeGetString(this, nameStd);
	}

	public final void serializeSet(String nameStd, int value) {
		Serializer.SerializeSet(nameStd, value);
	}

	public final void serializeSet(String nameStd, long value) {
		Serializer.SerializeSet(nameStd, value);
	}

	public final void serializeSet(String nameStd, String valueStd) {
		Serializer.SerializeSet(nameStd, valueStd);
	}

	public final void serializeBegin() {
		Serializer.Start(this);
	}

	public final void serializeEnd() {
		Serializer.Finish(this);
	}
	
	public final void reportFinish() {}
	
	public final void flurryLogEvent(String event, Map<String, String> map, boolean timed) {
		FlurryAgent.logEvent(event, map, timed);
	}

	public final void flurryEndTimedEvent(String eventName, Map<String, String> parameters) {
		FlurryAgent.endTimedEvent(eventName, parameters);
	}	
	
	public final float getDiagonalInches() {
		return MyUtils.GetDiagonalInches(this);
	}
	
	public abstract String getMegapakName();
	
	public final void saveImageToGallery(final int[] pixels, final int w, final int h) {
		// The pixel array is not copied here; it is read only when the Runnable runs on the UI
		// thread, so the caller's array must hold its contents until then.
		runOnUiThread(new Runnable () {
			@Override
			public void run() {
				MyImageSaver.SaveImageToGallery(getContentResolver(), pixels, w, h);
			}
		});		
	}
	
	public final String getLanguageSuffix() {
		return getString(R.string.LANGUAGE_SHORT);
	}
	
	private final void gotoRateInternal() {
		// The link is the MARKET string with the package name appended directly, so MARKET must
		// end where the package id begins.
		Uri link = Uri.parse(getString(R.string.MARKET) + getPackageName());
		final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, link);
		PackageManager pkManager = getPackageManager();
		List<ResolveInfo> infos = pkManager.queryIntentActivities(rateAppIntent, 0);
		// Starts only when at least one activity can handle the link, which avoids
		// ActivityNotFoundException when there is no store app.
		if (infos.size() > 0) {
			startActivity(rateAppIntent);
		}
	}
	
	public final void gotoRate() {
		runOnUiThread(new Runnable () {
			@Override
			public void run() {
				gotoRateInternal();
			}
		});
	}
	
	public final void sendMail(String emailStd, 
            String topicStd, 
            String messageStd) {
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		final String feedbackStr = getString(R.string.FEEDBACK_SUBJ);
        final Resources res = getResources();
        // Subject and body are given as string resource names; an empty name means none
        final int subjectId = topicStd.isEmpty() ? 0 : res.getIdentifier(topicStd, "string", getPackageName());
        final int messageId = messageStd.isEmpty() ? 0 : res.getIdentifier(messageStd, "string", getPackageName());
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailStd });
		// getIdentifier returns 0 for a name that does not exist, so unknown resource names are
		// left out just like empty ones.
		if (subjectId != 0)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(subjectId));
		if (messageId != 0)
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(messageId));
		try {
			// Chooser failures are logged instead of thrown.
			startActivity(Intent.createChooser(emailIntent, feedbackStr));
		}
		catch(Exception e) {
			MyUtils.Log("No mail app");
		}		
	}	
	
	private static final class MyDesc implements Serializable {
		/**
		 * The fixed id keeps mypref.dat readable as long as it stays 0 and the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 0L;
		
		public MyDesc(String bitmapName, String link, String event) {
			m_bitmapName = bitmapName;
			m_link = link;
			m_event = event;
		}
		
		public final String m_bitmapName;
		public final String m_link;
		public final String m_event;
	}
	
	private final String getMyPrefFilename() {
		// The single file shared by loadDescs and saveDescs, in app-private storage.
		return getFilesDir().getPath() + "/mypref.dat";
	}
	
	private final void loadDescs() {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(getMyPrefFilename()));
			// Any failure, including a missing file or a ClassCastException from an incompatible
			// file, is only logged and leaves m_moreGamesDescs as it was.
			m_moreGamesDescs = (ArrayList<MyDesc>)ois.readObject();
		}
		catch (Exception e)
		{
			MyUtils.Log("Failed to load descs: " + e.getMessage());
		} 
		finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e1) {
					MyUtils.Log("Failed to close ois: " + e1.getMessage());
				}
			}
		}
	}
	
	private final void saveDescs() {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(getMyPrefFilename()));
			// Writes the whole list, replacing the previous file contents.
			oos.writeObject(m_moreGamesDescs);
		}
		catch (Exception e)
		{
			MyUtils.Log("Failed to save descs: " + e.getMessage());
		}
		finally {
			if (oos != null) {
				try {
					oos.close();
				}
				catch (Exception e) {
					MyUtils.Log("Failed to close oos: " + e.getMessage());
				}
			}
		}
	}
	
	// Prefers the localized entry (key + language suffix), falling back to the plain key
	private final String getData(HashMap<String, Object> itemsDict, String key) {
		String lang = getString(R.string.LANGUAGE_SHORT);
		// With a suffix of "_de", the key "link" looks up "link_de" first and then "link"; a
		// non-string value throws ClassCastException, which MyTask catches.
		String val = (String)itemsDict.get(key + lang);
		if (val == null)
			val = (String)itemsDict.get(key);
		return val;
	}
	
	/**
	 * Non-null while a fetch started by reloadMoreGames or onResume is pending; reloadMoreGames
	 * skips starting another while it is set.
	 */
	private MyTask m_task;
	
	private native void onMoreFromIxberenLoaded(boolean ok);
	
	public final void reloadMoreGames() {
		runOnUiThread(new Runnable () {
			@Override
			public void run() {
				// The check runs on the UI thread, where m_task is also set and cleared, so two
				// reloads cannot both start a task.
				if (m_task == null) {
					m_task = new MyTask();
					m_task.execute(getString(R.string.promo_path), getString(R.string.promo_list));
				}
			}
		});
	}	
	
	private final class MyTask extends AsyncTask<String, Void, ArrayList<MyDesc> > {

		@Override
		protected ArrayList<MyDesc> doInBackground(String... params) {
			try {
				String urlLink = params[0] + params[1];
				URL url = new URL(urlLink);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				InputStream inp = connection.getInputStream();
				HashMap<String, Object> dict = PlistParser.parse(inp);
				inp.close();
				connection.disconnect();
				// The plist must have a top-level "my_apps" array; if it is missing, the loop
				// throws NullPointerException, which is caught and turned into a null result.
				List<HashMap<String, Object> > arr = (List<HashMap<String, Object> >) dict.get("my_apps");
				ArrayList<MyDesc> moreGamesDescs = new ArrayList<MyDesc>();
				for (HashMap<String, Object> itemsDict: arr) {
					String link = getData(itemsDict, "link");
					String event = getData(itemsDict, "event");
					String icon = getData(itemsDict, "icon");
					// The constructor order is bitmap name, link, event, so the icon goes first.
					MyDesc desc = new MyDesc(icon, link, event);
					moreGamesDescs.add(desc);
				}
				return moreGamesDescs;
			} catch (Exception e) {
				MyUtils.Log("Exception occured when loading promo: " + e.getMessage());
			}
			// Null tells onPostExecute that the fetch failed.
			return null;
		}
		
		@Override
		protected void onPostExecute(ArrayList<MyDesc> result) {
			// A cancelled AsyncTask gets onCancelled instead of this method, so only a task that
			// completes clears the field.
			m_task = null;
			if (result != null) {
				// A fresh list replaces the cache and is saved at once, so the next launch starts
				// with it.
				m_moreGamesDescs = result;
				saveDescs();
				onMoreFromIxberenLoaded(true);
			}
			else if (m_moreGamesDescs == null) { 
				onMoreFromIxberenLoaded(false);
			}				
		}
	}
	
	private ArrayList<MyDesc> m_moreGamesDescs;
	
	public final List<MyDesc> getMoreGamesDescs() {
		// Returns the cached list, or returns null and starts a fetch whose outcome arrives
		// through onMoreFromIxberenLoaded.
		if (m_moreGamesDescs != null)
			return m_moreGamesDescs;
		reloadMoreGames();
		return null;
	}
	
	private MyLoadFilesTask m_loadFilesTask;
	
	private native void onFilesLoaded(boolean ok);
	
	private final class MyLoadFilesTask extends AsyncTask<String[], Void, Boolean> {
		@Override
		protected Boolean doInBackground(String[] ... params) {
			String rootUrl = getString(R.string.promo_path);
			String savePath = getFilesDir().getPath();
			FileOutputStream fos = null;				
			try {
				// params[0] is the String[] passed to execute; each name is appended to promo_path
				// to build its URL.
				for (String name: params[0]) {
					String urlLink = rootUrl + name;
					URL url = new URL(urlLink);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.connect();
					InputStream ins = connection.getInputStream();
					// The file is saved under its lowercased name, so "Icon.PNG" becomes
					// "icon.png" in the files directory.
					final String fullSaveName = savePath + "/" + name.toLowerCase();
					fos = new FileOutputStream(fullSaveName);
					// Copies in 32 KB chunks until read returns -1 at end of stream.
					final byte data[] = new byte[32768];
		            for (;;) {
		                int count = ins.read(data);
		                if (count == -1) {
		                    break;
		                }
		                fos.write(data, 0, count);
		            }			
		            fos.close();
		            ins.close();
		            connection.disconnect();
		            
		            MyUtils.Log("Saved " + fullSaveName);
				}
				// True only if every file downloaded; the first exception stops the loop, leaving
				// the earlier files on disk.
				return true;
			} catch (Exception e) {
				MyUtils.Log("Exception occured when loading files: " + e.getMessage());
			}
			finally {
				// Closes the stream left open when an exception interrupted a copy; closing an
				// already closed FileOutputStream has no effect.
				if (fos != null) {
					try {
						fos.close();
					}
					catch (Exception e) {
						MyUtils.Log("Weird exception 1: " + e.getMessage());
					}
				}
			}
			return false;
		}
				
		@Override
		protected void onPostExecute(Boolean result) {
			m_loadFilesTask = null;
			// Reports the result even when it is false, so the native side always learns the
			// outcome of a task that was not cancelled.
			onFilesLoaded(result);
		}		
	}		
	
	private final void loadFilesFunc(String[] params) {
		if (m_loadFilesTask != null) {
			// cancel(false) does not interrupt the running download, but it keeps the old task's
			// onPostExecute from running and clearing the new field.
			m_loadFilesTask.cancel(false);			
		}
		
		m_loadFilesTask = new MyLoadFilesTask();
		m_loadFilesTask.execute(params);			
	}
	
	public final void loadFiles(final String[] params) {
		runOnUiThread(new Runnable () {
			@Override
			public void run() {
				loadFilesFunc(params);
			}
		});
	}	

	
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh promo fetch starts on every resume, replacing any pending one.
		if (m_task != null)
			m_task.cancel(false);
		m_task = new MyTask();
		m_task.execute(getString(R.string.promo_path), getString(R.string.promo_list));
	}

	@Override
	protected void onPause() {
		// Cancelled here and set to null so a reload can start after resume; the cancelled task
		// never reaches onPostExecute.
		if (m_task != null) {
			m_task.cancel(false);
			m_task = null;
		}
		super.onPause();
	}
	
	private final void openURLFunc(String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} catch (Exception e) {
			// An exception, such as when no app handles the URL, is only logged.
			MyUtils.Log("Failed to go to " + url + ": " + e.getMessage());
		}
	}	
	
	public final void openURL(final String url) {
		runOnUiThread(new Runnable () {
			@Override
			public void run() {
				openURLFunc(url);
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus, for example after the mail chooser or a system dialog closes, restores
		// immersive mode.
		if (hasFocus) {
			MyUtils.GoImmersive(this);
		}
	}	
}
