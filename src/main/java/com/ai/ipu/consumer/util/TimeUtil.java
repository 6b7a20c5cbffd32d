/*
 * Formats dates as yyyy-MM-dd HH:mm:ss text in the default time zone.
 */
package com.ai.ipu.consumer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtil {
    private TimeUtil() {

    }

    /**
     * 把时间格式化为yyyy-MM-dd HH:mm:ss
     * @param date 时间
     * @return 格式化后的时间字符串
     */
    public static String getYyyyMmDdHhMmSs(Date date) {
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
