/*
 * Robolectric tests call AdUtils.computeNextReminderTime with an Entry and the current Calendar.
 * The Entry's dateCreated is the first firing time, category is the RepeatType, and for weekday
 * reminders tag holds the chosen days. Times are set relative to the real clock, so the tests
 * assert on bounds and calendar fields rather than exact instants.
 */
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
        // One hour ahead: a one-time reminder must come back as an equal Date.
        entry.dateCreated = new Date(System.currentTimeMillis() + 3600_000L);
        entry.category = RepeatType.NONE.value();

        assertEquals(entry.dateCreated, AdUtils.computeNextReminderTime(entry, Calendar.getInstance()));
    }

    @Test
    public void pastOneTimeReminderIsNotRescheduled() {
        Entry entry = new Entry();
        // One hour in the past: the result must be null, so no next firing.
        entry.dateCreated = new Date(System.currentTimeMillis() - 3600_000L);
        entry.category = RepeatType.NONE.value();

        assertNull(AdUtils.computeNextReminderTime(entry, Calendar.getInstance()));
    }

    @Test
    public void dailyReminderMovesToTheNextDayAtTheSameTime() {
        Calendar first = Calendar.getInstance();
        // Three days and five minutes back, so the next daily firing is 24 h − 5 min = 23 h 55 min
        // ahead, at the same hour and minute.
        first.add(Calendar.DAY_OF_YEAR, -3);
        first.add(Calendar.MINUTE, -5);
        Entry entry = new Entry();
        entry.dateCreated = first.getTime();
        entry.category = RepeatType.DAILY.value();

        Calendar next = Calendar.getInstance();
        next.setTime(AdUtils.computeNextReminderTime(entry, Calendar.getInstance()));

        long ahead = next.getTimeInMillis() - System.currentTimeMillis();
        // The next firing must be strictly in the future and at most one day away.
        assertTrue(ahead > 0 && ahead <= 24 * 3600_000L);
        assertEquals(first.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
        assertEquals(first.get(Calendar.MINUTE), next.get(Calendar.MINUTE));
    }

    /**
     * A weekday reminder first set on another selected day fires today when today is selected and
     * its time is still ahead.
     */
    @Test
    public void weekdayReminderFiresTodayWhenTodayIsSelected() throws Exception {
        // In the day's last minute no later minute is left today.
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) == 59) {
            Thread.sleep(1000);
        }
        Calendar today = Calendar.getInstance();
        // The target is one minute from now. Going eight days back lands on the weekday just
        // before today's, so the first day differs from today.
        today.add(Calendar.MINUTE, 1);
        Calendar first = (Calendar) today.clone();
        first.add(Calendar.DAY_OF_YEAR, -8);
        // The weekday names are the keys the scheduler reads, joined by its separator.
        String[] days = {Z3.a_2.a(-127648359463699L), Z3.a_2.a(-127678424234771L), Z3.a_2.a(-127708489005843L),
                Z3.a_2.a(-127742848744211L), Z3.a_2.a(-127785798417171L), Z3.a_2.a(-127824453122835L), Z3.a_2.a(-127854517893907L)};
        Entry entry = new Entry();
        entry.dateCreated = first.getTime();
        entry.category = RepeatType.WEEKDAYS.value();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes the seven keys. The
        // tag joins the first day's key and today's key with the separator.
        entry.tag = days[first.get(Calendar.DAY_OF_WEEK) - 1] + Z3.a_2.a(-127893172599571L) + days[today.get(Calendar.DAY_OF_WEEK) - 1];

        Calendar next = Calendar.getInstance();
        next.setTime(AdUtils.computeNextReminderTime(entry, Calendar.getInstance()));

        // The reminder must fire today at the target hour and minute, not on the first day's
        // weekday next week.
        assertEquals(today.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(today.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
        assertEquals(today.get(Calendar.MINUTE), next.get(Calendar.MINUTE));
    }
}
