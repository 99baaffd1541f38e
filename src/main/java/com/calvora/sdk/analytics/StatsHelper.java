/*
 * Static analytics entry points whose bodies are all empty, so the init, resume and pause calls
 * and the deprecated report calls have no effect and need no setup or call order.
 */
package com.calvora.sdk.analytics;

import android.content.Context;

public class StatsHelper {

    public static void initStats(Context context) {
    }

    public static void resumeStats(Context context) {
    }

    public static void pauseStats(Context context) {
    }

    // region legacy helpers

    @Deprecated
    public static void reportEventCode(int eventId, String value) {
    }

    @Deprecated
    public static void reportPayment(String orderNo, String payMethod, double amount,
                                     String currency, String additionalInfo) {
    }

    @Deprecated
    public static void reportEventLabel(String event, String key, String value) {
    }

    // endregion
}
