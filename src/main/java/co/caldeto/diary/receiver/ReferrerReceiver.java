package co.caldeto.diary.receiver;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.ads.DataUtils;

import strings.LocalizedStrings;

public class ReferrerReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getExtras().getString(LocalizedStrings.get(-27201959312147L));

        // Blank referrers are skipped. A referrer already known to DataUtils is not overwritten.
        if (referrer != null && !referrer.trim().isEmpty() &&
                !DataUtils.isReferrerKnown()) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString(LocalizedStrings.get(-27240614017811L), referrer)
                    .apply();
        }
    }
}
