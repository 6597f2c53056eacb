package biz.garvoza.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Stands in for the route server behind the app's server setting (FatosBuildConfig.getFatos_Uri):
 * the paths that openapi.Route.findPathData and findPathData_LGD ask for a route
 * (PathPointInfo.getPathInfoParams gives the parameters):
 * <ul>
 * <li>/fatosRp.php (FATOS_CAR_PATH): startX, startY, startName, sviaX, sviaY, endX, endY, endName,
 * lang; the reply is the binary form of the stand-ins' route format ({@link StubRoute#toBytes}).
 * <li>/fatosRpT.php (TMAP_CAR_PATH1, the app's default) and /fatosRpTL.php (the same with lang):
 * startX, startY, startName, endX, endY, endName; the reply is {@link StubRoute#toJson}.
 * <li>/fatosRpG.php (GOOGLE_CAR_PATH): origin and destination as "lat,lon", language; the reply is
 * {@link StubRoute#toJson}.
 * </ul>
 * The parameters are read from the query string and from a form or JSON body. X is longitude and
 * Y latitude, in WGS84 degrees (reqCoordType WGS84GEO); a value beyond +-360 is taken as the app's
 * world unit ((180 + degrees) * 2^20, AMapPositionManager.mglDegreeToWorld) and converted. The
 * via point counts only when it is set (not the -360 of "none") and differs from the start. The
 * route runs through start, via and goal at {@link StubRoute#DEFAULT_SPEED_KMH}; its texts are
 * Korean for lang 0 (or a "ko" language) and for /fatosRpT.php, which carries no language.
 * A request without a start or a goal gets 400.
 */
public final class StubRouteServer implements HttpHandler {
    public static final String[] PATHS = {"/fatosRp.php", "/fatosRpT.php", "/fatosRpTL.php", "/fatosRpG.php"};

    private StubRouteServer() {}

    /** Registers every route path with StubServer. */
    public static void register() {
        StubRouteServer handler = new StubRouteServer();
        for (String path : PATHS) {
            StubServer.register(path, handler);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        int status = 200;
        String type;
        try {
            Map<String, String> params = params(exchange);
            StubRoute route;
            if (path.endsWith("/fatosRpG.php")) {
                String language = params.get("language");
                route = StubRoute.build(points(latLon(params, "origin", "Start"), null, latLon(params, "destination", "Goal")),
                        StubRoute.DEFAULT_SPEED_KMH, language == null || language.startsWith("ko"));
            } else {
                StubRoute.Point start = point(params, "startX", "startY", "startName", "Start");
                StubRoute.Point via = params.containsKey("sviaX") ? point(params, "sviaX", "sviaY", "sviaName", "Via") : null;
                StubRoute.Point goal = point(params, "endX", "endY", "endName", "Goal");
                String lang = params.get("lang");
                route = StubRoute.build(points(start, via, goal), StubRoute.DEFAULT_SPEED_KMH,
                        lang == null ? path.endsWith("/fatosRpT.php") : "0".equals(lang.trim()));
            }
            if (path.endsWith("/fatosRp.php")) {
                reply = route.toBytes();
                type = "application/octet-stream";
            } else {
                reply = route.toJson().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Start, via (if set and not at the start) and goal. */
    static List<StubRoute.Point> points(StubRoute.Point start, StubRoute.Point via, StubRoute.Point goal) {
        List<StubRoute.Point> points = new ArrayList<>();
        points.add(start);
        if (via != null && via.lat >= -90 && via.lat <= 90
                && StubRoute.distance(start.lon, start.lat, via.lon, via.lat) >= 1) {
            points.add(via);
        }
        points.add(goal);
        return points;
    }

    private static StubRoute.Point point(Map<String, String> params, String x, String y, String name, String defaultName) {
        String lon = params.get(x);
        String lat = params.get(y);
        if (lon == null || lat == null) {
            throw new IllegalArgumentException("missing " + x + "/" + y);
        }
        return new StubRoute.Point(name(params.get(name), defaultName), degrees(number(lon)), degrees(number(lat)));
    }

    /** "lat,lon" (the Google form). */
    private static StubRoute.Point latLon(Map<String, String> params, String key, String name) {
        String value = params.get(key);
        String[] parts = value == null ? new String[0] : value.split(",");
        if (parts.length < 2) {
            throw new IllegalArgumentException("missing " + key);
        }
        return new StubRoute.Point(name, degrees(number(parts[1])), degrees(number(parts[0])));
    }

    private static String name(String value, String defaultName) {
        return value == null || value.trim().isEmpty() ? defaultName : value.trim();
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + value);
        }
    }

    /** WGS84 degrees as they are; the app's world unit converted (AMapPositionManager.mglWorldToDegree). */
    static double degrees(double value) {
        return Math.abs(value) > 360 ? value / (1024.0 * 1024.0) - 180 : value;
    }

    /** The query string, then a form or JSON body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{")) {
            try {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    params.put(entry.getKey(), entry.getValue().isJsonPrimitive()
                            ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            } catch (JsonParseException | IllegalStateException e) {
                throw new IllegalArgumentException("bad JSON body");
            }
        } else {
            form(body, params);
        }
        return params;
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
