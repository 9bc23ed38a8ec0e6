// Stand-in for the two remote servers that com.zenlafen.utilities names and that can't be had here:
// the Facebook Graph page lookup (http://graph.facebook.com/NAME) and the Google distance matrix
// (http://maps.googleapis.com/maps/api/distancematrix/json). One small HTTP server on this machine
// answers both; the hosts file given to the JVM (-Djdk.net.hosts.file) points those names here.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Every request reaches handle, which answers distance-matrix requests by computing results rather
 * than looking them up, treats any other path as a page name registered through addPage, and gives
 * unknown names a 404 error object.
 */
@SuppressWarnings("unchecked")
public class RemoteApis implements HttpHandler {
    private static final String DISTANCE_MATRIX = "/maps/api/distancematrix/json";
    private final HttpServer server;
    private final Map<String, String> pages = new HashMap<String, String>();

    /** Serves on 127.0.0.1 at the given port, 80 for the names in the hosts file. */
    public RemoteApis(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** A page that the Graph lookup knows, by its name and numeric id. */
    public void addPage(String name, String id) {
        pages.put(name, id);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        int status = 200;
        if (path.equals(DISTANCE_MATRIX)) {
            answer = distanceMatrix(query(exchange.getRequestURI().getRawQuery()));
        } else if (pages.containsKey(path.substring(1))) {
            answer.put("id", pages.get(path.substring(1)));
            answer.put("name", path.substring(1));
        } else {
            JSONObject error = new JSONObject();
            error.put("message", "Unknown path components: " + path);
            answer.put("error", error);
            status = 404;
        }
        byte[] body = answer.toJSONString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return params;
    }

    /**
     * Each origin against each destination, both "lat,lng" pairs separated by "|": the great-circle
     * distance, and the time it takes at 5 km/h walking, 15 km/h bicycling, else 50 km/h. A mode
     * other than driving (the default), walking, bicycling or transit is an invalid request.
     */
    private static JSONObject distanceMatrix(Map<String, String> params) {
        JSONObject answer = new JSONObject();
        if (!params.containsKey("origins") || !params.containsKey("destinations")
                || !Arrays.asList("driving", "walking", "bicycling", "transit").contains(params.getOrDefault("mode", "driving"))) {
            answer.put("status", "INVALID_REQUEST");
            answer.put("rows", new JSONArray());
            return answer;
        }
        // The real Distance Matrix service geocodes addresses and place names, but here only
        // "lat,lng" text is understood and anything else gives NOT_FOUND for that element.
        String[] origins = params.get("origins").split("\\|");
        String[] destinations = params.get("destinations").split("\\|");
        double speed = "walking".equals(params.get("mode")) ? 5 : "bicycling".equals(params.get("mode")) ? 15 : 50;
        JSONArray rows = new JSONArray();
        for (String origin : origins) {
            JSONArray elements = new JSONArray();
            for (String destination : destinations) {
                JSONObject element = new JSONObject();
                double[] from = coordinates(origin);
                double[] to = coordinates(destination);
                if (from == null || to == null) {
                    element.put("status", "NOT_FOUND");
                } else {
                    // The real service measures along roads or routes, while this one gives the
                    // straight great-circle distance and a duration from a fixed speed, so transit
                    // is timed like driving.
                    long meters = Math.round(distance(from, to));
                    long seconds = Math.round(meters / (speed / 3.6));
                    element.put("status", "OK");
                    element.put("distance", value(meters, meters < 1000 ? meters + " m"
                            : String.format("%.1f km", meters / 1000.0)));
                    element.put("duration", value(seconds, (seconds >= 3600 ? seconds / 3600 + " hours " : "")
                            + Math.max(1, seconds % 3600 / 60) + " mins"));
                }
                elements.add(element);
            }
            JSONObject row = new JSONObject();
            row.put("elements", elements);
            rows.add(row);
        }
        answer.put("status", "OK");
        // The inputs are echoed as given, whereas the real service returns formatted addresses.
        answer.put("origin_addresses", list(origins));
        answer.put("destination_addresses", list(destinations));
        answer.put("rows", rows);
        return answer;
    }

    private static JSONObject value(long value, String text) {
        JSONObject object = new JSONObject();
        object.put("value", value);
        object.put("text", text);
        return object;
    }

    private static JSONArray list(String[] items) {
        JSONArray array = new JSONArray();
        for (String item : items) {
            array.add(item);
        }
        return array;
    }

    private static double[] coordinates(String pair) {
        String[] parts = pair.split(",");
        try {
            return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Haversine distance in meters. */
    private static double distance(double[] from, double[] to) {
        double lat = Math.toRadians(to[0] - from[0]);
        double lng = Math.toRadians(to[1] - from[1]);
        double a = Math.sin(lat / 2) * Math.sin(lat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to[0])) * Math.sin(lng / 2) * Math.sin(lng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
