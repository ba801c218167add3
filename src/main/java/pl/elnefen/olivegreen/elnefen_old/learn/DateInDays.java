package pl.elnefen.olivegreen.elnefen_old.learn;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Dates as whole days counted in UTC from 1970-01-01 (day 0).
 */
public class DateInDays {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Day 0; shown as "no date". */
    public static final Date ZERO_DATE = fromDays(0);

    public static Date fromDays(int days) {
        // DAY is a long, so the product is long and large day counts do not overflow int: day 1 is
        // 86400000 ms.
        return new Date(days * DAY);
    }

    public static boolean isSame(Date a, Date b) {
        // floorDiv keeps times before 1970 in the right day: -1 ms is day -1, not day 0.
        return Math.floorDiv(a.getTime(), DAY) == Math.floorDiv(b.getTime(), DAY);
    }

    public static Calendar getCalendarUTC() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }
}
