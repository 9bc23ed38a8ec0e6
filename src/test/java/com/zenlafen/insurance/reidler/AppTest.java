/*
 * Base for the Robolectric tests. Before each test it registers the Media provider, builds and
 * resumes Main, and drains the main looper. The helpers act on views of Main or of a dialog and
 * drain the looper after each action, so queued work such as fragment transactions finishes before
 * the next assertion. pick() and shoot() drive the photo chooser and answer the started activity
 * themselves. The static Media.path ties the file that pick() writes to the path the provider
 * reports.
 */
package com.zenlafen.insurance.reidler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starts Main as the app does, with the device's media store, and clicks through its screens. */
public abstract class AppTest {
    /**
     * Kept so that tests can put the activity through a configuration change and then read the new
     * instance.
     */
    ActivityController<Main> controller;
    Main main;

    @Before
    public void startMain() {
        Robolectric.buildContentProvider(Media.class).create("media");
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tab(int position) {
        main.mViewPager.setCurrentItem(position);
        idle();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Picks the gallery's image for the dialog's image view (or its label) that is clicked. */
    ShadowActivity.IntentForResult pick(Dialog dialog, int id) throws IOException {
        // Set before the click so that the provider's query returns this file's path. The file is
        // the 300 by 200 JPEG that imageFile writes.
        Media.path = imageFile(new File(main.getCacheDir(), "picked.jpg")).getPath();
        click(dialog, id);
        // Chooser item 1 is the gallery; shoot() uses item 0 for the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // receiveResult hands the result to Main.onActivityResult with the request code that was
        // used. The image id in the Uri doesn't matter, because the provider answers every query
        // with the same row.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        return gallery;
    }

    /** Takes the camera's picture for the dialog's image view (or its label) that is clicked. */
    ShadowActivity.IntentForResult shoot(Dialog dialog, int id) throws IOException {
        click(dialog, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera: it writes the image to the file the intent names, then returns a
        // result with no data, since the file already holds the photo.
        imageFile(new File(output.getPath()));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        return camera;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Opens a details dialog, fills one field and closes it with OK. */
    void fill(int opener, int field, String value) {
        click(opener);
        Dialog details = ShadowDialog.getLatestDialog();
        type(details, field, value);
        click(details, R.id.af_ok);
    }

    boolean shown(int id) {
        // False both when no view has the id and when the view or one of its ancestors is not
        // visible.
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
        /**
         * Static because Robolectric creates the provider instance; tests set the value and query
         * reads it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always one column and one row holding path, whatever the Uri, projection or
            // selection.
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

    /**
     * Searches depth-first and returns the first shown ListView under view, or null if there is
     * none.
     */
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

}
