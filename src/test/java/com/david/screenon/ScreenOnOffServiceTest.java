/*
 * Checks ScreenOnOffService. Once created, it counts screen-on broadcasts into the stored counter.
 * It restarts itself on screen-on while the show-notification setting is on. Each start command
 * shows the foreground counter notification or drops it, according to that setting.
 */
package com.david.screenon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowService;

public class ScreenOnOffServiceTest extends AppTestBase {

    private void broadcast(String action) {
        mApp.sendBroadcast(new Intent(action));
        // idle() delivers the pending broadcast on the main looper, so the stored counter is
        // updated before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsScreenOns() {
        // create() alone is enough to receive screen broadcasts; no start command is needed for
        // counting.
        Robolectric.buildService(ScreenOnOffService.class).create();

        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);

        assertEquals(3, SettingsManager.getPrefLong(SettingsManager.SCREEN_ON_COUNTER, 0));
    }

    @Test
    public void screenOnRestartsServiceWhenNotificationShown() {
        Robolectric.buildService(ScreenOnOffService.class).create();
        SettingsManager.setPrefBoolean(SettingsManager.SHOW_NOTIFICATION, true);
        // Earlier starts are dropped after the setting is switched on, so the next started service
        // is the one the screen-on broadcast causes.
        dropStartedServices();

        broadcast(Intent.ACTION_SCREEN_ON);

        assertEquals(ScreenOnOffService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void counterNotificationFollowsSetting() {
        SettingsManager.setPrefBoolean(SettingsManager.SHOW_NOTIFICATION, true);
        SettingsManager.setPrefLong(SettingsManager.SCREEN_ON_COUNTER, 7);
        // startCommand(0, 1) calls onStartCommand with no intent, flags 0 and start id 1. With the
        // setting on, the service must go foreground with the counter notification.
        ScreenOnOffService service = Robolectric.buildService(ScreenOnOffService.class).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);

        assertEquals(UpdateNotification.NOTIFICATION_ID_COUNTER, shadow.getLastForegroundNotificationId());
        // Inflating the notification's RemoteViews shows the counter text taken from the stored
        // value 7.
        View content = shadow.getLastForegroundNotification().contentView.apply(mApp, null);
        assertEquals("7", ((TextView) content.findViewById(R.id.counter)).getText().toString());

        SettingsManager.setPrefBoolean(SettingsManager.SHOW_NOTIFICATION, false);
        // With the setting off, a later start command must take the service out of the foreground.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadow.isForegroundStopped());
    }
}
