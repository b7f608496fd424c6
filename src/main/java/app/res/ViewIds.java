/*
 * Holds the ids of the title, body, icon, options and call-to-action views of the ad layout,
 * copied from R when the class loads.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * View ids of the native ad layout. Each field holds the id aapt gives that resource in R.
 */
public abstract class ViewIds { 
    public static int ad_body = R.id.ad_body;
    public static int ad_call_to_action = R.id.ad_call_to_action;
    public static int ad_icon = R.id.ad_icon;
    public static int ad_options = R.id.ad_options;
    public static int ad_title = R.id.ad_title;
}
