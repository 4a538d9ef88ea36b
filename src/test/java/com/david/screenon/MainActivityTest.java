/*
 * Drives MainActivity through Robolectric. It checks what the main screen shows, which open path
 * and notifications an open produces, and how screen-on broadcasts and the notification checkbox
 * update the screen. It also checks where the store buttons and menu entries send the user. Values
 * the screen depends on are stored before launch(), so the activity reads them while it is set up.
 */
package com.david.screenon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

public class MainActivityTest extends AppTestBase {
    private static final long DAY = DavidFlurryAgent.NUM_OF_MILLISECONDS_IN_DAY;

    private MainActivity launch(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the views hold their
        // first values when get() returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity launch() {
        // The launcher intent carries no "from" extra, as a start from the home screen would.
        return launch(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStartedActivity() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsStoredCounterAndInstallationDate() {
        // One day ago: the subtitle shows this date in the device's date format. The average line
        // shows the short-time message instead of a per-day number.
        long installed = System.currentTimeMillis() - DAY;
        SettingsManager.setPrefLong(SettingsManager.SCREEN_ON_COUNTER, 42);
        SettingsManager.setPrefLong(DavidApplication.PREF_INSTALLATION_TIME, installed);

        MainActivity activity = launch();

        assertEquals("42", text(activity, R.id.screen_on_counter));
        String date = android.text.format.DateFormat.getDateFormat(activity).format(new Date(installed));
        assertEquals(activity.getString(R.string.main_screen_subtitle).replace("#REPLACE_TEMPLATE#", date),
                text(activity, R.id.subtitle_textview));
        assertEquals(activity.getString(R.string.average_textview_short_time), text(activity, R.id.average_textview));
    }

    @Test
    public void averageIsScreenOnsPerDayInPrimaryColour() {
        // Just under three days ago. Because 30 screen-ons must read as 10 per day, this elapsed
        // time has to count as three days.
        SettingsManager.setPrefLong(DavidApplication.PREF_INSTALLATION_TIME, System.currentTimeMillis() - 3 * DAY + 60000);
        SettingsManager.setPrefLong(SettingsManager.SCREEN_ON_COUNTER, 30);

        Spanned average = (Spanned) ((TextView) launch().findViewById(R.id.average_textview)).getText();

        // The number stands on its own line. start skips the leading newline, and the
        // primary-colour span must end right after the two digits.
        String number = "\n10\n";
        int start = average.toString().indexOf(number) + 1;
        assertTrue(average.toString(), start > 0);
        ForegroundColorSpan[] spans = average.getSpans(start, start + 2, ForegroundColorSpan.class);
        assertEquals(mApp.getResources().getColor(R.color.primary), spans[0].getForegroundColor());
        assertEquals(start + 2, average.getSpanEnd(spans[0]));
    }

    @Test
    public void openFromCounterNotificationLogsItsPath() {
        Notification notification = UpdateNotification.createCounterNotification(mApp, 5);

        // Launching with the intent saved in the notification's PendingIntent acts as a tap on
        // that notification.
        launch(shadowOf(notification.contentIntent).getSavedIntent());

        assertTrue(event("application opened").contains("application opened path=notification"));
    }

    @Test
    public void hundredthOpenPostsMoreAppsNotification() {
        // At 99, the open counted by this launch is the 100th. That open posts the more-apps
        // notification, which links to the publisher apps URL.
        SettingsManager.setPrefInt(SettingsManager.PREF_APP_OPEN_COUNTER, 99);

        launch();

        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification moreApps = shadowOf(manager).getNotification(UpdateNotification.NOTIFICATION_ID_GET_MORE_APPS);
        assertEquals(Uri.parse(SettingsManager.getSharedInstance().getPublisherAppsUrl()),
                shadowOf(moreApps.contentIntent).getSavedIntent().getData());
        assertEquals(100, SettingsManager.getPrefInt(SettingsManager.PREF_APP_OPEN_COUNTER, 0));
    }

    @Test
    public void screenOnAndCheckboxUpdateOpenScreen() {
        MainActivity activity = launch();
        // Clears the services started so far, the application's own start among them, so the last
        // assertion sees only the start that the checkbox click causes.
        dropStartedServices();

        mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // idle() delivers the broadcast on the main looper before the counter text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(activity, R.id.screen_on_counter));

        ((CheckBox) activity.findViewById(R.id.show_notification_checkBox)).performClick();
        assertTrue(SettingsManager.getPrefBoolean(SettingsManager.SHOW_NOTIFICATION, false));
        assertEquals(ScreenOnOffService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void moreAppsButtonOpensStoreAndLogs() {
        launch().findViewById(R.id.more_apps_button_yo).performClick();

        assertEquals("market://details?id=com.david.yo&referrer=tehilim", nextStartedActivity().getDataString());
        assertTrue(event("more apps pressed").contains("app name=com.david.yo&referrer=tehilim"));
    }

    @Test
    public void withoutMarketAppStoreLinksOpenWebPages() {
        MainActivity activity = launch();
        shadowOf(mApp).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=";
        for (String url : new String[] {web + "com.david.shma&referrer=tehilim", web + mApp.getPackageName()}) {
            shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
        }

        activity.findViewById(R.id.more_apps_button_shma).performClick();
        assertEquals(web + "com.david.shma&referrer=tehilim", nextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        assertEquals(web + mApp.getPackageName(), nextStartedActivity().getDataString());
    }

    @Test
    public void menuSharesRatesAndShowsMoreApps() {
        MainActivity activity = launch();

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The started intent holds the real share intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_text) + " " + activity.getString(R.string.website_link),
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        // Rate-us opens the store page for this app's own package name.
        assertEquals("market://details?id=com.david.screenon", nextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_more_apps);
        // More-apps opens a store search on the publisher's name.
        assertEquals("market://search?q=pub:Sample Studio", nextStartedActivity().getDataString());
    }
}
