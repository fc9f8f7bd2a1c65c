/*
 * Compares two Dates by the size of their millisecond difference against one day.
 */
package com.jalvivel.foundation.utils;

import java.util.Date;

public class DateUtil {
    /**
     * This is 86,400,000 ms. The test is strict: times 23:59:59.999 apart are within it, exactly
     * 24 hours apart are not.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** True when the two times are less than 24 hours apart, in either order. */
    public static boolean isIn24Hour(Date first, Date second) {
        return Math.abs(second.getTime() - first.getTime()) < DAY_MILLIS;
    }
}
