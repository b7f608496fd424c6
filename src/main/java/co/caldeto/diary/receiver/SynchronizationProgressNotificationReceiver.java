/*
 * Clears synchronisation progress when a broadcast arrives with one specific action. It resets
 * SynchronizationActivity's sync state and cancels notification 5000; broadcasts with any other
 * action are ignored.
 */
package co.caldeto.diary.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import co.caldeto.diary.activity.SynchronizationActivity;

import strings.StringDecoder;

public class SynchronizationProgressNotificationReceiver extends BaseReceiver {

    private void resetProgress(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        SynchronizationActivity.resetSyncState();

        notificationManager.cancel(5000);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is the receiver of equals, so a null action simply fails the match.
        if (StringDecoder.decode(-23095970577171L).equals(intent.getAction())) {
            resetProgress(context);
        }
    }
}
