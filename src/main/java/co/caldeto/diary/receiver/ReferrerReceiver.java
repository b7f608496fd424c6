/*
 * Saves the referrer string carried by a broadcast into default shared preferences, only when no
 * referrer is known yet.
 */
package co.caldeto.diary.receiver;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.ads.AppUtils;

import strings.LocalizedStrings;

public class ReferrerReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getExtras().getString(LocalizedStrings.get(-27201959312147L));

        // Blank referrers are skipped. A referrer already known to AppUtils is not overwritten.
        if (referrer != null && !referrer.trim().isEmpty() &&
                !AppUtils.isReferrerKnown()) {
            // apply queues the write asynchronously, so onReceive returns without waiting for the
            // disk.
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString(Z3.a_2.a(-130714966113043L), referrer)
                    .apply();
        }
    }
}
