/*
 * Background service that keeps a ScreenOnOffReceiver registered from onCreate to onDestroy and
 * counts each screen-on in the screen_on_counter preference. On every start command it shows a
 * foreground notification with that count, or removes it, depending on the show_notification
 * preference.
 */
package com.david.screenon;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

public class ScreenOnOffService extends Service {
    private static final String TAG = ScreenOnOffService.class.getSimpleName();

    BroadcastReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        LogTag.i(TAG, "Service create");
        mReceiver = new ScreenOnOffReceiver(new Runnable() {
            @Override
            public void run() {
                // With no stored value the default 1 is read and 2 is written, so the counter is 2
                // after the first counted screen-on.
                long counter = SettingsManager.getPrefLong(SettingsManager.SCREEN_ON_COUNTER, 1);
                ++counter;
                SettingsManager.setPrefLong(SettingsManager.SCREEN_ON_COUNTER, counter);
            }
        });
        registerReceiver(mReceiver, new ScreenOnOffReceiver.ScreenOnOffIntentFilter());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (SettingsManager.getPrefBoolean(SettingsManager.SHOW_NOTIFICATION, false)) {
            startForeground(UpdateNotification.NOTIFICATION_ID_COUNTER, UpdateNotification.createCounterNotification(this,
                    SettingsManager.getPrefLong(SettingsManager.SCREEN_ON_COUNTER, 1)));
        } else {
            stopForeground(true);
        }

        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated service registers the receiver again in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogTag.i(TAG, "Service destroy");
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
}
