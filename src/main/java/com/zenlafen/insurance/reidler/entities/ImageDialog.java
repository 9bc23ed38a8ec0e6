/*
 * Lets the user pick up to five images, one per slot, and exposes the set of chosen file paths
 * through getImages. Clicking a slot's image or its text label makes that ImageView current and
 * opens the image picker. The picker reports a uri through onSetUri, and setImageFromCurrentUri
 * then loads it into the current slot. Each slot's tag holds its present path, so replacing an
 * image also drops the old path from the set.
 */
package com.zenlafen.insurance.reidler.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.utilities.GraphicUtilities;
import com.zenlafen.utilities.extensions.ZenlafenImageDialogBuilder;

import java.util.HashSet;

public class ImageDialog extends InsuranceDialog implements View.OnClickListener,ZenlafenImageDialogBuilder.OnUriSetListener {
    /**
     * Holds the paths of the images now shown. Because it is a HashSet, two slots with the same
     * file share one entry, and replacing either slot removes that entry.
     */
    private HashSet<String> images = new HashSet<String>();
    /**
     * The slot the next picked image goes to; null until an image slot is clicked.
     */
    private ImageView current;
    private Fragment fragment;
    private Uri uri;

    public ImageDialog(Fragment fragment, OnDoneListener listener) {
        super(fragment.getActivity(), R.layout.dialog_pictures, listener);

        this.fragment = fragment;

        init();
    }

    private void init() {
        findViewById(R.id.dpi_img1).setOnClickListener(this);
        findViewById(R.id.dpi_img2).setOnClickListener(this);
        findViewById(R.id.dpi_img3).setOnClickListener(this);
        findViewById(R.id.dpi_img4).setOnClickListener(this);
        findViewById(R.id.dpi_img5).setOnClickListener(this);
        findViewById(R.id.dpi_txt1).setOnClickListener(this);
        findViewById(R.id.dpi_txt2).setOnClickListener(this);
        findViewById(R.id.dpi_txt3).setOnClickListener(this);
        findViewById(R.id.dpi_txt4).setOnClickListener(this);
        findViewById(R.id.dpi_txt5).setOnClickListener(this);
    }

    /**
     * Requires current to have been set by a slot click. On a slot's first use its tag is null, so
     * the remove does nothing.
     */
    public void setCurrentImage(String path) {
        // The slot's earlier image, kept in its tag, is replaced by this one.
        images.remove(current.getTag());
        current.setTag(path);
        images.add(path);

        // Decodes in two passes: bounds only, then a bitmap subsampled by the size computed for a
        // 100x100 target.
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = GraphicUtilities.calculateInSampleSize(opts, 100, 100);
        opts.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeFile(path, opts);

        bm = GraphicUtilities.roundBitmap(GraphicUtilities.cropCenter(bm));

        current.setImageBitmap(bm);
    }

    public void setImageFromCurrentUri() {
        setCurrentImage(uri.getPath());
    }

    /**
     * Returns null, so the OnDoneListener receives no data from this dialog; the chosen paths are
     * read through getImages.
     */
    @Override
    protected Object populate() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.dpi_img1:
            case R.id.dpi_img2:
            case R.id.dpi_img3:
            case R.id.dpi_img4:
            case R.id.dpi_img5:
                current = (ImageView) v;

                new ZenlafenImageDialogBuilder(fragment.getActivity(), this).create().show();
                break;
            // Label clicks are forwarded to the matching image, so either one opens the picker
            // with that image as current.
            case R.id.dpi_txt1:
                findViewById(R.id.dpi_img1).performClick();
                break;
            case R.id.dpi_txt2:
                findViewById(R.id.dpi_img2).performClick();
                break;
            case R.id.dpi_txt3:
                findViewById(R.id.dpi_img3).performClick();
                break;
            case R.id.dpi_txt4:
                findViewById(R.id.dpi_img4).performClick();
                break;
            case R.id.dpi_txt5:
                findViewById(R.id.dpi_img5).performClick();
                break;
        }
    }

    @Override
    public void onSetUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Returns the set itself, not a copy, so later picks change what the caller holds.
     */
    public HashSet<String> getImages() {
        return images;
    }

}
