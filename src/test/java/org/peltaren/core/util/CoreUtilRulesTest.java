/*
 * Plain JUnit checks, with no Robolectric, of IdRanges, TextJoiner and DateUtils.
 */
package org.peltaren.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The rules of the shared date, id range and text helpers. */
public class CoreUtilRulesTest {

    @Test
    public void idRangesCollapseRunsAndParseBack() {
        List<Long> ids = new ArrayList<>(Arrays.asList(3L, 1L, 2L, 7L, 9L, 10L));
        // The input is unsorted: 3, 1 and 2 become the run 1-3, 7 stands alone, and 9 and 10
        // become 9-10.
        List<String> ranges = IdRanges.toRangeStrings(ids);
        assertEquals(Arrays.asList("1-3", "7", "9-10"), ranges);
        // parseAllIds expands the range strings back into every id, in ascending order.
        assertEquals(Arrays.asList(1L, 2L, 3L, 7L, 9L, 10L), IdRanges.parseAllIds(ranges));
        // With a single id the value under the key is that id as a string; with more ids it is the
        // list of range strings.
        assertEquals("5", IdRanges.toFilterMap("ids", new ArrayList<>(Arrays.asList(5L))).get("ids"));
        assertEquals(Arrays.asList("1-2"), IdRanges.toFilterMap("ids", new ArrayList<>(Arrays.asList(2L, 1L))).get("ids"));
    }

    @Test
    public void textJoinerSkipsEmptyParts() {
        // Empty and null parts are dropped before joining, so no doubled separator appears; when
        // every part is empty the result is an empty string.
        assertEquals("a, b", TextJoiner.join(", ", "a", "", null, "b"));
        assertEquals("", TextJoiner.join(", ", "", null));
    }

    @Test
    public void dateUtilsFormatAndParse() {
        // 90061001 ms is 25 h (90,000,000 ms) plus 1 min, 1 s and 1 ms; hours are not wrapped at
        // 24.
        assertEquals("25:01:01.001", DateUtils.formatDuration(90061001L));
        Calendar parsed = DateUtils.parseDate("2024-03-05 14:30:00");
        assertEquals("2024-03-05 14:30:00", DateUtils.formatCalendar(parsed));
        // A date with no time parses to midnight.
        assertEquals("2024-03-05 00:00:00", DateUtils.formatCalendar(DateUtils.parseDate("2024-03-05")));
        // Unparseable text gives null rather than an exception.
        assertNull(DateUtils.parseDate("not a date"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertTrue(DateUtils.isInPast(yesterday));
        // The current moment does not count as past.
        assertFalse(DateUtils.isInPast(Calendar.getInstance()));
    }
}
