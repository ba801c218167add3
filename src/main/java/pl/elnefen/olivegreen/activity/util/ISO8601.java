/*
 * Parses ISO 8601 date-times that carry a zone offset and no milliseconds into Joda DateTime;
 * non-matching text throws IllegalArgumentException.
 */
package pl.elnefen.olivegreen.activity.util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class ISO8601 {
    public static DateTime convertISO8601ToDate(String dateISO8601){
        DateTimeFormatter parser = ISODateTimeFormat.dateTimeNoMillis();
        return parser.parseDateTime(dateISO8601);
    }
}
