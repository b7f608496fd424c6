/*
 * Sends the collected ad stats to a server as a JSON array, one object per stat, from a worker
 * thread. Before the first upload it looks up the install referrer; that run ends, and
 * InstallReferrerListener submits a new upload once the lookup is done. Each object carries the
 * stat's event type, count and placement, the network when known, the referrer when stored, and
 * the device id, install day and package name.
 */
package app.ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.installreferrer.api.InstallReferrerClient;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import core.AdStat;
import app.settings.AppSettings;

class UploadRunnable implements Runnable {
    final Collection stats;
    final Runnable onDone;

    UploadRunnable(Collection collection, Runnable runnable) {
        stats = collection;
        onDone = runnable;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSettings.getContext());
            // These two keys are shared with InstallReferrerListener, which writes them.
            String referrer = prefs.getString(Z3.a_2.a(-130714966113043L), null);
            boolean referrerChecked = prefs.getBoolean(Z3.a_2.a(-130736440949523L), false);
            // The install referrer is looked up once before the first upload
            if (referrer == null && !referrerChecked) {
                InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(AppSettings.getContext()).build();
                // This run stops here; the listener submits a new UploadRunnable with the same
                // stats and callback.
                referrerClient.startConnection(new InstallReferrerListener(this, referrerClient, prefs));
                return;
            }
            String deviceId = AppUtils.getDeviceId();
            // initialize writes this install time. A missing value of -1 gives the instant just
            // before the epoch.
            long installMillis = prefs.getLong(Z3.a_2.a(-127489445673747L), -1L);
            Date installDate = new Date(installMillis);
            SimpleDateFormat dateFormat = new SimpleDateFormat(Z3.a_2.a(-130796570491667L));
            // The formatted install date is parsed as a Long, so the format pattern must yield
            // digits only, or the parse throws and the upload is abandoned.
            Long installDay = Long.valueOf(dateFormat.format(installDate));
            String packageName = AppSettings.getContext().getPackageName();
            JSONArray array = new JSONArray();
            int i = 0;
            Iterator iterator = stats.iterator();
            while (iterator.hasNext()) {
                AdStat stat = (AdStat) iterator.next();
                JSONObject json = new JSONObject();
                json.put(Z3.a_2.a(-130835225197331L), stat.eventType);
                if (stat.network != null) {
                    json.put(Z3.a_2.a(-130865289968403L), stat.network);
                }
                if (referrer != null) {
                    json.put(Z3.a_2.a(-130908239641363L), referrer);
                }
                json.put(Z3.a_2.a(-130946894347027L), deviceId);
                json.put(Z3.a_2.a(-130981254085395L), installDay);
                json.put(Z3.a_2.a(-131067153431315L), packageName);
                json.put(Z3.a_2.a(-131118693038867L), stat.placement);
                json.put(Z3.a_2.a(-131204592384787L), stat.count);
                array.put(i++, json);
            }
            String url = String.format(Locale.ENGLISH, Z3.a_2.a(-131269016894227L), Z3.a_2.a(-131337736370963L));
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(9999);
            connection.setConnectTimeout(18000);
            connection.setRequestMethod(Z3.a_2.a(-131440815586067L));
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty(Z3.a_2.a(-131462290422547L), Z3.a_2.a(-131518124997395L));
            connection.setRequestProperty(Z3.a_2.a(-131591139441427L), Z3.a_2.a(-131621204212499L));
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, Z3.a_2.a(-131694218656531L)));
            writer.write(array.toString());
            writer.flush();
            writer.close();
            outputStream.close();
            // The response code is read only to complete the request. onDone runs on this worker
            // thread whatever the HTTP status.
            connection.getResponseCode();
            onDone.run();
        } catch (Exception e) {
            // Failures are logged only in debug builds, and onDone is not run.
            if (AppSettings.isDebug()) {
                AdUtils.log.warn(Z3.a_2.a(-131719988460307L), e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
