/*
 * Mutable record of four text labels and three counters, all public; the labels start null and the
 * counters start at zero.
 */
package core;

/**
 * Counters of one ad network and source, kept in AppSettings and uploaded by UploadRunnable.
 */
public class AdStat {

    public String network;
    public String source;
    public String eventType;
    public String placement;
    public int impressions;
    public int clicks;
    public int count;
}
