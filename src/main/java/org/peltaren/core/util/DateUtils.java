/*
 * Formats and parses timestamps as "yyyy-MM-dd HH:mm:ss" text in the US locale, and compares
 * Calendar values by calendar day or by minute. Day checks look only at YEAR and DAY_OF_YEAR, so
 * the time of day is ignored. The today-based checks compare against Calendar.getInstance() at
 * call time. Every comparison returns false when given a null.
 */
package org.peltaren.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String formatTimestamp(long timestamp) {
		final Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The timestamp is in milliseconds and is formatted in the device's default time zone.
		calendar.setTimeInMillis(timestamp);
		return formatCalendar(calendar);
	}

	public static String formatCalendar(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
		// Locale.US keeps the digits ASCII.
		final SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
		return sdf.format(calendar.getTime());
	}

	/**
	 * Copies zone offset, year, day of year, hour and minute into a cleared calendar, so seconds
	 * and milliseconds are zero in the result.
	 */
	private static Calendar truncateToMinute(Calendar calendar) {
		final Calendar truncated = Calendar.getInstance();
		truncated.clear();
		truncated.set(Calendar.ZONE_OFFSET, calendar.get(Calendar.ZONE_OFFSET));
		truncated.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		truncated.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
		truncated.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		truncated.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		return truncated;
	}

	public static String formatDuration(long duration) {
		// Each unit is taken from what the larger units leave: 3,723,456 ms gives 1 h, 2 min, 3 s
		// and 456 ms, formatted as 01:02:03.456. Hours are not capped at two digits.
		final long hours = TimeUnit.MILLISECONDS.toHours(duration);
		final long min = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours));
		final long sec = TimeUnit
			.MILLISECONDS.toSeconds(duration - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(min));
		final long ms = TimeUnit.MILLISECONDS.toMillis(duration
			- TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(min) - TimeUnit.SECONDS.toMillis(sec));
		return String.format(Locale.US, "%02d:%02d:%02d.%03d", hours, min, sec, ms);
	}

	public static boolean isInPast(Calendar calendar) {
		if (calendar == null) {
			return false;
		}
		final Calendar today = Calendar.getInstance();
		return isDateBeforeDay(today, calendar, false);
	}

	/**
	 * Argument order matters: the result is true when date2's day comes before date1's, as with
	 * day 40 against day 41 of the same year, or with any day of an earlier year. allowEqualDate
	 * also accepts the same day.
	 */
	public static boolean isDateBeforeDay(Calendar date1, Calendar date2, boolean allowEqualDate) {
		if ((date1 == null) || (date2 == null)) {
			return false;
		}
		if (date2.get(Calendar.YEAR) < date1.get(Calendar.YEAR)) {
			return true;
		}
		if (date2.get(Calendar.YEAR) == date1.get(Calendar.YEAR)) {
			if (allowEqualDate) {
				return date2.get(Calendar.DAY_OF_YEAR) <= date1.get(Calendar.DAY_OF_YEAR);
			} else {
				return date2.get(Calendar.DAY_OF_YEAR) < date1.get(Calendar.DAY_OF_YEAR);
			}
		}
		return false;
	}

	public static boolean isInFuture(Calendar calendar) {
		if (calendar == null) {
			return false;
		}
		final Calendar today = Calendar.getInstance();
		return isDateAfterDay(today, calendar, false);
	}

	public static boolean isOnOrBeforeDay(Calendar date1, Calendar date2) {
		return isDateBeforeDay(date1, date2, true);
	}

	public static boolean isOnOrAfterDay(Calendar date1, Calendar date2) {
		return isDateAfterDay(date1, date2, true);
	}

	/**
	 * Mirror of isDateBeforeDay: true when date2's day falls after date1's.
	 */
	public static boolean isDateAfterDay(Calendar date1, Calendar date2, boolean allowEqualDate) {
		if ((date1 == null) || (date2 == null)) {
			return false;
		}
		if (date2.get(Calendar.YEAR) > date1.get(Calendar.YEAR)) {
			return true;
		}
		if (date2.get(Calendar.YEAR) == date1.get(Calendar.YEAR)) {
			if (allowEqualDate) {
				return date2.get(Calendar.DAY_OF_YEAR) >= date1.get(Calendar.DAY_OF_YEAR);
			} else {
				return date2.get(Calendar.DAY_OF_YEAR) > date1.get(Calendar.DAY_OF_YEAR);
			}
		}
		return false;
	}

	/**
	 * True when date1 is in an earlier minute than date2: 10:15:59 against 10:16:00 is true, but
	 * 10:15:00 against 10:15:59 is false.
	 */
	public static boolean isBeforeMinute(Calendar date1, Calendar date2) {
		if ((date1 == null) || (date2 == null)) {
			return false;
		}
		final Calendar c1 = truncateToMinute(date1);
		final Calendar c2 = truncateToMinute(date2);
		return c1.getTimeInMillis() < c2.getTimeInMillis();
	}

	public static boolean isToday(Calendar date) {
		if (date == null) {
			return false;
		}
		final Calendar today = Calendar.getInstance();
		return (today.get(Calendar.YEAR) == date.get(Calendar.YEAR))
			&& (today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR));
	}

	public static boolean isTodayOrLater(Calendar date) {
		if (date == null) {
			return false;
		}
		final Calendar today = Calendar.getInstance();
		return isOnOrAfterDay(today, date);
	}

	public static Calendar parseDate(String string) {
		if (string == null) {
			return null;
		}
		// Formats are tried in turn: full date-time, date only, then whole seconds since the
		// epoch, so "90" becomes 90,000 ms. If none of them accepts the string, the result is
		// null.
		boolean isParsed = false;
		final Calendar date = Calendar.getInstance();
		try {
			final SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
			date.setTime(sdf.parse(string));
			isParsed = true;
		} catch (Exception ignored) {
		}
		if (!isParsed) {
			try {
				final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
				date.setTime(sdf.parse(string));
				isParsed = true;
			} catch (Exception ignored) {
			}
		}
		if (!isParsed) {
			try {
				date.setTimeInMillis(Long.parseLong(string) * 1000);
				isParsed = true;
			} catch (Exception ignored) {
			}
		}
		return (isParsed ? date : null);
	}


	/** True when both fall on the same calendar day; false when either is null. */
	public static boolean isSameDay(Calendar date1, Calendar date2) {
		return isOnOrBeforeDay(date1, date2) && isOnOrAfterDay(date1, date2);
	}
}
