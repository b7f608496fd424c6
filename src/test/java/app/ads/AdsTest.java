/*
 * Drives start-up through the premium screen and checks three things: the app is set up once, ads
 * turn on for an install two days old, and buying with no purchase grants nothing. Also checks
 * that the mute-listener stub returns a local object as itself, that the intro stores its flag,
 * and that the offer counts its showing and sends Buy to the premium screen. openPremium and
 * startMain are the two ways in that the tests build on. AppSettings and BaseDao keep static state
 * across tests, so tearDown resets both after each one.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ads.MuteThisAdListenerStub;
import app.cache.BaseDao;
import app.db.Task2;
import app.settings.AppSettings;
import co.caldeto.diary.R;
import co.caldeto.diary.activity.BaseDiaryActivity;
import co.caldeto.diary.activity.MainActivity;
import co.caldeto.diary.activity.PremiumActivity;
import dialog.IntroDialog;
import dialog.OfferDialog;
import strings.StringDecoder;

/**
 * Start-up through the first screen with ads and consent, and the premium gate that stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        // Clearing the initialized flag and closing the database makes the next test begin as a
        // first launch, not with the settings this test loaded.
        AppSettings.setInitialized(false);
        BaseDao.close();
    }

    /** Starts the premium screen as the menu does, with the intent openPremium sends. */
    private static PremiumActivity openPremium() {
        // Robolectric records the intent that openPremium starts instead of launching it. The
        // helper reads it back and builds PremiumActivity from that same intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDiaryActivity.openPremium(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails here, before any screen is built, if openPremium starts any class other than
        // PremiumActivity.
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
    }

    /**
     * A screen sets the app up once; on an install old enough for ads, consent and the ad SDKs
     * start through to the start-up ads.
     */
    @Test
    public void screenSetsTheAppUpOnceAndStartsAds() throws Exception {
        // startupDone is a private static flag. An earlier test in the same JVM can leave it true,
        // which would skip the start-up this test measures, so it is reset through reflection.
        Field startupDone = BaseDiaryActivity.class.getDeclaredField("startupDone");
        startupDone.setAccessible(true);
        startupDone.set(null, false);
        // Installed two days ago, so ads are due.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(Z3.a_2.a(-127489445673747L), System.currentTimeMillis() - 2 * 86400000L).apply();
        openPremium();
        // Runs main-looper tasks due within 100 ms, so start-up work posted for later has finished
        // before the asserts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(AppSettings.isInitialized());
        // This instance is kept so it can be compared with what AppSettings holds after the second
        // open.
        Task2 settings = AppSettings.getSettings();
        assertNotNull(settings);
        assertTrue(AdUtils.adsEnabled());
        assertTrue(BaseDiaryActivity.isStartupDone());

        // A second screen must not set the app up again. assertSame shows AppSettings still holds
        // the exact object from the first start-up, not a reloaded row.
        openPremium();
        assertSame(settings, AppSettings.getSettings());
    }

    /** Buying without a purchase leaves the screen open, says so and grants nothing. */
    @Test
    public void premiumIsNotGrantedWithoutPurchase() {
        PremiumActivity premium = openPremium();
        premium.findViewById(R.id.buy_button).performClick();
        // Drains the looper so the toast posted by the click handler exists before it is read.
        ShadowLooper.idleMainLooper();

        assertFalse(premium.isFinishing());
        // Robolectric keeps the toast's own view, and its first child is read as the message
        // TextView, so this line depends on that toast layout.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(premium.getString(R.string.purchase_unavailable), toast.getText().toString());
        assertFalse(AdUtils.isAdFree());
    }

    /** A mute listener made in this process is found as itself, with no proxy around it. */
    @Test
    public void localMuteListenerIsFoundAsItself() {
        MuteThisAdListenerStub listener = new MuteThisAdListenerStub() {
            @Override
            public void onMuteThisAd() {
            }
        };
        // asInterface gets the listener itself, and assertSame shows it hands back that instance
        // rather than wrapping it.
        assertSame(listener, MuteThisAdListenerStub.asInterface(listener));
    }

    /** MainActivity as far as its start runs (it stops at MainActivity.java:640). */
    private static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Creation is expected to throw IllegalArgumentException part-way. The exception is
        // swallowed, and callers get the activity in whatever state creation reached.
        try {
            controller.setup();
        } catch (IllegalArgumentException stopsAtHiddenColour) {
        }
        return controller.get();
    }

    /** The first-run intro, once closed, is stored as shown under the flag MainActivity reads. */
    @Test
    public void introIsStoredAsShown() {
        MainActivity main = startMain();
        IntroDialog intro = new IntroDialog(main);
        intro.show();
        intro.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(intro.isShowing());
        // The flag is read with a default of false, so the assert passes only if closing the intro
        // wrote true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(StringDecoder.decode(-6002000739091L), false));
    }

    /**
     * The exit prompts stay off on an install from no known store; the premium offer counts its
     * showing where the offer gate reads it, and its Buy opens the premium screen.
     */
    @Test
    public void exitPromptsAndOffer() {
        MainActivity main = startMain();
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putLong(Z3.a_2.a(-130019181411091L), 9).putLong(Z3.a_2.a(-130160915331859L), 9).apply();
        // Install time is set to 0 after both stored counts are set to 9. Even with these values,
        // all three gates below must answer false.
        AppSettings.setInstallTime(0);
        assertFalse(AdUtils.isRated());
        assertFalse(AdUtils.shouldRequestReview());
        assertFalse(AdUtils.shouldShowOffer());

        OfferDialog offer = new OfferDialog(main);
        offer.show();
        // Calling show() alone raises this count from its default 0 to 1, before any button is
        // pressed.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getLong(Z3.a_2.a(-130186685135635L), 0));
        offer.findViewById(R.id.buy_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Buy both starts PremiumActivity and finishes the host screen.
        assertTrue(main.isFinishing());
    }
}
