package com.david.screenon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Robolectric creates DavidApplication from the manifest for each test but keeps the app's static
 * fields from one test to the next, so each test clears them when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Nulling these statics makes the next test build them again against its own application. If a
     * field is renamed, getDeclaredField throws here and every test fails.
     */
    @After
    public void resetAppStatics() throws Exception {
        setStatic(SettingsManager.class, "sSharedInstance");
        setStatic(DavidFlurryAgent.class, "sUserID");
    }

    private static void setStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Drops the services started so far, the application's own start among them. */
    protected void dropStartedServices() {
        // Each call removes one queued start, so the loop ends only when the queue is empty.
        while (shadowOf(mApp).getNextStartedService() != null) {
            // dropped
        }
    }

    /** The last "Flurry Event:" line logged for the event, or "" when there is none. */
    protected static String event(String name) {
        String found = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DavidFlurryAgent")) {
            // The match needs the two spaces after the colon. A later match overwrites an earlier
            // one, so the last wins.
            if (item.msg.contains("Flurry Event:  " + name + " {")) {
                found = item.msg;
            }
        }
        return found;
    }
}
