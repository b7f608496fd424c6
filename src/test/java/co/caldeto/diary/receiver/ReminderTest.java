package co.caldeto.diary.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import app.ads.AdUtils;
import app.db.Entry;
import model.RepeatType;

/**
 * When an entry's reminder fires next, as the scheduler computes it for the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void oneTimeReminderFiresAtItsDate() {
        Entry entry = new Entry();
        entry.dateCreated = new Date(System.currentTimeMillis() + 3600_000L);
        entry.category = RepeatType.NONE.value();

        assertEquals(entry.dateCreated, AdUtils.computeNextReminderTime(entry, Calendar.getInstance()));
    }

    @Test
    public void pastOneTimeReminderIsNotRescheduled() {
        Entry entry = new Entry();
        entry.dateCreated = new Date(System.currentTimeMillis() - 3600_000L);
        entry.category = RepeatType.NONE.value();

        assertNull(AdUtils.computeNextReminderTime(entry, Calendar.getInstance()));
    }

    @Test
    public void dailyReminderMovesToTheNextDayAtTheSameTime() {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_YEAR, -3);
        first.add(Calendar.MINUTE, -5);
        Entry entry = new Entry();
        entry.dateCreated = first.getTime();
        entry.category = RepeatType.DAILY.value();

        Calendar next = Calendar.getInstance();
        next.setTime(AdUtils.computeNextReminderTime(entry, Calendar.getInstance()));

        long ahead = next.getTimeInMillis() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 3600_000L);
        assertEquals(first.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
        assertEquals(first.get(Calendar.MINUTE), next.get(Calendar.MINUTE));
    }
}
