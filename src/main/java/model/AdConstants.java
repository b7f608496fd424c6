/*
 * Plain constants in mixed units: minutes, seconds, milliseconds, days and counts.
 */
package model;

/**
 * Timings and thresholds of the lock, sync, ads and prompts. The values are chosen here; nothing
 * else fixes them.
 */
public class AdConstants {

    /**
     * In minutes, not ms.
     */
    public static final int LOCK_TIMEOUT_MINUTES = 5;

    /**
     * WorkManager runs periodic work at most every 15 minutes.
     */
    public static final long SYNC_INTERVAL_MINUTES = 60;

    /**
     * One minute in ms.
     */
    public static final long BANNER_REFRESH_MILLIS = 60000L;

    /**
     * 180 s, that is three minutes.
     */
    public static final long INTERSTITIAL_INTERVAL_SECONDS = 180;

    /**
     * One day in ms: 24 * 3600 * 1000.
     */
    public static final long INTERSTITIAL_MIN_AGE_MS = 86400000L;

    public static final long MIN_AGE_FOR_ADS_MS = 86400000L;

    public static final long MIN_LAUNCHES_FOR_LIST_ADS = 5;

    public static final int REVIEW_INTERVAL_DAYS = 7;

    public static final int OFFER_MIN_AGE_DAYS = 7;

    public static final int PROMO_START_DAYS = 3;

    public static final int PROMO_INTERVAL_DAYS = 7;

    /**
     * Three days in ms: 259,200,000.
     */
    public static final long EXIT_PROMPT_INTERVAL = 3 * 86400000L;
}
