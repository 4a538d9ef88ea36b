/*
 * Checks how the install-referrer broadcast is logged. A google or facebook source is shortened to
 * that name, any other referrer is logged whole, and a missing one is logged as "empty parameter".
 * A null intent is reported as an error and not thrown.
 */
package com.david.screenon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReferrerReceiverTest extends AppTestBase {

    private String install(String referrer) {
        mApp.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // idle() runs the receiver on the main looper. event() then returns the latest matching
        // line, so each call in the test sees only its own broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        return event("referrer install");
    }

    @Test
    public void referrerIsLoggedBySource() {
        assertTrue(install("utm_source=google&utm_medium=cpc").contains("referrer=google"));
        assertTrue(install("utm_source=apps.facebook.com&utm_campaign=x").contains("referrer=facebook"));
        assertTrue(install("utm_source=news").contains("referrer=utm_source=news"));
        assertTrue(install(null).contains("referrer=empty parameter"));
    }

    @Test
    public void nullIntentIsReportedAsError() {
        // Called directly because sendBroadcast cannot deliver a null intent. The test only
        // continues if onReceive catches the resulting NullPointerException.
        new ReferrerReceiver().onReceive(mApp, null);

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DavidFlurryAgent")) {
            reported |= item.msg.contains("onError referrer install referrer caused error java.lang.NullPointerException");
        }
        assertTrue(reported);
    }
}
