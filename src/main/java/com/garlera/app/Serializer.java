/*
 * Start copies the saved values into m_values and opens an editor, each setter and remover then
 * updates both, and Finish commits them synchronously. The getters, SerializeGetArraySize and
 * SerializeExistsInArray read SharedPreferences directly, so they do not see an edit before
 * Finish. The array removers read m_values, so they do see changes made earlier in the same edit.
 */
package com.garlera.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// The game's saved settings, kept in the app's SharedPreferences.
// Set and remove calls go into the edit opened by Start and are saved by Finish; getters read what is saved.
// Arrays are records saved with the same setters: field key of element i of array arr is saved
// under the name arr[i].key. An array's size is the count of indices 0, 1, 2, ... in a row that have a field.
public final class Serializer {
	/**
	 * This field and m_values are null until the first Start, so setters, removers and Finish
	 * called before it throw NullPointerException.
	 */
	private static SharedPreferences.Editor m_editor;
	// What is saved, with the open edit applied
	private static Map<String, Object> m_values;

	private static SharedPreferences GetPrefs(Context ctx) {
		return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * The trailing dot keeps index 1 from matching index 10: "apps[1]." is not a prefix of
	 * "apps[10].id".
	 */
	private static String ElementPrefix(String arrName, int index) {
		return arrName + "[" + index + "].";
	}

	private static boolean HasElement(Set<String> names, String prefix) {
		for (String name: names) {
			if (name.startsWith(prefix))
				return true;
		}
		return false;
	}

	/**
	 * Each probe scans every name, and a gap ends the count: fields at indices 0 and 2 give a size
	 * of 1.
	 */
	private static int GetArraySize(Set<String> names, String arrName) {
		int size = 0;
		while (HasElement(names, ElementPrefix(arrName, size)))
			size++;
		return size;
	}

	public static void Start(Context ctx) {
		SharedPreferences prefs = GetPrefs(ctx);
		m_values = new HashMap<String, Object>(prefs.getAll());
		m_editor = prefs.edit();
	}

	public static void Finish(Context ctx) {
		m_editor.commit();
	}

	public static void SerializeSet(String name, int value) {
		m_values.put(name, value);
		m_editor.putInt(name, value);
	}

	public static void SerializeSet(String name, long value) {
		m_values.put(name, value);
		m_editor.putLong(name, value);
	}

	public static void SerializeSet(String name, String value) {
		m_values.put(name, value);
		m_editor.putString(name, value);
	}

	/**
	 * Re-saves a value taken from m_values: Integer and Long keep their type, and anything else,
	 * such as a Boolean or Float, is saved as its toString text.
	 */
	private static void SerializeSet(String name, Object value) {
		if (value instanceof Integer)
			SerializeSet(name, ((Integer)value).intValue());
		else if (value instanceof Long)
			SerializeSet(name, ((Long)value).longValue());
		else
			SerializeSet(name, value.toString());
	}

	public static void SerializeRemove(String name) {
		m_values.remove(name);
		m_editor.remove(name);
	}

	public static void SerializeRemoveAll() {
		// Iterates over a copy because SerializeRemove deletes from m_values; only names saved at
		// Start or set since then are removed.
		for (String name: new ArrayList<String>(m_values.keySet()))
			SerializeRemove(name);
	}

	public static int SerializeGetInt(Context ctx, String name, int defaultValue) {
		return GetPrefs(ctx).getInt(name, defaultValue);
	}

	public static long SerializeGetLong(Context ctx, String name, long defaultValue) {
		return GetPrefs(ctx).getLong(name, defaultValue);
	}

	public static String SerializeGetString(Context ctx, String name) {
		return GetPrefs(ctx).getString(name, "");
	}

	public static int SerializeGetArraySize(Context ctx, String arrName) {
		return GetArraySize(GetPrefs(ctx).getAll().keySet(), arrName);
	}

	public static boolean SerializeExistsInArray(Context ctx, String arrName, String keyName, String keyValue) {
		Map<String, ?> values = GetPrefs(ctx).getAll();
		int size = GetArraySize(values.keySet(), arrName);
		for (int i = 0; i < size; i++) {
			// Compares text, so an int field 20 matches keyValue "20".
			Object value = values.get(ElementPrefix(arrName, i) + keyName);
			if (value != null && value.toString().equals(keyValue))
				return true;
		}
		return false;
	}

	public static int SerializeRemoveFromArray(String arrName, int index) {
		// Shifts later elements down one place. With size 3 and index 1, apps[1].* is removed,
		// then apps[2].* is removed and its values are queued under apps[1].*. An index at or past
		// the size changes nothing. The returned size is recounted from m_values.
		int size = GetArraySize(m_values.keySet(), arrName);
		Map<String, Object> moved = new HashMap<String, Object>();
		for (int i = index; i < size; i++) {
			String prefix = ElementPrefix(arrName, i);
			for (String name: new ArrayList<String>(m_values.keySet())) {
				if (name.startsWith(prefix)) {
					if (i > index)
						moved.put(ElementPrefix(arrName, i - 1) + name.substring(prefix.length()), m_values.get(name));
					SerializeRemove(name);
				}
			}
		}
		// The queued puts come after every remove, so in both m_values and the editor each put
		// follows the remove of its name and is the value that stays.
		for (Map.Entry<String, Object> entry: moved.entrySet())
			SerializeSet(entry.getKey(), entry.getValue());
		return GetArraySize(m_values.keySet(), arrName);
	}

	public static void SerializeRemoveArray(String arrName) {
		for (String name: new ArrayList<String>(m_values.keySet())) {
			// Matches every index, including those past a gap where the size count stops.
			if (name.startsWith(arrName + "["))
				SerializeRemove(name);
		}
	}
}
