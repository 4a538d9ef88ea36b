package com.david.screenon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, with Robolectric as the host: the application from the
 * manifest, then the launcher intent's activity, and prints what its main screen shows and the
 * app's log. Not a test: surefire's patterns leave it out, the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity class is taken from the manifest's launcher entry, as Android would choose
        // it, rather than being named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        System.out.println("== " + activity.getTitle());
        System.out.println(text(activity, R.id.screen_on_counter));
        System.out.println(text(activity, R.id.subtitle_textview));
        System.out.println(text(activity, R.id.average_textview));
        CheckBox checkBox = (CheckBox) activity.findViewById(R.id.show_notification_checkBox);
        System.out.println("[" + (checkBox.isChecked() ? "x" : " ") + "] " + checkBox.getText());
        // The buttons are the children of more_apps' first child. Each one is cast to TextView, so
        // a child that is not a TextView throws ClassCastException.
        ViewGroup moreApps = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.more_apps)).getChildAt(0);
        StringBuilder buttons = new StringBuilder("More apps:");
        for (int i = 0; i < moreApps.getChildCount(); i++) {
            buttons.append(" [").append(((TextView) moreApps.getChildAt(i)).getText()).append(']');
        }
        System.out.println(buttons);
        System.out.println("== log");
        // Prints every line logged since the application started, its own start logging included.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
