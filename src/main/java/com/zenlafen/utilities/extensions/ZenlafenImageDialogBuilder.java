/*
 * Builds a two-item dialog that offers either a camera capture or a gallery import of an image,
 * and acts as its own click listener. The constructors take an Activity or a Fragment as the host,
 * and each click is routed to MediaUtilities with a fixed request code, so the host's result
 * callback can tell the two choices apart. Only the camera choice reports a URI to the listener,
 * right after MediaUtilities.imageCapture returns it.
 */
package com.zenlafen.utilities.extensions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.zenlafen.utilities.MediaUtilities;
import com.zenlafen.utilities.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZenlafenImageDialogBuilder implements DialogInterface.OnClickListener {
	
	public interface OnUriSetListener {
		void onSetUri(Uri uri);
	}
	
//	Constants
	public static final int REQUEST_CODE_IMAGE_CAPTURE = 16314;
	public static final int REQUEST_CODE_IMAGE_IMPORT = 16315;
	
	@SuppressLint("SimpleDateFormat") private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private OnUriSetListener mOnUriSetListener;
	private AlertDialog.Builder builder;
	private Activity activity;
	private Fragment fragment;
	private Uri uri;
	
	public ZenlafenImageDialogBuilder(Activity activity, OnUriSetListener listener) {
		init(activity, listener);
	}
	
	public ZenlafenImageDialogBuilder(Fragment fragment, OnUriSetListener listener) {
		this.fragment = fragment;
		// fragment.getActivity() is read here at construction, so the fragment should already be
		// attached to an Activity.
		init(fragment.getActivity(), listener);
	}
	
	private void init(Activity activity, OnUriSetListener listener) {
		setOnUriSetListener(listener);
		
		this.activity = activity;
		builder = new AlertDialog.Builder(activity);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		adapter.add(activity.getString(R.string.image_camera));
		adapter.add(activity.getString(R.string.image_gallery));
		
		builder.setAdapter(adapter, this);
		builder.setTitle(R.string.image_dialog_title);
		builder.setNeutralButton(R.string.cancel, null);
	}
	
	/**
	 * Names the file by the current time to the second, so two captures within the same second get
	 * the same name.
	 */
	private static String getTempFileName() {
		return mSimpleDateFormat.format(new Date());
	}
	
	public AlertDialog create() {
		 return builder.create();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the list position: 0 is the camera item and 1 is the gallery item, matching the
		// order they are added in init.
		switch (which) {
			case 0:
				if (fragment != null) {
					uri = MediaUtilities.imageCapture(fragment, activity.getPackageName(), getTempFileName(), REQUEST_CODE_IMAGE_CAPTURE);
				} else {
					uri = MediaUtilities.imageCapture(activity, activity.getPackageName(), getTempFileName(), REQUEST_CODE_IMAGE_CAPTURE);
				}
				mOnUriSetListener.onSetUri(uri);
				break;
			case 1:
				if (fragment != null) {
					MediaUtilities.imageImport(fragment, REQUEST_CODE_IMAGE_IMPORT);
				} else {
					MediaUtilities.imageImport(activity, REQUEST_CODE_IMAGE_IMPORT);
				}
				break;
		}
	}
	
	private void setOnUriSetListener(OnUriSetListener listener) {
		mOnUriSetListener = listener;
	}
	
}
