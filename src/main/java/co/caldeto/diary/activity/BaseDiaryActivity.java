/*
 * Base activity for the diary's screens: it themes the window, sends locked sessions to a lock
 * screen, gets ad consent, and starts the ad SDKs before any screen shows ads. onCreate, or
 * initActivity for screens that pass a layout, runs these steps in a fixed order: theme, lock
 * check, platform onCreate, status bar colors, then consent and ads. Once the SDKs are up,
 * showStartupAds picks banner, native or interstitial ads by screen type. Banner state is kept in
 * bannerShown, bannerReady, resumed and the keyboard flags, which lifecycle, rotation and the
 * keyboard listener all update. The class also runs the popup menu opened by the Menu key, lock
 * setup and removal, and backup export and restore, whose picker results come back through
 * onActivityResult.
 */
package co.caldeto.diary.activity;

import com.google.android.gms.ads.FullScreenContentCallback;

import app.res.DimenIds;
import app.res.StringIds2;
import app.res.StringIds;
import app.res.AttrIds;
import app.res.IdIds;

import model.ColorScheme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.kyleduo.switchbutton.SwitchButton;

import customview.CustomEditText;
import customview.TransparentEditText;

import consent.AdConsent;

import adapters.AdViewHolder;

import app.settings.AppSettings;
import core.AdStat;
import core.CachedAd;

import app.callback.ExportCallback;
import app.callback.ItemCallback;
import app.callback.Task2;

import app.dialog.ChoiceListDialog;
import app.dialog.IconListView;
import app.dialog.PasswordCheckDialog;

import model.AdConstants;
import types.AdNetwork;
import types.AdPlacement;
import types.AdSource;
import app.model.PromptType;
import model.LockType;
import model.PremiumSource;
import app.model.ThemeMode;

import app.exception.ValidationException;

import util.AdLifecycle;
import app.ads.AdUtils;
import app.ads.AppUtils;
import util.EditTextBackground;

import popup.ItemPopupMenu;
import popup.PopupItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import strings.LocalizedStrings;
import strings.StringDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses must implement loadLayout. showStartupAds and showBannerIfNeeded tell concrete
 * screens apart with instanceof checks, so a new screen gets no startup ads until it is added to
 * those lists.
 */
public abstract class BaseDiaryActivity extends ThemedActivity {

  /**
   * One logger is shared by all instances; the catch blocks below log to it instead of rethrowing.
   */
  static Logger log = LoggerFactory.getLogger(LocalizedStrings.get(-14424431606547L));
/**
 * Request codes go to startActivityForResult and are matched in onActivityResult, so they must
 * stay distinct. REQUEST_EXPORT_SELECT_FOLDER is also read by ExportResultRunnable.
 */
protected static final int REQUEST_EXPORT = 42100000;
/**
 * launchFilePicker uses this code when replace is true, and REQUEST_EXPORT otherwise;
 * onActivityResult handles both codes the same way.
 */
protected static final int REQUEST_EXPORT_SELECT_FOLDER = 42210000;
protected static final int REQUEST_RESTORE = 12400000;
/**
 * onActivityResult clears the cached popup menu on this code whatever the result, so the premium
 * and lock entries are rebuilt on the next Menu press.
 */
protected static final int REQUEST_PURCHASE = 784332;
/**
 * Only a RESULT_OK on this code counts as a new lock: it stamps the unlock time and shows the
 * lock_set toast.
 */
protected static final int REQUEST_LOCK_CONFIRM = 12121000;
/**
 * Created in onCreate or initActivity, so it is bound to the main thread's looper; background work
 * posts toasts and dialogs through it.
 */
Handler mainHandler;
    /**
     * Captured right after super.onCreate; applyWindowColors writes it back below API 30 to undo
     * the light status bar flag when a dark scheme is applied.
     */
    int systemUiVisibilityFlags;
/**
 * Static, so it outlives single screens: once showStartupAds has run in any screen of the process,
 * tryMobileAds in later screens no longer starts AppLovin.
 */
private static boolean startupDone = false;
/**
 * Static; after the first successful consent update in the process, later screens skip
 * requestConsentInfoUpdate and rely on the stored canRequestAds state.
 */
private static boolean consentUpdated = false;
/**
 * Stored by initActivity before setContentView, because onContentChanged, which setContentView
 * triggers, reads these two fields; null leaves the toolbar title or icon as laid out.
 */
private Integer titleResId;
private Integer iconResId;
/**
 * Built lazily by showPopupMenu and then reused; setting it to null forces a rebuild, which is how
 * lock and purchase changes reach the menu entries.
 */
ItemPopupMenu popupMenu;
IconListView actionMenu;
SharedPreferences prefs;
/**
 * Set only when an interstitial finishes loading; finishWithAd shows it when it is non-null and
 * otherwise just closes the screen.
 */
InterstitialAd interstitialAd;
/**
 * True when onCreate found the lock screen needed, in which case this activity has already been
 * finished.
 */
boolean lockRequired;
/**
 * Set by this screen's first initAppLovin, so the consent callback and the stored consent do not
 * both start the SDK.
 */
boolean appLovinStarted;
/**
 * Set once a banner or native ad has been placed; it stops showBannerIfNeeded from placing a
 * second one and lets onConfigurationChanged show the container again on the way back to portrait.
 */
boolean bannerShown;
/**
 * True between onResume and onPause; showBannerAd swaps in a new ad only while this is set, so
 * refresh ticks in the background do nothing.
 */
boolean resumed;
/**
 * Tracks the last keyboard state seen by observeKeyboard, so it hides or restores the banner only
 * when the state changes, not on every insets pass.
 */
boolean keyboardVisible = false;
/**
 * Marks that the keyboard, not rotation or ad-free status, hid the banner, so closing the keyboard
 * restores only banners it hid itself.
 */
boolean bannerHiddenByKeyboard = false;
    /**
     * Set by the first showBannerAd; after that, later calls skip attaching a second keyboard
     * listener, and onResume refreshes the banner.
     */
    boolean bannerReady;
/**
 * showBannerAd, scheduleBannerRefresh and showOptionsMenu use this without a null check, so a
 * screen that reaches them must have set it; other code checks for null first.
 */
ViewGroup adContainer;
/**
 * Starts at 0, so the first showBannerAd always passes the refresh-interval test.
 */
long lastBannerShownTime;


    /**
     * Walks the tree depth first: readable directories are entered, and entries that end in either
     * backup suffix are added to collected, whose comparator sets the order.
     */
    private static void collectBackupFiles(File dir, Collection<File> collected) {
        File[] files = dir.listFiles();
        for (File file : files) {
            // A directory that can't be read is not entered; it falls through to the same suffix
            // test as a file.
            if (file.isDirectory() && file.canRead()) {
                collectBackupFiles(file, collected);
            }
            else if (file.getName().endsWith(LocalizedStrings.get(-12032134822675L)) ||
                    file.getName().endsWith(LocalizedStrings.get(-12053609659155L))) {
                collected.add(file);
            }
        }
    }


