package com.zenlafen.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class MiscUtilities {
	
	/**
	 * Gets whether the Internet is available and currently active on the device.
	 * @param context
	 * @return
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
	
	/**
	 * Extracts the Mobile Country Code from the Telephony Manager of any device.
	 * @param context
	 * @return
	 */
	public static int getMCC(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = tm.getNetworkOperator();
			// The operator string starts with a 3-digit MCC followed by the MNC, so "20408" gives
			// 204. Shorter values and any failure return MCC_DEFAULT.
			if (networkOperator != null && networkOperator.length() > 2) return Integer.parseInt(networkOperator.substring(0, 3));
			else return Statics.MCC_DEFAULT;
		} catch (Exception e) {
			return Statics.MCC_DEFAULT;
		}
	}
	
	/**
	 * Forces a new <code>Locale</code> via an MCC code.
	 * @param context
	 * @param mcc
	 */
	public static void forceMCC(Context context, int mcc) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// This changes the shared Resources configuration, so later resource lookups resolve for
		// the given MCC.
		conf.mcc = mcc;
		res.updateConfiguration(conf, dm);
	}
	
	/**
	 * Gets the IMEI of the Android Device.
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id can be null, for example on devices without telephony.
		return mngr.getDeviceId();
	}
}
