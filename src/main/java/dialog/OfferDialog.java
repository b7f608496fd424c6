/*
 * Counts and time-stamps each showing in the default shared preferences. It then waits for Buy,
 * Later or back, each of which hands the exit to the activity.
 */
package dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import app.dialog.BaseDialog;
import co.caldeto.diary.R;
import co.caldeto.diary.activity.BaseDiaryActivity;
import co.caldeto.diary.activity.MainActivity;

/**
 * Premium offer shown instead of exiting. Each showing counts up and records its time under the
 * keys AdUtils.shouldShowOffer reads. Buy opens the premium screen; every exit (Buy, Later and
 * back) calls activity.closeScreen().
 */
public class OfferDialog extends BaseDialog {

    MainActivity activity;
    Button buyButton, laterButton;
    /**
     * The activity's default preferences, fetched in onCreate.
     */
    SharedPreferences prefs;

    public OfferDialog(MainActivity activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    protected void initViews() {
        buyButton = findViewById(R.id.buy_button);
        laterButton = findViewById(R.id.later_button);
    }

    /**
     * Does not call super, so back never dismisses the dialog by itself; closing is left to the
     * activity.
     */
    @Override
    public void onBackPressed() {
        activity.closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.dialog_offer);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // A Dialog runs onCreate once per instance, so one instance counts one showing: a stored 2
        // becomes 3. The count is a long and starts from 0 when nothing is stored.
        long count = prefs.getLong(Z3.a_2.a(-130186685135635L), 0);
        prefs.edit().putLong(Z3.a_2.a(-130186685135635L), ++count).apply();
        // Time of this showing in ms since the epoch, written in a separate edit from the count.
        prefs.edit().putLong(Z3.a_2.a(-130225339841299L), System.currentTimeMillis()).apply();

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium is opened first, then the current screen is closed; neither button
                // dismisses the dialog itself.
                BaseDiaryActivity.openPremium(activity);
                activity.closeScreen();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.closeScreen();
            }
        });
    }
}
