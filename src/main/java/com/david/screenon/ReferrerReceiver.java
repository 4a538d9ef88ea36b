/*
 * Receives a broadcast carrying a referrer string extra and logs it as a background event. Values
 * starting with the Google or Facebook utm_source prefixes are each reduced to one short label,
 * and any other value is logged as is.
 */
package com.david.screenon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.TreeMap;

public class ReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = ReferrerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogTag.i(TAG, "ReferrerReceiver onReceive:", (intent != null ? intent.getAction() : ""));
        // A null intent throws on the next line and lands in the catch, which reports the error
        // through DavidFlurryAgent.onError.
        try {
            String referrer = intent.getStringExtra("referrer");

            TreeMap<String, String> map = new TreeMap<>();
            // Null and zero-length values both get the empty parameter label.
            if (TextUtils.isEmpty(referrer)) {
                map.put("referrer", "empty parameter");
            } else if (referrer.startsWith("utm_source=google")) {
                map.put("referrer", "google");
            } else if (referrer.startsWith("utm_source=apps.facebook.com")) {
                map.put("referrer", "facebook");
            } else {
                map.put("referrer", referrer);
            }

            DavidFlurryAgent.logBackgroundEvent(DavidFlurryAgent.Events.REFERRER, map);
        } catch (Exception e) {
            e.printStackTrace();
            DavidFlurryAgent.onError("referrer install", "referrer caused error", e);
        }
    }
}
