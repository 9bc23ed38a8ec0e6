/*
 * Tests push registration in GcmUtilities under Robolectric. Play services count as present only
 * once a package with their name is installed in the shadow package manager. The initPush helper
 * builds a fresh GcmUtilities on the "push" preferences, records every id its listener hands over,
 * and pumps the main looper until one arrives. The tests check that a stored id is reused, that a
 * new one is registered after expiry or a version change, and that nothing is stored without Play
 * services.
 */
package com.zenlafen.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GcmUtilitiesTest {
    Activity activity;
    SharedPreferences preferences;
    /**
     * Ids reported by the listener. They are cleared before each initPush, so each call's ids are
     * counted alone.
     */
    List<String> ids = new ArrayList<String>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the same preferences name given to GcmUtilities, so the tests can read and edit
        // what it stores.
        preferences = activity.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    void installPlayServices() {
        // A bare PackageInfo carrying that package name is enough for the shadow package manager
        // to list it as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** initPush, and the id that the listener gets: at once, or once registration is done. */
    String initPush() throws InterruptedException {
        GcmUtilities gcm = new GcmUtilities(activity, "push", "4815");
        gcm.setOnGotPushIdListener(id -> ids.add(id));
        ids.clear();
        gcm.initPush();
        // Polls for up to 10 s of real time and idles the main looper every 10 ms, since the id
        // may arrive through the looper instead of inside initPush. Exactly one id must come.
        for (long end = System.currentTimeMillis() + 10000; ids.isEmpty()
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ids.size());
        return ids.get(0);
    }

    @Test
    public void registersOnceAndHandsTheStoredIdOn() throws Exception {
        installPlayServices();
        String id = initPush();
        assertTrue(id.startsWith("4815:"));
        assertEquals(id, preferences.getString(GcmUtilities.PROPERTY_REG_ID, ""));

        GcmUtilities gcm = new GcmUtilities(activity, "push", "4815");
        gcm.setOnGotPushIdListener(stored -> ids.add(stored));
        ids.clear();
        // With an id already stored, the listener is called during initPush itself, with no looper
        // idling at all.
        gcm.initPush();
        assertEquals(List.of(id), ids);
    }

    @Test
    public void expiredOrOtherVersionIdRegistersAgain() throws Exception {
        installPlayServices();
        String first = initPush();
        // Setting the expiry to one millisecond in the past makes the next initPush register anew.
        // A different stored appVersion does the same, and each time the stored id is overwritten.
        preferences.edit().putLong("onServerExpirationTimeMs", System.currentTimeMillis() - 1).commit();
        String second = initPush();
        assertNotEquals(first, second);
        preferences.edit().putInt("appVersion", 99).commit();
        String third = initPush();
        assertNotEquals(second, third);
        assertEquals(third, preferences.getString(GcmUtilities.PROPERTY_REG_ID, ""));
    }

    @Test
    public void withoutPlayServicesTheListenerGetsNull() throws Exception {
        // Without Play services the listener still fires once, with null, and no id is stored.
        assertNull(initPush());
        assertFalse(preferences.contains(GcmUtilities.PROPERTY_REG_ID));
    }

    @Test
    public void checkPlayServices() {
        // A failed check also shows a dialog.
        assertFalse(GcmUtilities.checkPlayServices(activity));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        installPlayServices();
        assertTrue(GcmUtilities.checkPlayServices(activity));
    }
}
