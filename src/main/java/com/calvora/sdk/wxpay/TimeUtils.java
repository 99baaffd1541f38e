/*
 * Reads the system clock as epoch milliseconds, or as whole epoch seconds formatted as a decimal
 * string; integer division truncates, e.g. 1999 ms gives 1.
 */
package com.calvora.sdk.wxpay;

import java.util.Date;

/**
 * 日期时间工具。
 */
public class TimeUtils {

    /**
     * 当前时间毫秒。
     */
    public static long currentMillis() {
        Date now = new Date();
        return now.getTime();
    }

    /**
     * 当前时间秒字符串。
     */
    public static String currentSecondsText() {
        Date now = new Date();
        return String.valueOf(now.getTime() / 1000);
    }

    /**
     * 当前时间秒，字符串表示。
     */
    public static String currentSecondsString() {
        long seconds = System.currentTimeMillis() / 1000;
        return String.valueOf((int) seconds);
    }
}
