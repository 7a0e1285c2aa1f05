/*
 * Formats an epoch-millisecond string as a yyyy-MM-dd date in the device's default time zone.
 */
package com.brateria.icomm.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description : common date format util
 */

public class DateUtils {

    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A null or non-numeric string makes Long.valueOf throw NumberFormatException.
        return sdf.format(new Date(Long.valueOf(timestamp)));
    }
}
