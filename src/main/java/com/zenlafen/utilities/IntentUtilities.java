package com.zenlafen.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zenlafen.utilities.extensions.ZenlafenAsyncTask;

import org.json.simple.JSONObject;

/**
 * Static helpers that start other apps through implicit intents, using the given context to launch
 * them.
 */
public class IntentUtilities {
	
	/**
	 * Opens a browser screen with a webpage.
	 * @param context
	 * @param url - URL of a website
	 * @throws ActivityNotFoundException if there is no application found for opening a url
	 */
	public static void openWebsite(Context context, String url) {
		// An empty string opens nothing; a null url throws before any intent is built.
		if (url.length() != 0) {
			String urlText = url;
			if (!urlText.startsWith("http")) {
				urlText = "http://" + urlText;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlText));
			// Unlike the other helpers, this one does not catch ActivityNotFoundException, so it
			// reaches the caller as documented.
			context.startActivity(intent);
		}
	}
	
	/**
	 * Calls to <code>openWebsite(Context context, String url)</code> to open a browser screen with a webpage.
	 * <P><B>NOTE</B> : String resource must be a text value without markup but with an URL.
	 * @param context
	 * @param urlId - Resource ID for the URL string
	 * @throws ActivityNotFoundException if there is no application found for opening a url
	 */
	public static void openWebsite(Context context, int urlId) {
		Resources r = context.getResources();
		openWebsite(context, r.getString(urlId));
	}
	
	/**
	 * Opens the dialer screen with the previously inputed phone number.
	 * @param context
	 * @param phoneNumber - Phone number to dial
	 */
	public static void openDialer(Context context, String phoneNumber) {
		if (phoneNumber.length() != 0) {
			try {
				Uri uri = Uri.fromParts("tel", phoneNumber, null);
				Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
				// NEW_TASK lets the dial screen start from a non-activity context such as a
				// service or the application context.
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.i(Statics.LOG_INFO, "Opening dialer for number: " + phoneNumber);
				context.startActivity(callIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.no_app, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Calls <code>openDialer(Context context, String phoneNumber)</code> to open the dialer screen with the previously inputed phone number.
	 * <P><B>NOTE</B> : String resource must be a text value without slashes, parantheses and so on.
	 * @param context
	 * @param phoneId - Resource ID for the phone number string
	 */
	public static void openDialer(Context context, int phoneId) {
		Resources r = context.getResources();
		openDialer(context, r.getString(phoneId));
	}
	
	/**
	 * Opens the email client with a user email address.
	 * @param context
	 * @param subject - Email subject
	 * @param recipient - Email recipient
	 */
	public static void sendEmail(Context context, String subject, String recipient) {
		if (recipient.length() != 0) {
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// The recipient array carries a second, empty entry next to the real address.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient, "" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				// The rfc822 type narrows the chooser to apps that can handle email.
				emailIntent.setType("message/rfc822");
				context.startActivity(emailIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.no_app, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Opens the email client with an empty subject and the email address from a string resource.
	 * <P><B>NOTE</B> : String resource must be a text value without HTML tags but with an email address.
	 * @param context
	 * @param recipientId - Resource ID for the user email address string
	 */
	public static void sendEmail(Context context, int recipientId) {
		Resources r = context.getResources();
		sendEmail(context, "", r.getString(recipientId));
	}
	
	/**
	 * Opens the default activity which allows sending a text message as an SMS message.
	 * @param context
	 * @param stringId
	 */
	public static void sendSMS(Context context, int stringId) {
		sendSMS(context, context.getString(stringId));
	}
	
	/**
	 * Opens the default activity which allows sending a text message as an SMS message.
	 * @param context
	 * @param message
	 */
	public static void sendSMS(Context context, String message) {
		// The "sms" URI has an empty recipient, so the user picks the number and only the body is
		// prefilled.
		Uri uri = Uri.fromParts("sms", "", null);
		
		Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.putExtra("sms_body", message);
		// No ActivityNotFoundException handling here, so a device without an SMS app makes this
		// call throw.
		context.startActivity(launchIntent);
	}
	
	/**
	 * Opens an external maps application with a Location object.
	 * @param context
	 * @param location - Location object
	 * @param name - Location name
	 * @param zoom - Initial zoom value
	 */
	public static void openMapByLocation(Context context, Location location, String name, int zoom) {
		openMapByCoordinates(context, location.getLatitude() + "," + location.getLongitude(), name, zoom);
	}
	
	/**
	 * Opens an external maps application with an address.
	 * @param context
	 * @param address - Location address
	 * @param zoom - Initial zoom value
	 * @param isWaze - Is the external application Waze?
	 */
	public static void openMapByAddress(Context context, String address, int zoom, boolean isWaze) {
		Log.d(Statics.LOG_DEBUG, "Opening maps on address: " + address);
		
		try {
			Uri uri;
			if (isWaze) {
				uri = Uri.parse("waze://?navigate=yes&q=" + Uri.encode(address));
			} else {
				uri = Uri.parse("geo:0,0(" + Uri.encode(address) + ")?q=" + Uri.encode(address) + "&z=" + zoom);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (isWaze) {
				// If Waze is missing, this tries once more with the generic geo URI; that call
				// uses isWaze=false, so it cannot recurse again.
				openMapByAddress(context, address, zoom,false);
			} else {
				Toast.makeText(context, R.string.no_app, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Opens an external maps application with an address. It is set using a resource ID.
	 * @param context
	 * @param addressId - Resource ID for the address string
	 * @param zoom - Initial zoom value
	 * @param isWaze - Is the external application Waze?
	 */
	public static void openMapByAddress(Context context, int addressId, int zoom, boolean isWaze) {
		Resources r = context.getResources();
		openMapByAddress(context, r.getString(addressId), zoom, isWaze);
	}
	
	/**
	 * Opens an external maps application with a pair of coordinates.
	 * @param context
	 * @param coordinates - Latitude and Longitude pair, separated by a "," 
	 * @param name - Location name
	 * @param zoom - Initial zoom value
	 */
	public static void openMapByCoordinates(Context context, String coordinates, String name, int zoom) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("geo:" + coordinates + "(" + Uri.encode(name) + ")?q=" + coordinates + "&z=" + zoom));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.no_app, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Opens an external maps application with a pair of coordinates. It is set using a resource ID.
	 * <P><B>NOTE</B> : String resource must be a latitude and longitude pair, separated by a ",".
	 * @param context
	 * @param coordsId - Resource ID for the latitude and longitude pair string
	 * @param name - Location name
	 * @param zoom - Initial zoom value
	 */
	public static void openMapByCoordinates(Context context, int coordsId, String name, int zoom) {
		Resources r = context.getResources();
		openMapByCoordinates(context, r.getString(coordsId), name, zoom);
	}
	
	/**
	 * Opens a facebook page.
	 * @param context
	 * @param pageId - Facebook page ID
	 */
	public static void openFacebookPage(Context context, String pageId) {
		// A non-numeric page name is first turned into its numeric id through the Graph lookup,
		// which then calls back into this method with that id.
		if (!InputValidator.isNumeric(pageId)) {
			FacebookPageHelper helper = new FacebookPageHelper(context);
			helper.execute(new String[] {pageId});
		} else {
			try {
				String url = "fb://page/" + pageId;
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				String url = "https://www.facebook.com/" + pageId;
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			Toast.makeText(context, "Opening facebook page", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Opens a facebook page.
	 * @param context
	 * @param pageId - Facebook page ID
	 */
	public static void openFacebookPage(Context context, int pageId) {
		openFacebookPage(context, context.getString(pageId));
	}
	
	/**
	 * Runs the Graph lookup off the UI thread and shows the progress dialog from ZenlafenAsyncTask
	 * while it runs.
	 */
	private static class FacebookPageHelper extends ZenlafenAsyncTask<String, Void, JSONObject> {

		public FacebookPageHelper(Context context) {
			super(context);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return HttpUtilities.getJSONFromServer("http://graph.facebook.com/" + params[0], null);
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A failed lookup, or any answer without "id", opens nothing.
			if (result.get("id") != null) {
				String id = String.valueOf(result.get("id"));
				openFacebookPage(getContext(), id);
			}
		}
		
	}
}
