/*
 * Shows a prompt with a rate button and a later button, tracking its state in the default shared
 * preferences. Each creation increments a stored counter and resets two stored values to -1. The
 * rate button's state backgrounds and text are coloured from the preview or saved colour scheme
 * and theme. Rate opens a store page chosen by install source and records the choice; later and
 * back each store the current time under separate keys. Every path closes the screen through the
 * hosting activity rather than only dismissing.
 */
package app.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.ads.AdUtils;
import app.ads.AppUtils;
import model.ColorScheme;
import app.model.ThemeMode;
import app.settings.AppSettings;
import strings.LocalizedStrings;
import co.caldeto.diary.R;
import co.caldeto.diary.activity.MainActivity;

// Dialog asking the user to rate the app
public class RateDialog extends BaseDialog {

    MainActivity activity;
    TextView messageView;
    Button rateButton, laterButton;
    /**
     * Assigned only in onCreate, so onBackPressed relies on onCreate having run.
     */
    SharedPreferences prefs;

    public RateDialog(MainActivity activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    protected void initViews() {
        messageView = (TextView)findViewById(R.id.title);
        rateButton = (Button)findViewById(R.id.rate_button);
        laterButton = (Button)findViewById(R.id.later_button);
    }

    @Override
    public void onBackPressed() {
        // Back stores the time under a different key than the later button uses, then closes the
        // activity's screen.
        prefs.edit().putLong(LocalizedStrings.get(-133330601196307L), System.currentTimeMillis()).apply();
        activity.closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, co.caldeto.diary.R.layout.rate_dialog);

        messageView.setText(R.string.rate_message);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Increasing the saved counter
        long count = prefs.getLong(LocalizedStrings.get(-133240406883091L), 0);
        // commit() writes synchronously, unlike the apply() calls elsewhere; a missing key reads
        // as 0, so the first showing stores 1, and a stored 2 becomes 3.
        prefs.edit().putLong(LocalizedStrings.get(-133240406883091L), ++count).commit();

        // These two values are reset to -1 on every showing, after the counter is written.
        prefs.edit().putLong(LocalizedStrings.get(-133270471654163L), -1).apply();
        prefs.edit().putLong(LocalizedStrings.get(-133300536425235L), -1).apply();

        ColorScheme scheme = null;

        // A preview scheme, when set, takes priority over the saved scheme.
        if (AppSettings.getPreviewColorScheme() != null) {
            scheme = AppSettings.getPreviewColorScheme();
        }
        else {
            scheme = AppSettings.getColorScheme();
        }

        // Stays -1 when the theme is neither DARK nor LIGHT; as an ARGB int that is opaque white.
        int textColor = -1;

        if (ThemeMode.DARK.equals(AppSettings.getThemeMode())) {

            // The swap changes only the local scheme used for the button colours below, not the
            // saved setting.
            if (ColorScheme.BLACK.equals(scheme)) {
                scheme = ColorScheme.GRAY;
            }
            textColor = ContextCompat.getColor(getContext(), R.color.primary_text_color_dark_theme);
        }
        else if (ThemeMode.LIGHT.equals(AppSettings.getThemeMode())) {

            if (ColorScheme.WHITE.equals(scheme)) {
                scheme = ColorScheme.LIGHT_GRAY;
            }
            textColor = ContextCompat.getColor(getContext(), R.color.primary_text_color_light_theme);
        }

        // The casts require the button background to be a state list whose child 1 is the
        // unselected shape and child 0 the selected one; another background throws
        // ClassCastException.
        StateListDrawable stateDrawable = (StateListDrawable)rateButton.getBackground();
        GradientDrawable unselectedStateDrawable = (GradientDrawable) AdUtils.getStateChild(stateDrawable, 1);
        unselectedStateDrawable.setColor(AdUtils.defaultColorFor(scheme));
        GradientDrawable selectedStateDrawable = (GradientDrawable) AdUtils.getStateChild(stateDrawable, 0);
        selectedStateDrawable.setColor(AdUtils.accentColorForCurrent(scheme));

        rateButton.setTextColor(textColor);

        // Rate button opens the app's store page, stores the choice and closes the screen
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String rateUrl = null;

                    String applicationId = AppSettings.getContext().getPackageName();

                    // Store A is checked first; each branch fills the package name into that
                    // store's format string.
                    if (AppUtils.isInstalledFromStoreA()) {
                        rateUrl = String.format(LocalizedStrings.get(-132699241003795L), applicationId);
                    }
                    else if (AppUtils.isInstalledFromStoreB()) {
                        rateUrl = String.format(LocalizedStrings.get(-132806615186195L), applicationId);
                    }

                    Intent intent = new Intent(LocalizedStrings.get(-132905399434003L), Uri.parse(rateUrl));

                    // Opening the app's store page
                    activity.startActivity(intent);

                    // These three writes happen only if startActivity returned normally; on an
                    // exception the error is logged and nothing is stored.
                    prefs.edit().putBoolean(LocalizedStrings.get(-133021363550995L), true).apply();
                    prefs.edit().putLong(LocalizedStrings.get(-133047133354771L), System.currentTimeMillis()).apply();
                    prefs.edit().putLong(LocalizedStrings.get(-133077198125843L), 0).apply();

                }
                catch (Exception e) {
                    log.error(LocalizedStrings.get(-133107262896915L), e);
                }
                finally {
                    // Runs whether or not the store page opened.
                    activity.closeScreen();
                }
            }
        });

        // Later button stores the current time and closes the screen
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putLong(LocalizedStrings.get(-134760825305875L), System.currentTimeMillis()).apply();
                activity.closeScreen();
            }
        });

        // The later button's colour follows the settings title rather than getThemeMode, and keeps
        // its layout colour when neither theme matches.
        if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title)) {
            laterButton.setTextColor(getContext().getResources().getColor(R.color.secondary_text_color_dark_theme));
        }
        else if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {
            laterButton.setTextColor(getContext().getResources().getColor(R.color.secondary_text_color_light_theme));
        }

    }

}
