/*
 * Checks the version bookkeeping that DavidApplication does in onCreate. A first start stores the
 * installation time and the running version code and logs "first install". A start with a higher
 * version code logs "upgrade" and keeps the installation time.
 */
package com.david.screenon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import org.junit.Test;

public class DavidApplicationTest extends AppTestBase {

    @Test
    public void firstStartStoresInstallationAndLogsVersion() {
        assertTrue(SettingsManager.getPrefLong(DavidApplication.PREF_INSTALLATION_TIME, 0) > 0);
        assertEquals(1, SettingsManager.getPrefLong(DavidApplication.PREF_RUNNING_CODE_VERSION, 0));
        assertTrue(event("first install").contains("version=1"));
    }

    @Test
    public void upgradeLogsVersionsAndKeepsInstallationTime() {
        long installed = SettingsManager.getPrefLong(DavidApplication.PREF_INSTALLATION_TIME, 0);
        // The package's versionCode goes from 1 to 2 before onCreate runs again. That makes this
        // second start an upgrade from the version the first start stored.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionCode = 2;

        mApp.onCreate();

        String upgrade = event("upgrade");
        assertTrue(upgrade, upgrade.contains("from=1") && upgrade.contains("to=2") && upgrade.contains("upgrads number=1"));
        assertEquals(installed, PreferenceManager.getDefaultSharedPreferences(mApp).getLong(DavidApplication.PREF_INSTALLATION_TIME, 0));
        assertEquals(2, SettingsManager.getPrefLong(DavidApplication.PREF_RUNNING_CODE_VERSION, 0));
    }
}
