package com.zenlafen.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Keeps a GCM registration id in the given shared preferences together with the app version and an
 * expiry time, and registers again when any of these no longer hold.
 */
public class GcmUtilities {
	/**
	 * Expiry time of a registration in milliseconds. Set by us, not GCM. So we
	 * ask for a new registration once a week.
	 */
	public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;
	
	/**
	 * Name of shared preference used to store registration id and expiration
	 * time.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";
	
	/**
	 * Sender ID, the project number from the API Console.
	 */
	private String mSenderId;
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private SharedPreferences mSharedPreferences;
	private Context mContext;

	private GoogleCloudMessaging mGcmInstance;
	private OnGotPushIdListener mOnGotPushIdListener;

	public interface OnGotPushIdListener {
		void onGotPushId(String pushId);
	}

	/**
	 * Registers with GCM in the background and reports the id, or null on
	 * failure, to the listener.
	 */
	private class Register extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread because register blocks on the network.
			String regId = null;

			try {
				if (mGcmInstance == null) {
					mGcmInstance = GoogleCloudMessaging.getInstance(mContext);
				}

				regId = mGcmInstance.register(mSenderId);

				// The id is stored before being returned, so the next initPush can reuse it
				// without registering.
				setRegistrationId(mContext, regId);
			} catch (IOException e) {
				// On IOException the listener receives null.
				regId = null;
			}

			return regId;
		}

		@Override
		protected void onPostExecute(String pushId) {
			// onPostExecute runs on the main thread, so the listener may touch the UI.
			if (mOnGotPushIdListener != null) {
				mOnGotPushIdListener.onGotPushId(pushId);
			}
		}
	}

	/**
	 * @param cont
	 *            the context we are used in.
	 * @param preferencesName
	 *            the name of the shared preferences to be used
	 * @param senderId
	 *            this is the project number you got from the API Console,
	 */
	public GcmUtilities(Context cont, int preferencesName, int senderId) {
		// Both arguments are resource ids resolved to strings through the context.
		init(cont, cont.getString(preferencesName), cont.getString(senderId));
	}

	/**
	 * @param cont
	 *            the context we are used in.
	 * @param preferencesName
	 *            the name of the shared preferences to be used
	 * @param senderId
	 *            this is the project number you got from the API Console,
	 */
	public GcmUtilities(Context cont, String preferencesName, String senderId) {
		init(cont, preferencesName, senderId);
	}

	private void init(Context cont, String preferencesName, String senderId) {
		mContext = cont;

		mSharedPreferences = mContext.getSharedPreferences(preferencesName,
				Context.MODE_PRIVATE);

		mSenderId = senderId;
	}

	public void initPush() {
		String pushId = getRegistrationId(mContext);
		// An empty id means absent, stale or expired, so a new registration is started; otherwise
		// the stored id is reported at once.
		if (pushId.length() == 0) {
			// Should cancel asyncTask if we destroy the context, such as
			// configuration change
			new Register().execute();
		} else if (mOnGotPushIdListener != null) {
			mOnGotPushIdListener.onGotPushId(pushId);
		}

		// Runs after the task starts, so Register may see either a null instance, which it fills
		// itself, or this one.
		mGcmInstance = GoogleCloudMessaging.getInstance(mContext);
	}

	/**
	 * Gets the current registration id for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @return registration id, or empty string if the registration is not
	 *         complete.
	 */
	private String getRegistrationId(Context context) {
		String registrationId = mSharedPreferences.getString(PROPERTY_REG_ID,
				"");
		if (registrationId.length() == 0) {
			Log.d(Statics.LOG_DEBUG, "Registration not found.");
			return "";
		}
		// check if app was updated; if so, it must clear registration id to
		// avoid a race condition if GCM sends a message
		int registeredVersion = mSharedPreferences.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(mContext);
		// An expired or version-changed id is reported as empty but stays stored until replaced.
		if (registeredVersion != currentVersion || isRegistrationExpired()) {
			Log.d(Statics.LOG_DEBUG,
					"App version changed or registration expired.");
			return "";
		}

		return registrationId;
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Checks if the registration has expired.
	 * 
	 * <p>
	 * To avoid the scenario where the device sends the registration to the
	 * server but the server fails to get it, we also set an expiration time for
	 * the registration.
	 * 
	 * @return true if the registration has expired.
	 */
	private boolean isRegistrationExpired() {
		long expirationTime = mSharedPreferences.getLong(
				PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
		
		return System.currentTimeMillis() > expirationTime;
	}

	/**
	 * Stores the registration id, app versionCode, and expiration time in the
	 * application's shared preferences.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration id
	 */
	private void setRegistrationId(Context context, String regId) {
		int appVersion = getAppVersion(context);
		Log.d(Statics.LOG_DEBUG, "Saving regId on app version "
				+ appVersion + " & regId " + regId);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		
		long expirationTime = System.currentTimeMillis()
				+ REGISTRATION_EXPIRY_TIME_MS;

		Log.d(Statics.LOG_DEBUG,
				"Setting registration expiry time to "
						+ new Timestamp(expirationTime));
		// Expiry, e.g. now plus 604,800,000 ms, is written in the same edit as the id and version.
		editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);
		
		// commit writes synchronously; this method runs from the background task.
		editor.commit();
	}

	/**
	 * Check device for Play Services APK. If it isnt installed request resolve
	 */
	public static boolean checkPlayServices(Activity act) {
		boolean ret = false;

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);

		// Returns true only when Play Services is available; otherwise either a resolution dialog
		// or a toast is shown and false is returned.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, act,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(act, "Device not supported", Toast.LENGTH_SHORT)
						.show();
				Log.d(Statics.LOG_DEBUG, "GcmUtilities This device is not supported.");
			}
		} else {
			ret = true;
		}

		return ret;
	}

	/**
	 * Sets what to do with GcmId when we have it.
	 * 
	 * @param listener
	 *            the listener to react to gotGcmId();
	 */
	public void setOnGotPushIdListener(OnGotPushIdListener listener) {
		mOnGotPushIdListener = listener;
	}
}
