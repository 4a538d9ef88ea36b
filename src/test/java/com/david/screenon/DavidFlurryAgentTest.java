/*
 * Checks how the analytics wrapper makes the user id once, the extra parameters it adds to each
 * event, and its days-in-service count.
 */
package com.david.screenon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;

public class DavidFlurryAgentTest extends AppTestBase {
    private static final long DAY = DavidFlurryAgent.NUM_OF_MILLISECONDS_IN_DAY;

    @Test
    public void userIdIsMadeOnceAndReused() {
        // With the stored id removed, the first call makes one and returns true. The second call
        // finds that id and returns false, leaving it unchanged.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().remove("user_id").commit();

        assertTrue(DavidFlurryAgent.setAndGenerateUserId());
        String userId = SettingsManager.getPrefString("user_id", null);
        assertFalse(DavidFlurryAgent.setAndGenerateUserId());
        assertEquals(userId, SettingsManager.getPrefString("user_id", null));
    }

    @Test
    public void eventsCarryOpenCountAndWeeksInService() {
        SettingsManager.setPrefInt(SettingsManager.PREF_APP_OPEN_COUNTER, 4);
        // 20 days before now gives 20 / 7, about 2.9, and the event must show weeks_in_service=2,
        // so the value is rounded down. The open counter set above goes into the event as given.
        SettingsManager.setPrefLong(DavidApplication.PREF_INSTALLATION_TIME, System.currentTimeMillis() - 20 * DAY);

        DavidFlurryAgent.logEvent("rate us pressed");

        String event = event("rate us pressed");
        assertTrue(event, event.contains("application opened count=4") && event.contains("weeks_in_service=2"));
    }

    @Test
    public void noDaysInServiceWhenClockIsBeforeInstallation() {
        // An installation time one day in the future must give 0 days, not a negative count.
        SettingsManager.setPrefLong(DavidApplication.PREF_INSTALLATION_TIME, System.currentTimeMillis() + DAY);

        assertEquals(0, DavidFlurryAgent.getNumOfDaysInService());
    }
}