    /**
     * Gets consent, then starts AppLovin: store-level prompt first, then a stop if ads are off,
     * then either a direct start for early launches or the UMP flow. Every path that starts ads
     * goes through initAppLovin, which runs only once per screen.
     */
    private void initAdsWithConsent() {

        // AdConsent.showIfNeeded runs before the adsEnabled check, so its prompt can appear even
        // when ads are off.
        if (!AppUtils.isConsentFreeStore()) {

            AdConsent.showIfNeeded(BaseDiaryActivity.this);
        }

        if (!AdUtils.adsEnabled()) {

            return;
        }

        // The start count is read under the same key that showStartupAds and showPopupMenu use.
        // For example, a count of 3 starts AppLovin at once and skips UMP, while 9 or more goes
        // through the consent update below.
        if (PreferenceManager.getDefaultSharedPreferences(BaseDiaryActivity.this).getLong(
                StringDecoder.decode(-5843086949139L), 0) < 9) {

            initAppLovin();
            return;
        }

        // Set tag for under age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        final ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(this);

        // Only the first screen of the process asks for a consent update; consentUpdated stops
        // repeats while the process lives.
        if (!consentUpdated) {
            consentInfo.requestConsentInfoUpdate(
                    this,
                    params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {

                            // Set before the form loads, so a screen opened while the form is up
                            // does not request another update.
                            consentUpdated = true;

                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                    BaseDiaryActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {

                                            // Dismissing the form may have granted consent, so the
                                            // check runs again here.
                                            tryMobileAds();
                                        }
                                    }
                            );

                            // Runs both right after the form load starts and again on dismissal.
                            // initAppLovin starts the SDK only on its first call for this screen.
                            tryMobileAds();
                        }

                        void tryMobileAds() {

                            // startupDone blocks a second start once startup ads have run in any
                            // screen, even where this screen's appLovinStarted is still false.
                            if (consentInfo.canRequestAds() && !startupDone) {

                                initAppLovin();
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        // A failed update is ignored; the stored-consent check after this call
                        // still runs, so earlier consent still lets ads start.
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                        }
                    });
        }

        // canRequestAds reflects consent stored by earlier sessions. Later launches can start
        // AppLovin without waiting for the update callback; tryMobileAds then starts nothing more.
        if (consentInfo.canRequestAds()) {

            initAppLovin();
        }

    }



    /**
     * Chooses the startup ads by screen type. The main screen gets an interstitial from the 7th
     * start, plus either a refreshing banner or native ads in its list. The listed sub screens get
     * a single banner if their preferences allow it. The diary screen gets an interstitial. Any
     * other screen gets nothing.
     */
    private void showStartupAds() {

        // Set first, so that tryMobileAds in later screens won't start the SDKs again even if a
        // branch below throws; scheduleStartupAds catches that.
        startupDone = true;

        if (this instanceof MainActivity) {

            final MainActivity main = (MainActivity) this;

            long appStartCount = prefs.getLong(
                    StringDecoder.decode(-5843086949139L), 0);

            // For example, a start count of 6 loads no interstitial and a count of 7 loads one;
            // loading does not show it, as only finishWithAd shows it.
            if (appStartCount >= 7) {

                showInterstitialAd();
            }

            // This preference defaults to true, so the main screen uses the banner path unless it
            // was turned off; the native branch is reached only when it is false and the second
            // flag is true.
            if (prefs.getBoolean(LocalizedStrings.get(-13883265727251L), true)) {

                AdUtils.loadAdsThen(AdPlacement.BANNER,
                        new Runnable() {
                            @Override
                            public void run() {

                                refreshBannerAd();

                                // The refresh loop starts only after the first banner is on
                                // screen, and each tick schedules the next.
                                scheduleBannerRefresh();
                            }
                        }, adContainer);
            }
            else if (prefs.getBoolean(LocalizedStrings.get(-13904740563731L), false)) {

                AdUtils.loadAdsThen(AdPlacement.NATIVE,
                        new Runnable() {
                            @Override
                            public void run() {

                                // The list adapter may not exist yet when the load finishes; the
                                // native ads then show up at the adapter's next refresh.
                                if (main.adapter != null) {

                                    main.adapter.refresh();
                                }
                            }
                        }, main.addButton);
            }

        }
        else if (this instanceof AttachmentsActivity ||
                this instanceof ColorChooserActivity ||
                this instanceof FontActivity ||
                this instanceof FontSizeActivity ||
                this instanceof InfoActivity ||
                this instanceof ReminderActivity ||
                this instanceof ReminderToOpenAppActivity ||
                this instanceof RingtoneActivity ||
                this instanceof TextColorActivity ||
                this instanceof LockActivity ||
                this instanceof MoveToFolderActivity ||
                this instanceof SaveAsActivity) {

            // Sub-screen banners show only when this flag, which defaults to false, is unset, and
            // either of the next two flags allows it; the second of those defaults to true.
            if (!prefs.getBoolean(LocalizedStrings.get(-13921920432915L), false)) {

                if (prefs.getBoolean(LocalizedStrings.get(-13947690236691L), false) ||
                        prefs.getBoolean(LocalizedStrings.get(-13964870105875L), true)) {

                    AdUtils.loadAdsThen(AdPlacement.BANNER,
                            new Runnable() {
                                @Override
                                public void run() {

                                    // Unlike the main screen, sub screens get a single banner with
                                    // no refresh loop.
                                    refreshBannerAd();
                                }
                            }, adContainer);
                }
            }

        }
        else if (this instanceof DiaryActivity) {

            // Only loads the interstitial; it is shown when the diary screen closes through
            // finishWithAd.
            showInterstitialAd();
        }
    }



    /**
     * Wraps the static check for this activity; only onCreate keeps the result, in lockRequired.
     */
    private boolean checkLockScreen() {

        return launchLockScreenIfNeeded(this);
    }



    /**
     * Returns true after starting LockScreenActivity and finishing the given activity, or false
     * when no lock applies. There is no lock when no code and no type are stored. A fingerprint
     * lock on API 23+ with no enrolled prints is skipped, so the user is not stuck. An unlock
     * within the timeout also skips it.
     */
    public static boolean launchLockScreenIfNeeded(Activity activity) {

        if (AppSettings.getLockCode() == null && AppSettings.getLockType() == null) {

            return false;
        }

        if (LockType.FINGERPRINT.equals(AppSettings.getLockType())) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                FingerprintManager fm = (FingerprintManager) activity.getSystemService(
                        LocalizedStrings.get(-9888946141971L));

                if (!fm.hasEnrolledFingerprints()) {

                    return false;
                }
            }
        }

        if (AppSettings.getLastUnlockTime() != null) {

            // Minutes times 60000 gives milliseconds: with a 3-minute setting the limit is 180000
            // ms, so an unlock 120000 ms ago keeps the screen open and one 200000 ms ago shows the
            // lock screen.
            if (new Date().getTime() - AppSettings.getLastUnlockTime().getTime() <
                    AdConstants.LOCK_TIMEOUT_MINUTES * 60000) {

                return false;
            }
        }

        Intent lockIntent = new Intent(activity, LockScreenActivity.class);

        // Copies extras from the screen being locked into the lock intent, and the next line adds
        // its class name.
        LockScreenActivity.copyIntentExtras(
                activity.getIntent(), lockIntent, activity);

        lockIntent.putExtra(LocalizedStrings.get(-9940485749523L),
                activity.getClass().getName());

        // Passes read access on any content URI carried by the intent on to the lock screen.
        lockIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivity(lockIntent);
        // Finishing means the unlocked screen is not left in the back stack behind the lock
        // screen.
        activity.finish();

        return true;
    }



    /**
     * Passes afterPrevious as false, so the banner changes only once BANNER_REFRESH_MILLIS has
     * passed since the last one.
     */
    private void refreshBannerAd() {

        final boolean swipe = false;

        showBannerAd(swipe);
    }



    /**
     * Sets the container to 67 dp, marks the banner shown and ready, and drops expired ads. When
     * resumed and either the interval has passed or afterPrevious is true, it takes the next
     * queued ad, binds it and tops the queue up. An empty queue starts a load that calls this
     * method again with the same flag.
     */
    private void showBannerAd(final boolean afterPrevious) {

        int heightDp = 67;
        // dp are scaled by density: at 2.0 this is 134 px, at 3.0 it is 201 px.
        int heightPx = (int) AppUtils.dpToPx(heightDp, this);

        adContainer.getLayoutParams().height = heightPx;

        if (!bannerReady) {

            // bannerReady is still false only on the first call, so the keyboard listener is
            // attached once per screen.
            observeKeyboard();
        }

        bannerShown = true;
        bannerReady = true;

        Map<AdPlacement, Queue<CachedAd>> allReadyAds = AppSettings.getAdQueues();
        AdPlacement placement = AdPlacement.BANNER;
        Queue<CachedAd> readyBannerAdQueue = allReadyAds.get(placement);

        // Expired ads are removed before polling, so the ad taken below is still valid.
        AdUtils.destroyExpiredAds(readyBannerAdQueue, this);

        // afterPrevious is true when called from onResume, which skips the interval test and
        // changes the banner right away; a refresh tick passes false and has to wait the full
        // interval.
        if (resumed && (System.currentTimeMillis() - lastBannerShownTime >= AdConstants.BANNER_REFRESH_MILLIS
        || afterPrevious)) {

            CachedAd ad = readyBannerAdQueue.poll();

            if (ad == null) {

                // The queue was empty; the load's callback tries again, so the banner appears once
                // an ad arrives.
                AdUtils.loadAdsThen(placement, new Runnable() {
                    @Override
                    public void run() {

                        showBannerAd(afterPrevious);
                    }
                }, adContainer);

                return;
            }

            lastBannerShownTime = System.currentTimeMillis();

            // The container is made visible only in portrait; in landscape, onConfigurationChanged
            // keeps it hidden and the new ad waits in it.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                adContainer.setVisibility(View.VISIBLE);
            }

            // The previous ad view is removed first, so the container holds exactly the one new
            // ad.
            adContainer.removeAllViews();
            View adLayout;

            // AppLovin ads come with a ready view; the other kinds are inflated from the
            // placement's layout and bound below.
            if (ad.maxAd != null) {

                adLayout = ad.maxView;
            }
            else {

                adLayout = getLayoutInflater().inflate(placement.getLayoutId(), null);
            }

            adContainer.addView(adLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            AdViewHolder h = new AdViewHolder(adContainer);

            if (ad.nativeAd != null) {

                ((RelativeLayout.LayoutParams) h.container.getLayoutParams()).setMarginStart(
                        (int) AppUtils.dpToPx(16, this));

                AppUtils.bindNativeAd(ad.nativeAd, h);
            }
            else if (ad.maxAd != null) {

                AppUtils.bindMaxAd(ad.maxAd, h);
            }
            else if (ad.config != null) {

                AppUtils.bindAppAd(ad.config, h);
            }

            // The size is read after the poll. For example, 4 queued ads become 3 after one is
            // taken, and a refill starts.
            if (AppSettings.getAdQueues().get(placement).size() < 4) {

                AdUtils.fillAdSlot(placement, adContainer);
            }
        }
    }



    /**
     * Opens the store page for the build's store type. With usage tracking on and an install older
     * than 27 hours, it first writes three preferences: a flag, the current time and a counter
     * reset to zero. Any exception, including no activity to handle the view intent, ends in an
     * error toast.
     */
    static void openAppStorePage(Activity activity) {

        try {

            if (AppUtils.isUsageTrackingOn()) {

                // 27 hours times 3600000 ms per hour is 97200000 ms.
                long minAge = 97200000L; // 27 hours

                if (System.currentTimeMillis() - AppSettings.getInstallTime() > minAge) {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

                    prefs.edit().putBoolean(LocalizedStrings.get(-12852473576211L), true).apply();
                    prefs.edit().putLong(LocalizedStrings.get(-12878243379987L), System.currentTimeMillis()).apply();
                    prefs.edit().putLong(LocalizedStrings.get(-12908308151059L), 0).apply();
                }
            }

            String myPackageName = activity.getPackageName();

            String url = null;

            // The first matching store type picks the URL format, each filled with the package
            // name.
            if (AppUtils.isConsentFreeStore()) {

                url = String.format(LocalizedStrings.get(-12938372922131L), myPackageName);
            }
            else if (AppUtils.isNoRateStore()) {

                url = String.format(LocalizedStrings.get(-13045747104531L), myPackageName);
            }
            else if (AppUtils.isPremiumStore()) {

                url = String.format(LocalizedStrings.get(-13226135730963L), myPackageName);
            }

            activity.startActivity(new Intent(
                    LocalizedStrings.get(-13324919978771L), Uri.parse(url)));

        }
        catch (Exception e) {

            BaseDiaryActivity.showErrorToast(StringIds2.error);
        }

    }



    /**
     * Builds a share text with the app's store link and opens the system chooser for it. The
     * subject is the app name.
     */
    static void shareApp(Activity activity) {

        String subject = activity.getString(StringIds2.app_name);

        // Locale.ENGLISH keeps the formatted link free of locale-specific digits.
        String url = String.format(Locale.ENGLISH,
                LocalizedStrings.get(-12075084495635L), activity.getPackageName());

        String text = activity.getString(StringIds2.share_text, url);

        Intent sendIntent = new Intent(LocalizedStrings.get(-12397207042835L));
        sendIntent.setType(LocalizedStrings.get(-12513171159827L));
        sendIntent.putExtra(LocalizedStrings.get(-12560415800083L), subject);
        sendIntent.putExtra(LocalizedStrings.get(-12684969851667L), text);

        activity.startActivity(Intent.createChooser(sendIntent,
                activity.getString(StringIds2.share_via)));
    }


    /**
     * Opens an icon list anchored to adContainer with export and restore. The LinkedHashMap keeps
     * them in insertion order, so export is listed first.
     */
    private void showOptionsMenu() {

        Map<String, Drawable> options = new LinkedHashMap<String, Drawable>();

        options.put(getString(StringIds2.export), getResources().getDrawable(StringIds.ic_backup));
        options.put(getString(StringIds2.restore), getResources().getDrawable(StringIds.ic_restore));

        ItemCallback callback = new ItemCallback() {
            @Override
            public void onSelected(Object val) {

                handleChoice((String) val);
            }

            public void handleChoice(String val) {

                // The choice is matched by its displayed, localized title, so the two titles must
                // differ; both checks run, but at most one can match.
                if (val.equals(getString(StringIds2.export))) {

                    promptExport();
                }

                if (val.equals(getString(StringIds2.restore))) {

                    restoreBackup();
                }

            }
        };

        actionMenu = new IconListView(adContainer, options, callback, true);

        actionMenu.show();
    }



    /**
     * Shows the default dialog with the message, and the dialog runs the task, through AppUtils.
     */
    public static void showMessageThen(final int message, final Task2 task,
                                       final Context ctx) {

        AppUtils.showDialogDefault(message, task, ctx);
    }



    public static void showErrorToast(final int message) {

        AppUtils.showErrorToast(message);
    }



    static void openMoreApps(Activity activity) {

        activity.startActivity(new Intent(activity, MoreAppsActivity.class));
    }



    /**
     * Offers password and PIN, plus fingerprint only on API 23+ with the hardware present and
     * prints enrolled. Fingerprint is saved directly. Password or PIN opens LockActivity for
     * REQUEST_LOCK_CONFIRM, whose result comes back to the given activity's onActivityResult.
     */
    public static void showLockMethodDialog(final Activity b) {

        final List<String> items = new ArrayList<String>();

        items.add(b.getString(StringIds2.lock_password));
        items.add(b.getString(StringIds2.lock_pin));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            FingerprintManager fm = (FingerprintManager) b.getSystemService(
                    LocalizedStrings.get(-10266903264019L));

            if (fm != null) {

                if (fm.isHardwareDetected()) {

                    if (fm.hasEnrolledFingerprints()) {

                        items.add(b.getString(StringIds2.lock_fingerprint));
                    }
                }
            }
        }

        ChoiceListDialog dlg = new ChoiceListDialog(items,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                        LockType lockType = null;

                        // The tapped row is mapped back to a lock type by comparing its label text
                        // with the three localized strings.
                        if (items.get(position).equals(b.getString(StringIds2.lock_password))) {

                            lockType = LockType.PASSWORD;
                        }
                        else if (items.get(position).equals(b.getString(StringIds2.lock_pin))) {

                            lockType = LockType.PIN;
                        }
                        else if (items.get(position).equals(b.getString(StringIds2.lock_fingerprint))) {

                            lockType = LockType.FINGERPRINT;
                        }

                        if (LockType.FINGERPRINT.equals(lockType)) {

                            // Fingerprint needs no code, so the type is stored in secure
                            // preferences and in AppSettings right away, with no LockActivity
                            // step.
                            AdUtils.getSecurePrefs().edit().putString(StringDecoder.decode(-9669902809875L),
                                    lockType.value()).apply();

                            AppSettings.setLockType(lockType);
                            // Stamping the unlock time makes launchLockScreenIfNeeded skip the
                            // lock until the timeout runs out, so setting the lock does not lock
                            // the user out at once.
                            AppSettings.setLastUnlockTime(new Date());

                            AppUtils.showToast(StringIds2.lock_set_fingerprint);

                            return;
                        }

                        Intent intent = new Intent(b, LockActivity.class);

                        intent.putExtra(StringDecoder.decode(-9360665164563L),
                                lockType.value());

                        // Started from the given activity, so the result goes to that activity's
                        // onActivityResult.
                        b.startActivityForResult(intent, REQUEST_LOCK_CONFIRM);
                    }
                },
                b.getString(StringIds2.lock_method), b);

        dlg.show();
    }



    /**
     * Opens PremiumActivity with MENU as the source, for REQUEST_PURCHASE. With usage tracking on
     * and an install older than 81 hours (291600000 ms), it first saves the current time in a
     * preference.
     */
    public static void openPremium(Activity activity) {

        if (AppUtils.isUsageTrackingOn()) {

            long minAge = 291600000L; // 81 hours

            if (System.currentTimeMillis() - AppSettings.getInstallTime() > minAge) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

                prefs.edit().putLong(LocalizedStrings.get(-12796639001363L),
                        System.currentTimeMillis()).apply();
            }
        }

        Intent purchaseIntent = new Intent(activity, PremiumActivity.class);

        purchaseIntent.putExtra(LocalizedStrings.get(-12835293707027L),
                PremiumSource.MENU.value());

        activity.startActivityForResult(purchaseIntent, REQUEST_PURCHASE);
    }



    public static boolean isStartupDone() {

        return startupDone;
    }



    public static void showToastMessage(final int messageResId) {

        AppUtils.showToast(messageResId);
    }



    /**
     * Colors the toolbar's direct children: for each RelativeLayout child, an ImageView in its
     * first slot gets a SRC_ATOP color filter; plain TextViews get the text color; EditTexts are
     * left as they are.
     */
    private void applyToolbarColor(int color) {

        View toolbar = findViewById(DimenIds.toolbar);

        if (toolbar != null) {

            // The cast assumes the toolbar view is a RelativeLayout.
            RelativeLayout topRight = (RelativeLayout) toolbar;

            for (int i = 0; i < topRight.getChildCount(); i++) {

                View v = topRight.getChildAt(i);

                if (v instanceof RelativeLayout) {

                    View icon = ((RelativeLayout) v).getChildAt(0);

                    if (icon != null) {

                        if (icon instanceof ImageView) {

                            final ImageView iv = (ImageView) icon;

                            // mutate gives this ImageView its own drawable state, so the filter
                            // does not tint other views that use the same drawable resource.
                            iv.getDrawable().mutate();

                            iv.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
                else if (v instanceof TextView && !(v instanceof EditText)) {

                    ((TextView) v).setTextColor(color);
                }
            }
        }
    }



    /**
     * A fingerprint lock is removed at once by deleting its stored type. A password or PIN lock
     * needs a confirm dialog and then a PasswordCheckDialog; only after the password passes does
     * clearLock delete the three secure keys and clear type, password and hint.
     */
    private void removeLock() {

        if (LockType.FINGERPRINT.equals(AppSettings.getLockType())) {

            // This is the same secure-preferences key that showLockMethodDialog writes the lock
            // type to.
            AdUtils.getSecurePrefs().edit().remove(
                    StringDecoder.decode(-9669902809875L)).apply();
            AppSettings.setLockType(null);

            showToastMessage(StringIds2.lock_removed);

            return;
        }

        AppUtils.showConfirmDialog(StringIds2.remove_lock, StringIds2.remove_lock_confirm,
                new Task2() {

                    @Override
                    public void run() {

                        Runnable clearLock = new Runnable() {

                            @Override
                            public void run() {

                                AdUtils.getSecurePrefs().edit().remove(
                                        StringDecoder.decode(-9669902809875L)).apply();
                                AdUtils.getSecurePrefs().edit().remove(
                                        StringDecoder.decode(-9691377646355L)).apply();
                                AdUtils.getSecurePrefs().edit().remove(
                                        StringDecoder.decode(-9717147450131L)).apply();
                                AppSettings.setLockType(null);
                                AppSettings.setPassword(null);
                                AppSettings.setPasswordHint(null);

                                showToastMessage(StringIds2.lock_removed);
                            }
                        };

                        // clearLock runs only when the dialog accepts the password; cancelling
                        // leaves the lock as it was.
                        PasswordCheckDialog dlg = new PasswordCheckDialog(clearLock, BaseDiaryActivity.this);

                        dlg.show();
                    }
                }, this);
    }



    /**
     * Runs the task through AppUtils, which shows an error toast instead of letting the failure
     * escape.
     */
    public static void runSafely(final Task2 task) {

        AppUtils.runWithErrorToast(task);
    }



    /**
     * Sets the font on every TextView in the tree, EditTexts and Buttons included, and goes down
     * into ViewGroups; other views are left alone.
     */
    public static void applyTypefaceRecursive(ViewGroup parent, Typeface font) {

        for (int i = 0; i < parent.getChildCount(); i++) {

            View c = parent.getChildAt(i);

            if (c instanceof EditText) {

                ((EditText) c).setTypeface(font);
            }
            else if (c instanceof TextView) {

                ((TextView) c).setTypeface(font);
            }
            else if (c instanceof ViewGroup) {

                applyTypefaceRecursive((ViewGroup) c, font);
            }
        }
    }



    /**
     * Tints widgets by type down the whole tree. The first exception stops the walk and is logged,
     * so the views after it stay as they were.
     */
    public static void applyThemeRecursive(ViewGroup parent, final ColorScheme scheme) {

        try {

            for (int i = 0; i < parent.getChildCount(); i++) {

                View c = parent.getChildAt(i);

                // SwitchButton is tested before Button, as it is a CompoundButton and so a Button
                // too; otherwise it would only get a text color.
                if (c instanceof SwitchButton) {

                    SwitchButton sb = (SwitchButton) c;

                    int thumbColor = scheme.getColor();

                    // For schemes in the light list, the fixed icon_on_light color is used instead
                    // of the scheme color; the SeekBar below does the same.
                    if (AppSettings.getLightSchemes().contains(scheme)) {

                        thumbColor = ContextCompat.getColor(parent.getContext(), AttrIds.icon_on_light);
                    }

                    sb.setTintColor(thumbColor);
                }
                else if (c instanceof SeekBar) {

                    int color = scheme.getColor();

                    if (AppSettings.getLightSchemes().contains(scheme)) {

                        color = ContextCompat.getColor(parent.getContext(), AttrIds.icon_on_light);
                    }

                    AppUtils.tintSeekBar((SeekBar) c, color);
                }
                else if (c instanceof Spinner) {

                    Spinner sp = (Spinner) c;
                    final Spinner spinner = sp;

                    // A new drawable per spinner, so tinting on press or focus affects only that
                    // spinner. The two drawables are picked by the theme title stored in settings.
                    class SpinnerBackground extends StateListDrawable {

                        public SpinnerBackground(Context ctx) {

                            int defaultDrawable = 0;
                            int pressedDrawable = 0;
                            int disabledDrawable = 0;

                            if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {

                                defaultDrawable = StringIds.spinner_light_disabled;
                                pressedDrawable = StringIds.spinner_light_pressed;
                                disabledDrawable = StringIds.spinner_light_normal;
                            } else if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title)) {

                                defaultDrawable = StringIds.spinner_dark_disabled;
                                pressedDrawable = StringIds.spinner_dark_pressed;
                                disabledDrawable = StringIds.spinner_dark_normal;
                            }

                            // disabled
                            this.addState(new int[]{-android.R.attr.state_enabled},
                                    ctx.getResources().getDrawable(defaultDrawable));

                            // pressed
                            this.addState(new int[]{android.R.attr.state_pressed},
                                    ctx.getResources().getDrawable(pressedDrawable));

                            // focused
                            this.addState(new int[]{android.R.attr.state_focused,
                                            -android.R.attr.state_pressed},
                                    ctx.getResources().getDrawable(pressedDrawable));

                            // enabled
                            this.addState(new int[]{android.R.attr.state_enabled},
                                    ctx.getResources().getDrawable(disabledDrawable));
                        }


                        /**
                         * Linear scan of the state set for one attribute; a null set counts as not
                         * containing it.
                         */
                        private boolean containsState(int[] stateSet, int state) {

                            if (stateSet == null) {

                                return false;
                            }

                            for (int i = 0; i < stateSet.length; i++) {

                                if (stateSet[i] == state) {

                                    return true;
                                }
                            }

                            return false;
                        }


                        /**
                         * Pressed or focused tints the background with the scheme color; any other
                         * state clears the tint and asks for a redraw.
                         */
                        @Override
                        protected boolean onStateChange(int[] states) {

                            if (containsState(states, android.R.attr.state_pressed)
                                    || containsState(states, android.R.attr.state_focused)) {

                                setColorFilter(scheme.getColor(), PorterDuff.Mode.SRC_ATOP);
                            } else {

                                clearColorFilter();
                                invalidateSelf();
                            }

                            return super.onStateChange(states);
                        }
                    }

                    // spinner and sp are the same view; its context supplies the resources for the
                    // drawables.
                    sp.setBackgroundDrawable(new SpinnerBackground(spinner.getContext()));
                }
                else if (c instanceof Button) {

                    ((Button) c).setTextColor(AdUtils.colorForContext(
                            scheme, parent.getContext()));
                }
                else if (c instanceof EditText && !(c instanceof TransparentEditText) &&
                        !(c instanceof CustomEditText)) {

                    EditText et = (EditText) c;

                    // Only the light theme swaps a StateListDrawable background for
                    // EditTextBackground; every EditText reaching this branch then gets the scheme
                    // color from AdUtils.
                    if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {

                        if (et.getBackground() instanceof StateListDrawable) {

                            et.setBackgroundDrawable(new EditTextBackground(et.getContext()));
                        }
                    }

                    AdUtils.applyEditTextColor(et, scheme);
                }
                else if (c instanceof ViewGroup) {

                    applyThemeRecursive((ViewGroup) c, scheme);
                }
            }
        }
        catch (Exception e) {

            log.error(LocalizedStrings.get(-10125169343251L), e);
        }
    }



    /**
     * On API 21+ this opens a picker through startActivityForResult, starting at the saved export
     * location if there is one; replace picks the request code. On older versions it exports in
     * the background through runInBackground and toasts the file path.
     */
    private void launchFilePicker(boolean replace) {

        if (Build.VERSION.SDK_INT >= 21) {

            Intent i = new Intent(LocalizedStrings.get(-10339917708051L));

            i.putExtra(LocalizedStrings.get(-10516011367187L), true);

            // The same preference key holds the location saved by onActivityResult after an
            // export, and restoreBackup reads it too.
            String exportLocation = prefs.getString(
                    LocalizedStrings.get(-10150939147027L), null);

           if (exportLocation != null) {

                Uri uri = Uri.parse(exportLocation);

                // In debug builds a fixed URI replaces the saved one as the picker's start point.
                if (AppSettings.isDebug()) {

                    uri = Uri.parse(LocalizedStrings.get(-10687810059027L));
                }

                i.putExtra(LocalizedStrings.get(-10992752737043L),
                        androidx.documentfile.provider.DocumentFile.fromTreeUri(this, uri).getUri());
            }

            if (replace) {

                startActivityForResult(i, REQUEST_EXPORT_SELECT_FOLDER);
            }
            else {

                startActivityForResult(i, REQUEST_EXPORT);
            }
        }
        else {

            runInBackground(new Runnable() {
                @Override
                public void run() {
                    AdUtils.exportBackup(new ExportCallback() {

                        @Override
                        public void onResult(Object file) {

                            onFile((File) file);
                        }

                        public void onFile(final File file) {

                            // The export callback runs on the background thread, so the toast is
                            // posted to the main thread.
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    AppUtils.showToast(getString(StringIds2.exported_to,
                                            file.getAbsolutePath()));
                                }
                            });
                        }
                    });
                }
            });
        }
    }



    /**
     * A preview scheme, if set, wins over the saved one, so the status bar follows a scheme still
     * being chosen.
     */
    void applyStatusBarTheme() {

        ColorScheme scheme = AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();

        applyWindowColors(scheme);
    }


    /**
     * API 23+ only: sets the status bar color to the scheme color. Light schemes get dark status
     * bar icons through the insets controller on API 30+, or the light status bar flag before
     * that. Dark schemes undo this.
     */
    public void applyWindowColors(ColorScheme scheme) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            Window window = getWindow();
            // The translucent flag must be cleared, and the bar-background flag set, for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(scheme.getColor());

            if (AppSettings.getLightSchemes().contains(scheme)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                            .setAppearanceLightStatusBars(true);
                }
                else {

                    View decorView = getWindow().getDecorView();

                    decorView.setSystemUiVisibility(
                            decorView.getSystemUiVisibility()
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
            else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                            .setAppearanceLightStatusBars(false);
                }
                else {

                    View decorView = getWindow().getDecorView();
                    // Writes back the flags captured in onCreate, which removes a light status bar
                    // flag added by an earlier light scheme.
                    decorView.setSystemUiVisibility(systemUiVisibilityFlags);
                }
            }
        }
    }


    /**
     * For each RelativeLayout child of the toolbar with a StateListDrawable background, recolors
     * that drawable's first state, cast to GradientDrawable; other children are left alone.
     */
    protected void setToolbarColor(int color) {

        RelativeLayout toolbar = (RelativeLayout) findViewById(DimenIds.toolbar);

        if (toolbar != null) {

            for (int i = 0; i < toolbar.getChildCount(); i++) {

                View c = toolbar.getChildAt(i);

                if (c instanceof RelativeLayout && c.getBackground() instanceof StateListDrawable) {

                    StateListDrawable background = (StateListDrawable) c.getBackground();

                    GradientDrawable shape = (GradientDrawable) AdUtils.getStateChild(background, 0);

                    shape.setColor(color);
                }
            }
        }
    }



    /**
     * The default light and dark schemes, in their own theme mode, get a fixed toolbar color. Any
     * other scheme gets a color derived from it: saturation times 0.7 and brightness times 1.2.
     * For example, HSV (200, 0.8, 0.6) becomes (200, 0.56, 0.72): a lighter, softer shade.
     */
    void applyPrimaryColor(ColorScheme scheme) {

        ColorScheme defaultLaunchTheme = ColorScheme.LIGHT_DEFAULT;

        if (ThemeMode.LIGHT.equals(AppSettings.getThemeMode()) &&
                defaultLaunchTheme.equals(scheme)) {

            setToolbarColor(ColorScheme.LIGHT_DEFAULT_TOOLBAR.getColor());

            return;
        }
        else if (ThemeMode.DARK.equals(AppSettings.getThemeMode()) &&
                ColorScheme.DARK_DEFAULT.equals(scheme)) {

            setToolbarColor(ColorScheme.DARK_DEFAULT_TOOLBAR.getColor());

            return;
        }

        float[] hsv = AppUtils.colorToHsv(scheme.getColor());

        final float saturationMultiplier = 0.7f;
        hsv[1] = hsv[1] * saturationMultiplier;

        final float brightness = 1.2f;

        hsv[2] = hsv[2] * brightness;

        int newColor = Color.HSVToColor(hsv);

        setToolbarColor(newColor);
    }



    /**
     * The end point of finishWithAd and of interstitial dismissal; it finishes without a result.
     */
    public void closeScreen() {

        finish();
    }



    /**
     * Builds the menu only when none is passed in, then toggles it: open menus are dismissed,
     * closed ones shown. The caller must keep the returned instance, as onKeyDown does. Each item
     * id is matched in handleMenuItem, which the listener calls with the given activity.
     */
    public ItemPopupMenu showPopupMenu(ItemPopupMenu popupMenu, final Activity activity) {

        if (popupMenu == null) {

            ItemPopupMenu.OnItemClickListener listener = new ItemPopupMenu.OnItemClickListener() {
                @Override
                public void onItemClick(PopupItem item) {

                    handleMenuItem(item.getId(), activity);
                }
            };

            popupMenu = new ItemPopupMenu(activity, listener,
                    activity.getLayoutInflater());

            popupMenu.setCancelable(true);

            List<PopupItem> items = new ArrayList<PopupItem>();

            PopupItem settings = new PopupItem();
            settings.setTitle(activity.getString(StringIds2.settings));
            settings.setIconRes(StringIds.ic_settings);
            settings.setId(330507090);
            items.add(settings);

            // Exactly one of lock access and remove lock is added, depending on whether a lock is
            // set; as the menu is cached, lock changes reset popupMenu so the right entry appears.
            if (AppSettings.getLockCode() == null && AppSettings.getLockType() == null)
            {
                PopupItem lockAccess = new PopupItem();
                lockAccess.setTitle(activity.getString(StringIds2.lock_access));
                lockAccess.setIconRes(StringIds.ic_lock);
                lockAccess.setId(330508080);
                items.add(lockAccess);
            }
            else
            {
                PopupItem removeLock = new PopupItem();
                removeLock.setTitle(activity.getString(StringIds2.remove_lock));
                removeLock.setIconRes(StringIds.ic_unlock);
                removeLock.setId(330707070);
                items.add(removeLock);
            }

            PopupItem recycle = new PopupItem();
            recycle.setTitle(activity.getString(StringIds2.trash));
            recycle.setIconRes(StringIds.ic_trash);
            recycle.setId(3133557);
            items.add(recycle);

            PopupItem options = new PopupItem();
            options.setTitle(activity.getString(StringIds2.backup));
            options.setIconRes(StringIds.ic_backup);
            options.setId(334035036);
            items.add(options);

            if (AppUtils.isSyncAvailable(this)) {
                PopupItem sync = new PopupItem();
                sync.setTitle(activity.getString(StringIds2.synchronization));
                sync.setIconRes(StringIds.ic_sync);
                sync.setId(4779);
                items.add(sync);
            }

            // Premium appears only on the premium store build with sync available, not on the
            // consent-free or no-rate stores, and only while the user is not already ad-free.
            if (AppUtils.isPremiumStore() && AppUtils.isSyncAvailable(this) &&
                    !AppUtils.isConsentFreeStore() && !AppUtils.isNoRateStore() &&
                    !AdUtils.isAdFree()) {

                PopupItem premium = new PopupItem();
                premium.setTitle(activity.getString(StringIds2.premium));
                premium.setIconRes(StringIds.ic_premium);
                premium.setId(56565);
                items.add(premium);
            }

            if (!AppUtils.isConsentFreeStore() && !AppUtils.isNoRateStore()) {

                long appStartCount = prefs.getLong(
                        StringDecoder.decode(-5843086949139L), 0);

                // More apps is hidden until the start count is above zero.
                if (appStartCount > 0) {

                    PopupItem moreApps = new PopupItem();
                    moreApps.setTitle(activity.getString(StringIds2.more_apps));
                    moreApps.setIconRes(StringIds.ic_more_apps);
                    moreApps.setId(43643322);
                    items.add(moreApps);
                }
            }

            if (AppUtils.isPremiumStore() || AppUtils.isConsentFreeStore() || AppSettings.isDebug()) {

                PopupItem rate = new PopupItem();
                rate.setTitle(activity.getString(StringIds2.rate_app));
                rate.setIconRes(StringIds.ic_rate);
                rate.setId(33688677);
                items.add(rate);
            }

            // A failure in setItems is logged and the menu is still shown below, as far as its
            // items were set.
            try {

                popupMenu.setItems(items);
            }
            catch (Exception e) {

                log.error(LocalizedStrings.get(-10262608296723L), e);
            }
        }

        if (popupMenu.isShowing()) {

            popupMenu.dismiss();
        }
        else {

            // Anchors the popup on the first child of the content frame, which is the root of the
            // laid-out screen.
            ViewGroup rootView = (ViewGroup) ((ViewGroup)
                    activity.findViewById(android.R.id.content)).getChildAt(0);

            popupMenu.show(rootView);
        }

        return popupMenu;
    }




    /**
     * Starts AppLovin at most once per screen, then mutes it, schedules the startup ads, and
     * starts the Google Mobile Ads SDK muted. The startup ads are scheduled before that SDK
     * reports it is ready.
     */
    void initAppLovin() {

        if (appLovinStarted) {

            return;
        }
        // Set before initialize, so a second call arriving while startup is in progress returns at
        // once.
        appLovinStarted = true;

        AppLovinSdkInitializationConfiguration initConfig =
                AppLovinSdkInitializationConfiguration.builder(
                                LocalizedStrings.get(-13466653899539L), this)
                .setMediationProvider(LocalizedStrings.get(-13840316054291L))
                .build();

        AppLovinSdk.getInstance(this).initialize(initConfig,
                new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                        AppLovinSdk.getInstance(BaseDiaryActivity.this).getSettings().setMuted(true);

                        scheduleStartupAds();

                        MobileAds.initialize(BaseDiaryActivity.this,
                                new OnInitializationCompleteListener() {
                                    @Override
                                    public void onInitializationComplete(InitializationStatus status) {

                                        MobileAds.setAppVolume(0.7f);
                                        MobileAds.setAppMuted(true);
                                    }
                                });
                    }
                });
    }




    /**
     * Runs the chosen action under AppUtils.runWithErrorToast and always returns true. The options, lock
     * and remove-lock actions act on this activity, not on the given one. After any item, a screen
     * other than MainActivity finishes itself.
     */
    public boolean handleMenuItem(int itemId, Activity activity) {

        // The inner task reads these values; the switch maps each menu id to its action.
        final int id = itemId;

        AppUtils.runWithErrorToast(new Task2() {
            @Override
            public void run() {

                switch(id) {

                    case 33688677:

                        openAppStorePage(activity);
                        break;
                    case 43643322:

                        openMoreApps(activity);
                        break;
                    case 7522000:

                        shareApp(activity);
                        break;
                    case 3133557:

                        Intent trash = new Intent(activity, TrashActivity.class);
                        // Trash and sync share request code 7000000; this class does not handle it
                        // in onActivityResult.
                        activity.startActivityForResult(trash, 7000000);
                        break;
                    case 330507090:

                        Intent settingsView = new Intent(activity, SettingsActivity.class);
                        activity.startActivityForResult(settingsView, 436436734);
                        break;
                    case 334035036:

                        showOptionsMenu();
                        break;
                    case 4779:

                        Intent sync = new Intent(activity, SynchronizationActivity.class);
                        activity.startActivityForResult(sync, 7000000);
                        break;
                    case 330508080:

                        showLockMenu();
                        // The lock state may change, so the cached menu on this activity is
                        // dropped and rebuilt with the right lock entry on the next Menu press.
                        popupMenu = null;
                        break;
                    case 330707070:

                        removeLock();
                        popupMenu = null;
                        break;
                    case 56565:
                        openPremium(activity);
                        break;
                    default:
                        break;
                }

                // Any item closes a sub screen after its action starts, so sub screens act as a
                // pass-through to the chosen screen.
                if (!(activity instanceof MainActivity)) {

                    activity.finish();
                }

                return;
            }
        });

        return true;
    }



    /**
     * Loads one native ad from the Google SDK and caches it with its load time, then tries to show
     * it. On failure it falls back to loadMaxNativeAd, whose own failure calls back here, so each
     * network's failure starts a load on the other.
     */
    void loadNativeAd() {

        AdLoader adLoader = new AdLoader.Builder(this,
                LocalizedStrings.get(-14183913437971L))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {

                        AppSettings.setCachedNativeAd(new CachedAd(ad, System.currentTimeMillis()));

                        // watchKeyboard true and anyScreen false: only the screens in
                        // showBannerIfNeeded's list show the ad; otherwise it stays cached for
                        // them.
                        showBannerIfNeeded(true, false);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(final LoadAdError adError) {

                        loadMaxNativeAd();
                    }

                    @Override
                    public void onAdOpened() {

                        // A click is added to the first stat whose network and source match; if no
                        // stat matches, the click is not counted.
                        AdNetwork admob = AdNetwork.ADMOB;

                        AdStat adSource = null;

                        for (AdStat as : AppSettings.getAdStats()) {

                            if (admob.value().equals(as.network) &&
                                    AdSource.ADMOB_NATIVE.value().equals(as.source)) {

                                adSource = as;
                                break;
                            }
                        }

                        if (adSource != null) {

                            adSource.clicks++;
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(!AppUtils.isRtlLayout() ? 1 : 0)
                        .build()
                )
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }



    /**
     * Runs showStartupAds after 90 ms on a new Handler; any exception is logged instead of
     * crashing the screen.
     */
    void scheduleStartupAds() {

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        try {

                            showStartupAds();
                        }
                        catch (Exception e) {

                            log.error(
                                    LocalizedStrings.get(-8016340400915L), e);
                        }
                    }
                }, 90);
    }


    /**
     * Loads one native ad from AppLovin into a new view bound to the max_native_ad layout, caches
     * ad and view with the load time, and tries to show them. Clicks are counted by the network
     * reported for the ad.
     */
    void loadMaxNativeAd() {

        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(
                LocalizedStrings.get(-14351417162515L), this);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {

                AppSettings.setCachedNativeAd(new CachedAd(ad, nativeAdView, System.currentTimeMillis()));

                showBannerIfNeeded(true, false);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {

                loadNativeAd();
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {

                AdNetwork network = AdUtils.maxAdType(ad);

                AdStat adSource = null;

                for (AdStat as : AppSettings.getAdStats()) {

                    if (network.value().equals(as.network) &&
                            AdSource.MAX_NATIVE.value().equals(as.source)) {

                        adSource = as;
                        break;
                    }
                }

                if (adSource != null) {

                    adSource.clicks++;
                }
            }
        });

        // The binder maps each part of the ad (title, body, icon, media, options, call to action)
        // to a view id in that layout; the layout must contain all six ids.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(IdIds.max_native_ad)
                .setTitleTextViewId(DimenIds.ad_title)
                .setBodyTextViewId(DimenIds.ad_body)
                .setIconImageViewId(DimenIds.ad_icon)
                .setMediaContentViewGroupId(DimenIds.ad_media)
                .setOptionsContentViewGroupId(DimenIds.ad_options)
                .setCallToActionButtonId(DimenIds.ad_call_to_action)
                .build();

        nativeAdLoader.loadAd(new MaxNativeAdView(binder, this));
    }



    /**
     * Despite its name, this only loads an ad from the fixed unit; finishWithAd shows it later.
     */
    public void showInterstitialAd() {

        loadInterstitial(LocalizedStrings.get(-14016409713427L));
    }



    /**
     * Loads an interstitial when they are enabled and keeps it in interstitialAd. When it is
     * dismissed the screen closes, after 360 ms on the main screen and at once on others. A
     * showing adds a stat with count 1, and clicks on it are added to that stat. Load failures are
     * ignored, so finishWithAd just closes the screen.
     */
    public void loadInterstitial(final String adUnitId) {

        if (!AdUtils.interstitialsEnabled()) {

            return;
        }

        AdRequest request = new AdRequest.Builder().build();

        InterstitialAd.load(this, adUnitId,
                request, new InterstitialAdLoadCallback() {

                  public void onAdLoaded(InterstitialAd ad) {

                      ad.setFullScreenContentCallback(
                              new FullScreenContentCallback() {
                                  AdStat adSource;

                                  @Override
                                  public void onAdDismissedFullScreenContent() {

                                      // The main screen waits 360 ms before closing; every other
                                      // screen closes at once.
                                      if (BaseDiaryActivity.this instanceof MainActivity) {

                                          getWindow().getDecorView().findViewById(android.R.id.content)
                                                  .postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {

                                                          closeScreen();
                                                      }
                                                  }, 360);
                                      }
                                      else {

                                          closeScreen();
                                      }

                                  }

                                  @Override
                                  public void onAdShowedFullScreenContent() {

                                      AdNetwork admob = AdNetwork.ADMOB;

                                      // A new stat per showing, kept in the callback, so
                                      // onAdClicked adds to the stat for this showing.
                                      adSource = new AdStat();

                                      adSource.source = AdSource.INTERSTITIAL.value();
                                      adSource.network = admob.value();

                                      adSource.count = 1;

                                      AppSettings.getAdStats().add(adSource);
                                  }

                                  @Override
                                  public void onAdFailedToShowFullScreenContent(AdError b) {

                                      super.onAdFailedToShowFullScreenContent(b);
                                  }

                                  @Override
                                  public void onAdClicked() {

                                      adSource.clicks++;
                                  }
                              });

                      // Stored only after the callback is attached, so a shown ad always has its
                      // dismissal handling.
                      interstitialAd = ad;
                  }

                    @Override
                  public void onAdFailedToLoad(LoadAdError adError) {

                  }
              });
    }



    /**
     * Does nothing when the orientation allows no ad. With no cached native ad it starts with
     * AppLovin; with one it tries to show it.
     */
    public void loadAdIfNeeded() {

        if (!AdUtils.shouldShowAdForOrientation(this)) {

            return;
        }

        if (AppSettings.getCachedNativeAd() == null) {

            loadMaxNativeAd();
        }
        else {

            showBannerIfNeeded(true, false);
        }
    }



    public void showLockMenu() {

        showLockMethodDialog(BaseDiaryActivity.this);
    }



    /**
     * Passes a null layout, so initActivity sets no content view and does not call loadLayout; the
     * screen must set its own content.
     */
    protected void initActivityWithLayout(Bundle savedInstanceState,
                                          Integer titleResId, Integer iconResId) {

        initActivity(savedInstanceState, null, titleResId, iconResId);
    }



    /**
     * Runs the same setup as onCreate, adds the toolbar title and icon, and sets the given layout
     * then calls loadLayout. Its super.onCreate goes to the parent class, not to this class's
     * onCreate. Unlike onCreate, it does not keep the lock check result in lockRequired.
     */
    protected void initActivity(Bundle savedInstanceState, Integer layoutResId,
                                Integer titleResId, Integer iconResId) {

        if (!(this instanceof MainActivity)) {

            // Every screen but the main one marks a sub screen as active.
            AppSettings.setSubScreenActive(true);
        }

        AdUtils.initialize(BaseDiaryActivity.this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mainHandler = new Handler();

        ThemeMode themeMode = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppSettings.getSettings().title);

        // The theme is set before super.onCreate, so the window and views made during creation use
        // it.
        setTheme(themeMode.getStyle());

        // The lock check runs before super.onCreate; a locked screen is finished, but the rest of
        // this method still runs.
        checkLockScreen();

        super.onCreate(savedInstanceState);

        systemUiVisibilityFlags = getWindow().getDecorView().getSystemUiVisibility();

        AdLifecycle.attach(this);

        final ActivityManager am = (ActivityManager) getSystemService(
                LocalizedStrings.get(-9850291436307L));

        // With a lock code set, the first app task is kept out of Recents.
        if (AppSettings.getLockCode() != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (am != null) {

                    final List<ActivityManager.AppTask> recentTasks = am.getAppTasks();

                    if (recentTasks != null && recentTasks.size() > 0) {

                        recentTasks.get(0).setExcludeFromRecents(true);
                    }
                }
            }
        }

        applyStatusBarTheme();
        applyThemeFromPrefs();

        initAdsWithConsent();

        // Both are set before setContentView, as onContentChanged reads them during that call.
        this.titleResId = titleResId;
        this.iconResId = iconResId;

        if (layoutResId != null) {

            setContentView(layoutResId);
            // Called after setContentView, so the subclass can find its views.
            loadLayout();
        }

        // On API 36+, back events go to onBackPressed, so its popup handling runs.
        if (android.os.Build.VERSION.SDK_INT >= 36) {

            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    new OnBackAnimationCallback() {

                        @Override
                        public void onBackInvoked() {

                            onBackPressed();
                        }
                    });
        }
    }



    /**
     * anyScreen is true, so any screen shows a cached native ad here, not only the listed ones.
     */
    void showBannerAfterResume() {

        showBannerIfNeeded(true, true);
    }



    /**
     * Shows the cached native ad when the screen is listed or anyScreen is set, nothing is shown
     * yet, the orientation allows ads and an ad is cached. The ad is bound once, the cache cleared
     * and a refill started. A null adContainer leaves bannerShown false, so a later call can still
     * show it.
     */
    void showBannerIfNeeded(boolean watchKeyboard, boolean anyScreen) {

        if ((this instanceof AttachmentsActivity ||
                this instanceof ColorChooserActivity ||
                this instanceof FontActivity ||
                this instanceof FontSizeActivity ||
                this instanceof InfoActivity ||
                this instanceof LockActivity ||
                this instanceof MoveToFolderActivity ||
                this instanceof ReminderActivity ||
                this instanceof ReminderToOpenAppActivity ||
                this instanceof RingtoneActivity ||
                this instanceof SaveAsActivity ||
                this instanceof SortActivity ||
                this instanceof TextColorActivity ||
                anyScreen) &&
                !bannerShown && AdUtils.shouldShowAdForOrientation(this) && AppSettings.getCachedNativeAd() != null) {

            if (adContainer != null) {

                adContainer.setVisibility(View.VISIBLE);

                int widthPixels = AppUtils.getDisplayMetrics().widthPixels;
                int heightPixels = AppUtils.getDisplayMetrics().heightPixels;

                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {

                    // Outside landscape the height is 75% of the screen width; for example, a
                    // width of 1080 px gives 810 px.
                    adContainer.getLayoutParams().height = (int) (widthPixels * 0.75f);
                }

                CachedAd ad = AppSettings.getCachedNativeAd();

                // Exactly one of the three ad fields is bound, checked in the order native,
                // AppLovin, then config-based ad.
                if (ad.nativeAd != null) {

                    AppUtils.bindNativeAdVideo(AppSettings.getCachedNativeAd().nativeAd, adContainer);
                }
                else if (AppSettings.getCachedNativeAd().maxAd != null) {

                    AppUtils.showMaxNativeAd(AppSettings.getCachedNativeAd().maxAd,
                            AppSettings.getCachedNativeAd().maxView, adContainer);
                }
                else if (AppSettings.getCachedNativeAd().config != null) {

                    AppUtils.bindVideoAd(AppSettings.getCachedNativeAd().config, adContainer);
                }

                // The cache is cleared before loadAdIfNeeded, so that method loads a fresh ad
                // instead of showing this one again.
                AppSettings.setCachedNativeAd(null);

                loadAdIfNeeded();

                if (watchKeyboard) {

                    observeKeyboard();
                }

                bannerShown = true;
            }
        }
    }



    /**
     * Each tick calls showBannerAd(false), which changes the banner only when resumed and the
     * interval has passed, then schedules the next tick on adContainer.
     */
    public void scheduleBannerRefresh() {

        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {

                showBannerAd(false);

                scheduleBannerRefresh();
            }
        }, AdConstants.BANNER_REFRESH_MILLIS);
    }



    /**
     * On API 21+ this opens a document picker at the saved location and gets the file back in
     * onActivityResult. On older versions, after a confirm dialog, a background thread searches
     * readable storage for backup files, newest first, and offers a choice; picking one imports
     * it, finishes the screen and opens MainActivity.
     */
    void restoreBackup() {

        if (Build.VERSION.SDK_INT >= 21) {

            Intent intent = new Intent(LocalizedStrings.get(-11143076592403L));
            intent.setType(LocalizedStrings.get(-11297695415059L));
            intent.putExtra(LocalizedStrings.get(-11405069597459L), true);

            String importBasePath = prefs.getString(
                    LocalizedStrings.get(-10150939147027L), null);

            if (importBasePath != null) {

                Uri baseUri = Uri.parse(importBasePath);

                if (AppSettings.isDebug()) {

                    baseUri = Uri.parse(LocalizedStrings.get(-11576868289299L));
                }

                intent.putExtra(LocalizedStrings.get(-11881810967315L),
                        androidx.documentfile.provider.DocumentFile.fromTreeUri(this, baseUri).getUri());
            }

            startActivityForResult(intent, REQUEST_RESTORE);
        }
        else {

            showMessageThen(StringIds2.restore_confirm,
                    new Task2() {

                        @Override
                        public void run() {

                            final ProgressDialog progress = new ProgressDialog(BaseDiaryActivity.this);
                            progress.setCancelable(false);
                            progress.show();

                            Executors.newSingleThreadExecutor().execute(new Runnable() {

                                @Override
                                public void run() {

                                    try {

                                        List<File> backupFolders = new ArrayList<File>();

                                        // Emulated external storage is searched first, then every
                                        // root that AppUtils returns.
                                        if (Environment.isExternalStorageEmulated()) {

                                            backupFolders.add(Environment.getExternalStorageDirectory());
                                        }

                                        backupFolders.addAll(AppUtils.getExternalStorageRoots(BaseDiaryActivity.this));

                                        // The iterator's remove drops null, missing and unreadable
                                        // roots during the loop without a
                                        // ConcurrentModificationException.
                                        for (ListIterator<File> it = backupFolders.listIterator();
                                             it.hasNext();) {

                                            File f = it.next();

                                            if (f == null || !f.exists() || !f.canRead()) {

                                                it.remove();
                                            }
                                        }

                                        if (backupFolders.isEmpty()) {

                                            // ValidationException carries a message id, which the
                                            // catch below shows as a toast on the main thread.
                                            throw new ValidationException(StringIds2.no_storage_found);
                                        }

                                        // Newest backup files first
                                        Collection<File> collected = new TreeSet<File>(
                                                new Comparator<File>() {

                                                    public int compareFiles(final File file1, final File file2) {

                                                        long last1 = file1.lastModified();
                                                        long last2 = file2.lastModified();

                                                        // A larger lastModified sorts first, so the newest
                                                        // backup is at the top of the list and at position
                                                        // 0.
                                                        if (last2 < last1) {

                                                            return -1;
                                                        }
                                                        else {

                                                            return 1;
                                                        }
                                                    }


                                                    @Override
                                                    public int compare(File file1, File file2) {

                                                        return compareFiles((File) file1, (File) file2);
                                                    }
                                                });

                                        for (File backupFolder : backupFolders) {

                                            collectBackupFiles(backupFolder, collected);
                                        }

                                        if (collected.isEmpty()) {

                                            throw new ValidationException(StringIds2.no_backups_found);
                                        }

                                        // fileList and fileNames share one order, so a chosen
                                        // position maps straight to its file.
                                        final List<File> fileList = new ArrayList<File>(collected);
                                        List<String> fileNames = new ArrayList<String>();

                                        for (File f : fileList) {

                                            fileNames.add(f.getName());
                                        }

                                        DialogInterface.OnClickListener restoreCallback =
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int position) {

                                                        // The import runs on the main thread when the row is
                                                        // tapped.
                                                        AdUtils.importDatabase(fileList.get(position));
                                                        AppUtils.showToast(StringIds2.restore_done);
                                                        finish();

                                                        Intent intent = new Intent(BaseDiaryActivity.this, MainActivity.class);

                                                        startActivity(intent);
                                                    }
                                                };

                                        mainHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                progress.dismiss();

                                                ChoiceListDialog dlg = new ChoiceListDialog(
                                                        fileNames,
                                                        restoreCallback,
                                                        getString(StringIds2.choose_backup),
                                                        BaseDiaryActivity.this);
                                            }
                                        });
                                    }
                                    catch (final ValidationException e) {

                                        mainHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                AppUtils.showErrorToast(e.getMessageId());
                                            }
                                        });
                                    }
                                    catch (Exception e) {

                                        log.warn(
                                                LocalizedStrings.get(-25544101935891L));

                                        mainHandler.post(new Runnable() {

                                            @Override
                                            public void run() {

                                                AppUtils.showErrorToast(StringIds2.error);
                                            }
                                        });
                                    }
                                    finally {

                                        // The progress dialog is dismissed on every path, success
                                        // or failure.
                                        progress.dismiss();
                                    }
                                }
                            });

                            return;
                        }
                    }, this);
        }
    }



    /**
     * Shows the loaded interstitial and saves the time it was shown; the screen then closes from
     * the ad's dismissal callback. With no ad, or interstitials turned off, it closes at once.
     */
    void finishWithAd() {

        if (interstitialAd != null && AdUtils.interstitialsEnabled()) {

            interstitialAd.show(BaseDiaryActivity.this);

            prefs.edit().putLong(
                    LocalizedStrings.get(-13986344942355L),
                    System.currentTimeMillis()).apply();
        }
        else {

            closeScreen();
        }
    }



    /**
     * Treats IME insets over 27% of the root height as an open keyboard. For example, with a root
     * of 2000 px the limit is 540 px: 800 px counts as open, 100 px does not. Opening hides a
     * visible banner; closing in portrait brings it back after 180 ms. The insets are returned
     * unconsumed.
     */
    void observeKeyboard() {

        final View content = getWindow().getDecorView()
                .findViewById(android.R.id.content);

        ViewCompat.setOnApplyWindowInsetsListener(content, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {

                float keyboardProportion = 0.27f;

                int keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;

                if (keyboardHeight > content.getRootView().getHeight() * keyboardProportion) {

                    // Only the change to open acts, and only a banner visible at that moment is
                    // hidden and marked.
                    if (!keyboardVisible) {

                        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {

                            bannerHiddenByKeyboard = true;
                            adContainer.setVisibility(View.GONE);
                        }
                    }

                    keyboardVisible = true;
                } else {

                    if (keyboardVisible) {

                        if (bannerHiddenByKeyboard) {

                            // A close in landscape leaves bannerHiddenByKeyboard set, so the
                            // banner comes back at a later close in portrait.
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_PORTRAIT) {

                                if (adContainer != null) {

                                    bannerHiddenByKeyboard = false;

                                    adContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            adContainer.setVisibility(View.VISIBLE);
                                        }
                                    }, 180);
                                }
                            }
                        }
                    }

                    keyboardVisible = false;
                }

                return insets;
            }
        });
    }


    /**
     * Called by initActivity right after setContentView, so the subclass can look up its views
     * here.
     */
    abstract void loadLayout();



    /**
     * Handles this class's request codes. A purchase drops the cached menu and hides ads once
     * ad-free. A confirmed lock stamps the unlock time. A picked export folder is stored and the
     * export started. A picked restore file is checked by suffix, confirmed, imported, and the app
     * restarted at MainActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PURCHASE) {

            popupMenu = null;

            if (AdUtils.isAdFree()) {

                if (adContainer != null) {

                    adContainer.setVisibility(View.GONE);
                }
            }
        }

        if (requestCode == REQUEST_LOCK_CONFIRM &&
                resultCode == Activity.RESULT_OK) {

            AppSettings.setLastUnlockTime(new Date());

            popupMenu = null;

            showToastMessage(StringIds2.lock_set);
        }

        if ((requestCode == REQUEST_EXPORT ||
                requestCode == REQUEST_EXPORT_SELECT_FOLDER) &&
                resultCode == Activity.RESULT_OK) {

            Uri importLocation = data.getData();

            if (Build.VERSION.SDK_INT >= 19) {

                // Taking a persistable grant keeps read and write access to the folder across
                // restarts, so later exports can write to it without a new pick.
                getContentResolver().takePersistableUriPermission(importLocation,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // Copy, as the set returned by SharedPreferences must not be modified
            Set<String> uriStr = new HashSet<String>(prefs.getStringSet(
                    LocalizedStrings.get(-10129464310547L),
                    new HashSet<String>()));

            // Saved as the latest location, which launchFilePicker and restoreBackup use as the
            // picker's start point.
            prefs.edit().putString(
                    LocalizedStrings.get(-10150939147027L),
                    importLocation.toString()).apply();

            uriStr.add(importLocation.toString());

            prefs.edit().putStringSet(
                    LocalizedStrings.get(-10168119016211L), uriStr).apply();

            // The export runs through runInBackground, with the request code passed along so the
            // task can tell a replace export from a normal one.
            runInBackground(new ExportUriTask(this,
                    importLocation, requestCode));
        }

        if (requestCode == REQUEST_RESTORE &&
                resultCode == Activity.RESULT_OK) {

            Uri uri = data.getData();
            final Uri restoreUri = uri;

            String fileName = AppUtils.getFileName(restoreUri);

            // A file that doesn't end in either backup suffix is rejected before the confirm
            // dialog.
            if (!fileName.endsWith(
                    LocalizedStrings.get(-10189593852691L)) &&
                    !fileName.endsWith(
                            LocalizedStrings.get(-10211068689171L))) {

                AppUtils.showErrorToast(StringIds2.wrong_file_type);

                return;
            }

            AppUtils.showConfirmDialog(StringIds2.restore, StringIds2.restore_confirm,
                    new Task2() {

                        @Override
                        public void run() throws FileNotFoundException {

                            AdUtils.importDatabaseStream(AppSettings.getContext().getContentResolver().openInputStream(restoreUri));

                            AppUtils.showToast(StringIds2.restore_done);

                            final Intent intent = new Intent(BaseDiaryActivity.this, MainActivity.class);

                            // The new task flag, with finishAffinity below, closes every screen in
                            // the task and restarts MainActivity on the restored data.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);

                            androidx.core.app.ActivityCompat.finishAffinity(BaseDiaryActivity.this);

                            return;
                        }
                    }, this);
        }
    }



    /**
     * An open popup menu takes the back press first; only with no open menu does the screen go
     * back.
     */
    @Override
    public void onBackPressed() {

        if (popupMenu != null && popupMenu.isShowing()) {

            popupMenu.dismiss();

            return;
        }

        super.onBackPressed();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The popup is reopened so it is laid out again for the new screen size.
        if (popupMenu != null && popupMenu.isShowing()) {

            popupMenu.dismiss();

            ViewGroup rootView = (ViewGroup) ((ViewGroup)
                    findViewById(android.R.id.content)).getChildAt(0);

            popupMenu.show(rootView);
        }

        // Landscape always hides the container; back in portrait it is shown again only if a
        // banner was placed.
        if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            if (adContainer != null) {

                adContainer.setVisibility(View.GONE);
            }
        }
        else if (bannerShown) {

            if (adContainer != null) {

                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Runs during setContentView. The ids are looked up only when set, and the layout must then
     * hold the toolbar title and icon views.
     */
    @Override
    public void onContentChanged() {

        super.onContentChanged();

        if (titleResId != null) {

            ((TextView) findViewById(DimenIds.toolbar_title)).setText(titleResId);
        }

        if (iconResId != null) {

            ((ImageView) findViewById(DimenIds.toolbar_icon)).setImageDrawable(
                    getResources().getDrawable(iconResId));
        }
    }



    /**
     * Sets the theme and checks the lock before the platform onCreate, then applies colors and
     * starts consent and ads. initActivity repeats these steps for screens that don't call this
     * method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (!(this instanceof MainActivity)) {

            AppSettings.setSubScreenActive(true);
        }

        AdUtils.initialize(BaseDiaryActivity.this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mainHandler = new Handler();

        ThemeMode themeMode = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppSettings.getSettings().title);

        setTheme(themeMode.getStyle());

        // The result is kept, but setup continues even when the screen was just finished for the
        // lock screen.
        lockRequired = checkLockScreen();

        super.onCreate(savedInstanceState);

        systemUiVisibilityFlags = getWindow().getDecorView().getSystemUiVisibility();

        AdLifecycle.attach(this);

        final ActivityManager am = (ActivityManager) getSystemService(
                LocalizedStrings.get(-9811636730643L));

        if (AppSettings.getLockCode() != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (am != null) {

                    final List<ActivityManager.AppTask> recentTasks = am.getAppTasks();

                    if (recentTasks != null && recentTasks.size() > 0) {

                        recentTasks.get(0).setExcludeFromRecents(true);
                    }
                }
            }
        }

        applyStatusBarTheme();
        applyThemeFromPrefs();

        initAdsWithConsent();

        if (android.os.Build.VERSION.SDK_INT >= 36) {

            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    new OnBackAnimationCallback() {

                        @Override
                        public void onBackInvoked() {

                            onBackPressed();
                        }
                    });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {

            // The returned menu is stored, so the built instance is reused and the next Menu press
            // closes it.
            popupMenu = showPopupMenu(popupMenu, this);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onPause() {

        // Cleared before super.onPause, so refresh ticks from now on leave the banner as it is.
        resumed = false;

        super.onPause();
    }



    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // Runs after the content view exists, so the tree walks reach every view; the typeface is
        // applied only when one is set.
        applySchemeColors();

        if (AppSettings.getTypeface() != null) {

            applyTypefaceRecursive((ViewGroup) getWindow().getDecorView().getRootView(),
                    AppSettings.getTypeface());
        }
    }



    @Override
    protected void onResume() {

        super.onResume();

        // Set before showBannerAd, which changes the banner only while resumed; bannerReady means
        // this screen has used the banner path before.
        resumed = true;

        if (bannerReady) {

            showBannerAd(true);
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
    }



    /**
     * Light schemes get the icon_on_light color on toolbar icons and text; all others get
     * icon_on_dark.
     */
    protected void applyIconTint(ColorScheme scheme) {

        if (AppSettings.getLightSchemes().contains(scheme)) {

            applyToolbarColor(ContextCompat.getColor(BaseDiaryActivity.this, AttrIds.icon_on_light));
        }
        else {

            applyToolbarColor(ContextCompat.getColor(BaseDiaryActivity.this, AttrIds.icon_on_dark));
        }
    }



    protected void applyThemeColors() {

        ColorScheme scheme = AppSettings.getPreviewColorScheme() != null ?
                AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();

        applyIconTint(scheme);
    }



    /**
     * Same choice as applyIconTint, using the preview scheme when set; setupBackButton uses it for
     * the back arrow.
     */
    protected int getToolbarIconColor() {

        ColorScheme scheme = AppSettings.getPreviewColorScheme() != null ?
                AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();

        if (AppSettings.getLightSchemes().contains(scheme)) {

            return ContextCompat.getColor(this, AttrIds.icon_on_light);
        }
        else {

            return ContextCompat.getColor(this, AttrIds.icon_on_dark);
        }
    }



    /**
     * Order: toolbar icons, toolbar background, widgets in the whole tree, then the shared
     * resource icons; a failure in that last step is logged.
     */
    protected void applySchemeColors() {

        ColorScheme scheme = AppSettings.getPreviewColorScheme() != null ?
                AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();

            applyThemeColors();
            applyPrimaryColor(scheme);
            applyThemeRecursive(
                    (ViewGroup) getWindow().getDecorView().getRootView(),
                    scheme);

        try {

            AppUtils.tintResourceIcons(scheme.getColor());
        }
        catch (Exception e) {

            log.error(LocalizedStrings.get(-9961960586003L), e);
        }
    }



    /**
     * Only when the system setting check in AppUtils is on: tints the back arrow with the toolbar
     * icon color and wires its container to onBackPressed. The container must hold an ImageView as
     * its first child.
     */
    void setupBackButton() {

        if (AppUtils.isSystemSettingEnabled()) {

            ViewGroup backView = (ViewGroup) findViewById(DimenIds.back_button);

            if (backView != null && backView.getChildCount() > 0 &&
                    backView.getChildAt(0) instanceof ImageView) {

                ImageView backButton = (ImageView) backView.getChildAt(0);

                Drawable backIcon = ContextCompat.getDrawable(BaseDiaryActivity.this,
                        StringIds.ic_back);

                // mutate keeps the tint off other users of the ic_back drawable.
                backIcon.mutate();
                backIcon.setColorFilter(getToolbarIconColor(), PorterDuff.Mode.SRC_ATOP);

                backButton.setImageDrawable(backIcon);

                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onBackPressed();
                    }
                });
            }
        }
    }



    /**
     * Runs the task on the shared executor behind a progress dialog the user can't cancel. A
     * ValidationException shows its own message, other exceptions are logged and show a generic
     * error, and the dialog is dismissed at the end. Any UI work in the task must be posted
     * through mainHandler.
     */
    void runInBackground(final Runnable task) {

        final ProgressDialog progress = new ProgressDialog(this);

        progress.setMessage(getString(StringIds2.please_wait));
        progress.setCancelable(false);
        progress.show();

        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {

                    task.run();
                }
                catch (final ValidationException e) {

                    mainHandler.post(new java.lang.Runnable() {

                        @Override
                        public void run() {

                            AppUtils.showErrorToast(e.getMessageId());
                        }
                    });
                }
                catch (Exception e) {

                    log.warn(
                            LocalizedStrings.get(-25535512001299L));

                    mainHandler.post(new java.lang.Runnable() {

                        @Override
                        public void run() {

                            AppUtils.showErrorToast(StringIds2.error);
                        }
                    });
                }
                finally {

                    progress.dismiss();
                }
            }
        });
    }



    void promptExport() {

        showExportDialog(false);
    }



    /**
     * If AppUtils returns a one-time export prompt, the picker opens when that dialog is
     * dismissed; if not, it opens at once. replace is passed on to choose the request code.
     */
    void showExportDialog(final boolean replace) {

        Dialog dlg = AppUtils.getPromptIfNotShownWith(PromptType.EXPORT,
                Boolean.FALSE, this);

        if (dlg != null) {

            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(final DialogInterface dialogInterface) {

                    launchFilePicker(replace);
                }
            });
        }
        else {

            launchFilePicker(replace);
        }
    }



    /**
     * Applies the navigation bar theme for the saved theme mode through the parent class.
     */
    public void applyThemeFromPrefs() {

        applyNavigationBarTheme(AppSettings.getThemeMode());
    }
}
