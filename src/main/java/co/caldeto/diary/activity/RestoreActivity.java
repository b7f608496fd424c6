/*
 * Handles a backup file opened from another app. It reads the URI from the launching intent and
 * checks the file's display name against two accepted suffixes. On a match it imports the stream
 * as the database and relaunches MainActivity; otherwise it shows an error and closes.
 */
package co.caldeto.diary.activity;

import strings.LocalizedStrings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import app.ads.AdUtils;
import app.ads.AppUtils;
import app.res.StringIds2;

import app.settings.AppSettings;

import app.callback.Task2;

import java.io.FileNotFoundException;

public class RestoreActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = this.getIntent();
        final Uri uri = intent.getData();

        // Without a data URI there is nothing to restore, so the activity closes at once.
        if (uri == null) {
            finish();

            return;
        }

        String fileName = AppUtils.getDisplayName(uri);
        if (fileName.endsWith(LocalizedStrings.getString(-9562528627475L)) || fileName.endsWith(LocalizedStrings.getString(-9584003463955L))) {
            AppUtils.runWithProgress(StringIds2.RESTORING, new Task2() {
                @Override
                public void run() throws FileNotFoundException {
                    // The import runs inside runWithProgress with the RESTORING message. The done
                    // toast, finish and the new MainActivity launch happen only after the import
                    // returns.
                    AdUtils.importDatabaseStream(AppSettings.getContext().getContentResolver().openInputStream(uri));
                    
                    AppUtils.showToast(StringIds2.RESTORE_DONE);

                    finish();

                    Intent launchIntent = new Intent(RestoreActivity.this, MainActivity.class);
                    startActivity(launchIntent);

                }
            }, this);

        } else {
            AppUtils.showErrorToast(StringIds2.INVALID_BACKUP);

            // The activity closes 2500 ms after the error toast is requested instead of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2500);
        }
    }
}
