package com.zenlafen.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.simple.JSONObject;

/**
 * Debug helpers for client
 */
public class DebugUtilities {
	/**
	 * Each helper logs its own result; the returned strings are discarded here.
	 */
	public static void printAll(Activity act) {
		getDebugHash(act, "SHA");
		getScreenSize(act);
		getScreenDensity(act);
	}

	public static String getDebugHash(Context c, String type) {
		// Logs and returns the hash of the first signing certificate, or an error description.
		String ret = null;

		try {
			PackageInfo info = c.getPackageManager().getPackageInfo(
					c.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			// Only the first signature is hashed; further signing certificates are ignored.
			if (signatures.length > 0) {
				Signature signature = signatures[0];
				MessageDigest md = MessageDigest.getInstance(type);
				md.update(signature.toByteArray());
				// Base64.DEFAULT appends a line break to the encoded digest.
				ret = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d(Statics.LOG_DEBUG, "Hash (" + type + "): " + ret);
			} else {
				// Failures return a descriptive string instead of null, so callers cannot tell an
				// error from a hash by type.
				ret = "getDebugHash: No signatures found";
			}
		} catch (PackageManager.NameNotFoundException e) {
			ret = "getDebugHash: NameNotFoundException: " + e.getMessage();
		} catch (NoSuchAlgorithmException e) {
			ret = "getDebugHash NoSuchAlgorithmException: " + e.getMessage();
		}
		
		return ret;
	}

	public static String getScreenSize(Context c) {
		String ret = "";

		// Masking keeps only the size bits of screenLayout; sizes other than large, normal and
		// small fall to the default text.
		int screenSize = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			ret = "Large screen";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			ret = "Normal screen";
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			ret = "Small screen";
			break;
		default:
			ret = "Unknows screen size";
			break;
		}

		Log.d(Statics.LOG_DEBUG, "getScreenSize: " + ret);

		return ret;
	}

	public static String getScreenDensity(Activity act) {
		String ret = "";

		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int density = metrics.densityDpi;

		// Only the three exact constants are named; any other dpi, e.g. 320, is reported as
		// unknown with its number.
		if (density == DisplayMetrics.DENSITY_HIGH) {
			ret = "High density";
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			ret = "Medium density";
		} else if (density == DisplayMetrics.DENSITY_LOW) {
			ret = "Low density";
		} else {
			ret = "Unknown density";
		}

		ret += ": " + density + "dpi";

		Log.d(Statics.LOG_DEBUG, "getScreenDensity " + ret);

		return ret;
	}
	
	/**
	 * Return a JSONObject with <code>error</code> field with the stack trace and
	 * <code>log_only</code> field with a <code>true</code> boolean value.
	 * 
	 * @param ex
	 *            An Exception for getting stack trace
	 * @return discrete json for toasting
	 */
	public static JSONObject getErrorJSON(Exception ex) {
		StringWriter errors = new StringWriter();
		// The full stack trace becomes the "error" text.
		ex.printStackTrace(new PrintWriter(errors));

		JSONObject errorJSON = new JSONObject();

		errorJSON.put("error", errors.toString());
		// "log_only" makes getErrorDisplay show the generic resource string instead of the trace.
		errorJSON.put("log_only", true);

		return errorJSON;
	}

	/**
	 * Gets error message from JSON
	 * 
	 * @param json
	 *            - json containing error message
	 * @return the parsed error message
	 */
	public static String getErrorLog(JSONObject json) {
		String errorMsg = "";

		// Keys are checked in this order, so "error" wins if several spellings are present; with
		// none, an empty string is returned.
		if (json.containsKey("error"))
			errorMsg = String.valueOf(json.get("error"));
		else if (json.containsKey("Error"))
			errorMsg = String.valueOf(json.get("Error"));
		else if (json.containsKey("ERROR"))
			errorMsg = String.valueOf(json.get("ERROR"));

		return errorMsg;
	}

	/**
	 * Decides the error message for showing user
	 * 
	 * @param context
	 *            for getting string resources
	 * @param json
	 *            - json containing error message
	 * @return the parsed error message
	 */
	public static String getErrorDisplay(Context context, JSONObject json) {
		// Only the presence of "log_only" is tested, not its value.
		return json.containsKey("log_only") ? context
				.getString(R.string.error_try_again) : getErrorLog(json);
	}

	/**
	 * Gets error message from JSON and shows it to user through a Toast and logs it to logcat
	 *
	 * @param context
	 * 	context for toasting
	 * @param json
	 * 	json through which the error message is parsed
	 */
	public static String logAndToast(Context context, String methodName, JSONObject json) {
		// The same message is read twice, once for the log and once for the return value.
		Log.e(Statics.LOG_ERROR, methodName + " error: " + getErrorLog(json));
		Toast.makeText(context, getErrorDisplay(context, json), Toast.LENGTH_LONG).show();
		
		return getErrorLog(json);
	}
}
