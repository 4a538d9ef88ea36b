/*
 * Stand-in for the appcompat library's NotificationCompat, which no registry serves: its Builder is
 * the v4 stand-in's, which hands on to the framework's android.app.Notification.Builder.
 */
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
