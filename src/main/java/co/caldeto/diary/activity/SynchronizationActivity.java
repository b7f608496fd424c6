/*
 * Backs up the diary through Google Drive. It signs the user in, looks for an existing backup file
 * and opens it through a password dialog, or offers a new password when none exists. It also runs
 * a full sync on a background thread, showing progress in a dialog or in an ongoing notification
 * that replaces itself under id 5000. Progress, the finished and cancel flags and the progress
 * dialog are static, so the static notification helpers and a screen reopened from the
 * notification share them. Signed out, the button goes startSignIn, onActivityResult,
 * downloadBackup, queryDriveBackup. Signed in, it goes checkAndSync, checkSyncConditions, syncNow,
 * startSyncInBackground, performSync, which reports progress up to 99.
 */
package co.caldeto.diary.activity;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.IdIds;
import app.res.LayoutIds;
import app.res.StringIds;
import strings.StringDecoder;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import co.caldeto.diary.receiver.SynchronizationProgressNotificationReceiver;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import customview.ColoredButton;

import app.callback.ItemCallback;
import app.callback.ExportCallback;

import app.dialog.InfoDialog;
import app.dialog.NewPasswordDialog;
import app.dialog.PasswordEntryDialog;
import app.dialog.SecurityMenuDialog;
import app.dialog.SyncProgressDialog;
import app.dialog.TextListView;

