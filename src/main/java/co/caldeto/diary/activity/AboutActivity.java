/*
 * Fills the about screen. loadLayout binds the version label and three buttons, and onCreate sets
 * the layout and binds the views. It then reads the installed versionName from the package manager
 * and wires each button to an inherited helper that takes this activity as its Context.
 */
package co.caldeto.diary.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.caldeto.diary.R;

/**
 * Shows the app name and version, with links to rate and share the app and to the maker's other
 * apps.
 */
public class AboutActivity extends BaseDiaryActivity {

    TextView versionText;
    View rateButton;
    View shareButton;
    View moreAppsButton;

    @Override
    void loadLayout() {
        versionText = (TextView) findViewById(R.id.version_text);
        rateButton = findViewById(R.id.rate_button);
        shareButton = findViewById(R.id.share_button);
        moreAppsButton = findViewById(R.id.more_apps_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // loadLayout must run after setContentView, since findViewById searches the inflated
        // layout; called earlier, every field would be null.
        loadLayout();
        setupBackButton();

        try {
            // The lookup is for this app's own package; if it still throws NameNotFoundException,
            // the error is only logged and the label keeps whatever text the layout gives it.
            versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            log.error(e.getMessage(), e);
        }

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutActivity.this is needed because a plain this here would be the anonymous
                // listener, not the activity.
                openAppStorePage(AboutActivity.this);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(AboutActivity.this);
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreApps(AboutActivity.this);
            }
        });
    }
}
