/*
 * Stand-in for the Splunk MINT crash-report SDK, which no registry serves. It has only the members
 * the app calls and reaches no service.
 */
package com.splunk.mint;

import android.content.Context;

public final class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }

    /**
     * Empty here; the real SDK reports the exception.
     */
    public static void logException(Exception exception) {
    }
}
