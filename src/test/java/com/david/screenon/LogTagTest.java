/*
 * Checks LogTag's memory tracker, its level filter and ZLOG prefix, and how it formats arguments
 * and bad format strings.
 */
package com.david.screenon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class LogTagTest extends AppTestBase {
    private static final String TAG = "LogTagTest";

    @Test
    public void memoryTrackerLogsMemoryUse() throws InterruptedException {
        LogTag.startMemoTracker();

        // The test polls every 20 ms for up to five seconds, because the tracker's line may arrive
        // after startMemoTracker returns. If no line comes, get(0) fails the test.
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (ShadowLog.getLogsForTag("MemoryTracker").isEmpty() && System.nanoTime() < deadline) {
            Thread.sleep(20);
        }
        String line = ShadowLog.getLogsForTag("MemoryTracker").get(0).msg;
        assertTrue(line, line.matches("Free:\\d+KB Total:\\d+KB \\d+%"));
    }

    @Test
    public void levelFiltersAndPrefixes() {
        // With the level at WARN the debug line is dropped. The error line's extra argument is
        // joined to the message inside brackets, giving "ZLOG:7 [shown 1]".
        LogTag.initLogTag(7, Log.WARN);

        LogTag.d(TAG, "hidden");
        LogTag.e(TAG, "shown", 1);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
        assertEquals(1, logs.size());
        assertEquals("ZLOG:7 [shown 1]", logs.get(0).msg);
    }

    @Test
    public void formatPrintsArraysAndReportsBadFormats() {
        // The cast passes the array as a single argument, so it prints as [a, b]. The next call's
        // %d with a string must give a "Format ERROR" line, and the test goes on, so no exception
        // escapes.
        LogTag.error(TAG, "%s", (Object) new String[] {"a", "b"});
        LogTag.error(TAG, "%d", "x");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
        assertTrue(logs.get(0).msg, logs.get(0).msg.endsWith("] [a, b]]"));
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("ZLOG:1 [Format ERROR: %d "));
    }
}
