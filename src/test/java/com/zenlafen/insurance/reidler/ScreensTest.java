/*
 * Drives Main's screens as a user would and checks how they join up. It covers home buttons moving
 * between tabs, screens pushed inside a tab and popped by Back, and photos from camera and gallery
 * reaching the dialog that asked for them. That must still hold after forms were left or closed,
 * or the device was turned. It also covers what the contact lists' items open, and the openers for
 * the in-app web page, the map and the instructions. Each test starts from a fresh Main built by
 * AppTest.
 */
package com.zenlafen.insurance.reidler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlafen.insurance.reidler.entities.InstructionsDialog;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Each screen as Main joins it: tabs, pushes and Back, photo results, lists, pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {
    @Test
    public void homeButtonsSwitchTabs() {
        // The two home buttons are laid out at the same height.
        assertEquals(main.findViewById(R.id.home_img_services).getHeight(), main.findViewById(R.id.home_img_waze).getHeight());
        click(R.id.home_img_services);
        assertEquals(1, main.mViewPager.getCurrentItem());
        // The action bar follows the pager through Main's page-change listener.
        assertEquals(1, main.getActionBar().getSelectedNavigationIndex());
        tab(0);
        click(R.id.home_img_phone);
        assertEquals(2, main.mViewPager.getCurrentItem());
        tab(0);
        click(R.id.home_img_forms);
        assertEquals(3, main.mViewPager.getCurrentItem());
    }

    @Test
    public void pushesLandInTheirTabAndBackReturns() {
        // The contacts button pushes the contact screen inside the home tab, hiding the home
        // screen.
        click(R.id.home_img_contacts);
        assertTrue(shown(R.id.cf_txt_elementary));
        assertFalse(shown(R.id.home_img_mail));
        back();
        assertTrue(shown(R.id.home_img_mail));
        // After Back, the pushed screen's views are gone from the hierarchy, not merely hidden.
        assertNull(main.findViewById(R.id.cf_txt_elementary));

        tab(1);
        // Each list screen pushed in the services tab hides the other entry; Back restores the
        // menu before the next click.
        click(R.id.sf_txt_garages);
        assertFalse(shown(R.id.sf_txt_providers));
        back();
        click(R.id.sf_txt_providers);
        assertFalse(shown(R.id.sf_txt_garages));
        back();

        tab(2);
        click(R.id.cf_txt_contact);
        // Two pushes in one tab come back one Back at a time.
        click(R.id.cf_txt_health_ins);
        assertFalse(shown(R.id.cf_txt_elementary));
        back();
        assertTrue(shown(R.id.cf_txt_elementary));
        back();
        assertTrue(shown(R.id.cf_txt_quote));

        tab(3);
        click(R.id.cf_txt_car);
        assertTrue(shown(R.id.af_btn_preview));
        back();
        assertTrue(shown(R.id.cf_txt_car));
        // Back on a pushed screen must not finish Main; on the tab's first screen it must.
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cameraPhotoReachesTheGeneralForm() throws IOException {
        click(R.id.home_img_mail);
        Dialog form = ShadowDialog.getLatestDialog();
        ShadowActivity.IntentForResult camera = shoot(form, R.id.dgf_img);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Camera and gallery requests carry fixed codes: 16314 here and 16315 in the gallery test.
        assertEquals(16314, camera.requestCode);

        ImageView thumbnail = (ImageView) form.findViewById(R.id.dgf_img);
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        // The 300 pixel wide test image arrives in the thumbnail 100 pixels wide.
        assertEquals(100, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void galleryPhotoReachesTheCarForm() throws IOException {
        tab(3);
        click(R.id.cf_txt_car);
        click(R.id.af_txt_imgs);
        Dialog pictures = ShadowDialog.getLatestDialog();
        // Clicking the label of slot 2 asks for that slot's photo.
        ShadowActivity.IntentForResult gallery = pick(pictures, R.id.dpi_txt2);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(16315, gallery.requestCode);

        assertTrue(hasPhoto(pictures, R.id.dpi_img2));
        // Only the slot that asked gets the photo.
        assertFalse(hasPhoto(pictures, R.id.dpi_img1));
    }

    static boolean hasPhoto(Dialog dialog, int id) {
        return ((ImageView) dialog.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void otherAccidentPhotoAfterTheCarFormWasLeft() throws IOException {
        tab(3);
        click(R.id.cf_txt_car);
        // The car form is pushed and popped first, and the photo must still reach the dialog
        // opened later.
        back();
        click(R.id.cf_txt_other);
        Dialog form = ShadowDialog.getLatestDialog();
        pick(form, R.id.doa_img);
        assertTrue(hasPhoto(form, R.id.doa_img));
    }

    @Test
    public void carPhotoAfterTheOtherAccidentFormWasClosed() throws IOException {
        tab(3);
        click(R.id.cf_txt_other);
        Dialog other = ShadowDialog.getLatestDialog();
        click(other, R.id.af_close);
        click(R.id.cf_txt_car);
        click(R.id.af_txt_imgs);
        Dialog pictures = ShadowDialog.getLatestDialog();
        shoot(pictures, R.id.dpi_img3);
        assertTrue(hasPhoto(pictures, R.id.dpi_img3));
        // A dialog that was closed must not take the photo meant for the car form.
        assertFalse(hasPhoto(other, R.id.doa_img));
    }

    @Test
    public void carFormKeepsItsEntriesAfterBackAndReturn() throws IOException {
        tab(3);
        click(R.id.cf_txt_car);
        fill(R.id.af_txt_personal, R.id.dpd_edt_insured_name, "ישראל ישראלי");
        click(R.id.af_txt_imgs);
        Dialog pictures = ShadowDialog.getLatestDialog();
        pick(pictures, R.id.dpi_img1);
        click(pictures, R.id.af_ok);
        // Going Back and opening the car form again keeps the typed name and the picked photo, as
        // the preview shows.
        back();
        click(R.id.cf_txt_car);

        click(R.id.af_btn_preview);
        Dialog preview = ShadowDialog.getLatestDialog();
        String shown = shadowOf((WebView) preview.findViewById(R.id.preview_wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("ישראל ישראלי"));
        assertTrue(shown.contains("<img src=\"file://" + Media.path + "\""));
    }

    @Test
    public void turningTheDeviceKeepsBackAndPhotos() throws IOException {
        click(R.id.home_img_contacts);
        // Turning to landscape recreates the activity, so main is read again from the controller.
        // Back must still pop the contact screen pushed before the turn.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        main = controller.get();
        back();
        assertTrue(shown(R.id.home_img_mail));

        click(R.id.home_img_mail);
        Dialog form = ShadowDialog.getLatestDialog();
        // A photo picked after the turn must reach the dialog opened after it.
        pick(form, R.id.dgf_img);
        assertTrue(hasPhoto(form, R.id.dgf_img));
    }

    @Test
    public void contactListShowsItsContactWhoseMeansAreOffered() {
        click(R.id.home_img_contacts);
        ListView list = (ListView) main.findViewById(R.id.cf_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("דנה", list.getAdapter().getItem(0).toString());

        list.performItemClick(null, 0, 0);
        idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.contact_mean, "דנה"), shadowOf(chooser).getTitle().toString());
        // This contact offers two means, so a chooser opens; item 1 starts an email to the
        // contact's address.
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("dana@agency.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aContactWithOneMeanOpensIt() {
        tab(1);
        click(R.id.sf_txt_providers);
        ListView list = shownList(main.getWindow().getDecorView());

        // With telephony present, item 0 starts nothing and item 1 dials its number. Without
        // telephony, item 1 shows the number in a dialog instead.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        list.performItemClick(null, 0, 0);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(null, 1, 0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03-5578888", dial.getDataString());

        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        list.performItemClick(null, 1, 0);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog number = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("03-5578888", shadowOf(number).getMessage().toString());
        assertEquals(main.getString(R.string.phone), shadowOf(number).getTitle().toString());

        // Back to the services menu, then into the garages list, whose item 1 opens a web page
        // with ACTION_VIEW.
        back();
        click(R.id.sf_txt_garages);
        shownList(main.getWindow().getDecorView()).performItemClick(null, 1, 0);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://www.fnx.co.il/"));
    }

    @Test
    public void contactOpenersShowTheirPageInTheApp() {
        tab(2);
        click(R.id.open_website);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        // Built with the started intent so that it reads the link extra. The WebView is the only
        // child of the content frame.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.agency.example/", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void wazeButtonOpensTheMapAtTheAgency() {
        click(R.id.home_img_waze);
        Intent map = shadowOf(main).getNextStartedActivity();
        String address = Uri.encode(main.getString(R.string.reidlers_address));
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // A geo Uri with the encoded address as both label and query, at zoom 14.
        assertEquals("geo:0,0(" + address + ")?q=" + address + "&z=14", map.getData().toString());
    }

    @Test
    public void instructionsOpenTheirDialog() {
        tab(3);
        click(R.id.cf_txt_instructions);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is already showing, because its constructor shows it.
        assertTrue(dialog instanceof InstructionsDialog);
        assertTrue(dialog.isShowing());
    }
}
