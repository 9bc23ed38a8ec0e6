/*
 * Tests how LocationUtilities chooses between two fixes and how it looks up travel time. The fix
 * helper builds Locations that differ only in provider, time and accuracy, so each
 * isBetterLocation case isolates one rule. The ETA test reads distance and duration text from the
 * JSON that getEtaJson returns, once with a context and once with explicit mode, language and flag
 * arguments.
 */
package com.zenlafen.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standins.RemoteApis;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilitiesTest {

    static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void betterLocationRules() {
        // Times are in milliseconds. The two-minute window is 120000 ms, so 121000 ms falls just
        // outside it.
        long now = 10_000_000;
        Location best = fix("gps", now, 50);
        // Any fix is better than having none.
        assertTrue(LocationUtilities.isBetterLocation(best, null));
        // more than two minutes newer or older decides alone
        assertTrue(LocationUtilities.isBetterLocation(fix("network", now + 121_000, 900), best));
        assertFalse(LocationUtilities.isBetterLocation(fix("gps", now - 121_000, 1), best));
        // within two minutes: more accurate wins even when older
        assertTrue(LocationUtilities.isBetterLocation(fix("gps", now - 60_000, 10), best));
        assertFalse(LocationUtilities.isBetterLocation(fix("gps", now - 60_000, 50), best));
        // A fix 1 ms newer from another provider that is only 0.5 m less accurate still wins, so a
        // difference that small is not treated as less accurate.
        assertTrue(LocationUtilities.isBetterLocation(fix("network", now + 1, 50.5f), best));
        // newer but less accurate: only from the same provider, and not by over 200 m
        assertTrue(LocationUtilities.isBetterLocation(fix("gps", now + 1, 150), best));
        assertFalse(LocationUtilities.isBetterLocation(fix("network", now + 1, 150), best));
        // Against a best fix of 50 m, 150 m is 100 m worse and passes from gps, while 251 m is 201
        // m worse and fails.
        assertFalse(LocationUtilities.isBetterLocation(fix("gps", now + 1, 251), best));
    }

    @Test
    public void etaFromTheDistanceMatrix() throws Exception {
        RemoteApis maps = new RemoteApis(80);
        try {
            // getEtaText pulls the text of the named element, distance or duration, out of the
            // returned JSON. The finally block stops maps even when an assertion fails.
            JSONObject eta = LocationUtilities.getEtaJson(RuntimeEnvironment.getApplication(),
                    "32.0853,34.7818", "31.7683,35.2137");
            assertEquals("OK", eta.get("status"));
            assertEquals("53.9 km", LocationUtilities.getEtaText(eta, "distance"));
            assertEquals("1 hours 4 mins", LocationUtilities.getEtaText(eta, "duration"));

            // This overload takes the travel mode, language and flag as arguments, and needs no
            // context.
            eta = LocationUtilities.getEtaJson("32.0853,34.7818", "32.0900,34.7818", "walking", "iw", "false");
            assertEquals("523 m", LocationUtilities.getEtaText(eta, "distance"));
            assertEquals("6 mins", LocationUtilities.getEtaText(eta, "duration"));
        } finally {
            maps.stop();
        }
    }
}
