/*
 * Stand-in for the web services the app loads over HTTPS besides sign-in: station images (a
 * generated picture per name), the gas-station list (the data file's "placemarks") and the
 * directions service of the host fixed in DirectionsTask (a straight-line route computed from the
 * request). Served on the sign-in stand-in's HTTPS port; the hosts file in stubs/server points the
 * fixed host at this machine.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Web {

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final Map<String, Double> SPEED_METRES_PER_SECOND = new HashMap<>();

    static {
        SPEED_METRES_PER_SECOND.put("walking", 1.4);
        SPEED_METRES_PER_SECOND.put("driving", 10.0);
    }

    private final File dir;

    private Web(File dir) {
        this.dir = dir;
    }

    static void register(HttpServer server, File dir) {
        Web web = new Web(dir);
        server.createContext("/images/", web::image);
        server.createContext("/gas/", web::gas);
        server.createContext("/maps/api/directions/json", web::directions);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        graphics.fillRect(0, 0, 300, 200);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private void gas(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), StandardCharsets.UTF_8)) {
            JsonObject answer = new JsonObject();
            answer.add("placemarks", new Gson().fromJson(reader, JsonObject.class).get("placemarks"));
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            result.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        return result;
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private void directions(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getQuery());
        JsonObject answer = new JsonObject();
        // Only walking and driving are known here, and a missing mode gives INVALID_REQUEST,
        // whereas the real directions service offers more modes and falls back to driving when
        // mode is absent; no API key is checked either.
        Double speed = SPEED_METRES_PER_SECOND.get(query.get("mode"));
        if (speed == null || query.get("origin") == null || query.get("destination") == null) {
            answer.addProperty("status", "INVALID_REQUEST");
        } else {
            // Origin and destination must be "lat,lng" pairs here: a place name or address, which
            // the real service accepts, makes parseDouble throw.
            double[] from = point(query.get("origin"));
            double[] to = point(query.get("destination"));
            // The route is a single straight great-circle leg with a two-point polyline, not a
            // road route, so distance and duration come from a fixed speed per mode.
            long metres = Math.round(distance(from, to));
            long seconds = Math.round(metres / speed);
            JsonObject leg = new JsonObject();
            leg.add("distance", valueAndText(metres, metres < 1000 ? metres + " m"
                    : String.format(Locale.ENGLISH, "%.1f km", metres / 1000.0)));
            leg.add("duration", valueAndText(seconds, Math.max(1, Math.round(seconds / 60.0)) + " mins"));
            JsonObject bounds = new JsonObject();
            bounds.add("southwest", latLng(Math.min(from[0], to[0]), Math.min(from[1], to[1])));
            bounds.add("northeast", latLng(Math.max(from[0], to[0]), Math.max(from[1], to[1])));
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(from, to));
            JsonObject route = new JsonObject();
            route.add("bounds", bounds);
            route.add("legs", array(leg));
            route.add("overview_polyline", polyline);
            answer.addProperty("status", "OK");
            answer.add("routes", array(route));
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static com.google.gson.JsonArray array(JsonElement element) {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject valueAndText(long value, String text) {
        JsonObject object = new JsonObject();
        object.addProperty("value", value);
        object.addProperty("text", text);
        return object;
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject object = new JsonObject();
        object.addProperty("lat", lat);
        object.addProperty("lng", lng);
        return object;
    }

    /** Great-circle distance (haversine). */
    static double distance(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(to[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }

    /** The encoded polyline format: each coordinate as a delta in 1e-5 degrees, 5-bit chunks. */
    private static String encode(double[]... points) {
        StringBuilder result = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, result);
            encodeValue(lng - lastLng, result);
            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    private static void encodeValue(long value, StringBuilder result) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            result.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        result.append((char) (value + 63));
    }
}
