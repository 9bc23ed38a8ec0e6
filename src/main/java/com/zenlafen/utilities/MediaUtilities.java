package com.zenlafen.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Camera capture into a file, gallery import, and the file path of a picked image. Results come
 * back to the caller's onActivityResult with the given request code.
 */
public class MediaUtilities {
	
	/**
	 * Starts the camera, which writes its photo to fileName.jpg in a folder named after the package
	 * on external storage.
	 * @return the Uri of that file
	 */
	public static Uri imageCapture(Activity activity, String packageName, String fileName, int requestCode) {
		// The camera writes to this Uri and may return no data, so the caller must keep the Uri to
		// find the photo.
		Uri uri = getImageFileUri(packageName, fileName);
		activity.startActivityForResult(getImageCaptureIntent(uri), requestCode);
		return uri;
	}
	
	/**
	 * Same as above, but the result returns through the fragment.
	 */
	public static Uri imageCapture(Fragment fragment, String packageName, String fileName, int requestCode) {
		Uri uri = getImageFileUri(packageName, fileName);
		fragment.startActivityForResult(getImageCaptureIntent(uri), requestCode);
		return uri;
	}
	
	public static void imageImport(Activity activity, int requestCode) {
		activity.startActivityForResult(getImageImportIntent(), requestCode);
	}
	
	public static void imageImport(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(getImageImportIntent(), requestCode);
	}
	
	/**
	 * Reads the file path of a picked image from the media store. Throws when the Uri is null or
	 * unknown to the content resolver.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// DATA is the media store's file path column.
		Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			// finally closes the cursor even when the column lookup throws.
			cursor.close();
		}
	}
	
	private static Uri getImageFileUri(String packageName, String fileName) {
		// The folder sits on the shared external storage root and is named after the package.
		// mkdirs returns false when the folder already exists, and that result is ignored.
		File dir = new File(Environment.getExternalStorageDirectory(), packageName);
		dir.mkdirs();
		// The same fileName means the same file, so a new capture overwrites the previous one.
		return Uri.fromFile(new File(dir, fileName + ".jpg"));
	}
	
	private static Intent getImageCaptureIntent(Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera saves the full-size photo to this file instead of returning
		// a small bitmap.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}
	
	private static Intent getImageImportIntent() {
		// The picker returns a content Uri, which getRealPathFromURI turns into a file path.
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}
}
