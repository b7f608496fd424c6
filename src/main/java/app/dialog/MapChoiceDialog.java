package app.dialog;

import android.content.Context;

import a4.b_2;
import a4.c_2;
import app.callback.SelectionCallback;
import strings.LocalizedStrings;

import java.util.LinkedHashMap;

/**
 * Shows the keys of a LinkedHashMap in insertion order and reports the value stored under the
 * chosen key.
 */
public class MapChoiceDialog extends SelectionDialog {
	private static b_2 logger= c_2.f(LocalizedStrings.get(-133111557864211L));

	public MapChoiceDialog(final LinkedHashMap map, Object selection, final SelectionCallback callback, String title, Context context) {
		super(map.keySet(), new SelectionCallback() {
			@Override public void onSelect(Object object) {
				select((String) object);
			}

			public void select(String key) {
                Object value = map.get(key);
				callback.onSelect(value);
			}

		}, title, findKeyForValue(map, selection), false, context);

		show();
	}

	/**
	 * Returns the first key whose value equals value, with null matching null; with duplicate
	 * values the earliest key wins. Returns null when nothing matches.
	 */
	private static String findKeyForValue(LinkedHashMap map, Object value) {
		for (Object key : map.keySet()) {
			if ((map.get(key)==null && value==null)
                    || (map.get(key)!=null && map.get(key).equals(value)))
				return key.toString();
		}

		return null;
	}
}
