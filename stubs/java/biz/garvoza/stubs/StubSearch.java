/*
 * Each path's handler goes through json, which decodes the raw query string into a map (a repeated
 * name keeps its last value; the request body is not read), passes it to that path's answer
 * function, and replies 200 with the JSON, 204 with no body when the answer is null, or 500 with
 * the exception's class name on any JSON or runtime error. Every answer draws on find, which
 * matches the query against the names in Places.ALL as a case-insensitive substring, finds nothing
 * for an empty or missing query, and, when a position is given, keeps only places within the
 * radius, sorted nearest first. The Naver-style answer also drops places outside the Korea box
 * before paging. page clamps the offset and count, so a page beyond the end comes back empty
 * instead of throwing.
 */
package biz.garvoza.stubs;

import biz.garvoza.openapi.common.GeoPoint;
import biz.garvoza.openapi.common.GeoTrans;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the POI search servers that the app asks over HTTP: the app's search proxy
 * (/fatosPoiG.php Google-style, /fatosPoiN.php Naver-style, /fatosPoiW.php Infoseed-style) and the
 * outside T map open API (/tmap/pois and /tmap/poi/autoComplete, which Route reaches through the
 * server setting). Each path answers in the shape its caller parses, with the entries of
 * {@link Places} whose names hold the query (case-insensitive), and where the request gives a
 * position, only those within its radius, nearest first. Registered by {@link StubServer#start}.
 */
public final class StubSearch {
    private StubSearch() {}

    /** The Naver-style server knows Korea only: the area where its KATEC grid is defined. */
    private static final double KOREA_MIN_LON = 124, KOREA_MAX_LON = 132, KOREA_MIN_LAT = 33, KOREA_MAX_LAT = 39.5;

    /** Registers every search path with the stand-ins' server. */
    public static void register() {
        StubServer.register("/fatosPoiG.php", json(StubSearch::google));
        StubServer.register("/fatosPoiN.php", json(StubSearch::naver));
        StubServer.register("/fatosPoiW.php", json(StubSearch::infoseed));
        StubServer.register("/tmap/pois", json(StubSearch::tmapPois));
        StubServer.register("/tmap/poi/autoComplete", json(StubSearch::tmapAutoComplete));
    }

    private interface Answer {
        /** The JSON reply to the request's parameters, or null for "no content". */
        JSONObject answer(Map<String, String> params) throws JSONException;
    }

    private static HttpHandler json(Answer answer) {
        return exchange -> {
            try {
                JSONObject reply = answer.answer(params(exchange));
                if (reply == null) {
                    exchange.sendResponseHeaders(204, -1);
                } else {
                    send(exchange, 200, reply.toString());
                }
            } catch (JSONException | RuntimeException e) {
                send(exchange, 500, "{\"error_message\":\"" + e.getClass().getSimpleName() + "\"}");
            } finally {
                exchange.close();
            }
        };
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    /** The places whose names hold the query; near (lon, lat) within radius metres when given. */
    static List<Places.Place> find(String query, double[] lonLat, double radius) {
        List<Places.Place> found = new ArrayList<>();
        String wanted = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (wanted.isEmpty()) {
            return found;
        }
        for (Places.Place place : Places.ALL) {
            if (place.name.toLowerCase(Locale.ROOT).contains(wanted)
                    && (lonLat == null || StubRoute.distance(lonLat[0], lonLat[1], place.lon, place.lat) <= radius)) {
                found.add(place);
            }
        }
        if (lonLat != null) {
            Collections.sort(found, Comparator.comparingDouble(p -> StubRoute.distance(lonLat[0], lonLat[1], p.lon, p.lat)));
        }
        return found;
    }

    private static double number(Map<String, String> params, String name, double otherwise) {
        try {
            return Double.parseDouble(params.get(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static List<Places.Place> page(List<Places.Place> all, int first, int count) {
        int from = Math.min(Math.max(first, 0), all.size());
        return all.subList(from, Math.min(all.size(), from + Math.max(count, 0)));
    }

    /** Google-style place search: query, location "lat,lng", radius (m). */
    private static JSONObject google(Map<String, String> params) throws JSONException {
        double[] lonLat = null;
        String location = params.get("location");
        if (location != null && location.contains(",")) {
            String[] latLng = location.split(",");
            lonLat = new double[] {Double.parseDouble(latLng[1]), Double.parseDouble(latLng[0])};
        }
        List<Places.Place> found = find(params.get("query"), lonLat, number(params, "radius", 50000));
        JSONArray results = new JSONArray();
        for (Places.Place place : found) {
            results.put(new JSONObject()
                    .put("name", place.name)
                    .put("formatted_address", place.address)
                    .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", place.lat).put("lng", place.lon))));
        }
        return new JSONObject().put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK").put("results", results);
    }

    /** Naver-style local search: query, display, start; titles bold the query; mapx/mapy in KATEC metres. */
    private static JSONObject naver(Map<String, String> params) throws JSONException {
        String query = params.get("query");
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place place : find(query, null, 0)) {
            if (place.lon >= KOREA_MIN_LON && place.lon <= KOREA_MAX_LON && place.lat >= KOREA_MIN_LAT && place.lat <= KOREA_MAX_LAT) {
                found.add(place);
            }
        }
        JSONArray items = new JSONArray();
        for (Places.Place place : page(found, (int) number(params, "start", 1) - 1, (int) number(params, "display", 10))) {
            int at = place.name.toLowerCase(Locale.ROOT).indexOf(query.trim().toLowerCase(Locale.ROOT));
            int end = at + query.trim().length();
            String title = place.name.substring(0, at) + "<b>" + place.name.substring(at, end) + "</b>" + place.name.substring(end);
            GeoPoint katec = GeoTrans.convert(GeoTrans.GEO, GeoTrans.KATEC, new GeoPoint(place.lon, place.lat));
            items.put(new JSONObject()
                    .put("title", title)
                    .put("address", place.address)
                    .put("mapx", Long.toString(Math.round(katec.getX())))
                    .put("mapy", Long.toString(Math.round(katec.getY()))));
        }
        return new JSONObject().put("total", found.size()).put("items", items);
    }

    /** Infoseed-style search: geohash (the query), lon, lat, range in unit (km or m), pageno, pagerows. */
    private static JSONObject infoseed(Map<String, String> params) throws JSONException {
        double[] lonLat = params.containsKey("lon") && params.containsKey("lat")
                ? new double[] {number(params, "lon", 0), number(params, "lat", 0)} : null;
        double range = number(params, "range", 700) * ("km".equals(params.get("unit")) ? 1000 : 1);
        List<Places.Place> found = find(params.get("geohash"), lonLat, range);
        int rows = (int) number(params, "pagerows", 30);
        JSONArray items = new JSONArray();
        for (Places.Place place : page(found, ((int) number(params, "pageno", 1) - 1) * rows, rows)) {
            items.put(new JSONObject()
                    .put("geohash", place.name)
                    .put("juso", place.address)
                    .put("lon", Double.toString(place.lon))
                    .put("lat", Double.toString(place.lat)));
        }
        JSONObject response = new JSONObject().put("resultcnt", Integer.toString(found.size())).put("resultitems", items);
        return new JSONObject().put("response", response.toString());
    }

    /** T map POI search (JSON, WGS84): searchKeyword; no match answers 204 as that API does. */
    private static JSONObject tmapPois(Map<String, String> params) throws JSONException {
        List<Places.Place> found = find(params.get("searchKeyword"), null, 0);
        if (found.isEmpty()) {
            return null;
        }
        JSONArray pois = new JSONArray();
        for (Places.Place place : found) {
            String[] parts = place.address.split(",\\s*");
            JSONObject poi = new JSONObject()
                    .put("id", Integer.toString(Places.ALL.indexOf(place) + 1))
                    .put("name", place.name)
                    .put("noorLat", Double.toString(place.lat))
                    .put("noorLon", Double.toString(place.lon))
                    .put("frontLat", Double.toString(place.lat))
                    .put("frontLon", Double.toString(place.lon));
            String[] names = {"upperAddrName", "middleAddrName", "lowerAddrName", "detailAddrName"};
            for (int i = 0; i < names.length; i++) {
                poi.put(names[i], i < parts.length ? parts[parts.length - 1 - i] : "");
            }
            pois.put(poi);
        }
        String count = Integer.toString(found.size());
        return new JSONObject().put("searchPoiInfo", new JSONObject()
                .put("totalCount", count).put("count", count).put("page", "1")
                .put("pois", new JSONObject().put("poi", pois)));
    }

    /** T map autocomplete: searchKeyword; the names of the matching places. */
    private static JSONObject tmapAutoComplete(Map<String, String> params) throws JSONException {
        List<Places.Place> found = find(params.get("searchKeyword"), null, 0);
        JSONArray suggestions = new JSONArray();
        for (Places.Place place : found) {
            suggestions.put(new JSONObject().put("keyword", place.name).put("coordinates", place.lon + "," + place.lat).put("rpFlag", "16"));
        }
        return new JSONObject().put("response", new JSONObject()
                .put("returnCode", 0).put("totalCount", found.size()).put("suggestions", suggestions));
    }
}
