/*
 * Plain holder with public fields and no logic: text fields, image addresses and a video path,
 * plus two Bitmap fields that hold images in memory.
 */
package core;

import android.graphics.Bitmap;

/**
 * A house ad or promoted app from the app's server. link is the page a click opens.
 */
public class AdConfig {

    public String id;
    public String title;
    public String description;
    public String callToAction;
    public String imageUrl;
    public String iconUrl;
    public String bannerUrl;
    public String link;
    public String videoPath;
    public Bitmap image;
    public Bitmap icon;
}
