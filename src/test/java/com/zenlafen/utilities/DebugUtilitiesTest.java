/*
 * Checks the debugging and device helpers under Robolectric. It covers the signing-certificate
 * hash, the screen size and density labels under set qualifiers, and the error JSON turned into
 * log, display and toast text. It also covers the internet check under a shadowed connectivity
 * manager, and the MCC and IMEI read from a shadowed telephony manager. Each test builds a plain
 * Activity as the context and changes only the shadow state it needs before calling a helper.
 */
package com.zenlafen.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** DebugUtilities and MiscUtilities. */
@RunWith(RobolectricTestRunner.class)
public class DebugUtilitiesTest {

    @Test
    public void signingHash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The package's mutable info is changed in place, so getDebugHash sees each signatures
        // array set below without any reinstall.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[0];
        assertEquals("getDebugHash: No signatures found", DebugUtilities.getDebugHash(activity, "SHA"));

        byte[] certificate = { 1, 2, 3 };
        info.signatures = new Signature[] { new Signature(certificate) };
        // The expected value is built the same way the helper builds its own. It is a digest of
        // the certificate bytes with the named algorithm, encoded as Base64 with DEFAULT flags, so
        // it ends in a newline.
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA").digest(certificate), Base64.DEFAULT),
                DebugUtilities.getDebugHash(activity, "SHA"));
        // An unknown algorithm name yields a message string rather than a thrown exception.
        assertTrue(DebugUtilities.getDebugHash(activity, "NONE").startsWith("getDebugHash NoSuchAlgorithmException"));
    }

    @Test
    @Config(qualifiers = "large-hdpi")
    public void largeHighDensityScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The qualifiers give a large screen at 240 dpi, and both get their own named labels.
        assertEquals("Large screen", DebugUtilities.getScreenSize(activity));
        assertEquals("High density: 240dpi", DebugUtilities.getScreenDensity(activity));
    }

    @Test
    @Config(qualifiers = "xlarge-xhdpi")
    public void otherSizesAndDensitiesAreUnknown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // xlarge and xhdpi fall to the fallback labels, matched exactly as the helper spells them.
        // The density label still carries its dpi number, 320.
        assertEquals("Unknows screen size", DebugUtilities.getScreenSize(activity));
        assertEquals("Unknown density: 320dpi", DebugUtilities.getScreenDensity(activity));
    }

    @Test
    public void errorJsonLogDisplayAndToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An exception's JSON logs as its class name and message, yet the user is shown only the
        // generic retry string.
        JSONObject error = DebugUtilities.getErrorJSON(new IOException("no route"));
        assertTrue(DebugUtilities.getErrorLog(error).startsWith("java.io.IOException: no route"));
        assertEquals(activity.getString(R.string.error_try_again), DebugUtilities.getErrorDisplay(activity, error));

        JSONObject server = new JSONObject();
        // Both the ERROR and Error keys are set. The returned and toasted text is the Error value,
        // "bad id", so that key is the one read here.
        server.put("ERROR", "late");
        server.put("Error", "bad id");
        assertEquals("bad id", DebugUtilities.logAndToast(activity, "fetch", server));
        assertEquals("bad id", ShadowToast.getTextOfLatestToast());
        // An object with no error key logs as an empty string.
        assertEquals("", DebugUtilities.getErrorLog(new JSONObject()));
    }

    @Test
    public void internetMccAndImei() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(MiscUtilities.isInternetAvailable(activity));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default shadow state counts as connected. A disconnected active network and no
        // active network at all both count as no internet.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(MiscUtilities.isInternetAvailable(activity));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(MiscUtilities.isInternetAvailable(activity));

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The MCC is the first three digits of the operator string, so 42501 gives 425. A string
        // too short for that, such as 42, gives Statics.MCC_DEFAULT.
        shadowOf(telephony).setNetworkOperator("42501");
        assertEquals(425, MiscUtilities.getMCC(activity));
        shadowOf(telephony).setNetworkOperator("42");
        assertEquals(Statics.MCC_DEFAULT, MiscUtilities.getMCC(activity));

        // forceMCC writes into the resources' configuration, which is read back here.
        MiscUtilities.forceMCC(activity, 425);
        assertEquals(425, activity.getResources().getConfiguration().mcc);

        // The platform's device id call needs READ_PHONE_STATE, so the permission is granted
        // before the id is set and read.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals("356938035643809", MiscUtilities.getImei(activity));
    }
}
