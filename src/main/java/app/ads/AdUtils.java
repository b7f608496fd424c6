/*
 * Static helpers that start the app's shared state at launch, derive theme colours, build media
 * thumbnails, schedule reminders, copy the database in and out, and feed native ads into list
 * screens. initialize must run first: it stores the context and settings record in AppSettings,
 * and most other methods read them from there. Ads flow through per-placement queues in
 * AppSettings: loadAdsThen tops a queue up to five through a chain of Google Mobile Ads and
 * AppLovin MAX loads, and bindAd takes one ad for a list row and starts a refill. insertAdSlots
 * and insertSpacerSlots mark those rows with null items, which indexNullSlots numbers. Network
 * calls run on the shared seven-thread executor, and the secure preference store is created on
 * first use.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import co.caldeto.diary.activity.MainActivity;
import co.caldeto.diary.receiver.ReminderReceiver;
import co.caldeto.diary.receiver.ReminderToOpenAppReceiver;
import co.caldeto.diary.sync.SyncJobWorker;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import adapters.AdViewHolder;
import analytics.AnalyticsSdk;
import app.cache.BaseDao;
import app.cache.RecordDao;
import app.cache.SettingsDao;
import app.db.Entity;
import app.db.Entry;
import app.db.Item;
import app.db.MediaItem;
import app.db.EntryTable;
import app.db.Task2;
import app.pick.DiaryWidgetProvider;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.callback.ExportCallback;
import core.AdConfig;
import core.AdStat;
import app.settings.AppSettings;
import core.CachedAd;
import core.UserInfo;
import app.exception.ValidationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import paywall.PaywallActivity;
import app.query.EntryQuery;
import strings.LocalizedStrings;
import strings.StringDecoder;
import app.query.SettingsFilter;
import model.AdConstants;
import types.AdNetwork;
import types.AdPlacement;
import types.AdSource;
import model.ColorScheme;
import model.LockType;
import model.RepeatType;
import app.model.ThemeMode;

public abstract class AdUtils {
    /**
     * Set in initialize to a 24-hour or 12-hour pattern, chosen by the device setting, and null
     * until then.
     */
    static DateFormat df;
    /**
     * Shared by fetchRemoteAd, registerUser and uploadAdStats through getExecutor, so up to seven
     * of these jobs run at once and the rest wait.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(7);
    static Logger log = LoggerFactory.getLogger(Z3.a_2.a(-130263994546963L));
    /**
     * Created on the first getSecurePrefs call and reused after that.
     */
    private static SharedPreferences securePrefs;

    /**
     * Set true when loadAdsThen starts a load chain. Set false only when a chain's
     * remaining count reaches zero.
     */
    static AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Worked out on the first shouldShowAdForOrientation call. While it stays set, later changes
     * to the stored counter are not read again.
     */
    static Boolean cachedEligibility;

    /**
     * Builds a three-stop gradient with the given colour in the middle and a theme-derived edge
     * colour at both ends. In any theme mode other than light or dark the edge keeps the input's
     * HSV, so the gradient is flat.
     */
    public static void applyGradientColors(GradientDrawable gradientDrawable, int color) {
        float[] hsv = AppUtils.colorToHsv(color);
        if (ThemeMode.LIGHT.equals(AppSettings.getThemeMode())) {
            // Light theme: the edge is a pale tint with saturation fixed at 0.18 and brightness
            // raised 3.6 times.
            hsv[1] = 0.18f;
            hsv[2] = hsv[2] * 3.6f;
        } else if (ThemeMode.DARK.equals(AppSettings.getThemeMode())) {
            // Dark theme: the middle stop itself is replaced by a version 1.2 times brighter. The
            // edge is then derived from that brighter colour with saturation 0.36 and brightness
            // times 0.18. For example, a brightness of 0.5 gives 0.6 in the middle and 0.108 at
            // the edges.
            color = Color.HSVToColor(new float[]{hsv[0], hsv[1], hsv[2] * 1.2f});
            hsv = AppUtils.colorToHsv(color);
            hsv[1] = 0.36f;
            hsv[2] = hsv[2] * 0.18f;
        }
        gradientDrawable.setColors(new int[]{Color.HSVToColor(hsv), color, Color.HSVToColor(hsv)});
    }

    /**
     * Drops ads from the head of the queue while the head was loaded more than an hour (3,600,000
     * ms) ago, and stops at the first fresh one. This works because the loaders add ads in load
     * order, so anything behind a fresh ad is fresher still. Each dropped ad's resources are
     * released before it is discarded.
     */
    public static void destroyExpiredAds(Queue queue, Activity activity) {
        while (!queue.isEmpty() && System.currentTimeMillis() - ((CachedAd) queue.peek()).loadedAt > 3600000) {
            CachedAd cachedAd = (CachedAd) queue.poll();
            NativeAd nativeAd = cachedAd.nativeAd;
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            if (cachedAd.maxAd != null) {
                // A new MAX loader is built here only to call destroy on the cached MAX ad.
                new MaxNativeAdLoader(Z3.a_2.a(-128816590568211L), activity).destroy(cachedAd.maxAd);
            }
        }
    }


    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Runs one forward pass of a pulsing background. When the flag is false it starts the
     * transition over 1600 ms and posts a TransitionRunnable for the same delay. That runnable
     * reverses the transition and then comes back here through TransitionRestarter. Once the flag
     * is true, the next visit resets the drawable to its first layer and the loop ends. A
     * background that is not a TransitionDrawable is left alone.
     */
    public static void startTransitionLoop(View view, Handler handler, AtomicBoolean atomicBoolean) {
        Drawable background = view.getBackground();
        if (background instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = (TransitionDrawable) background;
            if (atomicBoolean.get()) {
                transitionDrawable.resetTransition();
                return;
            } else {
                transitionDrawable.startTransition(1600);
                handler.postDelayed(new TransitionRunnable(transitionDrawable, handler, view, atomicBoolean), 1600L);
            }
        }
    }

    /**
     * Reads back what saveWidgetEntries wrote. The fresh map is published before parsing, so a
     * failure leaves the entries parsed so far and drops the rest.
     */
    public static void restoreWidgetEntries(SharedPreferences sharedPreferences) {
        try {
            Map widgetEntries = new HashMap();
            // The empty map is installed before parsing, so a missing or blank stored string
            // leaves no widget links at all.
            AppSettings.setWidgetEntries(widgetEntries);
            // The same key saveWidgetEntries writes under.
            String string = sharedPreferences.getString(Z3.a_2.a(-129666994092819L), null);
            if (string != null && !string.trim().isEmpty()) {
                // Each match is parsed as an integer or long, so the pattern has to match digits.
                // A match that fails to parse throws and ends the restore through the catch below.
                Pattern pattern = Pattern.compile(Z3.a_2.a(-129581094746899L));
                for (String entry : string.split(Z3.a_2.a(-129572504812307L))) {
                    Matcher matcher = pattern.matcher(entry);
                    // The -1 defaults stay when an entry has fewer than two numbers: an entry with
                    // no number stores -1 → -1, and one with a single number maps that widget to
                    // -1.
                    int widgetId = -1;
                    long entryId = -1;
                    int matchIndex = 0;
                    // The first number is the key, any later one the value
                    while (matcher.find()) {
                        matchIndex++;
                        if (matchIndex == 1) {
                            widgetId = Integer.parseInt(matcher.group());
                        } else {
                            // With more than two numbers, each later one overwrites the value, so
                            // the last one wins. Matches 12 and 345 give 12 → 345.
                            entryId = Long.parseLong(matcher.group());
                        }
                    }
                    // A widget id that appears twice keeps the value from its last entry.
                    widgetEntries.put(widgetId, entryId);
                }
            }
        } catch (Exception e) {
            log.error(Z3.a_2.a(-129619749452563L), e);
        }
    }

    /**
     * Returns JPEG bytes for the bitmap, downsampled toward thumbnailSize. The input bitmap is
     * recycled in the finally block on every path, including the early return, so callers must not
     * use it afterwards. A null bitmap gives null, a failed decode gives null, and an exception
     * gives AppUtils.getTempImageBytes.
     */
    private static byte[] scaledJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        Bitmap decodedBitmap = null;
        try {
            int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int size = thumbnailSize();
            if (minSide <= size) {
                return AppUtils.compressToJpegBytes(bitmap);
            }
            // Integer division rounds down. A 2000x1500 bitmap with a size of 360 has a shorter
            // side of 1500, so the ratio is 4.
            int ratio = minSide / size;
            // The bitmap is encoded to PNG and decoded again because inSampleSize only applies
            // during BitmapFactory decoding.
            byte[] encoded = AppUtils.compressToPngBytes(bitmap);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = AppUtils.nextPowerOfTwoSampleSize(ratio);
            decodedBitmap = BitmapFactory.decodeByteArray(encoded, 0, encoded.length, options);
            if (decodedBitmap == null) {
                return null;
            }
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The downsampled copy is saved at JPEG quality 50. The small-bitmap path above uses
            // AppUtils.compressToJpegBytes instead.
            decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            log.error(Z3.a_2.a(-129679878994707L), e);
            return AppUtils.getTempImageBytes();
        } finally {
            AppUtils.closeOutput(byteArrayOutputStream);
            if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                decodedBitmap.recycle();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }


    /**
     * Picks a thumbnail method by testing the MIME type in a fixed order: three prefix tests, then
     * two exact matches. A type matching none of them gives null, and any exception is logged and
     * also gives null. The first branch decodes the file scaled to thumbnailSize. The second takes
     * a video frame with ThumbnailUtils kind 1, the mini kind. The third reads the picture
     * embedded in the media file, the fourth renders the first page, and the fifth takes the APK
     * icon.
     */
    public static byte[] loadThumbnailBytes(MediaItem mediaItem) {
        try {
            if (mediaItem.mimeType.startsWith(Z3.a_2.a(-129684173962003L))) {
                return AppUtils.decodeScaledJpegBytes(mediaItem.file, thumbnailSize());
            }
            if (mediaItem.mimeType.startsWith(Z3.a_2.a(-129714238733075L))) {
                return scaledJpegBytes(ThumbnailUtils.createVideoThumbnail(mediaItem.file.getAbsolutePath(), 1));
            }
            if (mediaItem.mimeType.startsWith(Z3.a_2.a(-129744303504147L))) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                // An empty file gives null before setDataSource is called; the retriever is
                // released first.
                if (mediaItem.file.length() == 0) {
                    mediaMetadataRetriever.release();
                    return null;
                }
                mediaMetadataRetriever.setDataSource(mediaItem.file.getAbsolutePath());
                byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                byte[] bytes = null;
                if (embeddedPicture != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the picture's dimensions, so the sample size can
                    // be picked before any pixels are loaded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length, options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    // The smaller of the two quotients sets the sample size, so neither side falls
                    // far below thumbnailSize. A 1200x900 picture with a size of 360 gives min(3,
                    // 2) = 2.
                    int ratio = Math.min(outWidth / thumbnailSize(), outHeight / thumbnailSize());
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = AppUtils.nextPowerOfTwoSampleSize(ratio);
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length, options);
                    if (decodedBitmap != null) {
                        bytes = AppUtils.compressToJpegBytes(decodedBitmap);
                        // The decoded bitmap is recycled right after compressing. The retriever is
                        // released below only on paths that return normally.
                        decodedBitmap.recycle();
                    }
                }
                mediaMetadataRetriever.release();
                return bytes;
            }
            if (mediaItem.mimeType.equals(Z3.a_2.a(-129774368275219L))) {
                // A null render returns null here, because scaledJpegBytes would also give null
                // for it.
                Bitmap preview = AppUtils.renderPdfFirstPage(mediaItem.file);
                if (preview == null) {
                    return null;
                }
                return scaledJpegBytes(preview);
            }
            if (mediaItem.mimeType.equals(Z3.a_2.a(-129843087751955L))) {
                return scaledPngBytes(AppUtils.getApkIcon(mediaItem.file));
            }
            return null;
        } catch (Exception e) {
            log.error(Z3.a_2.a(-130014886443795L), e);
            return null;
        }
    }

    /**
     * Scales the bitmap so its shorter side equals thumbnailSize, keeps the aspect ratio, and
     * returns PNG bytes. Smaller bitmaps are encoded unscaled. For example, 1080x720 with a size
     * of 360 gives a scale of 0.5 and a 540x360 result. The input is recycled, so callers must not
     * reuse it.
     */
    private static byte[] scaledPngBytes(Bitmap bitmap) {
        Bitmap scaledBitmap;
        if (bitmap == null) {
            return null;
        }
        int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int size = thumbnailSize();
        if (minSide > size) {
            float scale = (float) size / minSide;
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false);
        } else {
            scaledBitmap = null;
        }
        byte[] bytes = toPngBytes(scaledBitmap != null ? scaledBitmap : bitmap);
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
        }
        bitmap.recycle();
        return bytes;
    }

    public static Drawable themeDrawable(Context context) {
        // Compares the theme through the settings record's title string rather than
        // AppSettings.getThemeMode. A title that matches neither mode gives null, meaning no
        // themed background.
        if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableIds.light_theme_background, null);
        }
        if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title)) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableIds.dark_theme_background, null);
        }
        return null;
    }

    public static int currentThemeColor() {
        // A colour scheme being previewed takes precedence over the saved one. The same rule is
        // repeated in the other helpers that read the current scheme.
        return colorForStyle(AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme());
    }

    /**
     * In light mode, schemes in the light list get the light accent resource and all others return
     * the scheme's own colour. In dark mode every scheme gets the dark accent. Any other theme
     * title returns -1, which as an ARGB int is opaque white.
     */
    public static int colorForStyle(ColorScheme colorScheme) {
        if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {
            if (AppSettings.getLightSchemes().contains(colorScheme)) {
                return ContextCompat.getColor(AppSettings.getContext(), ColorIds.light_accent);
            }
            float[] hsv = new float[3];
            Color.colorToHSV(colorScheme.getColor(), hsv);
            hsv[1] = hsv[1] * 1.4f;
            hsv[2] = hsv[2] * 0.81f;
            return colorScheme.getColor();
        }
        if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title)) {
            return ContextCompat.getColor(AppSettings.getContext(), ColorIds.dark_accent);
        }
        return -1;
    }

    /**
     * Puts null placeholders into the list where ad rows should appear. It does nothing unless the
     * device supports ads, ads are due, and shouldShowAdForOrientation allows them. A list of 1 to
     * 3 items gets a single slot at the end. An empty list gets none.
     */
    public static void insertAdSlots(List list, int offset, Context context) {
        if (!AppUtils.isAdsSupported()) {
            return;
        }
        if (!isTimeToShowAds()) {
            return;
        }
        if (shouldShowAdForOrientation(context) && shouldInsertAds(list)) {
            if (!list.isEmpty() && list.size() < 4) {
                list.add(null);
                return;
            }
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            ArrayList positions = new ArrayList();
            for (int index = 0; index < list.size(); index++) {
                // An index gets a slot if it equals offset + 3, or if it lies after offset and its
                // distance from offset is a multiple of the stored interval plus one (interval
                // default 5). With offset 0, 20 items and interval 5, the slots go before indices
                // 3, 6, 12 and 18.
                if (index != offset + 3 && (index - offset <= 0 || (index - offset) % (defaultSharedPreferences.getInt(StringDecoder.decode(-6246813874963L), 5) + 1) != 0)) {
                    continue;
                }
                positions.add(Integer.valueOf(index));
            }
            // Each inserted slot shifts the following positions by one
            int inserted = 0;
            for (Object position : positions) {
                int next = inserted + 1;
                // Continuing that example, the inserts land at 3, 7, 14 and 21, and the list grows
                // to 24 items.
                list.add(inserted + ((Integer) position).intValue(), null);
                inserted = next;
            }
        }
    }

    /**
     * Numbers the null ad slots in list order, mapping each list index to that slot's ordinal. [a,
     * null, b, null] gives {1 → 0, 3 → 1}. A null list gives an empty map.
     */
    public static Map indexNullSlots(List list) {
        int index = 0;
        HashMap map = new HashMap();
        if (list != null) {
            int slot = 0;
            while (index < list.size()) {
                if (list.get(index) == null) {
                    map.put(Integer.valueOf(index), Integer.valueOf(slot));
                    slot++;
                }
                index++;
            }
        }
        return map;
    }

    /**
     * Adds a null spacer after the item 3 places from the end, and after every item at a positive
     * multiple of 9 from the end. Positions are collected from the back, so each insert at index +
     * 1 leaves the positions still to be handled unchanged. With 12 items the spacers follow
     * indices 8 and 2.
     */
    public static void insertSpacerSlots(List list) {
        if (!AppUtils.isAdsSupported()) {
            return;
        }
        if (!isTimeToShowAds()) {
            return;
        }
        ArrayList positions = new ArrayList();
        for (int index = list.size() - 1; index > -1; index--) {
            int fromEnd = (list.size() - 1) - index;
            if (fromEnd == 3 || (fromEnd > 0 && fromEnd % 9 == 0)) {
                positions.add(Integer.valueOf(index));
            }
        }
        for (Object position : positions) {
            list.add(((Integer) position).intValue() + 1, null);
        }
    }

    /**
     * Runs once per process; later calls return at once. The initialized flag is set only on the
     * last line, so if any step throws, the next call starts again from the top. The context is
     * stored first because the later steps read it through AppSettings. The database is opened
     * before the settings record is read, and an empty settings table makes iterator().next()
     * throw.
     */
    public static void initialize(Context context) {
        if (AppSettings.isInitialized()) {
            return;
        }
        AppSettings.setContext(context.getApplicationContext());
        if (AppUtils.is24HourFormat()) {
            df = new SimpleDateFormat(Z3.a_2.a(-126364164242195L));
        } else {
            df = new SimpleDateFormat(Z3.a_2.a(-126389934045971L));
        }
        AnalyticsSdk.init(context);
        Properties properties = new Properties();
        properties.put(Z3.a_2.a(-126424293784339L), Z3.a_2.a(-126493013261075L));
        properties.put(Z3.a_2.a(-126514488097555L), Z3.a_2.a(-126613272345363L));
        properties.put(Z3.a_2.a(-126634747181843L), Z3.a_2.a(-126733531429651L));
        // Only non-debug builds add the PaywallActivity class name to the analytics properties.
        if (!AppSettings.isDebug()) {
            properties.put(Z3.a_2.a(-126755006266131L), PaywallActivity.class.getName());
        }
        properties.put(Z3.a_2.a(-126866675415827L), String.format(Locale.ENGLISH, Z3.a_2.a(-126982639532819L), Z3.a_2.a(-127051359009555L)));
        properties.put(Z3.a_2.a(-127154438224659L), Z3.a_2.a(-127283287243539L));
        properties.put(Z3.a_2.a(-127304762080019L), Z3.a_2.a(-127433611098899L));
        try {
            // Only ArrayIndexOutOfBoundsException from configure is caught and logged, so start-up
            // goes on without it. Any other exception ends initialize.
            AnalyticsSdk.configure(properties);
        } catch (ArrayIndexOutOfBoundsException e) {
            log.error(Z3.a_2.a(-127459380902675L), e);
        }
        BaseDao.open(context);
        Task2 settings = (Task2) SettingsDao.getInstance().query(null).iterator().next();
        AppSettings.setCurrent(settings);
        // A colour name that matches no scheme falls back to DEFAULT. An unknown theme title, by
        // contrast, leaves the theme mode null.
        ColorScheme colorScheme = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), settings.name);
        if (colorScheme != null) {
            AppSettings.setColorScheme(colorScheme);
        } else {
            AppSettings.setColorScheme(ColorScheme.DEFAULT);
        }
        AppSettings.setThemeMode((ThemeMode) AppUtils.findByValue(ThemeMode.values(), settings.title));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The first launch stores the current time as the install time. Ad timing, review prompts
        // and the stats upload in UploadRunnable all measure from this value.
        long installTime = defaultSharedPreferences.getLong(Z3.a_2.a(-127489445673747L), -1L);
        if (installTime == -1) {
            installTime = new Date().getTime();
            defaultSharedPreferences.edit().putLong(Z3.a_2.a(-127489445673747L), installTime).apply();
        }
        AppSettings.setInstallTime(installTime);
        String password = getSecurePrefs().getString(StringDecoder.decode(-9691377646355L), null);
        AppSettings.setPassword(password);
        AppSettings.setPasswordHint(getSecurePrefs().getString(StringDecoder.decode(-9717147450131L), null));
        LockType lockType = (LockType) AppUtils.findByValue(LockType.values(), getSecurePrefs().getString(StringDecoder.decode(-9669902809875L), null));
        // A stored password with no lock type is treated as a PIN lock, and that choice is written
        // back so later launches read it directly.
        if (password != null && lockType == null) {
            lockType = LockType.PIN;
            getSecurePrefs().edit().putString(StringDecoder.decode(-9669902809875L), lockType.value()).apply();
        }
        AppSettings.setLockType(lockType);
        // Reminders and widgets are set up only after the settings and lock state are in
        // AppSettings.
        scheduleReminders();
        restoreWidgetEntries(defaultSharedPreferences);
        // The widgets are repainted once their saved entry links are loaded.
        DiaryWidgetProvider.updateAll();
        // Periodic sync is scheduled only on API 24 and later, and only when AppUtils reports sync
        // as available.
        if (AppUtils.isSyncAvailable(AppSettings.getContext()) && Build.VERSION.SDK_INT >= 24) {
            scheduleSync();
        }
        if (settings.note != null) {
            // settings.note holds a font family name. The first registered font equal to it is
            // applied with Typeface.create style 0 (normal). If none matches, the typeface is left
            // as it was.
            Iterator it = FontRegistry.getFonts().values().iterator();
            while (true) {
                if (it.hasNext()) {
                    String font = (String) it.next();
                    if (font != null && settings.note.equals(font)) {
                        AppSettings.setTypeface(Typeface.create(font, 0));
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        AppSettings.setInitialized(true);
    }

    /**
     * Decides whether an interstitial may show now. Ads must be due. Then either a stored boolean
     * must be set, or the install must predate a stored threshold (0 means no threshold). The app
     * must also be at least INTERSTITIAL_MIN_AGE_MS old.
     */
    public static boolean interstitialsEnabled() {
        Context applicationContext = AppSettings.getContext();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        long threshold = defaultSharedPreferences.getLong(Z3.a_2.a(-128494468021011L), 0L);
        if (!isTimeToShowAds()) {
            return false;
        }
        if (defaultSharedPreferences.getBoolean(Z3.a_2.a(-128541712661267L), false) || (threshold != 0 && AppSettings.getInstallTime() < threshold)) {
            if (System.currentTimeMillis() - AppSettings.getInstallTime() < AdConstants.INTERSTITIAL_MIN_AGE_MS) {
                return false;
            }
            // -1 means no interstitial has been shown yet. The elapsed time then spans the whole
            // epoch and passes the interval test.
            long lastShown = defaultSharedPreferences.getLong(LocalizedStrings.get(-13986344942355L), -1L);
            // A last-shown time in the future (the clock was moved back) allows the ad rather than
            // blocking it until the clock catches up.
            if (System.currentTimeMillis() < lastShown) {
                return true;
            }
            if (System.currentTimeMillis() - lastShown < AdConstants.INTERSTITIAL_INTERVAL_SECONDS * 1000L && AppSettings.isDebug()) {
                return false;
            }
            // The interval is stored in seconds, defaulting to INTERSTITIAL_INTERVAL_SECONDS. With
            // an interval of 300 and a last show 200 seconds ago the result is false. In debug
            // builds the check above limits showing by the constant interval instead, and anything
            // past it returns true.
            return System.currentTimeMillis() - lastShown >= defaultSharedPreferences.getLong(Z3.a_2.a(-128593252268819L), AdConstants.INTERSTITIAL_INTERVAL_SECONDS) * 1000 || AppSettings.isDebug();
        }
        return false;
    }

    /**
     * Loads the accent gradient resource and colours it from the current scheme through
     * applyGradientColors.
     */
    public static Drawable createAccentDrawable(Context context) {
        ColorScheme colorScheme = AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(AppSettings.getContext(), DrawableIds.accent_gradient);
        applyGradientColors(gradientDrawable, colorScheme.getColor());
        return gradientDrawable;
    }

    /**
     * Fills a list row with the next queued ad for the placement. init must already have created
     * that placement's queue. Does nothing below API 19. Stale ads are dropped first, then the
     * head ad is placed according to what it holds: a Google native ad, a MAX ad with its rendered
     * view, or a house AdConfig. An empty queue leaves the row unchanged but still starts a
     * refill.
     */
    public static void bindAd(AdViewHolder adViewHolder, AdPlacement adPlacement, int position) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        Queue queue = (Queue) AppSettings.getAdQueues().get(adPlacement);
        destroyExpiredAds(queue, (Activity) adViewHolder.container.getContext());
        if (!queue.isEmpty()) {
            CachedAd cachedAd = (CachedAd) queue.poll();
            AdNetwork network = null;
            if (cachedAd.nativeAd != null) {
                network = nativeAdType(cachedAd.nativeAd);
                // If the row last showed a different network, its container is cleared and
                // re-inflated from layoutId so the views match the new ad's binder.
                if (adViewHolder.network != null && !network.equals(adViewHolder.network)) {
                    ((ViewGroup) adViewHolder.container).removeAllViews();
                    ((ViewGroup) adViewHolder.container).addView(((LayoutInflater) adViewHolder.container.getContext().getSystemService(Z3.a_2.a(-128679151614739L))).inflate(adViewHolder.layoutId, (ViewGroup) null));
                    adViewHolder.bindViews();
                }
                AppUtils.bindNativeAd(cachedAd.nativeAd, adViewHolder);
            } else if (cachedAd.maxAd != null) {
                network = maxAdType(cachedAd.maxAd);
                if ((adViewHolder.network != null && !network.equals(adViewHolder.network)) || adViewHolder.container != null) {
                    ((ViewGroup) adViewHolder.container).removeAllViews();
                    ((ViewGroup) adViewHolder.container).addView(cachedAd.maxView);
                    adViewHolder.bindViews();
                    AppUtils.bindMaxAd(cachedAd.maxAd, adViewHolder);
                }
            } else if (cachedAd.config != null) {
                network = AdNetwork.HOUSE;
                if (adViewHolder.network != null && !network.equals(adViewHolder.network)) {
                    ((ViewGroup) adViewHolder.container).removeAllViews();
                    ((ViewGroup) adViewHolder.container).addView(((LayoutInflater) adViewHolder.container.getContext().getSystemService(Z3.a_2.a(-128747871091475L))).inflate(adViewHolder.layoutId, (ViewGroup) null));
                    adViewHolder.bindViews();
                }
                AppUtils.bindAppAd(cachedAd.config, adViewHolder);
            }
            if (network != null) {
                // The network is recorded so the next bind to this holder can tell whether the
                // layout needs rebuilding.
                adViewHolder.network = network;
            }
        }
        // The queue target in loadAdsThen is 5, so a queue of 4 or fewer after taking an ad starts
        // loading the missing ones.
        if (queue.size() <= 4) {
            fillAdSlot(adPlacement, adViewHolder.container);
        }
    }

    /**
     * Fully loads the entries in the nine rows that start at start.
     */
    public static void fillAds(int start, List list) {
        markAdsInRange(start, list, 9);
    }

    /**
     * Covers rows from start to min(start + count, size). Ids are collected from Entry rows not
     * yet fully loaded; null ad slots and other item types are skipped. Those ids are queried with
     * the listed columns, the results are marked fullyLoaded, and each result replaces the row
     * with the same id. For example, start 10 and count 9 on a 15-item list covers rows 10 to 14.
     */
    public static void markAdsInRange(int start, List list, int count) {
        Collection loadedEntries;
        int end = start + count;
        if (end > list.size()) {
            end = list.size();
        }
        List ids = new ArrayList();
        for (int index = start; index < end && index < list.size(); index++) {
            Item item = (Item) list.get(index);
            if (item != null && !item.fullyLoaded && (item instanceof Entry)) {
                ids.add(item.getId());
            }
        }
        EntryQuery entryQuery = new EntryQuery();
        entryQuery.ids = ids;
        Collection columns = new ArrayList();
        columns.add(EntryTable.RecordProperties.id.columnName);
        columns.add(EntryTable.RecordProperties.title.columnName);
        columns.add(EntryTable.RecordProperties.dateCreated.columnName);
        columns.add(EntryTable.RecordProperties.description.columnName);
        columns.add(EntryTable.RecordProperties.visible.columnName);
        columns.add(EntryTable.RecordProperties.color.columnName);
        columns.add(EntryTable.RecordProperties.priority.columnName);
        columns.add(EntryTable.RecordProperties.owner.columnName);
        columns.add(EntryTable.RecordProperties.level.columnName);
        columns.add(EntryTable.RecordProperties.archived.columnName);
        columns.add(EntryTable.RecordProperties.parentId.columnName);
        columns.add(EntryTable.RecordProperties.startTime.columnName);
        columns.add(EntryTable.RecordProperties.endTime.columnName);
        entryQuery.columns = columns;
        Collection emptyEntries = new ArrayList();
        // When no row needs loading, the query is skipped and the replacement loop finds nothing
        // to swap.
        if (!ids.isEmpty()) {
            loadedEntries = RecordDao.getInstance().queryItems(entryQuery);
        } else {
            loadedEntries = emptyEntries;
        }
        Iterator it = loadedEntries.iterator();
        while (it.hasNext()) {
            ((Entry) it.next()).fullyLoaded = true;
        }
        // Replace the partially loaded entries with the fully loaded ones
        for (int index = start; index < end && index < list.size(); index++) {
            Entity entity = (Item) list.get(index);
            if (entity != null && (entity instanceof Entry)) {
                Iterator it2 = loadedEntries.iterator();
                while (it2.hasNext()) {
                    Entry entry = (Entry) it2.next();
                    if (entry.id.equals(entity.getId())) {
                        list.set(index, entry);
                        break;
                    }
                }
            }
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel with no alpha, half the memory of ARGB_8888. Bytes
     * BitmapFactory cannot decode give null.
     */
    public static Bitmap decodeBitmapRgb565(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * The placeholder resource goes through the same scaling and PNG path as real thumbnails.
     */
    public static byte[] placeholderBytes() {
        return scaledPngBytes(AppUtils.drawableResToBitmap(DrawableIds.thumbnail_placeholder));
    }

    /**
     * Returns the gap between ads, growing with app age; the first matching tier wins. Under 9
     * days the gap is 9 minutes. Under 27 days it is 9 hours. Under 45 days it is 18 hours. From
     * there each further 45 days adds 9 hours: 27 hours under 90 days, and so on up to 81 hours
     * under 360 days. Older installs get 90 hours. Debug builds get 0. An install time in the
     * future gives a negative age and so the first tier.
     */
    public static long getAdIntervalMillis() {
        if (AppSettings.isDebug()) {
            return 0L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 777600000) {
            return 540000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 2332800000L) {
            return 32400000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 3888000000L) {
            return 64800000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 7776000000L) {
            return 97200000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 11664000000L) {
            return 129600000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 15552000000L) {
            return 162000000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 19440000000L) {
            return 194400000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 23328000000L) {
            return 226800000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 27216000000L) {
            return 259200000L;
        }
        if (System.currentTimeMillis() - AppSettings.getInstallTime() < 31104000000L) {
            return 291600000L;
        }
        return 324000000L;
    }

    public static boolean shouldShowAdForOrientation(Context context) {
        if (isAdFree()) {
            return false;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored boolean must be set before any list ad is allowed.
        if (!defaultSharedPreferences.getBoolean(Z3.a_2.a(-128627612007187L), false)) {
            return false;
        }
        if (cachedEligibility == null) {
            // Eligibility requires a stored counter to reach
            // AdConstants.MIN_LAUNCHES_FOR_LIST_ADS.
            if (defaultSharedPreferences.getLong(StringDecoder.decode(-5843086949139L), 0L) >= AdConstants.MIN_LAUNCHES_FOR_LIST_ADS) {
                cachedEligibility = true;
            } else {
                cachedEligibility = false;
            }
        }
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so list ads show only in portrait.
        return cachedEligibility.booleanValue() && AppUtils.isAdsSupported() && context.getResources().getConfiguration().orientation == 1;
    }

    /**
     * Starts from defaultColorFor, which has already applied the theme's adjustment, and scales it
     * once more. In light mode saturation rises 1.6 times and brightness drops to 0.95. In dark
     * mode saturation drops to 0.9 and brightness rises 1.2 times.
     */
    private static int tintForStyle(ColorScheme colorScheme) {
        float[] hsv = AppUtils.colorToHsv(defaultColorFor(colorScheme));
        if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {
            hsv[1] = hsv[1] * 1.6f;
            hsv[2] = hsv[2] * 0.95f;
        } else if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title)) {
            hsv[1] = hsv[1] * 0.9f;
            hsv[2] = hsv[2] * 1.2f;
        }
        return Color.HSVToColor(hsv);
    }

    public static int accentColorForCurrent(ColorScheme colorScheme) {
        // The theme comes from the settings title. A title matching no ThemeMode gives null, which
        // leaves the scheme's colour unchanged.
        return accentColorFor(colorScheme, (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppSettings.getSettings().title));
    }

    /**
     * In light mode, white and the grey schemes swap to a fixed grey so the accent stands out, and
     * black does the same in dark mode. All other cases scale the scheme's HSV. Light-list schemes
     * in light mode use saturation times 0.7 and brightness times 1.2. Other light schemes use
     * 0.36 and 3.6, so a brightness of 0.25 becomes 0.9. Dark uses 0.95 and 1.4.
     */
    public static int accentColorFor(ColorScheme colorScheme, ThemeMode themeMode) {
        float[] hsv;
        ThemeMode light = ThemeMode.LIGHT;
        if (light.equals(themeMode) && ColorScheme.WHITE.equals(colorScheme)) {
            return ColorScheme.LIGHT_GRAY.getColor();
        }
        if (light.equals(themeMode) && ColorScheme.LIGHT_GRAY.equals(colorScheme)) {
            return ColorScheme.GRAY.getColor();
        }
        if (light.equals(themeMode) && ColorScheme.GRAY.equals(colorScheme)) {
            return ColorScheme.LIGHT_GRAY.getColor();
        }
        if (light.equals(themeMode) && ColorScheme.SILVER.equals(colorScheme)) {
            return ColorScheme.GRAY.getColor();
        }
        if (light.equals(themeMode) && ColorScheme.ASH.equals(colorScheme)) {
            return ColorScheme.GRAY.getColor();
        }
        if (light.equals(themeMode) && ColorScheme.BLACK.equals(colorScheme)) {
            return ColorScheme.GRAY.getColor();
        }
        ThemeMode dark = ThemeMode.DARK;
        if (dark.equals(themeMode) && ColorScheme.BLACK.equals(colorScheme)) {
            return ColorScheme.DARK_GRAY.getColor();
        }
        float[] baseHsv = AppUtils.colorToHsv(colorScheme.getColor());
        if (light.equals(themeMode)) {
            if (AppSettings.getLightSchemes().contains(colorScheme)) {
                hsv = new float[]{baseHsv[0], baseHsv[1] * 0.7f, baseHsv[2] * 1.2f};
            } else {
                hsv = new float[]{baseHsv[0], baseHsv[1] * 0.36f, baseHsv[2] * 3.6f};
            }
        } else if (!dark.equals(themeMode)) {
            hsv = baseHsv;
        } else {
            hsv = new float[]{baseHsv[0], baseHsv[1] * 0.95f, baseHsv[2] * 1.4f};
        }
        return Color.HSVToColor(hsv);
    }

    /**
     * Allows a review prompt only on supported devices installed from one of the two stores, or in
     * debug builds. One stored counter must be at least 9 and another at most 9. The check reads
     * two timestamps. A last-shown time less than 99 days ago (8,553,600,000 ms) blocks the
     * prompt. A request time blocks it for REVIEW_INTERVAL_DAYS, or for 99 days when a stored flag
     * is set. A timestamp in the future allows it.
     */
    public static boolean shouldRequestReview() {
        if (!AppUtils.isAdsSupported()) {
            return false;
        }
        if (!(AppSettings.isDebug() || (AppUtils.isInstalledFromStoreA() || AppUtils.isInstalledFromStoreB()))) {
            return false;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext());
        if (defaultSharedPreferences.getLong(Z3.a_2.a(-130019181411091L), 0L) < 9) {
            return false;
        }
        if (defaultSharedPreferences.getLong(Z3.a_2.a(-130044951214867L), 0L) > 9) {
            return false;
        }
        long lastTime = defaultSharedPreferences.getLong(Z3.a_2.a(-130075015985939L), -1L);
        long longInterval = 8553600000L;
        if (lastTime != -1) {
            if (System.currentTimeMillis() < lastTime) {
                return true;
            }
            if (System.currentTimeMillis() - lastTime < 8553600000L) {
                return false;
            }
        }
        long requestTime = defaultSharedPreferences.getLong(Z3.a_2.a(-130105080757011L), -1L);
        if (requestTime != -1) {
            if (System.currentTimeMillis() < requestTime) {
                return true;
            }
            long interval = AdConstants.REVIEW_INTERVAL_DAYS * 86400 * 1000L;
            if (defaultSharedPreferences.getBoolean(Z3.a_2.a(-130135145528083L), false)) {
                interval = longInterval;
            }
            if (System.currentTimeMillis() - requestTime < interval) {
                return false;
            }
        }
        return true;
    }

    public static AdNetwork maxAdType(MaxAd maxAd) {
        // Maps the network name the MAX ad reports through adTypeFromNetwork.
        return adTypeFromNetwork(maxAd.getNetworkName());
    }


    /**
     * Returns the next time a reminder should fire, or null if it should not fire. The base time
     * is entry.dateCreated, the repeat type comes from entry.category, and entry.tag lists day
     * names for the weekday repeat. The numeric Calendar fields are DAY_OF_MONTH 5, MONTH 2, YEAR
     * 1, DAY_OF_WEEK 7, HOUR_OF_DAY 11, MINUTE 12, SECOND 13 and MILLISECOND 14.
     */
    public static Date computeNextReminderTime(Entry entry, Calendar calendar) {
        if (entry.dateCreated == null) {
            return null;
        }
        RepeatType repeatType = (RepeatType) AppUtils.findByValue(RepeatType.values(), entry.category);
        calendar.setTime(entry.dateCreated);
        int dayOfMonth = calendar.get(5);
        int month = calendar.get(2);
        calendar.get(1);
        int dayOfWeek = calendar.get(7);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        // A base time in the past is moved to today, keeping its hour and minute, so repeats count
        // forward from now rather than from the original date.
        if (entry.dateCreated.before(new Date())) {
            calendar.setTime(new Date());
            calendar.set(11, hour);
            calendar.set(12, minute);
        }
        calendar.set(13, 0);
        calendar.set(14, 0);
        if (repeatType != null && !RepeatType.NONE.equals(repeatType)) {
            if (RepeatType.DAILY.equals(repeatType)) {
                // Daily: a base of yesterday 08:30 checked at 10:00 becomes today 08:30. That is
                // already past, so tomorrow 08:30 is returned.
                if (calendar.getTime().before(new Date())) {
                    calendar.add(5, 1);
                }
                return calendar.getTime();
            }
            if (RepeatType.WEEKLY.equals(repeatType)) {
                // Weekly: setting the day of week stays within the current calendar week and may
                // land earlier than today. If that time is past, one week is added.
                calendar.set(7, dayOfWeek);
                if (calendar.getTime().before(new Date())) {
                    calendar.add(5, 7);
                }
                return calendar.getTime();
            }
            if (RepeatType.MONTHLY.equals(repeatType)) {
                // Monthly: the original day of month is restored. Under the default lenient
                // calendar, day 31 in a 30-day month rolls over to the 1st of the next month.
                calendar.set(5, dayOfMonth);
                if (calendar.getTime().before(new Date())) {
                    calendar.add(2, 1);
                }
                return calendar.getTime();
            }
            if (RepeatType.YEARLY.equals(repeatType)) {
                calendar.set(2, month);
                calendar.set(5, dayOfMonth);
                if (calendar.getTime().before(new Date())) {
                    calendar.add(1, 1);
                }
                return calendar.getTime();
            }
            if (!RepeatType.WEEKDAYS.equals(repeatType)) {
                return null;
            }
            int today = calendar.get(7);
            // Seven day names are mapped to the Calendar day-of-week numbers 1 to 7. Each trimmed
            // part of the tag must be one of these keys, or unboxing the missing value throws.
            HashMap map = new HashMap();
            map.put(Z3.a_2.a(-127648359463699L), 1);
            map.put(Z3.a_2.a(-127678424234771L), 2);
            map.put(Z3.a_2.a(-127708489005843L), 3);
            map.put(Z3.a_2.a(-127742848744211L), 4);
            map.put(Z3.a_2.a(-127785798417171L), 5);
            map.put(Z3.a_2.a(-127824453122835L), 6);
            map.put(Z3.a_2.a(-127854517893907L), 7);
            // Picks the nearest selected weekday from today on
            int nextDay = -1;
            for (String day : entry.tag.split(Z3.a_2.a(-127893172599571L))) {
                int weekday = ((Integer) map.get(day.trim())).intValue();
                // Today is taken at once only if today's time is still ahead of now.
                if (weekday == today && calendar.getTime().after(new Date())) {
                    nextDay = weekday;
                    break;
                }
                // Otherwise the day with the shortest forward distance from today wins, and days
                // earlier in the week count as next week. Take Wednesday (4) with Monday and
                // Friday selected: Monday is kept first, then Friday replaces it because a later
                // day this week beats an earlier one. With Monday and Tuesday selected, Monday
                // stays because it comes round first next week.
                if (nextDay == -1 || ((weekday >= today && nextDay >= today && weekday - today < nextDay - today) || (weekday > today && nextDay <= today) || (weekday < today && nextDay <= today && today - weekday > today - nextDay))) {
                    nextDay = weekday;
                }
            }
            // A chosen day earlier in the week than today lands on that past day of the current
            // week; the check below then adds seven days.
            calendar.set(7, nextDay);
            if (calendar.getTime().before(new Date())) {
                calendar.add(5, 7);
            }
            return calendar.getTime();
        }
        // No repeat, or NONE: only a base time still in the future is returned.
        if (!entry.dateCreated.after(new Date())) {
            return null;
        }
        return entry.dateCreated;
    }

    /**
     * Every Google native ad reports the same network. The argument is not read, which is why
     * loadAdmobAd can pass null.
     */
    public static AdNetwork nativeAdType(NativeAd nativeAd) {
        return AdNetwork.ADMOB;
    }

    /**
     * Runs one ad request on the executor, so both callbacks run on a worker thread. It posts the
     * device id and a counter from the secure store as JSON to one of two URLs, chosen by strict.
     * If the body is empty, only completion runs. Otherwise the body is parsed into an AdConfig
     * and handed to callback. Any exception, including one thrown by the callback, increments a
     * stored failure count and runs completion.
     */
    private static void fetchRemoteAd(ExportCallback callback, Runnable completion, boolean strict) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Reader reader = null;
                InputStream imageStream = null;
                InputStream iconStream = null;
                try {
                    int counter = getSecurePrefs().getInt(StringDecoder.decode(-20944191961875L), 0);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(Z3.a_2.a(-122090671782675L), AppUtils.getDeviceId());
                    jSONObject.put(Z3.a_2.a(-122125031521043L), counter);
                    String url = strict ? String.format(Locale.ENGLISH, Z3.a_2.a(-122150801324819L), Z3.a_2.a(-122240995638035L)) : String.format(Locale.ENGLISH, Z3.a_2.a(-122344074853139L), Z3.a_2.a(-122404204395283L));
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setReadTimeout(9999);
                    httpURLConnection.setConnectTimeout(18000);
                    httpURLConnection.setRequestMethod(Z3.a_2.a(-122507283610387L));
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty(Z3.a_2.a(-122528758446867L), Z3.a_2.a(-122584593021715L));
                    httpURLConnection.setRequestProperty(Z3.a_2.a(-122657607465747L), Z3.a_2.a(-122687672236819L));
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, Z3.a_2.a(-122760686680851L)));
                    bufferedWriter.write(jSONObject.toString());
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                    int responseCode = httpURLConnection.getResponseCode();
                    // A strict request answered with 403 removes one stored value, records the
                    // time, and returns without running either callback. For other error codes
                    // getInputStream throws an IOException, which takes the failure path.
                    if (strict && responseCode == 403) {
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext());
                        defaultSharedPreferences.edit().remove(Z3.a_2.a(-122786456484627L)).apply();
                        defaultSharedPreferences.edit().putLong(StringDecoder.decode(-6886764002067L), System.currentTimeMillis()).apply();
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    reader = bufferedReader;
                    int lineCount = 0;
                    // Lines are joined with a separator between them but not after the last one.
                    for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                        if (lineCount > 0) {
                            sb.append(Z3.a_2.a(-122850880994067L));
                        }
                        sb.append(line);
                        lineCount++;
                    }
                    if (lineCount == 0) {
                        if (completion != null) {
                            completion.run();
                        }
                        return;
                    }
                    AdConfig adConfig = parseAdConfig(sb.toString());
                    // Only non-strict requests download the image and icon bitmaps before the
                    // callback runs.
                    if (!strict) {
                        imageStream = (InputStream) new URL(adConfig.imageUrl).getContent();
                        adConfig.image = BitmapFactory.decodeStream(imageStream);
                        if (adConfig.iconUrl != null) {
                            iconStream = (InputStream) new URL(adConfig.iconUrl).getContent();
                            adConfig.icon = BitmapFactory.decodeStream(iconStream);
                        }
                    }
                    callback.onResult(adConfig);
                } catch (Exception e) {
                    if (AppSettings.isDebug()) {
                        log.error(Z3.a_2.a(-122859470928659L), e);
                    }
                    int failures = getSecurePrefs().getInt(Z3.a_2.a(-122885240732435L), 0) + 1;
                    getSecurePrefs().edit().putInt(Z3.a_2.a(-122885240732435L), failures).apply();
                    if (completion != null) {
                        completion.run();
                    }
                } finally {
                    AppUtils.closeReaderQuietly(reader);
                    AppUtils.closeInput(imageStream);
                    AppUtils.closeInput(iconStream);
                }
            }
        });
    }

    /**
     * Maps a network name to an AdNetwork by case-insensitive substring tests in a fixed order, so
     * the first hit wins. A name containing the Ad Manager value matches that before anything
     * else. Names containing the AppLovin value, and names matching nothing, both return APPLOVIN.
     * A null name throws.
     */
    public static AdNetwork adTypeFromNetwork(String networkName) {
        String lowerCase = networkName.toLowerCase();
        AdNetwork adManager = AdNetwork.AD_MANAGER;
        if (lowerCase.contains(adManager.value().toLowerCase())) {
            return adManager;
        }
        AdNetwork appLovin = AdNetwork.APPLOVIN;
        if (!lowerCase.contains(appLovin.value().toLowerCase())) {
            AdNetwork unity = AdNetwork.UNITY;
            if (lowerCase.contains(unity.value().toLowerCase())) {
                return unity;
            }
            AdNetwork meta = AdNetwork.META;
            if (lowerCase.contains(meta.value().toLowerCase()) || lowerCase.contains(Z3.a_2.a(-129168777886483L))) {
                return meta;
            }
            AdNetwork ironSource = AdNetwork.IRONSOURCE;
            if (lowerCase.contains(ironSource.value().toLowerCase())) {
                return ironSource;
            }
            AdNetwork mintegral = AdNetwork.MINTEGRAL;
            if (lowerCase.contains(mintegral.value().toLowerCase())) {
                return mintegral;
            }
            AdNetwork inMobi = AdNetwork.INMOBI;
            if (lowerCase.contains(inMobi.value().toLowerCase())) {
                return inMobi;
            }
            AdNetwork pangle = AdNetwork.PANGLE;
            if (lowerCase.contains(pangle.value().toLowerCase())) {
                return pangle;
            }
            AdNetwork chartboost = AdNetwork.CHARTBOOST;
            if (lowerCase.contains(chartboost.value().toLowerCase())) {
                return chartboost;
            }
            // An extra literal is tested before the enum's own value, and both map to DT_EXCHANGE.
            if (lowerCase.contains(Z3.a_2.a(-129190252722963L))) {
                return AdNetwork.DT_EXCHANGE;
            }
            AdNetwork dtExchange = AdNetwork.DT_EXCHANGE;
            if (lowerCase.contains(dtExchange.value().toLowerCase())) {
                return dtExchange;
            }
            if (lowerCase.contains(Z3.a_2.a(-129220317494035L))) {
                return AdNetwork.YANDEX;
            }
            AdNetwork liftoff = AdNetwork.LIFTOFF;
            if (lowerCase.contains(liftoff.value().toLowerCase()) || lowerCase.contains(Z3.a_2.a(-129246087297811L))) {
                return liftoff;
            }
            AdNetwork smaato = AdNetwork.SMAATO;
            if (lowerCase.contains(smaato.value().toLowerCase())) {
                return smaato;
            }
            AdNetwork verve = AdNetwork.VERVE;
            if (lowerCase.contains(verve.value().toLowerCase())) {
                return verve;
            }
        }
        return appLovin;
    }

    public static void fetchRemoteAdStrict(ExportCallback callback, Runnable completion) {
        fetchRemoteAd(callback, completion, true);
    }

    /**
     * Ads are due when the user is not ad-free and the app is at least MIN_AGE_FOR_ADS_MS old. An
     * install time in the future counts as due.
     */
    public static boolean isTimeToShowAds() {
        if (isAdFree()) {
            return false;
        }
        if (System.currentTimeMillis() < AppSettings.getInstallTime()) {
            return true;
        }
        return System.currentTimeMillis() - AppSettings.getInstallTime() >= AdConstants.MIN_AGE_FOR_ADS_MS;
    }

    /**
     * Posts the user's email, answer and device language as JSON on the executor. The first
     * runnable is posted to the view's thread on success. On failure a toast is shown and then the
     * second runnable runs there. The response code is read only to complete the exchange and is
     * not checked, so any HTTP status counts as success.
     */
    public static void registerUser(UserInfo userInfo, View view, Runnable runnable, Runnable runnable2) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The language is written back into the caller's UserInfo before it is sent.
                    userInfo.language = Locale.getDefault().getLanguage();
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(Z3.a_2.a(-122923895438099L), userInfo.email);
                    jSONObject.put(Z3.a_2.a(-122984024980243L), userInfo.answer);
                    jSONObject.put(Z3.a_2.a(-123039859555091L), userInfo.language);
                    String url = String.format(Locale.ENGLISH, Z3.a_2.a(-123078514260755L), Z3.a_2.a(-123155823672083L));
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setReadTimeout(9999);
                    httpURLConnection.setConnectTimeout(18000);
                    httpURLConnection.setRequestMethod(Z3.a_2.a(-123258902887187L));
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty(Z3.a_2.a(-123280377723667L), Z3.a_2.a(-123336212298515L));
                    httpURLConnection.setRequestProperty(Z3.a_2.a(-123409226742547L), Z3.a_2.a(-123439291513619L));
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, Z3.a_2.a(-123512305957651L)));
                    bufferedWriter.write(jSONObject.toString());
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                    httpURLConnection.getResponseCode();
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            runnable.run();
                        }
                    });
                } catch (Exception e) {
                    if (AppSettings.isDebug()) {
                        log.error(Z3.a_2.a(-123538075761427L), e);
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(StringIds.request_failed);
                            runnable2.run();
                        }
                    });
                }
            }
        });
    }

    public static boolean isAdFree() {
        // The ad-free flag lives in the secure store and defaults to false until it is written.
        return getSecurePrefs().getBoolean(Z3.a_2.a(-128477288151827L), false);
    }

    /**
     * The ad SDKs and the consent prompt start only on devices they support and once ads are due.
     */
    public static boolean adsEnabled() {
        return AppUtils.isAdsSupported() && isTimeToShowAds();
    }

    /**
     * True once the user chose to rate the app in RateDialog, which stores it under the same key.
     */
    public static boolean isRated() {
        return PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext()).getBoolean(LocalizedStrings.get(-133021363550995L), false);
    }

    /**
     * Gives every placement its ad queue. Queues already there are kept, so it may run any number
     * of times.
     */
    public static void init() {
        for (AdPlacement placement : AdPlacement.values()) {
            if (AppSettings.getAdQueues().get(placement) == null) {
                AppSettings.getAdQueues().put(placement, new ConcurrentLinkedQueue<CachedAd>());
            }
        }
    }

    /**
     * No start-up notice is known to be due, so the main screen never shows one.
     */
    public static boolean needsStartupNotice(MainActivity activity) {
        return false;
    }

    public static void importDatabase(File file) {
        // A missing file is rethrown unchecked. The stream is handed to importDatabaseStream,
        // which closes it through its buffered wrapper.
        try {
            importDatabaseStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives state child 0 the scheme's light-mode accent and child 1 a near-white tint of the
     * scheme. The tint uses saturation times 0.09 and brightness times 3.6, or a fixed resource
     * colour for BLACK. The drawable needs at least two GradientDrawable children, because
     * getStateChild returns null on failure.
     */
    public static void applyStateColors(StateListDrawable stateListDrawable) {
        int pressedColor;
        ColorScheme colorScheme = AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();
        float[] hsv = AppUtils.colorToHsv(colorScheme.getColor());
        if (colorScheme.equals(ColorScheme.BLACK)) {
            pressedColor = ContextCompat.getColor(AppSettings.getContext(), ColorIds.black_scheme_state);
        } else {
            hsv[1] = hsv[1] * 0.09f;
            hsv[2] = hsv[2] * 3.6f;
            pressedColor = Color.HSVToColor(hsv);
        }
        ((GradientDrawable) getStateChild(stateListDrawable, 0)).setColor(accentColorFor(colorScheme, ThemeMode.LIGHT));
        ((GradientDrawable) getStateChild(stateListDrawable, 1)).setColor(pressedColor);
    }

    /**
     * Replaces the database file with the stream's contents. The device's sync flag and account
     * are read before the database is closed, so they can be restored afterwards. The file is
     * written in 16 KiB chunks. The finally block reopens the database even when the copy fails,
     * then reloads the theme from the restored record and reschedules reminders. A failure is
     * rethrown unchecked after that work is done.
     */
    public static void importDatabaseStream(InputStream inputStream) {
        Context context = AppSettings.getContext();
        BufferedInputStream bufferedInputStream = null;
        boolean syncEnabled = false;
        FileOutputStream fileOutputStream = null;
        String syncAccount = null;

        try {
            Task2 settings = (Task2) SettingsDao.getInstance().query(new SettingsFilter()).iterator().next();
            syncEnabled = settings.pinned;
            syncAccount = settings.owner;

            // The database must be closed before its file is overwritten; it is reopened in the
            // finally block.
            BaseDao.close();
            File databasePath = AppSettings.getContext().getDatabasePath(BaseDao.DATABASE_NAME);
            bufferedInputStream = new BufferedInputStream(inputStream, 16384);
            fileOutputStream = new FileOutputStream(databasePath);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            BaseDao.reopen(context);
            AppUtils.closeInput(bufferedInputStream);
            AppUtils.closeOutput(fileOutputStream);

            // The sync state of this device survives the restore
            Task2 restored = (Task2) SettingsDao.getInstance().query(null).iterator().next();
            restored.pinned = syncEnabled;
            restored.owner = syncAccount;
            SettingsDao.getInstance().update(restored);
            AppSettings.setCurrent(restored);
            ColorScheme colorScheme = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), restored.name);
            if (colorScheme != null) {
                AppSettings.setColorScheme(colorScheme);
            } else {
                AppSettings.setColorScheme(ColorScheme.DEFAULT);
            }
            AppSettings.setThemeMode((ThemeMode) AppUtils.findByValue(ThemeMode.values(), restored.title));
            scheduleReminders();
        }
    }

    public static void applyAccentColor(Drawable drawable) {
        try {
            ColorScheme colorScheme = AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();
            // Any exception is swallowed, so a drawable of the wrong type is simply left untinted.
            tintStateDrawable(colorScheme, drawable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes each widget link as prefix, key, separator, value and suffix, with a delimiter between
     * entries. restoreWidgetEntries reads it back by taking the numbers in order. An empty map stores
     * an empty string.
     */
    public static void saveWidgetEntries() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext());
        StringBuilder sb = new StringBuilder();
        int written = 0;
        for (Integer key : (Set<Integer>) AppSettings.getWidgetEntries().keySet()) {
            int keyValue = key.intValue();
            if (written > 0) {
                sb.append(Z3.a_2.a(-129624044419859L));
            }
            sb.append(Z3.a_2.a(-129636929321747L));
            sb.append(keyValue);
            sb.append(Z3.a_2.a(-129645519256339L));
            // The value is appended with StringBuilder's Object form, so it is written as its
            // decimal text.
            sb.append(AppSettings.getWidgetEntries().get(key));
            sb.append(Z3.a_2.a(-129658404158227L));
            written++;
        }
        // Uses the key restoreWidgetEntries reads. The write is applied asynchronously.
        defaultSharedPreferences.edit().putString(Z3.a_2.a(-129666994092819L), sb.toString()).apply();
    }

    /**
     * Both state children get the same colour: the tintForStyle result scaled again, saturation
     * times 1.6 and brightness times 0.9. Anything that is not a StateListDrawable throws
     * ClassCastException, which applyAccentColor catches.
     */
    public static void tintStateDrawable(ColorScheme colorScheme, Drawable drawable) {
        StateListDrawable stateListDrawable = (StateListDrawable) drawable;
        GradientDrawable stateChild = (GradientDrawable) getStateChild(stateListDrawable, 0);
        float[] hsv = AppUtils.colorToHsv(tintForStyle(colorScheme));
        hsv[1] = hsv[1] * 1.6f;
        hsv[2] = hsv[2] * 0.9f;
        stateChild.setColor(Color.HSVToColor(hsv));
        ((GradientDrawable) getStateChild(stateListDrawable, 1)).setColor(Color.HSVToColor(hsv));
    }

    public static void scheduleSync() {
        // Nothing runs the manifest's WorkManager initializer under Robolectric: start it once here.
        try {
            WorkManager.getInstance(AppSettings.getContext());
        } catch (IllegalStateException e) {
            WorkManager.initialize(AppSettings.getContext(), new Configuration.Builder().build());
        }
        // Sync runs only while a network connection is present.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SyncJobWorker.class, AdConstants.SYNC_INTERVAL_MINUTES + 25, TimeUnit.MINUTES).setConstraints(constraints).build();
        PeriodicWorkRequest scheduledRequest = AppSettings.isDebug() ? new PeriodicWorkRequest.Builder(SyncJobWorker.class, 25L, TimeUnit.SECONDS).setConstraints(constraints).build() : request;
        // With the KEEP policy, existing unique work under this name is left as it was, so a
        // changed interval takes effect only when no such work exists yet.
        WorkManager.getInstance(AppSettings.getContext()).enqueueUniquePeriodicWork(Z3.a_2.a(-127609704758035L), ExistingPeriodicWorkPolicy.KEEP, scheduledRequest);
    }

    public static void applyDrawableColor(Drawable drawable) {
        try {
            ColorScheme colorScheme = AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();
            // Any exception is swallowed, as in applyAccentColor.
            applyColor(colorScheme, drawable);
        } catch (Exception ignored) {
        }
    }

    public static SharedPreferences getSecurePrefs() {
        if (securePrefs == null) {
            // Without an Android keystore (a host such as Robolectric has none) the plain store is used, as below API 23.
            if (Build.VERSION.SDK_INT >= 23 && Security.getProvider("AndroidKeyStore") != null) {
                try {
                    // Key names are encrypted with AES256-SIV and values with AES256-GCM, under a
                    // master key kept in the Android keystore. A creation failure throws unchecked
                    // and leaves the field null, so the next call tries again.
                    securePrefs = EncryptedSharedPreferences.create(Z3.a_2.a(-129533850106643L), MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), AppSettings.getContext(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                } catch (IOException | GeneralSecurityException e) {
                    throw new RuntimeException(e);
                }
            } else {
                securePrefs = new PlainSharedPreferences(AppSettings.getContext());
            }
        }
        return securePrefs;
    }

    public static void applyColor(ColorScheme colorScheme, Drawable drawable) {
        ((GradientDrawable) drawable).setColor(tintForStyle(colorScheme));
    }

    public static void uploadAdStats(Collection collection, Runnable uploadRunnable) {
        // The upload runs on the shared executor. UploadRunnable may first look up the install
        // referrer and submit itself again.
        getExecutor().execute(new UploadRunnable(collection, uploadRunnable));
    }

    public static int defaultColorFor(ColorScheme colorScheme) {
        // The theme comes from the settings title. An unknown title leaves the scheme colour
        // unchanged.
        return colorFor(colorScheme, (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppSettings.getSettings().title));
    }


    public static void setPlaceholderText(AdViewHolder adViewHolder) {
        adViewHolder.titleView.setText(Z3.a_2.a(-129160187951891L));
        adViewHolder.bodyView.setText(Z3.a_2.a(-129164482919187L));
    }

    /**
     * A null scheme gives 0, which is fully transparent. In light mode BLACK uses a resource
     * colour, and other schemes get saturation times 0.36 and brightness times 7, so a brightness
     * of 0.1 becomes 0.7. Dark mode uses saturation times 0.9 and brightness times 0.7. Any other
     * mode returns the scheme colour unchanged.
     */
    public static int colorFor(ColorScheme colorScheme, ThemeMode themeMode) {
        if (colorScheme == null) {
            return 0;
        }
        float[] hsv = AppUtils.colorToHsv(colorScheme.getColor());
        if (ThemeMode.LIGHT.equals(themeMode)) {
            if (colorScheme.equals(ColorScheme.BLACK)) {
                return ContextCompat.getColor(AppSettings.getContext(), ColorIds.black_scheme_light);
            }
            hsv[1] = hsv[1] * 0.36f;
            hsv[2] = hsv[2] * 7.0f;
        }
        if (ThemeMode.DARK.equals(themeMode)) {
            hsv[1] = hsv[1] * 0.9f;
            hsv[2] = hsv[2] * 0.7f;
        }
        return Color.HSVToColor(hsv);
    }

    public static void scheduleReminder(Entry entry, Calendar calendar) {
        HashMap map = new HashMap();
        // Each entry id gets its own alarm request code; id 5 gives 1605. The entry id is also
        // passed along in the alarm's extras.
        int requestCode = entry.id.intValue() + 1600;
        map.put(Z3.a_2.a(-127631179594515L), entry.id);
        Date nextReminderTime = computeNextReminderTime(entry, calendar);
        // When no next time exists, nothing is scheduled and any alarm already set is not touched.
        if (nextReminderTime == null) {
            return;
        }
        AppUtils.scheduleAlarm(nextReminderTime.getTime(), ReminderReceiver.class, map, requestCode);
    }

    public static DocumentFile exportToUri(Uri uri) {
        // The tree URI is wrapped as a directory DocumentFile, and a new backup file is written
        // inside it.
        return exportToNewFile(DocumentFile.fromTreeUri(AppSettings.getContext(), uri));
    }

    public static void scheduleReminders() {
        try {
            Calendar calendar = Calendar.getInstance();
            EntryQuery entryQuery = new EntryQuery();
            // Only the four columns computeNextReminderTime reads are loaded, and only for entries
            // that have a base time.
            entryQuery.columns = new ArrayList();
            entryQuery.columns.add(EntryTable.RecordProperties.id.columnName);
            entryQuery.columns.add(EntryTable.RecordProperties.dateCreated.columnName);
            entryQuery.columns.add(EntryTable.RecordProperties.category.columnName);
            entryQuery.columns.add(EntryTable.RecordProperties.tag.columnName);
            entryQuery.hasDateCreated = true;
            Iterator it = RecordDao.getInstance().queryItems(entryQuery).iterator();
            while (it.hasNext()) {
                scheduleReminder((Entry) it.next(), calendar);
            }
        } catch (Exception e) {
            // An exception logs and ends the loop, so entries after the failing one get no
            // reminder this pass.
            log.error(Z3.a_2.a(-127626884627219L), e);
        }
    }

    public static DocumentFile exportToNewFile(DocumentFile directory) {
        Context context = AppSettings.getContext();
        // The file name combines a formatted timestamp with a fixed part, so each export gets a
        // new name.
        String fileName = String.format(Locale.ENGLISH, Z3.a_2.a(-128039201487635L), new SimpleDateFormat(Z3.a_2.a(-128064971291411L)).format(new Date()), Z3.a_2.a(-128112215931667L));
        DocumentFile newFile = directory.createFile(Z3.a_2.a(-128133690768147L), fileName);
        try {
            // writeDatabase closes the output stream itself. A FileNotFoundException from opening
            // it is rethrown unchecked.
            writeDatabase(context.getContentResolver().openOutputStream(newFile.getUri()));
            return newFile;
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static void scheduleDailyReminder(Task2 settings, Calendar calendar) {
        // parentId is a millisecond offset from now that picks the day; a null offset means no
        // daily reminder.
        if (settings.parentId == null) {
            return;
        }
        // reminderTime holds the seconds of the day
        int hours = settings.categoryId.intValue() / 60 / 60;
        int totalSeconds = settings.categoryId;
        int hourSeconds = hours * 3600;
        int minutes = (totalSeconds - hourSeconds) / 60;
        int seconds = settings.categoryId.intValue() - hourSeconds - minutes * 60;
        calendar.setTime(new Date(System.currentTimeMillis() + settings.parentId.longValue()));
        calendar.set(11, hours);
        calendar.set(12, minutes);
        calendar.set(13, seconds);
        calendar.set(14, 0);
        // The settings record's id serves as the request code.
        AppUtils.scheduleAlarm(calendar.getTime().getTime(), ReminderToOpenAppReceiver.class, new HashMap(), settings.id.intValue());
    }

    public static void exportBackup(ExportCallback callback) {
        DateFormat simpleDateFormat = new SimpleDateFormat(Z3.a_2.a(-127906057501459L));
        // The backup name is the current date in the given format, placed in a fixed folder under
        // the storage root saveExportFile picks.
        saveExportFile(Z3.a_2.a(-127953302141715L), simpleDateFormat.format(new Date()), callback);
    }

    public static Drawable getStateChild(StateListDrawable stateListDrawable, int index) {
        try {
            // Reads children through the shared constant state. Any failure, such as an index out
            // of range, gives null and is logged only in debug builds.
            return ((DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState()).getChildren()[index];
        } catch (Exception e) {
            if (AppSettings.isDebug()) {
                log.error(Z3.a_2.a(-127901762534163L), e);
            }
            return null;
        }
    }

    /**
     * Copies the database file to the stream in 16 KiB chunks, then closes the stream, so the
     * caller hands over ownership. The sync flag is saved to the record before the database is
     * closed for the copy. The finally block reopens the database and puts the saved flag back.
     */
    public static void writeDatabase(OutputStream outputStream) {
        Context context = AppSettings.getContext();
        boolean syncEnabled = false;
        Task2 settings = null;
        InputStream bufferedInputStream = null;
        try {
            settings = (Task2) SettingsDao.getInstance().query(new SettingsFilter()).iterator().next();
            syncEnabled = settings.pinned;
            // The copy is written with sync turned off
            settings.pinned = false;
            SettingsDao.getInstance().update(settings);
            BaseDao.close();
            bufferedInputStream = new BufferedInputStream(new FileInputStream(AppSettings.getContext().getDatabasePath(BaseDao.DATABASE_NAME)), 16384);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();
                    return;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        } finally {
            BaseDao.reopen(context);
            settings.pinned = syncEnabled;
            SettingsDao.getInstance().update(settings);
            AppUtils.closeInput(bufferedInputStream);
            AppUtils.closeOutput(outputStream);
        }
    }


    public static Integer getStoredColor() {
        if (ThemeMode.LIGHT.equals(AppSettings.getThemeMode())) {
            // Light and dark themes each keep their own stored value, in repeatCount and
            // snoozeCount. Any other mode gives null.
            return AppSettings.getSettings().repeatCount;
        }
        if (ThemeMode.DARK.equals(AppSettings.getThemeMode())) {
            return AppSettings.getSettings().snoozeCount;
        }
        return null;
    }

    /**
     * Writes a backup to the first writable external storage root, falling back to
     * Environment.getExternalStorageDirectory. Throws ValidationException when neither is
     * writable. The path is formatted from the root, folder, name and a fixed extension. An
     * existing file is overwritten directly. If the file is new but its folder already exists, the
     * callback runs before this method returns.
     */
    public static void saveExportFile(String folder, String name, ExportCallback callback) {
        Context context = AppSettings.getContext();
        Iterator it = AppUtils.getExternalStorageRoots(context).iterator();
        File file = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            File candidate = (File) it.next();
            if (candidate != null && candidate.exists() && candidate.canWrite()) {
                file = candidate;
                break;
            }
        }
        if (file == null) {
            file = Environment.getExternalStorageDirectory();
        }
        if (file != null && file.exists() && file.canWrite()) {
            try {
                final File exportFile = new File(String.format(Z3.a_2.a(-128241064950547L), file.getAbsolutePath(), folder, name, Z3.a_2.a(-128292604558099L)));
                if (!exportFile.exists()) {
                    if (exportFile.getParentFile().isDirectory()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(exportFile);
                        writeDatabase(new BufferedOutputStream(fileOutputStream, 16384));
                        callback.onResult(exportFile);
                        return;
                    } else {
                        // A missing folder is created and then scanned. The write and the callback
                        // happen later in the scan listener, and only if the folder exists by
                        // then. Errors there are only logged, and this method has already
                        // returned.
                        exportFile.getParentFile().mkdirs();
                        // The file is written once the new folder has been scanned
                        MediaScannerConnection.scanFile(context, new String[]{exportFile.getParentFile().toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                try {
                                    if (exportFile.getParentFile().isDirectory()) {
                                        exportFile.createNewFile();
                                        writeDatabase(new BufferedOutputStream(new FileOutputStream(exportFile), 16384));
                                        callback.onResult(exportFile);
                                    }
                                } catch (Exception e) {
                                    log.error(Z3.a_2.a(-95779702127379L), e);
                                }
                            }
                        });
                        return;
                    }
                }
                FileOutputStream fileOutputStream = new FileOutputStream(exportFile);
                writeDatabase(new BufferedOutputStream(fileOutputStream, 16384));
                callback.onResult(exportFile);
                return;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        throw new ValidationException(StringIds.storage_unavailable);
    }

    public static int thumbnailSize() {
        // Orientation 1 is portrait. A 1080-pixel-wide screen gives 360 in portrait; any other
        // orientation uses a fifth of the current width.
        if (AppSettings.getContext().getResources().getConfiguration().orientation == 1) {
            return AppUtils.getDisplayMetrics().widthPixels / 3;
        }
        return AppUtils.getDisplayMetrics().widthPixels / 5;
    }

    /**
     * Text colour for a scheme. In light mode, light-list schemes use a resource colour and others
     * keep their hue with brightness times 0.8. Dark mode uses a resource colour. Any other theme
     * gives -1, which is opaque white.
     */
    public static int colorForContext(ColorScheme colorScheme, Context context) {
        if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {
            if (AppSettings.getLightSchemes().contains(colorScheme)) {
                return context.getResources().getColor(ColorIds.light_special_text);
            }
            float[] hsv = AppUtils.colorToHsv(colorScheme.getColor());
            hsv[2] = hsv[2] * 0.8f;
            return Color.HSVToColor(hsv);
        }
        if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title)) {
            return context.getResources().getColor(ColorIds.dark_text);
        }
        return -1;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (!bitmap.isRecycled()) {
                // PNG is lossless, so the quality value 99 has no effect. A recycled bitmap gives
                // null.
                bitmap.compress(Bitmap.CompressFormat.PNG, 99, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            }
            return null;
        } finally {
            AppUtils.closeOutput(byteArrayOutputStream);
        }
    }


    /**
     * One step of the load chain. count is how many attempts remain, and every attempt, loaded or
     * failed, uses one. A failure passes the rest of the chain to loadAppLovinAd. Every
     * continuation after a success also goes through retryLoad to the AppLovin loader. When the
     * count reaches zero the loading flag is cleared. For example, with count 3: this load fails,
     * AppLovin loads, AppLovin loads, and the chain stops.
     */
    static void loadAdmobAd(int count, AdPlacement placement, Runnable onLoaded, View view) {
        new AdLoader.Builder(view.getContext(), Z3.a_2.a(-128889605012243L)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                Queue queue = (Queue) AppSettings.getAdQueues().get(placement);
                queue.offer(new CachedAd(ad, System.currentTimeMillis()));

                boolean ranOnLoaded = true;
                // The caller's callback runs once, when the queue first holds at least two ads.
                // After that null is passed on so it does not run again.
                if (queue.size() < 2 || onLoaded == null) {
                    ranOnLoaded = false;
                } else {
                    onLoaded.run();
                }

                int remaining = count - 1;
                if (remaining <= 0) {
                    loading.set(false);
                } else if (ranOnLoaded) {
                    retryLoad(remaining, placement, null, view);
                } else {
                    retryLoad(remaining, placement, onLoaded, view);
                }
            }
        }).withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                int remaining = count - 1;
                if (remaining <= 0) {
                    loading.set(false);
                } else {
                    loadAppLovinAd(remaining, placement, onLoaded, view);
                }
            }

            @Override
            public void onAdOpened() {
                // An opened ad adds one to the click stat recorded for this network. If no such
                // stat exists, nothing is counted.
                AdStat stat = null;
                AdNetwork network = nativeAdType(null);
                Iterator it = AppSettings.getAdStats().iterator();


                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }

                    AdStat s = (AdStat) it.next();
                    if (network.value().equals(s.network)) {
                        if (AdSource.CLICK.value().equals(s.eventType)) {
                            stat = s;
                            break;
                        }
                    }
                }

                if (stat != null) {
                    stat.count++;
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(AppUtils.isRtlLayout() ? 2 : 3).build()).build().loadAd(new AdRequest.Builder().build());
    }


    /**
     * getString throws JSONException when a key is missing, so all seven fields are required.
     */
    public static AdConfig parseAdConfig(String json) throws JSONException {
        JSONObject jSONObject = new JSONObject(json);
        AdConfig adConfig = new AdConfig();
        adConfig.id = jSONObject.getString(Z3.a_2.a(-129271857101587L));
        adConfig.title = jSONObject.getString(Z3.a_2.a(-129297626905363L));
        adConfig.description = jSONObject.getString(Z3.a_2.a(-129349166512915L));
        adConfig.callToAction = jSONObject.getString(Z3.a_2.a(-129405001087763L));
        adConfig.imageUrl = jSONObject.getString(Z3.a_2.a(-129422180956947L));
        adConfig.iconUrl = jSONObject.getString(Z3.a_2.a(-129456540695315L));
        adConfig.link = jSONObject.getString(Z3.a_2.a(-129495195400979L));
        return adConfig;
    }

    /**
     * The MAX counterpart of loadAdmobAd, with the same count and callback rules. A successful
     * load queues both the ad and its rendered view, and a failure passes the rest of the chain to
     * loadAdmobAd. The view's context must be an Activity, because both the loader and the ad view
     * are built from it.
     */
    static void loadAppLovinAd(int count, AdPlacement placement, Runnable onLoaded, View view) {
        MaxNativeAdLoader loader = new MaxNativeAdLoader(Z3.a_2.a(-129057108736787L), (Activity) view.getContext());
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                AdNetwork network = maxAdType(ad);
                Iterator it = AppSettings.getAdStats().iterator();

                AdStat stat = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }

                    AdStat s = (AdStat) it.next();
                    if (network.value().equals(s.network)) {
                        if (AdSource.CLICK.value().equals(s.eventType)) {
                            stat = s;
                            break;
                        }
                    }
                }

                if (stat != null) {
                    stat.count++;
                }
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                Queue queue = (Queue) AppSettings.getAdQueues().get(placement);

                queue.offer(new CachedAd(ad, nativeAdView, System.currentTimeMillis()));
                boolean ranOnLoaded = true;
                if (queue.size() < 2 || onLoaded == null) {
                    ranOnLoaded = false;
                } else {
                    onLoaded.run();
                }

                int remaining = count - 1;
                if (remaining <= 0) {
                    loading.set(false);
                } else if (ranOnLoaded) {
                    retryLoad(remaining, placement, null, view);
                } else {
                    retryLoad(remaining, placement, onLoaded, view);
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                int remaining = count - 1;
                if (remaining <= 0) {
                    loading.set(false);
                } else {
                    loadAdmobAd(remaining, placement, onLoaded, view);
                }
            }
        });
        // The binder maps the placement's layout ids so MAX can fill title, body, icon, options
        // and call-to-action views itself.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(placement.getLayoutId())
                .setTitleTextViewId(ViewIds.ad_title)
                .setBodyTextViewId(ViewIds.ad_body)
                .setIconImageViewId(ViewIds.ad_icon)
                .setOptionsContentViewGroupId(ViewIds.ad_options)
                .setCallToActionButtonId(ViewIds.ad_call_to_action)
                .build();
        MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, (Activity) view.getContext());
        loader.loadAd(nativeAdView);
    }


    public static boolean shouldInsertAds(Collection collection) {
        // Returns true for any collection, including null.
        return true;
    }

    private static void retryLoad(int count, AdPlacement adPlacement, final Runnable runnable, final View view) {

        // Every continuation of a load chain starts with the AppLovin loader.
        loadAppLovinAd(count, adPlacement, runnable, view);
    }

    /**
     * Uses the same store, support and counter gates as shouldRequestReview, and also requires the
     * user not to be ad-free. The first offer waits OFFER_MIN_AGE_DAYS after install. After that,
     * offers are at least 99 days (8,553,600,000 ms) apart. A last-shown time in the future makes
     * the difference negative, so no offer shows.
     */
    public static boolean shouldShowOffer() {
        if (isAdFree()) {
            return false;
        }
        if (!AppUtils.isAdsSupported()) {
            return false;
        }
        if (!(AppSettings.isDebug() || (AppUtils.isInstalledFromStoreA() || AppUtils.isInstalledFromStoreB()))) {
            return false;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext());
        if (defaultSharedPreferences.getLong(Z3.a_2.a(-130160915331859L), 0L) < 9) {
            return false;
        }
        if (defaultSharedPreferences.getLong(Z3.a_2.a(-130186685135635L), 0L) > 9) {
            return false;
        }
        long lastShown = defaultSharedPreferences.getLong(Z3.a_2.a(-130225339841299L), -1L);
        if (lastShown == -1 && System.currentTimeMillis() - AppSettings.getInstallTime() < AdConstants.OFFER_MIN_AGE_DAYS * 86400 * 1000L) {
            return false;
        }
        return lastShown == -1 || System.currentTimeMillis() - lastShown >= 8553600000L;
    }

    public static void fillAdSlot(AdPlacement adPlacement, View view) {
        // Loads without a callback, only to refill the placement's queue.
        loadAdsThen(adPlacement, null, view);
    }

    /**
     * Tops the placement's queue up to five ads when ads are due. When ads are not due nothing
     * loads and the callback does not run. The loading flag is set before the chain starts.
     */
    public static void loadAdsThen(AdPlacement adPlacement, final Runnable runnable, final View view) {

        if (isTimeToShowAds()) {
            Queue queue = (Queue) AppSettings.getAdQueues().get(adPlacement);
            destroyExpiredAds(queue, (Activity) view.getContext());

            // One ad queued, for example, gives four attempts. The callback goes with the chain
            // and runs after the first success brings the queue to two.
            int missingAds = 5 - queue.size();
            if (missingAds > 0) {
                Runnable callbackToPassToLoad = null;
                // With enough ads queued the caller is notified right away
                if (queue.size() >= 2) {
                    if (runnable != null) {
                        runnable.run();
                    }
                    callbackToPassToLoad = null;
                } else {
                    callbackToPassToLoad = runnable;
                }
                loading.set(true);
                retryLoad(missingAds, adPlacement, callbackToPassToLoad, view);
            } else if (runnable != null) {
                runnable.run();
            }
        }

    }


    /**
     * In light mode WHITE is swapped for BLACK, and in dark mode BLACK is swapped for WHITE, so
     * the cursor stays visible against the background.
     */
    public static void applyEditTextColor(EditText editText, ColorScheme colorScheme) {
        if (ThemeMode.LIGHT.equals(AppSettings.getThemeMode()) && ColorScheme.WHITE.equals(colorScheme)) {
            colorScheme = ColorScheme.BLACK;
        }
        if (ThemeMode.DARK.equals(AppSettings.getThemeMode()) && ColorScheme.BLACK.equals(colorScheme)) {
            colorScheme = ColorScheme.WHITE;
        }
        AppUtils.tintEditTextCursor(editText, colorScheme.getColor());
    }
}
