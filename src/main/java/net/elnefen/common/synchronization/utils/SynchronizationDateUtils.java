package net.elnefen.common.synchronization.utils;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Date formatting shared by the synchronization XML.
 */
public class SynchronizationDateUtils
{
	private SynchronizationDateUtils()
	{

	}

	/**
	 * Method used to retrieve a String containing a date formatted according
	 * to the ISO8601 format. Example of a valid output : 2011-06-29T01:40:00Z
	 */
	public static final String dateTimeToString(final Date date)
	{
		// Uses no offset, so the output is the plain UTC time.
		return dateTimeToString(date, 0);
	}

	/**
	 * Method used to retrieve a String containing a date formatted according
	 * to the ISO8601 format. Example of a valid output : 2011-06-29T01:40:00Z
	 */
	public static final String dateTimeToString(final Date date, final int offsetInMillis)
	{
		// The offset is added after converting to UTC. For example, 01:40:00Z with an offset of
		// 60000 prints 01:41:00Z. Milliseconds are dropped from the output.
		DateTime dt = new DateTime(date);
		dt = dt.toDateTime(DateTimeZone.UTC).plusMillis(offsetInMillis);
		DateTimeFormatter fmt = ISODateTimeFormat.dateTimeNoMillis();
		return fmt.print(dt);
	}

	/**
	 * Formats in the default time zone of DateTime, not in UTC, so near midnight the day can
	 * differ from the one in dateTimeToString.
	 */
	public static final String dateToString(Date date)
	{
		DateTime dt = new DateTime(date);
		return dt.toString("yyyy-MM-dd");
	}
}
