/*
 * Exercises DateUtils and IdRanges only through their static calls, with Calendars built in the
 * default time zone by the at helper. Timestamps are checked by a format-then-parse round trip.
 * Day and minute comparisons are checked on pairs on the same day and in different years. Comma
 * lists of ids are checked for how a bad single id differs from a bad range.
 */
package org.peltaren.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.LongSparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Rules of the date and id-range helpers not covered by CoreUtilRulesTest: day comparisons, the
 * launch timestamps App writes, and the error paths of the id parsing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    /**
     * clear() zeroes every field first, so seconds and milliseconds are 0 and two calls with the
     * same arguments give equal millis; month is Calendar's zero-based value.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c;
    }

    @Test
    public void aTimestampFormatsToTheSecondAndBareNumbersParseAsEpochSeconds() {
        Calendar time = at(2026, Calendar.MARCH, 5, 14, 7);
        // Seconds are set after at so the formatted text must pad them, giving "09".
        time.set(Calendar.SECOND, 9);
        String text = DateUtils.formatTimestamp(time.getTimeInMillis());
        assertEquals("2026-03-05 14:07:09", text);
        // Parsing the formatted text gives back the same millis, so no precision below a second is
        // lost here.
        assertEquals(time.getTimeInMillis(), DateUtils.parseDate(text).getTimeInMillis());
        // A bare number is read as epoch seconds: 1000 s × 1000 = 1000000 ms.
        assertEquals(1000000L, DateUtils.parseDate("1000").getTimeInMillis());
    }

    @Test
    public void dayComparisonsLookAtTheCalendarDayOnly() {
        Calendar morning = at(2026, Calendar.JANUARY, 10, 8, 0);
        Calendar evening = at(2026, Calendar.JANUARY, 10, 22, 30);
        Calendar nextYear = at(2027, Calendar.JANUARY, 1, 0, 0);
        assertTrue(DateUtils.isSameDay(morning, evening));
        assertFalse(DateUtils.isSameDay(morning, nextYear));
        // With false, a date on the same calendar day is not before; with true, the same day
        // counts.
        assertFalse(DateUtils.isDateBeforeDay(morning, evening, false));
        assertTrue(DateUtils.isDateBeforeDay(morning, evening, true));
        assertTrue(DateUtils.isDateAfterDay(evening, nextYear, false));
        assertTrue(DateUtils.isBeforeMinute(morning, evening));
        // A null Calendar gives false instead of an exception.
        assertFalse(DateUtils.isSameDay(null, morning));
    }

    @Test
    public void unreadableIdsBecomeMinusOneButABadRangeEndsTheParse() {
        // The unreadable "x" keeps its place as -1 and parsing goes on after it.
        assertEquals(Arrays.asList(5L, -1L), IdRanges.parseIds("5,x"));
        // The bad range "a-b" stops the parse, so 8 after it is never read.
        assertEquals(Arrays.asList(5L), IdRanges.parseIds("5,a-b,8"));
        LongSparseArray<String> map = new LongSparseArray<>();
        IdRanges.fillSparseArray("2-4,x,6", "v", map);
        // Four entries, including key 6, so the "x" does not stop the entries after it.
        assertEquals(4, map.size());
        assertEquals("v", map.get(6));
    }

}
