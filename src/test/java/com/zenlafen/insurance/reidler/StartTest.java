/*
 * Drives the launch path through Robolectric's main looper and uses idleFor to advance virtual
 * time, so Splash's delayed start can be watched without real waiting. A first Splash is left with
 * Back and destroyed, and nothing is started. A second Splash stays through a landscape
 * configuration change in the middle of its wait, then starts Main once and finishes. Main is
 * built from that same intent, and its action bar tabs are selected in turn to check the pager and
 * each tab's first view.
 */
package com.zenlafen.insurance.reidler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start, as its launcher opens it: Splash, left with Back or turned once, then Main on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWithItsFourTabs() {
        // This Splash is left with Back and destroyed early. Even after 3000 ms of virtual time
        // has passed, no activity has been started from it.
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        ActivityController<Splash> turned = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = turned.get();
        assertNotNull(splash.findViewById(android.R.id.content));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The rotation comes 1000 ms in, and no start has happened yet. The start does arrive by
        // 2000 ms in all, so it survives the configuration change. The later 2000 ms idle checks
        // that it is not repeated.
        RuntimeEnvironment.setQualifiers("+land");
        turned.configurationChange();
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Main is built from the very intent Splash started, so it opens the way the splash hands
        // over to it.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, next).setup();
        Main main = controller.get();
        ActionBar bar = main.getActionBar();
        assertEquals(4, bar.getTabCount());
        assertEquals(main.getString(R.string.home), bar.getTabAt(0).getText());
        assertEquals(main.getString(R.string.accident_form), bar.getTabAt(3).getText());
        assertNotNull(bar.getTabAt(2).getIcon());
        assertNotNull(main.findViewById(R.id.home_img_mail));

        // Holds the first view expected on each tab, indexed by tab position. Idling after select
        // lets the pager settle before isShown is checked.
        int[] firstViews = { R.id.home_img_mail, R.id.sf_txt_providers, R.id.cf_txt_contact, R.id.cf_txt_car };
        for (int tab = 0; tab < 4; tab++) {
            bar.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, main.mViewPager.getCurrentItem());
            assertTrue(main.findViewById(firstViews[tab]).isShown());
        }
    }
}
