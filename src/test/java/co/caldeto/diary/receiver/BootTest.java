package co.caldeto.diary.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.BaseDao;
import app.settings.AppSettings;

/**
 * After a reboot on a fresh install the receiver sets the app up and puts its schedules back.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The Play services version that the manifest declares on a device
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putInt("com.google.android.gms.version", 12451000);
        // WorkManager's own start-up provider does not run here.
        try {
            WorkManager.getInstance(context);
        } catch (IllegalStateException notYetInitialized) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
    }

    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        BaseDao.close();
    }

    @Test
    public void bootOnAFreshInstallSetsTheAppUp() {
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertTrue(AppSettings.isInitialized());
        assertNotNull(AppSettings.getSettings());
    }
}
