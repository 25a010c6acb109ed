/*
 * Clears the default shared-preferences file, checks the first-start defaults, then writes the
 * session values through Preferences and reads them back. It finally waits for pending writes and
 * reads the XML file itself, to see the values the next start would load.
 */
package org.peltaren.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.QueuedWork;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The session values App and SplashActivity read are stored, and kept on disk for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesTest {

    @Test
    public void sessionValuesAreReadBackAndWrittenToTheStoredFile() throws Exception {
        // A fixed time serves both as the default on the first read and as the base of the stored
        // values.
        long now = 1_760_000_000_000L;
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the package's default preferences file means every read starts from nothing;
        // commit writes synchronously before the first check.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().clear().commit();
        // A first start has nothing stored: the caller's default comes back.
        assertEquals(now, Preferences.getLastLaunch(now));
        assertFalse(Preferences.hasAuthHeader());
        assertNull(Preferences.getNetworkDisappeared());

        // Offsets from now keep each stored value different from the default, so a missing write
        // would show as now coming back.
        Preferences.setLastLaunch(now - 60_000);
        Preferences.setLastTerminate(now - 30_000);
        Preferences.setAvgSessionDuration(45_000);
        Preferences.setAuthHeader("Bearer abc");
        // The agreement id is stored under a key per account, so another account reads -1.
        Preferences.setAgreementId("roofer@example.com", 3);
        Preferences.setNetworkDisappeared();

        assertEquals(now - 60_000, Preferences.getLastLaunch(now));
        assertEquals(now - 30_000, Preferences.getLastTerminate(now));
        assertEquals(45_000, Preferences.getAvgSessionDuration());
        assertTrue(Preferences.hasAuthHeader());
        assertEquals(3, Preferences.getAgreementId("roofer@example.com"));
        assertEquals(-1, Preferences.getAgreementId("someone@else.com"));
        assertEquals(Boolean.TRUE, Preferences.getNetworkDisappeared());
        // Clearing removes the entry rather than storing false: the getter goes back to null and
        // the file below holds no such key.
        Preferences.clearNetworkDisappeared();
        assertNull(Preferences.getNetworkDisappeared());

        // What a restart reads: the preferences file on disk.
        QueuedWork.waitToFinish();
        // The default preferences file is shared_prefs/<package>_preferences.xml under the data
        // directory.
        File file = new File(context.getDataDir(), "shared_prefs/" + context.getPackageName() + "_preferences.xml");
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Longs and ints are written as value attributes and strings as element text, which is why
        // the auth header is matched between > and <.
        assertTrue(stored, stored.contains("name=\"key_last_launch\" value=\"" + (now - 60_000) + "\""));
        assertTrue(stored, stored.contains("name=\"key_last_terminate\" value=\"" + (now - 30_000) + "\""));
        assertTrue(stored, stored.contains("name=\"key_auth_header\">Bearer abc<"));
        assertTrue(stored, stored.contains("name=\"key_agreement_id_roofer@example.com\" value=\"3\""));
        assertFalse(stored, stored.contains("key_network_disappeared"));
    }
}
