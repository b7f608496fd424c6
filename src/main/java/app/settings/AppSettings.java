/*
 * Keeps app state in private static fields behind plain getters and setters, so every value lasts
 * only as long as the process and starts as null, false or zero. Nothing here loads or saves: a
 * value appears only when its setter is called. The ad list and queue map are created once and
 * returned as they are, so callers change the shared objects directly. No method is synchronized.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import app.ads.AdUtils;
import app.db.Task2;
import app.model.ThemeMode;
import core.AdStat;
import core.CachedAd;
import model.ColorScheme;
import model.LockType;
import types.AdPlacement;
import strings.LocalizedStrings;

/**
 * Process-wide state: the application context, the settings row and what is derived from it
 * (theme, colour scheme, typeface), the lock and the ad state. AdUtils.initialize fills it once;
 * receivers reach that through init(Context).
 */
public final class AppSettings {

    private static Context context;
    private static boolean initialized;
    /**
     * The settings row, held as a Task2. It stays null until setCurrent is called.
     */
    private static Task2 settings;
    private static ThemeMode themeMode;
    private static ColorScheme colorScheme;
    // Scheme of the entry open at the moment; null falls back to colorScheme.
    private static ColorScheme overrideColorScheme;
    private static Typeface typeface;
    private static long installTime;
    private static LockType lockType;
    private static String lockCode;
    private static String passwordHint;
    private static String lockRecovery;
    private static String securityQuestion;
    private static String securityAnswer;
    private static Date lastUnlockTime;
    private static boolean appInBackground;
    private static boolean subScreenActive;
    /**
     * Final and returned as is by getAdStats, so every caller adds to and removes from this one
     * list.
     */
    private static final List<AdStat> adStats = new ArrayList<>();
    /**
     * An EnumMap keyed by placement, so iteration follows AdPlacement declaration order.
     */
    private static final Map<AdPlacement, Queue<CachedAd>> adQueues = new EnumMap<>(AdPlacement.class);
    private static CachedAd cachedNativeAd;
    // Widget id to entry id; saved by AdUtils.saveWidgetEntries.
    private static Map<Integer, Long> widgetEntries = new HashMap<>();

    static {
        // Every placement starts with an empty queue, so callers can call
        // getAdQueues().get(placement) and offer to it without creating a queue first.
        for (AdPlacement placement : AdPlacement.values()) {
            adQueues.put(placement, new LinkedList<>());
        }
    }

    /**
     * Private because the class only has static members.
     */
    private AppSettings() {
    }

    /**
     * Runs AdUtils.initialize once, for entry points that start without an activity.
     */
    public static void init(Context context) {
        // This method adds no guard of its own and calls initialize every time it is called.
        AdUtils.initialize(context);
    }

    /**
     * Forgets the sync state kept here. Nothing about sync is cached in this class.
     */
    public static void reset() {
    }

    public static Context getContext() {
        return context;
    }

    /**
     * ExportFormat.toString reads this context, so it must be set before export labels are shown.
     */
    public static void setContext(Context context) {
        AppSettings.context = context;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        AppSettings.initialized = initialized;
    }

    public static Task2 getSettings() {
        return settings;
    }

    /**
     * Replaces only the row. Derived values such as theme, scheme and typeface are separate fields
     * and are not updated here.
     */
    public static void setCurrent(Task2 settings) {
        AppSettings.settings = settings;
    }

    public static ThemeMode getThemeMode() {
        return themeMode;
    }

    public static void setThemeMode(ThemeMode themeMode) {
        AppSettings.themeMode = themeMode;
    }

    public static ColorScheme getColorScheme() {
        return colorScheme;
    }

    public static void setColorScheme(ColorScheme colorScheme) {
        AppSettings.colorScheme = colorScheme;
    }

    /**
     * Returns the override scheme. ListPopup uses it ahead of getColorScheme whenever it is
     * non-null.
     */
    public static ColorScheme getPreviewColorScheme() {
        return overrideColorScheme;
    }

    public static void setOverrideColorScheme(ColorScheme colorScheme) {
        overrideColorScheme = colorScheme;
    }

    /**
     * Schemes whose colour is light, so dark icons and text go on them.
     */
    public static Collection<ColorScheme> getLightSchemes() {
        // Scans every ColorScheme on each call and builds a new list, so callers may change the
        // result freely.
        List<ColorScheme> schemes = new ArrayList<>();
        for (ColorScheme scheme : ColorScheme.values()) {
            // Luminance runs from 0 for black to 1 for white, so the 0.5 cut keeps the brighter
            // half of the schemes.
            if (Color.luminance(scheme.getColor()) > 0.5f) {
                schemes.add(scheme);
            }
        }
        return schemes;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    public static void setTypeface(Typeface typeface) {
        AppSettings.typeface = typeface;
    }

    /**
     * Always false, so any branch that depends on it never runs.
     */
    public static boolean isDebug() {
        return false;
    }

    public static long getInstallTime() {
        return installTime;
    }

    public static void setInstallTime(long installTime) {
        AppSettings.installTime = installTime;
    }

    /** The sync passphrase, as NewPasswordDialog and PasswordEntryDialog store it. */
    public static String getSyncAccount() {
        // Reads the secure preferences on every call instead of a cached field. It returns null
        // when nothing is stored under that key.
        return AdUtils.getSecurePrefs().getString(LocalizedStrings.get(-133584004266771L), null);
    }

    public static LockType getLockType() {
        return lockType;
    }

    public static void setLockType(LockType lockType) {
        AppSettings.lockType = lockType;
    }

    public static String getLockCode() {
        return lockCode;
    }

    /**
     * Despite its name, this stores the value that getLockCode returns.
     */
    public static void setPassword(String lockCode) {
        AppSettings.lockCode = lockCode;
    }

    public static String getPasswordHint() {
        return passwordHint;
    }

    public static void setPasswordHint(String passwordHint) {
        AppSettings.passwordHint = passwordHint;
    }

    public static void setLockRecovery(String lockRecovery) {
        AppSettings.lockRecovery = lockRecovery;
    }

    public static void setSecurityQuestion(String securityQuestion) {
        AppSettings.securityQuestion = securityQuestion;
    }

    public static void setSecurityAnswer(String securityAnswer) {
        AppSettings.securityAnswer = securityAnswer;
    }

    public static Date getLastUnlockTime() {
        return lastUnlockTime;
    }

    /**
     * Held in memory only, so it is null after each process start until set again.
     */
    public static void setLastUnlockTime(Date lastUnlockTime) {
        AppSettings.lastUnlockTime = lastUnlockTime;
    }

    public static void setAppInBackground(boolean appInBackground) {
        AppSettings.appInBackground = appInBackground;
    }

    public static void setSubScreenActive(boolean subScreenActive) {
        AppSettings.subScreenActive = subScreenActive;
    }

    public static List<AdStat> getAdStats() {
        return adStats;
    }

    public static Map<AdPlacement, Queue<CachedAd>> getAdQueues() {
        return adQueues;
    }

    public static CachedAd getCachedNativeAd() {
        return cachedNativeAd;
    }

    public static void setCachedNativeAd(CachedAd cachedNativeAd) {
        // Holds at most one native ad. Setting a new one replaces the earlier one.
        AppSettings.cachedNativeAd = cachedNativeAd;
    }

    public static Map<Integer, Long> getWidgetEntries() {
        return widgetEntries;
    }

    public static void setWidgetEntries(Map<Integer, Long> widgetEntries) {
        // Replaces the map object itself, so references taken earlier from getWidgetEntries keep
        // pointing at the old map.
        AppSettings.widgetEntries = widgetEntries;
    }
}
