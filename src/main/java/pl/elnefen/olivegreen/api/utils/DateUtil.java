/*
 * Converts between Joda DateTime values and whole day numbers counted from 1970-01-01 in the
 * default time zone. Both ends of each difference are pinned to 00:00:00.001, so only the calendar
 * day matters.
 */
package pl.elnefen.olivegreen.api.utils;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class DateUtil {

	public final static int toDays(DateTime date) {

		DateTime beginning = minDate();
		// A date of 1970-01-03 at 23:00 becomes day 2; dates before 1970 give negative numbers.
		return	Days.daysBetween(beginning, date.withTime(0, 0, 0, 1)).getDays();

		
	}


	public final static DateTime fromDays(int days) {
		DateTime beginning = minDate();
		return beginning.plusDays(days);
	}

	public final static DateTime setDate(int year, int month) {
		// The time part is 01:01, which toDays discards.
		return new DateTime(year, month, 1, 1, 1);
	}

	public final static DateTime setDate(int year, int month, int day) {
		return new DateTime(year, month, day, 1, 1);
	}

	public final static int dayFrom(int year, int month) {

		DateTime date = setDate(year, month);
		date.withDayOfMonth(1);
		return DateUtil.toDays(date);
	}

	public final static int dayTo(int year, int month) {

		DateTime date = setDate(year, month);
		// Moves to the month's last day, so February 2024 gives the day number of 29 February.
		return DateUtil.toDays(date.withDate(date.getYear(), date.getMonthOfYear(), date.dayOfMonth().getMaximumValue()));

	}
	public final static int todayInDays() {

		return toDays(today());

	} public final static DateTime today() {

		return new DateTime().withTime(0, 0, 0, 1);

	}

	public final static int dayAgo(int days) {
		DateTime now = new DateTime();
		// Subtracts from the current moment; toDays then drops the time of day.
		DateTime daysAgo = now.minusDays(days);
		return DateUtil.toDays(daysAgo);
	}

	public final static DateTime minDate() {
		return new DateTime().withDate(1970, 1, 1).withTime(0, 0, 0, 1);
	}
}
