/*
 * One Robolectric test calls BootReceiver.onReceive directly with a boot-completed intent and
 * checks that the static AppSettings became initialised with settings present. tearDown resets
 * that flag and closes BaseDao so this state does not leak into other tests.
 */
package co.caldeto.diary.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;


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
    }

    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        BaseDao.close();
    }

    @Test
    public void bootOnAFreshInstallSetsTheAppUp() {
        // Calling onReceive directly skips broadcast delivery, and the intent carries only the
        // action.
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertTrue(AppSettings.isInitialized());
        assertNotNull(AppSettings.getSettings());
    }
}