import app.cache.SettingsDao;
import app.ads.AdUtils;
import app.ads.AppUtils;
import app.ads.DriveSync;
import app.settings.AppSettings;
import app.sync.DriveConstants;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class SynchronizationActivity extends BaseDiaryActivity {

    /**
     * Opens the sync popup menu and is the view the popup is anchored to; it is hidden while no
     * backup is set up.
     */
    private View menuAnchor;

    private TextView lastSyncText;
    TextListView syncPopupMenu;

    private GoogleSignInClient signInClient;
    private ColoredButton syncButton;
    /**
     * Taken by checkSyncConditions before the button is greyed out, and given back by
     * enableSyncButton or by the delayed re-enable after a sync starts.
     */
    private ColorStateList syncButtonColors;

    /**
     * Limits the sign-in retry after an IllegalArgumentException to one per screen instance.
     */
    private boolean retriedAuth;

    SharedPreferences preferences;
    /**
     * Chosen in onCreate from the 24-hour setting and used for every last-sync label.
     */
    DateFormat dateFormat;

    /**
     * Runs a full sync and hands it a callback that runs once progress reaches 99. That callback
     * runs on whichever thread reports progress, so it posts to the button's UI thread before
     * opening the dialog for the backup download.
     */
    private void startSync() {

        startSyncInBackground(new Runnable() {
            @Override
            public void run() {
                syncButton.post(new Runnable() {
                    @Override
                    public void run() {
                        runSyncWithDialog();
                    }
                });
            }
        });

        // Shown at once, before any progress has been reported.
        AppUtils.showToast(StringIds.synchronizing);
    }

    /**
     * Shows a spinner the user cannot dismiss, then resets the remote data and downloads the
     * backup on the shared executor. The finally block posts the dismissal, so the spinner closes
     * whether the download worked or threw. Views are only touched through post() because this
     * runs on a worker thread.
     */
    private void runSyncWithDialog() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringIds.synchronizing));
        progressDialog.setCancelable(false);
        progressDialog.show();

        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DriveSync.resetRemoteData();
                    downloadBackup();
                } catch(Exception e) {
                    log.error(StringDecoder.decode(-25539806968595L), e);

                    syncButton.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showErrorToast(StringIds.sync_backup_restore_error);
                        }
                    });
                } finally {
                    syncButton.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void setupMenu() {

        // The same localized strings are used as menu labels and as the values compared in select,
        // so a choice is matched by its label text.
        List<String> menuItems = new ArrayList<>();

        menuItems.add(getString(StringIds.synchronize_now));
        menuItems.add(getString(StringIds.clear_sync_settings));

        ItemCallback callback = new ItemCallback() {
            @Override
            public void onSelected(Object value) {
                select((String)value);
            }

            public void select(String value) {
                // Each menu action runs only after the user confirms it in a dialog.
                if(getString(StringIds.synchronize_now).equals(value)) {
                    AppUtils.showConfirmDialog(StringIds.synchronize_now, StringIds.sync_manual_confirm_message, new app.callback.Task2() {
                        @Override
                        public void run() {
                            startSync();
                        }
                    }, SynchronizationActivity.this);
                }
                if(getString(StringIds.clear_sync_settings).equals(value)) {
                    AppUtils.showConfirmDialog(StringIds.clear_sync_settings, StringIds.sync_clear_confirm_message, new app.callback.Task2() {
                        @Override
                        public void run() {
                            clearSyncSettings();
                        }
                    }, SynchronizationActivity.this);
                }
            }
        };

        syncPopupMenu = new TextListView(menuAnchor, menuItems, callback);
    }

    private void clearSyncSettings() {
        // Loads the settings record, clears its pinned flag, saves it, and then puts the screen
        // back into its no-backup state.
        app.db.Task2 task = AppSettings.getSettings();
        task.pinned = false;
        SettingsDao.getInstance().save(task);

        showSyncIdle();
    }

    /**
     * Only intents from an in-progress notification carry the extra. Progress moves from the
     * notification to the dialog, and a second dialog is not opened while one shows. The extra is
     * taken off once handled, so a later resume does not open the dialog again.
     */
    private void handleSyncIntent(Intent intent) {
        boolean showSyncStatus = intent.getBooleanExtra(StringDecoder.decode(-23074495740691L), false);
        if(showSyncStatus) {
            intent.removeExtra(StringDecoder.decode(-23074495740691L));
            // Id 5000 is the id showSyncNotification posts under, so the progress notification is
            // removed as the dialog takes over.
            NotificationManagerCompat.from(this).cancel(5000);

            if (syncDialog == null || !syncDialog.isShowing()) {
                syncDialog = new SyncProgressDialog(syncProgress, this);
                syncDialog.show();
            }
        }
    }

    /**
     * Static so that the static notification helpers and any later instance of this screen share
     * one sync state. resetSyncState sets syncCancelled to true, and the notification test loop
     * stops once it is true.
     */
    static AtomicBoolean syncCancelled = new AtomicBoolean(false);
    /**
     * Null, or not showing, means progress goes to the notification; a showing dialog receives the
     * updates instead. closeScreen and dismissSyncDialog set it back to null.
     */
    static SyncProgressDialog syncDialog;
    /**
     * Last progress reported, from 0 to 99. A dialog or notification created in the middle of a
     * sync starts from this value.
     */
    static int syncProgress = 0;
    /**
     * Set once 99 is reported, after which further progress callbacks are ignored until
     * performSync clears it for the next run.
     */
    static boolean syncFinished;

    @Override
    void loadLayout() {
        menuAnchor = findViewById(IdIds.menu_button);
        syncButton = findViewById(IdIds.sync_button);
        lastSyncText = findViewById(IdIds.last_sync_text);
    }

    @Override
    public void closeScreen() {
        // Cleared so that later progress from a running sync goes to the notification and not to a
        // dialog owned by a closed screen.
        syncDialog = null;

        finish();
    }

    /**
     * Created in onActivityResult while the account is being set up, and dismissed by
     * queryDriveBackup or by the sign-in error paths.
     */
    ProgressDialog signInProgressDialog = null;

    /**
     * Builds from the application context, so it can be called statically from any thread. Below
     * 99 it shows an ongoing progress bar with a stop action, and a content intent carrying the
     * extra that makes handleSyncIntent open the dialog. At 99 or more it shows a finished
     * notification that cancels itself when tapped. Every call uses id 5000, so each one replaces
     * the last: progress 42 shows a bar at 42 of 99, and progress 99 turns it into the finished
     * notification.
     */
    public static void showSyncNotification(int progress) {
        Context context = AppSettings.getContext();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // 2 is NotificationCompat.PRIORITY_MAX.
        builder.setPriority(2);
        if(progress < 99) {
            builder.setSmallIcon(DrawableIds.ic_sync);
            builder.setTicker(context.getString(StringIds.sync_progress_message));
            builder.setContentTitle(context.getString(StringIds.sync_progress_message));
            // The maximum is 99, the last value a sync reports, so the bar is full just as the
            // finished state takes over.
            builder.setProgress(99, progress, false);
            builder.setOngoing(true);
            builder.setAutoCancel(false);
        } else {
            builder.setSmallIcon(DrawableIds.ic_sync_done);
            builder.setTicker(context.getString(StringIds.sync_finished_message));
            builder.setContentTitle(context.getString(StringIds.sync_finished_message));
            builder.setAutoCancel(true);
        }
        builder.setLocalOnly(false);

        Intent notificationIntent = new Intent(context, SynchronizationActivity.class);
        // Only in-progress notifications carry the extra, so tapping a finished one opens the
        // screen without a progress dialog.
        if(progress < 99) {
            notificationIntent.putExtra(StringDecoder.decode(-23074495740691L), true);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // A random request code keeps this PendingIntent from matching an earlier one with other
        // extras, which the platform would otherwise reuse.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(1600000000), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        if(progress < 99) {
            Intent stopSync = new Intent(context, SynchronizationProgressNotificationReceiver.class);
            stopSync.setAction(StringDecoder.decode(-23095970577171L));
            PendingIntent stopSyncPendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(1600000000), stopSync, PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(DrawableIds.ic_stop, context.getString(StringIds.stop_sync_title), stopSyncPendingIntent);
            // Dismissing the notification sends the same broadcast as the stop action.
            builder.setDeleteIntent(stopSyncPendingIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The channel id is generated on the first call and saved in preferences, so every
            // later call posts to the same channel.
            String channelId = preferences.getString(StringDecoder.decode(-23143215217427L), null);
            if(channelId == null) {
                channelId = new Random().nextLong() + StringDecoder.decode(-23138920250131L);
                preferences.edit().putString(StringDecoder.decode(-23143215217427L), channelId).apply();
            }
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(StringIds.sync_progress_message), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        }

        Notification notification = builder.build();

        notificationManager.notify(5000, notification);
    }

    /**
     * Disables the sync button until the sign-in result arrives; request code 367 is the one
     * onActivityResult looks for.
     */
    private void startSignIn() {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(StringDecoder.decode(-21949214309139L)), new Scope(StringDecoder.decode(-22146782804755L)))
                .build();
        signInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        syncButton.setEnabled(false);
        startActivityForResult(signInClient.getSignInIntent(), 367);
    }

    private void syncNow() {
        startSyncInBackground(null);
    }

    /**
     * Makes sure the Drive service exists, then chooses where progress shows. On Android 13 and
     * later, without the permission being checked, it explains the request: one button asks for
     * the permission with request code 556, the other opens the progress dialog. Otherwise it
     * posts the notification at 0. The sync starts on a new thread in either case, without waiting
     * for the user's answer.
     */
    private void startSyncInBackground(final Runnable callback) {
        if(DriveSync.getDrive() == null) {
            DriveSync.initDriveService();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, StringDecoder.decode(-21786005551891L)) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showDialogFull(StringIds.perm_dialog_title, StringIds.perm_dialog_message, new app.callback.Task2() {
                @Override public void run() {
                    ActivityCompat.requestPermissions(SynchronizationActivity.this,
                            new String[]{StringDecoder.decode(-23710150900499L)}, 556);
                }}, new app.callback.Task2() {
                @Override public void run() {
                    syncDialog = new SyncProgressDialog(syncProgress, SynchronizationActivity.this);
                    syncDialog.show();
                }}, this);
        } else {
            showSyncNotification(0);
        }

        // Each call creates its own single-thread executor for the sync, shut down once the sync is
        // handed to it so that its thread ends with the sync.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override public void run() {
                try {
                    // Exceptions thrown before or during DriveSync.startSync arrive here, not in
                    // the error callback that performSync sets up.
                    performSync(callback);
                } catch (Exception e) {
                    // Clears the running flag so checkSyncConditions lets a new sync start.
                    DriveSync.isSyncing().set(false);

                    DriveSync.handleSignInError(e);

                    SyncProgressDialog dialog = syncDialog;
                    // With no dialog the error is not shown to the user; only handleSignInError
                    // has run.
                    if(dialog == null) {
                        return;
                    }
                    dialog.titleView.post(new Runnable() {
                        @Override public void run() {
                            dismissSyncDialog();
                            DriveSync.reportSyncError(e);
                        }
                    });
                }
            }
        });
        executor.shutdown();
    }

    /**
     * Builds the progress and error callbacks, resets the shared flags, clears the cache
     * directories, and then starts a full sync, passing the shared cancel flag. The flags are
     * reset before startSync so that a finished or cancelled earlier run does not silence this
     * one.
     */
    private void performSync(final Runnable callback) throws IOException {
        ExportCallback syncProgressCallback = new ExportCallback() {
            @Override
            public void onResult(Object i) {
                onProgress((Integer)i);
            }

            // Sends each step to the dialog if it is showing, and otherwise to the notification.
            // At 99 it marks the sync finished, clears the running flag and runs the caller's
            // callback on this thread. Then, only if a dialog is showing, it posts the info
            // dialog, stores and shows the last-sync time, and closes the progress dialog. Without
            // a dialog, the showSyncNotification(99) call above has already posted the finished
            // notification.
            public void onProgress(Integer i) {
                if(!syncFinished) {
                    syncProgress = i;
                    // Copied first, because the UI thread may set syncDialog to null between the
                    // check and the use.
                    SyncProgressDialog dialog = syncDialog;
                    if(dialog == null || !dialog.isShowing()) {
                        showSyncNotification(syncProgress);
                    } else {
                        dialog.updateProgress(syncProgress);
                    }
                    // 99 marks a finished synchronization
                    if(i.equals(99)) {
                        syncFinished = true;
                        DriveSync.isSyncing().set(false);
                        if(callback != null) {
                            callback.run();
                        }
                        dialog = syncDialog;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.titleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The screen may have closed, or moved progress to the
                                    // notification, since this was posted.
                                    if(syncDialog == null) {
                                        return;
                                    }
                                    new InfoDialog(syncDialog.activity).show();
                                    Date now = new Date();
                                    // Stored with the same key expression that showLastSyncTime
                                    // reads, so the next time the screen opens it shows this time.
                                    preferences.edit().putLong(Z3.a_2.a(-122906715568915L), now.getTime()).apply();
                                    TextView lastSyncText = syncDialog.activity.findViewById(IdIds.last_sync_text);
                                    lastSyncText.setVisibility(View.VISIBLE);
                                    lastSyncText.setText(getString(StringIds.last_sync_message, dateFormat.format(now)));

                                    dismissSyncDialog();
                                }
                            });
                        }
                    }
                }
            }
        };

        ExportCallback onSyncErrorCallback = new ExportCallback() {
            @Override public void onResult(Object e) {
                onError((Exception)e);
            }

            // Handles errors the same way as the catch block in startSyncInBackground: it clears
            // the running flag, and reports on the UI thread only if a dialog exists.
            public void onError(final Exception e) {
                DriveSync.isSyncing().set(false);

                SyncProgressDialog dialog = syncDialog;
                if(dialog == null) {
                    return;
                }
                dialog.titleView.post(new Runnable() {
                    @Override public void run() {
                        dismissSyncDialog();
                        DriveSync.reportSyncError(e);
                    }
                });
            }
        };

        DriveSync.isSyncing().set(true);
        // Cleared at the start of each run, so a cancel left over from an earlier run or test loop
        // does not stop this one.
        syncCancelled.set(false);
        syncFinished = false;

        AppUtils.clearCacheDirs();

        DriveSync.startSync(DriveConstants.FULL_SYNC, syncCancelled, true, syncProgressCallback, onSyncErrorCallback);
    }

    /**
     * State for when no backup is set up: the menu and last-sync label are hidden, and the button
     * text asks for setup.
     */
    private void showSyncIdle() {
        menuAnchor.setVisibility(View.INVISIBLE);
        syncButton.setText(StringIds.no_backup_message);

        lastSyncText.setVisibility(View.INVISIBLE);
    }

    /**
     * State for when a backup is set up. A stored time of -1, the default, means no sync has been
     * recorded, so the label stays hidden.
     */
    private void showLastSyncTime() {
        menuAnchor.setVisibility(View.VISIBLE);
        syncButton.setText(StringIds.backup_found_message);

        long lastSync = preferences.getLong(Z3.a_2.a(-122906715568915L), -1);
        if(lastSync != -1) {
            lastSyncText.setVisibility(View.VISIBLE);
            lastSyncText.setText(getString(StringIds.last_sync_message, dateFormat.format(new Date(lastSync))));
        } else {
            lastSyncText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs the checks on the shared executor because they can wait on the network. Any exception
     * gives the button back and shows the restore-error toast.
     */
    private void checkAndSync() {
        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    checkSyncConditions();
                } catch(Exception e) {
                    log.error(StringDecoder.decode(-24478950046483L), e);

                    enableSyncButton();
                    syncButton.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showErrorToast(StringIds.sync_backup_restore_error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on a worker thread, so every view change is posted. The button is greyed out first, and
     * every early return calls enableSyncButton. Both are posted from this thread to the same UI
     * queue, which runs them in order, so the colours are always saved before they are given back.
     */
    private void checkSyncConditions() {

        syncButton.post(new Runnable() {
            @Override
            public void run() {
                syncButton.setEnabled(false);
                syncButtonColors = syncButton.getTextColors();
                syncButton.setTextColor(getResources().getColor(ColorIds.border_default));
            }
        });

        // Refuses to start a second sync while one is running.
        if(DriveSync.isSyncing().get()) {
            syncButton.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showErrorToast(StringIds.sync_backup_running_error);
                }
            });
            enableSyncButton();
            return;
        }

        if(!AppUtils.hasInternetAccess()) {
            syncButton.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showErrorToast(StringIds.network_connection_error);
                }
            });
            enableSyncButton();
            return;
        }

        // At most every three days, compare the device clock with the server time
        long lastSecurityCheck = preferences.getLong(Z3.a_2.a(-126089286335251L), 0);
        long dayDuration = 86400000;
        long elapsed = System.currentTimeMillis() - lastSecurityCheck;
        if(elapsed > dayDuration * 3) {
            Date serverTime = AppUtils.fetchNetworkTime();

            // Checked again because a sync may have started while the network time was being
            // fetched.
            if(DriveSync.isSyncing().get()) {
                enableSyncButton();
                return;
            }
            Date now = new Date();
            // For example, with the server at 10:00:00 and the device at 10:08:00, diff is 480,000
            // ms, which is more than 419,580, so the security menu opens and no sync runs.
            long diff = Math.abs(serverTime.getTime() - now.getTime());
            if(diff > 419580L) {
                syncButton.post(new Runnable() {
                    @Override
                    public void run() {
                        new SecurityMenuDialog(SynchronizationActivity.this).show();
                    }
                });

                enableSyncButton();
                return;
            } else {
                // Only a passing check records the time, so after a failed one, the next tap
                // checks again.
                preferences.edit().putLong(Z3.a_2.a(-126089286335251L), System.currentTimeMillis()).apply();
            }
        }

        // The sync starts on the UI thread. The button comes back after 1600 ms, not when the sync
        // ends, so a later tap during the sync is stopped by the isSyncing check.
        syncButton.post(new Runnable() {
            @Override
            public void run() {
                syncNow();
                syncButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncButton.setEnabled(true);
                        syncButton.setTextColor(syncButtonColors);
                    }
                }, 1600L);
            }
        });
    }

    /**
     * Gives back the enabled state and text colour that checkSyncConditions took from the button
     * when it stops without starting a sync.
     */
    private void enableSyncButton() {
        syncButton.post(new Runnable() {
            @Override
            public void run() {
                syncButton.setEnabled(true);
                syncButton.setTextColor(syncButtonColors);
            }
        });
    }

    /**
     * Sets the shared cancel flag, which DriveSync.startSync receives and the test loop checks,
     * and resets progress so the next dialog or notification starts at 0.
     */
    public static void resetSyncState() {
        syncCancelled.set(true);
        syncProgress = 0;
    }

    /**
     * Simulates a sync, one step every 360 ms posted on the given view, from 0 through 99 (100
     * steps, about 36 seconds). Each step updates the dialog if one exists and otherwise the
     * notification, so the last step shows the finished notification. Once it has passed 99 or the
     * cancel flag is set, it clears the flag so that a later run is not blocked.
     */
    public static void synchronizationProgressNotificationTest(final View view) {
        Runnable runnable = new Runnable() {
            int progress;
            @Override
            public void run() {
                if(progress <= 99 && !syncCancelled.get()) {
                    syncProgress = progress;
                    if(syncDialog != null) {
                        syncDialog.updateProgress(progress);
                    } else {
                        showSyncNotification(progress);
                    }
                    progress++;
                    // Keeps this same instance, so the delayed re-run continues the progress
                    // counter and does not restart it.
                    Runnable sync = this;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sync.run();
                        }
                    }, 360L);
                } else {
                    syncCancelled.set(false);
                }
            }
        };
        runnable.run();
    }

    /**
     * Runs on a worker thread. If a backup file is found, its bytes are downloaded in a blocking
     * call and a PasswordEntryDialog is posted with them; otherwise a NewPasswordDialog is posted.
     * When either dialog finishes, the screen switches to the last-sync view.
     */
    public void downloadBackup() throws IOException {
        queryDriveBackup(new ExportCallback() {
            @Override public void onResult(Object s) {
                onFileId((String)s);
            }

            public void onFileId(String fileId) {
                byte[] buffer = DriveSync.downloadBytes(fileId);

                syncButton.post(new Runnable() {
                    @Override
                    public void run() {
                        new PasswordEntryDialog(buffer, new Runnable() {
                            @Override
                            public void run() {
                                showLastSyncTime();
                            }
                        }, SynchronizationActivity.this).show();
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                syncButton.post(new Runnable() {
                    @Override
                    public void run() {
                        new NewPasswordDialog(new Runnable() {
                            @Override
                            public void run() {
                                showLastSyncTime();
                            }
                        }, SynchronizationActivity.this).show();
                    }
                });
            }
        });
    }

    /**
     * Makes two blocking Drive list calls: first for the backup folder, then for a file inside the
     * first folder returned, and only the first file found is used. After either branch, it
     * re-enables the button and dismisses the sign-in spinner. If a call or callback throws, that
     * step is skipped, and the catch blocks in onActivityResult do it instead.
     */
    public void queryDriveBackup(ExportCallback resultCallback, Runnable elseNoBackupCallback) throws IOException {
        String folderSearchQuery = String.format(
                Locale.ENGLISH,
                StringDecoder.decode(-22494675155731L),
                DriveConstants.BACKUP_FOLDER.code() + Z3.a_2.a(-102011699673875L),
                StringDecoder.decode(-22632114109203L));
        FileList folders = DriveSync.getDrive().files().list()
                .setQ(folderSearchQuery)
                .setSpaces(StringDecoder.decode(-22782437964563L))
                .setFields(StringDecoder.decode(-22842567506707L))
                .execute();
        // An empty folder list and an empty file list both lead to the no-backup callback.
        if(folders.getFiles().size() > 0) {
            File folder = folders.getFiles().get(0);
            String fileSearchQuery = String.format(
                    Locale.ENGLISH,
                    StringDecoder.decode(-22885517179667L), folder.getId()
            );
            FileList files = DriveSync.getDrive().files().list()
                    .setQ(fileSearchQuery)
                    .setSpaces(StringDecoder.decode(-22954236656403L))
                    .setFields(StringDecoder.decode(-23014366198547L))
                    .execute();
            if(files.getFiles().size() > 0) {
                String fileId = files.getFiles().get(0).getId();
                resultCallback.onResult(fileId);
            } else {
                elseNoBackupCallback.run();
            }
        } else {
            elseNoBackupCallback.run();
        }

        syncButton.post(new Runnable() {
            @Override
            public void run() {
               syncButton.setEnabled(true);

               if(signInProgressDialog != null) {
                   signInProgressDialog.dismiss();
               }
            }
        });
    }

    /**
     * The null check allows repeated calls, and clearing the field sends later progress to the
     * notification.
     */
    public void dismissSyncDialog() {
        if(syncDialog == null) {
            return;
        }
        syncDialog.dismiss();
        syncDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 367) {
            signInProgressDialog = new ProgressDialog(this);
            signInProgressDialog.setMessage(getString(StringIds.signing_in));
            signInProgressDialog.setCancelable(false);
            signInProgressDialog.show();

            com.google.android.gms.tasks.Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            getAccountTask
                .addOnSuccessListener(
                        new OnSuccessListener<GoogleSignInAccount>() {
                            @Override public void onSuccess(final GoogleSignInAccount account) {
                                handleAccount(account);
                            }

                            public void handleAccount(final GoogleSignInAccount account) {
                                AdUtils.getExecutor().execute(new Runnable() {
                                    @Override public void run() {
                                        try {
                                            DriveSync.setAccount(account);
                                            DriveSync.initDriveService();
                                            downloadBackup();

                                        } catch(IllegalArgumentException e) {
                                            if (!retriedAuth) {
                                                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                                        .requestEmail()
                                                        .requestScopes(new Scope(StringDecoder.decode(-21949214309139L)), new Scope(StringDecoder.decode(-22146782804755L)))
                                                        .build();
                                                signInClient = GoogleSignIn.getClient(SynchronizationActivity.this, googleSignInOptions);
                                                startActivityForResult(signInClient.getSignInIntent(), 367);
                                                syncButton.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(signInProgressDialog != null) {
                                                            signInProgressDialog.dismiss();
                                                        }
                                                    }
                                                });
                                                retriedAuth = true;
                                                return;
                                            }
                                            syncButton.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    syncButton.setEnabled(true);

                                                    if(signInProgressDialog != null) {
                                                        signInProgressDialog.dismiss();
                                                    }
                                                    DriveSync.handleSignInError(e);
                                                    DriveSync.reportSyncError(e);
                                                }
                                            });
                                        } catch(Exception e) {
                                            syncButton.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    syncButton.setEnabled(true);

                                                    if(signInProgressDialog != null) {
                                                        signInProgressDialog.dismiss();
                                                    }
                                                    DriveSync.handleSignInError(e);
                                                    DriveSync.reportSyncError(e);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                )
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // Task listeners added without an executor run on the main thread,
                                // so views are touched directly here.
                                syncButton.setEnabled(true);

                                if(signInProgressDialog != null) {
                                    signInProgressDialog.dismiss();
                                }
                                DriveSync.handleSignInError(e);
                                DriveSync.reportSyncError(e);
                            }
                        }
                );
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup menu first and leaves the screen only on the next press.
        if(syncPopupMenu.isShowing()) {
            syncPopupMenu.dismiss();
            return;
        }

        // Back always returns RESULT_OK.
        setResult(Activity.RESULT_OK);
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and hides the window's content in the recent-apps view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(LayoutIds.activity_synchronization);

        loadLayout();

        setupBackButton();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if(AppUtils.is24HourFormat()) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(-21614206860051L));
        } else {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(-21670041434899L));
        }

        setupMenu();

        // The first state depends on whether a Drive account is already signed in.
        if(DriveSync.isSignedIn()) {
            showLastSyncTime();
        } else {
            showSyncIdle();
        }

        menuAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(syncPopupMenu.isShowing()) {
                    syncPopupMenu.dismiss();
                    return;
                }

                syncPopupMenu.show();
            }
        });

        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DriveSync.isSignedIn()) {
                    // A signed-in user goes through the checks to a sync; otherwise sign-in
                    // starts, and it ends in the backup download.
                    checkAndSync();
                } else {
                    startSignIn();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An already running instance brought to the front by the notification gets the intent
        // here; getIntent() keeps returning the old launch intent.
        handleSyncIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission was granted, progress moves from the dialog to the notification at the
        // current value. If it was denied and no dialog exists, a dialog is opened so progress
        // stays visible. If it was denied while a dialog shows, nothing changes.
        if (requestCode == 556) {
            int granted = ContextCompat.checkSelfPermission(this, StringDecoder.decode(-22331466398483L));
            if (granted == PackageManager.PERMISSION_GRANTED) {
                if (syncDialog != null && syncDialog.isShowing()) {
                    dismissSyncDialog();
                }
                showSyncNotification(syncProgress);
            } else if(syncDialog == null) {
                syncDialog = new SyncProgressDialog(syncProgress, this);
                syncDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checks the launch intent on resume; its extra is handled once. Intents delivered to an
        // existing instance arrive through onNewIntent.
        handleSyncIntent(getIntent());
    }
}
