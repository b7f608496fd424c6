/*
 * Answers one question from the default shared preferences.
 */
package menu;

import android.preference.PreferenceManager;

import app.settings.AppSettings;
import strings.StringDecoder;

/**
 * State of the home button's menu tip.
 */
public class SideMenu {

    /**
     * True while the time the tip was seen is unset: MainActivity stores it when the menu opens.
     */
    public static boolean hasUnseenTip() {
        // Any stored time other than 0 counts as seen, and a missing key reads as 0. AppSettings
        // must already hold a context.
        return PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext())
                .getLong(StringDecoder.decode(-19191845305107L), 0) == 0;
    }
}
