/*
 * Stand-in for the Flurry analytics SDK, which is retired and not served by any registry. It has
 * only the members DavidFlurryAgent calls and reaches no service; the app logs each event itself.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Every body is empty and nothing is sent, unlike the real SDK, which reports to Flurry's service.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void setUserId(String userId) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onPageView() {
    }

    public static void logEvent(String event, Map<String, String> params, boolean timed) {
    }

    public static void endTimedEvent(String event) {
    }

    public static void endTimedEvent(String event, Map<String, String> params) {
    }

    public static void onError(String errorId, String message, String errorClass) {
    }

    public static void onError(String errorId, String message, Throwable exception) {
    }
}
