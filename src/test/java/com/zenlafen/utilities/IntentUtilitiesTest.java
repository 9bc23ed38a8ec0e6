/*
 * Checks the IntentUtilities openers by reading, from the shadow activity, the next intent each
 * one starts. By default every start is accepted. Once install runs, only intents matched by an
 * installed filter resolve, so tests can choose which apps exist and watch the fallbacks and the
 * no_app toast. Looking up a page by name runs against RemoteApis and shows a progress dialog,
 * which awaitLookup waits on.
 */
package com.zenlafen.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standins.RemoteApis;

/** Each opener starts the app that handles its intent, or says that there is none. */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilitiesTest {
    Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Only the apps installed here handle intents; any other start fails as on a device. */
    void install(String scheme) throws Exception {
        // Turns on resolution checks for the whole application. After the first install every
        // started intent needs a matching filter, and a start with none throws.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Each scheme gets its own package and a VIEW filter in the DEFAULT category with that
        // data scheme. DEFAULT is the category the platform requires when it resolves implicit
        // intents.
        ComponentName app = new ComponentName("apps." + scheme, "apps." + scheme + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void websiteGetsHttpWhenMissing() {
        IntentUtilities.openWebsite(activity, "www.agency.example");
        assertEquals("http://www.agency.example", started().getDataString());
        IntentUtilities.openWebsite(activity, "https://www.agency.example/a");
        assertEquals("https://www.agency.example/a", started().getDataString());
        IntentUtilities.openWebsite(activity, "");
        assertNull(started());
    }

    @Test
    public void dialerEmailAndSms() throws Exception {
        IntentUtilities.openDialer(activity, "03-5550101");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03-5550101", dial.getDataString());

        // The email intent, typed message/rfc822, carries the address as the first element of the
        // EXTRA_EMAIL array and the subject as a string extra.
        IntentUtilities.sendEmail(activity, "נושא", "office@agency.example");
        Intent email = started();
        assertEquals("message/rfc822", email.getType());
        assertEquals("office@agency.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("נושא", email.getStringExtra(Intent.EXTRA_SUBJECT));

        IntentUtilities.sendSMS(activity, "שלום");
        Intent sms = started();
        // The SMS text travels in the sms_body extra on an sms: URI.
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("שלום", sms.getStringExtra("sms_body"));

        // Installing only a geo app leaves no handler for tel:, so the dialer start fails and the
        // no_app toast shows instead.
        install("geo");
        IntentUtilities.openDialer(activity, "03-5550101");
        assertNull(started());
        assertEquals(activity.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapsByAddressPreferWazeAndFallBackToGeo() throws Exception {
        install("geo");
        IntentUtilities.openMapByAddress(activity, "הרצל 1", 14, true);
        String herzl = Uri.encode("הרצל 1");
        // With only geo installed, the address goes into a geo:0,0 URI, encoded as both the label
        // and the query, with 14 as the z zoom.
        assertEquals("geo:0,0(" + herzl + ")?q=" + herzl + "&z=14", started().getData().toString());

        install("waze");
        IntentUtilities.openMapByAddress(activity, "הרצל 1", 14, true);
        // Once a waze handler exists as well, it is chosen, and it navigates to the encoded
        // address.
        assertEquals("waze://?navigate=yes&q=" + herzl, started().getData().toString());
    }

    @Test
    public void mapsWithNoAppSayIt() throws Exception {
        install("waze");
        // With only waze installed and the last argument false, nothing starts and no_app shows,
        // so waze is not used when that argument is false.
        IntentUtilities.openMapByAddress(activity, "הרצל 1", 14, false);
        assertNull(started());
        assertEquals(activity.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapsByCoordinatesAndLocation() {
        // No app is installed, so resolution checks are off and the built URI is read as it is.
        // The coordinates form both the point and the query, the label is encoded, and the zoom is
        // the z value.
        IntentUtilities.openMapByCoordinates(activity, "32.08,34.78", "סוכנות", 15);
        assertEquals("geo:32.08,34.78(" + Uri.encode("סוכנות") + ")?q=32.08,34.78&z=15", started().getData().toString());

        Location location = new Location("gps");
        location.setLatitude(31.5);
        location.setLongitude(35.25);
        // A Location's latitude and longitude form the same coordinate text, so 31.5 and 35.25
        // give 31.5,35.25.
        IntentUtilities.openMapByLocation(activity, location, "כאן", 12);
        assertEquals("geo:31.5,35.25(" + Uri.encode("כאן") + ")?q=31.5,35.25&z=12", started().getData().toString());
    }

    @Test
    public void facebookPageByIdOpensTheAppOrElseTheSite() throws Exception {
        // With no checks on, the fb page URI is started. Once only an https handler is installed,
        // that URI cannot resolve, so the site address is opened instead.
        IntentUtilities.openFacebookPage(activity, "123456");
        assertEquals("fb://page/123456", started().getDataString());

        install("https");
        IntentUtilities.openFacebookPage(activity, "123456");
        assertEquals("https://www.facebook.com/123456", started().getDataString());
    }

    @Test
    public void facebookPageByNameIsLookedUpFirst() throws Exception {
        // A page name, unlike a numeric id, is first resolved to an id; here example.agency maps
        // to 98765. The finally block stops graph even when an assertion fails.
        RemoteApis graph = new RemoteApis(80);
        graph.addPage("example.agency", "98765");
        try {
            IntentUtilities.openFacebookPage(activity, "example.agency");
            awaitLookup();
            assertEquals("fb://page/98765", started().getDataString());

            // An unknown name ends with the lookup dialog closed, no later dialog, and nothing
            // started.
            IntentUtilities.openFacebookPage(activity, "no.such.page");
            Dialog lookup = awaitLookup();
            assertFalse(lookup.isShowing());
            assertSame(lookup, ShadowDialog.getLatestDialog());
            assertNull(started());
        } finally {
            graph.stop();
        }
    }

    /** Runs the main looper until the lookup's progress dialog, the latest one, closes. */
    private static Dialog awaitLookup() throws InterruptedException {
        Dialog lookup = ShadowDialog.getLatestDialog();
        // Polls for up to 10 s of real time and idles the main looper every 10 ms, so posted
        // callbacks, including the one that closes the dialog, can run.
        for (long end = System.currentTimeMillis() + 10000; lookup.isShowing()
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lookup;
    }
}
