/*
 * Builds the app's two notifications under separate IDs so both can be on screen together. The
 * counter notification is returned to the caller for startForeground, uses a custom layout and
 * opens MainActivity. The more-apps notification is posted directly and opens the publisher search
 * link from SettingsManager.
 */
package com.david.screenon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

public class UpdateNotification {
    public static final int NOTIFICATION_ID_COUNTER = 1;
    public static final int NOTIFICATION_ID_GET_MORE_APPS = 2;

    public static Notification createCounterNotification(Context context, long counter) {
        // The icon, content view and tap intent are set as fields on the built Notification rather
        // than through the builder, and the custom contentView supplies the visible counter text.
        final Notification notification = new NotificationCompat.Builder(context).getNotification();
        notification.icon = R.drawable.ic_launcher;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        contentView.setTextViewText(R.id.counter, Long.toString(counter));
        notification.contentView = contentView;

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("from", DavidFlurryAgent.Events.VALUE_APP_OPENED_PATH_NOTIFICATION);
        // With request code 0 and no flags, a matching earlier PendingIntent is reused as is; the
        // extra is constant, so its value stays the same between calls.
        notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        return notification;
    }

    public static void downloadMoreAppsNotification() {
        // Needs SettingsManager.initWithContext to have run, since a null context fails on the
        // next line.
        Context context = SettingsManager.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // opens the publisher's page in the market
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsManager.getSharedInstance().getPublisherAppsUrl()));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        Notification n = new android.support.v4.app.NotificationCompat.Builder(context)
                .setContentTitle(SettingsManager.getConfString(R.string.get_more_apps_notification_title))
                .setContentText(SettingsManager.getConfString(R.string.get_more_apps_notification_text))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pIntent).build();

        n.tickerText = SettingsManager.getConfString(R.string.get_more_apps_notification_ticker);

        // Posting again with the same ID replaces the earlier more-apps notification instead of
        // adding a second one.
        notificationManager.notify(NOTIFICATION_ID_GET_MORE_APPS, n);
    }
}
