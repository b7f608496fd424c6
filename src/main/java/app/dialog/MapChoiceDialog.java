/*
 * Lets the user pick a value from a LinkedHashMap by showing its keys in a SelectionDialog. It
 * translates the chosen key back to its value for the callback and preselects the key of the
 * current value.
 */
package app.dialog;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.callback.ItemCallback;
import strings.LocalizedStrings;

import java.util.LinkedHashMap;

public class MapChoiceDialog extends SelectionDialog {
	private static Logger logger = LoggerFactory.getLogger(LocalizedStrings.get(-133111557864211L));

	public MapChoiceDialog(final LinkedHashMap map, Object selection, final ItemCallback callback, String title, Context context) {
		super(map.keySet(), new ItemCallback() {
			@Override public void onSelected(Object object) {
				select((String) object);
			}

			public void select(String key) {
                Object value = map.get(key);
				callback.onSelected(value);
			}

		}, title, findKeyForValue(map, selection), false, context);

		show();
	}

	private static String findKeyForValue(LinkedHashMap map, Object value) {
		for (Object key : map.keySet()) {
			// The first key in insertion order whose value equals the target wins. Null matches
			// null, and no match returns null.
			if ((map.get(key)==null && value==null)
                    || (map.get(key)!=null && map.get(key).equals(value)))
				return key.toString();
		}

		return null;
	}
}
