// Stand-in for cocos2d-android's PlistParser, which is not served here: the parsing is done by dd-plist,
// and the top dictionary is handed back with dictionaries as HashMap, arrays as ArrayList and strings as String.
package org.cocos2d.utils;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PlistParser {
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(InputStream in) throws Exception {
		return (HashMap<String, Object>)convert(PropertyListParser.parse(in));
	}

	private static Object convert(NSObject object) {
		if (object instanceof NSDictionary) {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			for (Map.Entry<String, NSObject> entry: ((NSDictionary)object).entrySet())
				dict.put(entry.getKey(), convert(entry.getValue()));
			return dict;
		}
		if (object instanceof NSArray) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (NSObject item: ((NSArray)object).getArray())
				list.add(convert(item));
			return list;
		}
		return object.toJavaObject();
	}
}
