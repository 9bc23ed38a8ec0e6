package com.zenlafen.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Methods for accessing the world wide web.<br>
 * Allows for fetching images, JSON objects and arrays from the internet. Can
 * also add images to MultiPartEntity and upload them to the internet.<br>
 * For proper usage, Internet Permission needs to be added to you
 * manifest.xml:<br>
 * <code>&lt;uses-permission
 *      android:name="android.permission.INTERNET" /&gt;</code>
 */

public class HttpUtilities {

	// ---------------------------------------------------------------------------------------------
	// Bitmap methods
	// ---------------------------------------------------------------------------------------------

	public static ByteArrayBody compressBitmap(Bitmap bitmap,
			Bitmap.CompressFormat format, int quality, String filename) {
		// The whole compressed image is held in memory.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(format, quality, bos);

		byte[] data = bos.toByteArray();

		return new ByteArrayBody(data, filename);
	}

	/**
	 * Compresses a <code>Bitmap</code> to a <code>ByteArrayBody</code> with
	 * CompressFormat.JPEG and quality 75
	 * 
	 * @param bitmap
	 *            the wanted <code>Bitmap</code> for compressing
	 * @param imageName
	 *            the imageName for identifying the part in the
	 *            <code>MultiPartEntity</code>
	 * @return a compressed JPEG with quality 75
	 */
	public static ByteArrayBody compressBitmapJpeg75(Bitmap bitmap,
			String imageName) {
		return compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 75, imageName);
	}

	/**
	 * Compresses a <code>Bitmap</code> to a <code>ByteArrayBody</code> with
	 * CompressFormat.PNG and quality 75
	 * 
	 * @param bitmap
	 *            the wanted <code>Bitmap</code> for compressing
	 * @param imageName
	 *            the imageName for identifying the part in the
	 *            <code>MultiPartEntity</code>
	 * @return a compressed PNG with quality 75
	 */
	public static ByteArrayBody compressBitmapPng75(Bitmap bitmap,
			String imageName) {
		return compressBitmap(bitmap, Bitmap.CompressFormat.PNG, 75, imageName);
	}

	// ---------------------------------------------------------------------------------------------
	// POST methods
	// ---------------------------------------------------------------------------------------------

	/**
	 * Posts a <code>MultiPartEntity</code>, OPTIONAL: a <code>HashMap
	 * <String, String></code>. If HashMap is null, no parameters will appear.
	 * 
	 * @param linkWithGetParameters
	 *            a servlet link without get parameters
	 * @param hashMap
	 *            a HashMap with get parameters
	 * @param multiPartEntity
	 *            with the parameters
	 * @return JSONObjcet with results, or an error object from
	 *         <code>DebugUtilities.getErrorJSON</code> in case of failure
	 */
	public static JSONObject postWithParams(String linkWithGetParameters,
			HashMap<String, String> hashMap, MultipartEntity multiPartEntity) {
		// Returns the parsed object on success, or an error JSON with "log_only" on any caught
		// failure.
		JSONObject jObject = null;

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();

			// Parameters are appended to the URL as a query string, not put in the body.
			HttpPost httpPost = new HttpPost(createURLWithParams(
					linkWithGetParameters, hashMap));

			httpPost.setEntity(multiPartEntity);
			
			HttpResponse response = httpClient.execute(httpPost, localContext);
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();

			String json = readAll(new InputStreamReader(is, "UTF-8"));

			JSONParser parser = new JSONParser();
			jObject = (JSONObject) parser.parse(json);
			// The stream is left open when reading or parsing throws.
			is.close();
		} catch (ParseException e) {
			e.printStackTrace();
			jObject = DebugUtilities.getErrorJSON(e);
		} catch (ClassCastException e) {
			e.printStackTrace();
			jObject = DebugUtilities.getErrorJSON(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			jObject = DebugUtilities.getErrorJSON(e);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			jObject = DebugUtilities.getErrorJSON(e);
		} catch (IOException e) {
			e.printStackTrace();
			jObject = DebugUtilities.getErrorJSON(e);
		}

		return jObject;
	}

	/**
	 * Opens a URL with HTTP GET method. The given URL needs to perform some
	 * method, otherwise nothing happens. The response is ignored.
	 * <p>
	 * No JSON data is retrieved here and the task may already have finished
	 * before the result can be viewed!
	 * 
	 * @param href
	 *            The URL to access
	 * @param params
	 *            The parameters to add to the URL
	 */
	public static void executeURL(String href, Map<String, String> params) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(createURLWithParams(href, params));

			// The response is neither read nor closed.
			httpclient.execute(httpget);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a PNG-formatted <code>Bitmap</code> to an HTTP server.
	 * 
	 * @param posturl
	 *            The url of your upload-server
	 * @param imageUrl
	 *            The url of the image
	 * @param bm
	 *            The <code>Bitmap</code>
	 * @return true when the image is uploaded, false otherwise
	 */
	public static boolean postImage(String posturl, String imageUrl, Bitmap bm) {
		boolean ret = false;

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(posturl);

			// The last path segment of the image url is used as the file name.
			String[] parts = imageUrl.split("/");
			// The text after the last slash becomes the upload's file name, e.g. "a/b/c.png" gives
			// "c.png".
			String image = parts[parts.length - 1];

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// Quality is ignored by PNG, which is lossless.
			bm.compress(Bitmap.CompressFormat.PNG, 75, bos);

			byte[] data = bos.toByteArray();

			ByteArrayBody bab = new ByteArrayBody(data, image);
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			entity.addPart("image", bab);
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost, localContext);
			StatusLine status = response.getStatusLine();

			// A status code between 200 and 299 indicates success:
			if (status.getStatusCode() >= 200 && status.getStatusCode() < 300)
				ret = true;
			else
				ret = false;
		} catch (Exception e) {
			e.printStackTrace();

			ret = false;
		}

		return ret;
	}

	// ---------------------------------------------------------------------------------------------
	// JSON methods
	// ---------------------------------------------------------------------------------------------

	/**
	 * @param url
	 *            The URL to get the JSON from
	 * @param params
	 *            The parameters to the url
	 * @return The parsed JSON value from the given URL, or null on failure.
	 */
	private static Object getAnyJsonFromServer(String url,
			Map<String, String> params) {
		Object jobj = null;

		try {
			// Any failure, from a bad URL to a parse error, yields null.
			url = createURLWithParams(url, params);

			Log.d(Statics.LOG_DEBUG,
					"Getting json from server for: " + url);

			// A null text from a failed fetch makes parse throw, which is then caught here.
			String json = getRawTextFromUrl(url);

			JSONParser parser = new JSONParser();

			jobj = parser.parse(json);

		} catch (Exception ex) {
			ex.printStackTrace();

			jobj = null;
		}

		return jobj;
	}

	/**
	 * @param url
	 *            The URL to get the JSON from
	 * @param params
	 *            The parameters to the url
	 * @return A JSONObject from the given URL.
	 */
	public static JSONObject getJSONFromServer(String url,
			Map<String, String> params) {
		Object json = getAnyJsonFromServer(url, params);
		// Any other answer than an object, such as an array, counts as a failure.
		JSONObject jobj = json instanceof JSONObject ? (JSONObject) json : null;

		if (jobj == null) {
			jobj = new JSONObject();
			// Failure yields {"error": true}, which isError detects but which lacks "log_only".
			jobj.put("error", true);
		}

		return jobj;
	}

	/**
	 * @param url
	 *            The URL to get the JSON from
	 * @param params
	 *            The parameters to the url
	 * @return A JSONArray from the given URL. In case of an exception, the
	 *         method returns an empty JSONArray.
	 * */
	public static JSONArray getJSONArrayFromServer(String url,
			Map<String, String> params) {
		Object json = getAnyJsonFromServer(url, params);
		// Any other answer than an array, such as an object, counts as a failure.
		JSONArray jarray = json instanceof JSONArray ? (JSONArray) json : null;

		if (jarray == null)
			jarray = new JSONArray();

		return jarray;
	}

	// ---------------------------------------------------------------------------------------------
	// HELP methods
	// ---------------------------------------------------------------------------------------------

	private static String readAll(InputStreamReader reader) {
		String json = "";
		// The delimiter \A matches only at the start, so the whole body, line breaks and all, is
		// one token.
		Scanner scanner = new Scanner(reader).useDelimiter("\\A");

		while (scanner.hasNext()) {
			json += scanner.next();
		}

		// Removes every byte order mark character, not just a leading one.
		json = json.replace("\ufeff", "");

		return json;
	}

	private static String createURLWithParams(String linkWithGetParameters,
			Map<String, String> hashMap) throws UnsupportedEncodingException {
		String ret = linkWithGetParameters;

		if (hashMap != null) {
			// A non-null empty map still appends a bare "?".
			ret += "?";

			boolean first = true;
			for (Map.Entry<String, String> ep : hashMap.entrySet()) {
				// Only values are URL-encoded; keys are used as given, and pairs follow HashMap
				// order.
				ret += (first ? "" : "&") + ep.getKey() + "="
						+ URLEncoder.encode(ep.getValue(), "UTF-8");

				first = false;
			}
		}

		return ret;
	}

	/**
	 * Checks if a requested JSON is ok
	 * 
	 * @param json
	 *            json to test
	 * @return - true if json contains "Result"=1, false otherwise
	 */
	public static boolean isOK(JSONObject json) {
		// Compares the string form, so both the number 1 and the string "1" pass.
		return json.containsKey("Result")
				&& json.get("Result").toString().equalsIgnoreCase("1");
	}

	/**
	 * Checks if a requested JSON is error
	 * 
	 * @param json
	 *            json to test
	 * @return - true if json contains "error", "Error" or "ERROR", false
	 *         otherwise
	 */
	public static boolean isError(JSONObject json) {
		return json.containsKey("error") || json.containsKey("Error")
				|| json.containsKey("ERROR");
	}

	/**
	 * Checks if a requested JSON contains "error" field, that is empty
	 * 
	 * @param json
	 *            json to test
	 * @return - true if json contains "error" field, that is empty, false
	 *         otherwise
	 */
	public static boolean isErrorEmpty(JSONObject json) {
		// A boolean true gives "true", which is not empty.
		return json.get("error") != null && json.get("error").toString().length() == 0;
	}

	private static StringBody getStringBody(String value) {
		try {
			// On failure null is returned, and addPart then passes null to the entity.
			return new StringBody(value, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Downloads a file from a given url and saves it to a given file.
	 * 
	 * @param urlPath
	 *            the url of the file
	 * @param file
	 *            the local file where to save the file
	 * @return true if the file has been saved and false otherwise
	 */
	public static boolean downloadFile(String urlPath, File file) {
		boolean success = false;

		try {
			URL url = new URL(urlPath);

			URLConnection connection = url.openConnection();
			// This connection is never read; openStream opens a second request for the download.
			connection.connect();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(file);

			byte data[] = new byte[1024];
			int count;
			
			// Copies in 1 KB chunks until end of stream; on an exception the streams stay open and
			// a partly written file may remain.
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public static String getRawTextFromUrl(String url) {
		String text = null;
		
		try {
			URL hp = new URL(url);
			InputStream is = hp.openStream();

			// The stream is never closed; null is returned on failure.
			text = readAll(new InputStreamReader(is, "UTF-8"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Gets a <code>Bitmap</code> from a web link. If there is no internet
	 * connection or another exception occurs, the <code>Bitmap</code> will be
	 * null.
	 * 
	 * @param link
	 *            a link to an existing bitmap
	 * @return the <code>Bitmap</code> or null if there is a failure
	 */
	public static Bitmap getBitmapFromWeb(String link, BitmapFactory.Options opts) {
		Log.d(Statics.LOG_DEBUG, "getBitmapFromWeb " + link);

		try {
			URL url = new URL(link);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// decodeStream returns null for undecodable data, which is returned as is.
			Bitmap bm = BitmapFactory.decodeStream(bis, null, opts);
			bis.close();
			is.close();

			return bm;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Gets a <code>Drawable</code> from a web link. If there is no internet
	 * connection or another exception occurs, the <code>Drawable</code> will be
	 * null.
	 * 
	 * @param link
	 *            a link to an existing drawable.
	 * @return the <code>drawable</code> or null in case of failure.
	 */
	public static Drawable getDrawableFromWeb(String link) {
		Log.d(Statics.LOG_DEBUG, "getDrawableFromWeb " + link);
		Drawable d = null;

		try {
			URL url = new URL(link);
			URLConnection conn = url.openConnection();

			conn.connect();

			// The input stream is not closed after decoding.
			d = Drawable.createFromStream(conn.getInputStream(), null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return d;
	}

	// ---------------------------------------------------------------------------------------------
	// MULTIPART methods
	// ---------------------------------------------------------------------------------------------

	public static MultipartEntity getMultipartEntity() {
		return new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	}

	public static void addPart(MultipartEntity multiPartEntity, String key,
			String value) {
		multiPartEntity.addPart(key, getStringBody(value));
	}
}
