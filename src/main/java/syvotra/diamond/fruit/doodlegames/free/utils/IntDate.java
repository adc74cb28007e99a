/*
 * Packs a calendar date into one int: the day goes in bits 0–4, the month in bits 8–11 and the
 * year in bits 16–30, and the accessors mask and shift each field back out. With in-range fields,
 * comparing the ints orders the dates chronologically. Month is zero-based, as from
 * Calendar.MONTH. Conversions to and from Date go through one static GregorianCalendar in the
 * default time zone, and each call overwrites its state.
 */
package syvotra.diamond.fruit.doodlegames.free.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class IntDate {
    private final static int dayMask = 0x1F;
    private final static int dayOffset = 0;
    private final static int monthMask = 0xF00;
    private final static int monthOffset = 8;
    private final static int yearMask = 0x7FFF0000;
    private final static int yearOffset = 16;

    private final static Calendar cal = new GregorianCalendar();

    /**
     * Converts an int date to a {@link Date}.
     */
    public static Date date(int intDate) {
        // Fixing the time at midnight and clearing milliseconds lets the same int always produce
        // the same Date.
        cal.set(year(intDate), month(intDate), day(intDate), 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new Date(cal.getTimeInMillis());
    }

    public static int day(int intDate) {
        return (intDate & dayMask) >> dayOffset;
    }

    /**
     * Encodes the year, month, and day to an int representation.
     */
    public static int intDate(int year, int month, int day) {
        // Out-of-range fields are silently cut by the masks, so day 33 becomes 1. For example,
        // year 5, month 3, day 9 gives 327680 | 768 | 9 = 328457.
        return ((year << yearOffset) & yearMask) |
                ((month << monthOffset) & monthMask) |
                ((day << dayOffset) & dayMask);
    }

    /**
     * Encodes a Date to an int representation.
     */
    public static int intDate(Date date) {
        cal.setTime(date);
        return intDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    public static int month(int intDate) {
        return (intDate & monthMask) >> monthOffset;
    }

    /**
     * @return the current system time as an int date.
     */
    public static int now() {
        cal.setTimeInMillis(System.currentTimeMillis());
        return intDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    public static int year(int intDate) {
        return (intDate & yearMask) >> yearOffset;
    }
}
