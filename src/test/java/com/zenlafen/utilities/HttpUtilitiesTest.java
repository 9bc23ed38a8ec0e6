/*
 * Runs HttpUtilities against a JDK HttpServer on a loopback port that the system picks. Its single
 * handler records each request's raw query, content type and body, then answers with the status
 * and bytes the test last set. The tests cover reading JSON objects, arrays and text, downloading
 * files and images, multipart posts, the empty results each call gives on failure, and the rules
 * for the Result and error keys. The recorded fields are overwritten on every request, so each
 * check reads what the latest call sent.
 */
package com.zenlafen.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpUtilities against a small server on 127.0.0.1 that answers what each test sets. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilitiesTest {
    HttpServer server;
    String url;
    /**
     * Status and bytes for the coming answers. They stay in effect across requests until a test
     * changes them.
     */
    int status = 200;
    byte[] response = new byte[0];
    /**
     * The last request's raw query, which is null when the URL has none. Next to it are its
     * Content-Type and its body decoded as UTF-8.
     */
    String query;
    String type;
    String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            type = exchange.getRequestHeaders().getFirst("Content-Type");
            body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // An empty response sends a length of -1, meaning no body at all. The JDK server would
            // take 0 as a chunked body of any length.
            exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    void answer(String text) throws Exception {
        response = text.getBytes("UTF-8");
    }

    static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }

    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void readsJsonObjectArrayAndTextWithParams() throws Exception {
        // The answer starts with a byte-order mark and holds non-Latin text, so parsing must drop
        // the mark and read UTF-8. The parameter is form-encoded, with a space sent as + and & as
        // %26.
        answer("\ufeff{\"Result\":1,\"name\":\"דנה\"}");
        JSONObject object = HttpUtilities.getJSONFromServer(url, params("q", "a b&c"));
        assertEquals("q=a+b%26c", query);
        assertEquals("דנה", object.get("name"));
        assertTrue(HttpUtilities.isOK(object));
        assertFalse(HttpUtilities.isError(object));

        answer("[1,\n2,3]");
        JSONArray array = HttpUtilities.getJSONArrayFromServer(url, null);
        // Null params send no query string at all.
        assertNull(query);
        assertEquals(3, array.size());

        answer("first\nsecond");
        // Line breaks in raw text come back unchanged.
        assertEquals("first\nsecond", HttpUtilities.getRawTextFromUrl(url));
    }

    @Test
    public void failedFetchesGiveTheirEmptyAnswers() throws Exception {
        // A 404 makes each call return its own empty value: an object with error set to true, an
        // empty array, null text, a null bitmap, and false for a download.
        status = 404;
        JSONObject object = HttpUtilities.getJSONFromServer(url, null);
        assertEquals(Boolean.TRUE, object.get("error"));
        assertTrue(HttpUtilities.isError(object));
        assertTrue(HttpUtilities.getJSONArrayFromServer(url, null).isEmpty());
        assertNull(HttpUtilities.getRawTextFromUrl(url));
        assertNull(HttpUtilities.getBitmapFromWeb(url, null));
        assertFalse(HttpUtilities.downloadFile(url, File.createTempFile("download", ".bin")));

        status = 200;
        // A 200 with unparsable text still gives an error object. A JSON object where an array was
        // expected gives an empty array.
        answer("not json");
        assertTrue(HttpUtilities.getJSONFromServer(url, null).containsKey("error"));
        answer("{\"Result\":1}");
        assertTrue(HttpUtilities.getJSONArrayFromServer(url, null).isEmpty());
    }

    @Test
    public void downloadsFileBitmapAndDrawable() throws Exception {
        response = png(40, 30);
        File file = File.createTempFile("download", ".png");
        assertTrue(HttpUtilities.downloadFile(url, file));
        // The file receives exactly the bytes that were served.
        assertArrayEquals(response, Files.readAllBytes(file.toPath()));

        // The same PNG decodes to its 40x30 size, and as a drawable it has a positive width.
        Bitmap bitmap = HttpUtilities.getBitmapFromWeb(url, null);
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        Drawable drawable = HttpUtilities.getDrawableFromWeb(url);
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }

    @Test
    public void postsMultipartWithParams() throws Exception {
        answer("{\"Result\":\"1\"}");
        MultipartEntity entity = HttpUtilities.getMultipartEntity();
        // Adds a text part, a JPEG part and a PNG part. Each file part is named by the filename
        // passed to its compress helper.
        HttpUtilities.addPart(entity, "name", "דנה");
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        entity.addPart("photo", HttpUtilities.compressBitmapJpeg75(bitmap, "photo.jpg"));
        entity.addPart("icon", HttpUtilities.compressBitmapPng75(bitmap, "icon.png"));

        // The params travel in the query string, while the entity travels as the multipart body.
        JSONObject result = HttpUtilities.postWithParams(url, params("id", "7"), entity);
        assertTrue(HttpUtilities.isOK(result));
        assertEquals("id=7", query);
        assertTrue(type.startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"name\"") && body.contains("דנה"));
        assertTrue(body.contains("filename=\"photo.jpg\"") && body.contains("filename=\"icon.png\""));

        answer("oops");
        // A non-JSON answer to a post comes back flagged log_only, and its display text is still
        // the generic retry string.
        JSONObject error = HttpUtilities.postWithParams(url, null, HttpUtilities.getMultipartEntity());
        assertEquals(Boolean.TRUE, error.get("log_only"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_try_again),
                DebugUtilities.getErrorDisplay(RuntimeEnvironment.getApplication(), error));
    }

    @Test
    public void postImageNamesItByTheLastSegmentAndTellsSuccess() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // The part is named image, and its filename is the last path segment of the second
        // argument, here c.png.
        assertTrue(HttpUtilities.postImage(url, "http://images.example/a/b/c.png", bitmap));
        assertTrue(body.contains("name=\"image\"; filename=\"c.png\""));
        status = 500;
        // A 500 status makes postImage report false.
        assertFalse(HttpUtilities.postImage(url, "c.png", bitmap));
    }

    @Test
    public void executeUrlCallsIt() {
        // executeURL returns nothing to check, so the recorded query shows that the request went
        // out.
        HttpUtilities.executeURL(url, params("k", "v"));
        assertEquals("k=v", query);
    }

    @Test
    public void resultAndErrorRules() {
        JSONObject json = new JSONObject();
        // Result must be present and equal to one. A missing key or 0 fails, while a Long 1, as
        // json-simple parses numbers, passes, and so did the string "1" in the post test.
        assertFalse(HttpUtilities.isOK(json));
        assertFalse(HttpUtilities.isErrorEmpty(json));
        json.put("Result", 0);
        assertFalse(HttpUtilities.isOK(json));
        json.put("Result", 1L);
        assertTrue(HttpUtilities.isOK(json));

        // Any of the three spellings of the error key counts as an error, even when its value is
        // empty.
        for (String key : new String[] { "error", "Error", "ERROR" }) {
            JSONObject error = new JSONObject();
            error.put(key, "");
            assertTrue(HttpUtilities.isError(error));
        }
        // isErrorEmpty holds when the error value is empty. It fails when the value is non-empty
        // and, as seen above, when there is no key at all.
        JSONObject error = new JSONObject();
        error.put("error", "");
        assertTrue(HttpUtilities.isErrorEmpty(error));
        error.put("error", "bad");
        assertFalse(HttpUtilities.isErrorEmpty(error));
    }
}
