package analytics;

import android.content.Context;

import java.util.Properties;

/**
 * Stand-in for the analytics SDK the app starts in AdUtils.initialize: init and configure do
 * nothing and nothing is sent.
 */
public final class AnalyticsSdk {

    public static void init(Context context) {
    }

    public static void configure(Properties properties) {
    }
}
