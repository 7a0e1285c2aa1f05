package com.brateria.icomm.common.util;

/**
 * Description : date display util; formatting is done by DateUtils
 */
public class DateUtil {

    /**
     * Formats a millisecond timestamp as "yyyy-MM-dd", the same as DateUtils.formatTimestamp.
     */
    public static String formatDate(String timestamp) {
        return DateUtils.formatTimestamp(timestamp);
    }
}
