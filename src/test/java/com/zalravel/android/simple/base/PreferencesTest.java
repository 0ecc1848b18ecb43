/*
 * Loads the app's system settings through AppState and checks lookups on the Preferences it
 * returns: keys matched regardless of case, integer parsing, section numbers and defaults.
 */
package com.zalravel.android.simple.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PreferencesTest {

    @Test
    public void theSystemSettingsAreReadFromTheAppsSettingsFile() {
        // The app reads assets/tzt_SystermSetting.ini into its settings, section by section.
        assertTrue(AppState.loadSystemSettings2());
        Preferences settings = AppState.getSystemSettings();
        // Keys are found whatever their case, in the section the number names (0: systemsetting).
        assertEquals("127.0.0.1", settings.getValue("tztHqHost", 0));
        assertEquals("7710", settings.getValue("TZTHQPORT", 0));
        // getInt parses the same value getValue returns as text, "7710" giving 7710.
        assertEquals(7710, settings.getInt("tztjyport", 0));
        // A key of another section, or one the file lacks, reads as "" (or the default given).
        assertEquals("", settings.getValue("tztHqHost", 1));
        assertEquals("1", settings.getValue("autorefreshaddress", "1", 0));
    }
}
