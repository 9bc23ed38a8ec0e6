package com.zenlafen.insurance.reidler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlafen.insurance.reidler.entities.InstructionsDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Each screen as Main joins it: tabs, pushes and Back, photo results, lists, pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Main main;

    @Before
    public void startMain() {
        Robolectric.buildContentProvider(Media.class).create("media");
        main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    boolean shown(int id) {
        return main.findViewById(id) != null && main.findViewById(id).isShown();
    }

    void back() {
        main.onBackPressed();
        idle();
    }

    static File imageFile(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The device's media store: it knows the picked image, and files that the camera is to write. */
    public static class Media extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void homeButtonsSwitchTabs() {
        click(R.id.home_img_services);
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertEquals(1, main.getActionBar().getSelectedNavigationIndex());
        main.mViewPager.setCurrentItem(0);
        idle();
        click(R.id.home_img_phone);
        assertEquals(2, main.mViewPager.getCurrentItem());
        main.mViewPager.setCurrentItem(0);
        idle();
        click(R.id.home_img_forms);
        assertEquals(3, main.mViewPager.getCurrentItem());
    }

    @Test
    public void pushesLandInTheirTabAndBackReturns() {
        click(R.id.home_img_contacts);
        assertTrue(shown(R.id.cf_txt_elementary));
        assertFalse(shown(R.id.home_img_mail));
        back();
        assertTrue(shown(R.id.home_img_mail));
        assertNull(main.findViewById(R.id.cf_txt_elementary));

        main.mViewPager.setCurrentItem(1);
        idle();
        click(R.id.sf_txt_garages);
        assertFalse(shown(R.id.sf_txt_providers));
        back();
        click(R.id.sf_txt_providers);
        assertFalse(shown(R.id.sf_txt_garages));
        back();

        main.mViewPager.setCurrentItem(2);
        idle();
        click(R.id.cf_txt_contact);
        click(R.id.cf_txt_health_ins);
        assertFalse(shown(R.id.cf_txt_elementary));
        back();
        assertTrue(shown(R.id.cf_txt_elementary));
        back();
        assertTrue(shown(R.id.cf_txt_quote));

        main.mViewPager.setCurrentItem(3);
        idle();
        click(R.id.cf_txt_car);
        assertTrue(shown(R.id.af_btn_preview));
        back();
        assertTrue(shown(R.id.cf_txt_car));
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cameraPhotoReachesTheGeneralForm() throws IOException {
        click(R.id.home_img_mail);
        Dialog form = ShadowDialog.getLatestDialog();
        click(form, R.id.dgf_img);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(16314, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        imageFile(new File(output.getPath()));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ImageView thumbnail = (ImageView) form.findViewById(R.id.dgf_img);
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
        assertEquals(100, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void galleryPhotoReachesTheCarForm() throws IOException {
        Media.path = imageFile(new File(main.getCacheDir(), "picked.jpg")).getPath();
        main.mViewPager.setCurrentItem(3);
        idle();
        click(R.id.cf_txt_car);
        click(R.id.af_txt_imgs);
        Dialog pictures = ShadowDialog.getLatestDialog();
        click(pictures, R.id.dpi_txt2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(16315, gallery.requestCode);
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        assertTrue(((ImageView) pictures.findViewById(R.id.dpi_img2)).getDrawable() instanceof BitmapDrawable);
        assertFalse(((ImageView) pictures.findViewById(R.id.dpi_img1)).getDrawable() instanceof BitmapDrawable);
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
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("dana@agency.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aContactWithOneMeanOpensIt() {
        main.mViewPager.setCurrentItem(1);
        idle();
        click(R.id.sf_txt_providers);
        ListView list = shownList(main.getWindow().getDecorView());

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

        back();
        click(R.id.sf_txt_garages);
        shownList(main.getWindow().getDecorView()).performItemClick(null, 1, 0);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://www.fnx.co.il/"));
    }

    static ListView shownList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = shownList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void contactOpenersShowTheirPageInTheApp() {
        main.mViewPager.setCurrentItem(2);
        idle();
        click(R.id.open_website);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.agency.example/", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void wazeButtonOpensTheMapAtTheAgency() {
        click(R.id.home_img_waze);
        Intent map = shadowOf(main).getNextStartedActivity();
        String address = main.getString(R.string.reidlers_address);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0(" + address + ")?q=" + address + "&z=14", map.getData().toString());
    }

    @Test
    public void instructionsOpenTheirDialog() {
        main.mViewPager.setCurrentItem(3);
        idle();
        click(R.id.cf_txt_instructions);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InstructionsDialog);
        assertTrue(dialog.isShowing());
    }
}
