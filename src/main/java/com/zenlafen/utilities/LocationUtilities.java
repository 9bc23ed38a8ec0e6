package com.zenlafen.utilities;

import android.content.Context;
import android.location.Location;

import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class LocationUtilities {
	
	/**
	 * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * Returns true when the new fix should replace currentBestLocation. The decision depends on
	 * the age gap first and accuracy second.
	 */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}
		
		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;
		
		// If it's been more than two minutes since the current location, use the new location
		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			return false;
		}
		
		// Accuracy is a radius in metres, so a larger value means a worse fix. Casting to int
		// drops the fraction, so a 0.5 m gap counts as equal.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		
		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
		
		// Within the two-minute window, a more accurate fix always wins, even if it is older.
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}
		return false;
	}
	
	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same provider.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
	
	/**
	 * Gets a JSONObject containing ETA data.
	 * @param context
	 * @param origins
	 * @param destinations
	 * @return
	 */
	public static JSONObject getEtaJson(Context context, String origins, String destinations) {
		// Asks for driving times. The language comes from a resource, and sensor is fixed to "false".
		return getEtaJson(origins, destinations, "driving", context.getString(R.string.location_utils_lang), "false");
	}
	
	/**
	 * Gets a JSONObject containing ETA data.
	 * @param origins - Comma separated geographic dot pair
	 * @param destinations - Comma separated geographic dot pair
	 * @param mode - Traveling mode, {driving, walking, bicycling}
	 * @param language - Language to translate the results for
	 * @param sensor - Is the device running from GPS Locator?
	 * @return
	 */
	public static JSONObject getEtaJson(String origins, String destinations, String mode, String language, String sensor) {
		HashMap<String, String> getParams = new HashMap<String, String>();
		getParams.put("origins", origins);
		getParams.put("destinations", destinations);
		getParams.put("mode", mode);
		getParams.put("language", language);
		getParams.put("sensor", sensor);
		return HttpUtilities.getJSONFromServer("http://maps.googleapis.com/maps/api/distancematrix/json", getParams);
	}
	
	/**
	 * Reads rows[0].elements[0][item].text, for example item "duration" or "distance". A missing
	 * key or an empty array throws.
	 */
	public static String getEtaText(JSONObject json, String item) {
		JSONArray rows = (JSONArray) json.get("rows");
		JSONArray elements = (JSONArray) ((JSONObject) rows.get(0)).get("elements");
		JSONObject elementsObject = (JSONObject) elements.get(0);
		return String.valueOf(((JSONObject) elementsObject.get(item)).get("text"));
	}
	
	
}
