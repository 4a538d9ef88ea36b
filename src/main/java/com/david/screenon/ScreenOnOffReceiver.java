/*
 * Tracks screen on and off broadcasts. On each screen-on it runs the caller's Runnable and then,
 * if the show_notification preference is true, calls DavidApplication.startScreenOnService. The
 * nested filter lists both actions for use with registerReceiver.
 */
package com.david.screenon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    private static final String TAG = ScreenOnOffReceiver.class.getSimpleName();

    private boolean screenOff;
    private Runnable runnable;

    public ScreenOnOffReceiver(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogTag.i(TAG, "onReceive " + action);

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOff = true;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOff = false;
            // The Runnable runs before the service call, so any work it does, such as a counter
            // update, is finished by the time that call starts.
            runnable.run();
            if (SettingsManager.getPrefBoolean(SettingsManager.SHOW_NOTIFICATION, false)) {
                DavidApplication.startScreenOnService();
            }
        }
    }

    public static class ScreenOnOffIntentFilter extends IntentFilter {
        public ScreenOnOffIntentFilter() {
            super();
            addAction(Intent.ACTION_SCREEN_ON);
            addAction(Intent.ACTION_SCREEN_OFF);
        }
    }
}
