/*
 * Checks that setPrefString skips an empty string by default and stores it only when its check
 * argument is false.
 */
package com.david.screenon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsManagerTest extends AppTestBase {

    @Test
    public void emptyStringIsSavedOnlyWithoutTheCheck() {
        SettingsManager.setPrefString("note", "kept");

        SettingsManager.setPrefString("note", "");
        assertEquals("kept", SettingsManager.getPrefString("note", null));
        SettingsManager.setPrefString("note", "", false);
        assertEquals("", SettingsManager.getPrefString("note", null));
    }
}
