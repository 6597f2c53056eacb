package biz.garvoza.stubs;

import biz.garvoza.newanavi.evsearch.FatosEVProtos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the charging-station (EV) server that the app asks at /fatosEv.php behind its
 * server setting (FatosBuildConfig.getFatos_Uri), as AMapEVSearchUtil and AMapEVPickerSearchUtil
 * send it: a GET with the query parameters long and lat (the app's world unit,
 * (180 + degrees) * 2^20) and either page, per_page and distance_limit (kilometres: the screen
 * sends 5, 10 or 20) or id. It answers from its own small station list ({@link #STATIONS}, beside
 * the Places in Seoul): the stations within distance_limit of the point, nearest first, one page of
 * per_page; or the station with the id (none when the id is unknown). Each station carries its
 * distance in metres from the asked point.
 * <p>
 * The reply is the framing the app reads: a 4-byte little-endian length (AMapUtil.byteArrayToInt),
 * a FatosEVProtos.REQ_HEADER_EV of that length whose bodysize is the length of the
 * RES_HEADER_EV that follows, whose bodysize is the length of the RES_BODY_EV_SCH after it. A
 * request without a number where one is needed gets 400 and no body. Registered by
 * {@link StubServer#start}.
 */
public final class StubEvServer implements HttpHandler {
    public static final String PATH = "/fatosEv.php";

    private StubEvServer() {}

    public static void register() {
        StubServer.register(PATH, new StubEvServer());
    }

    /** One station of the list; lon and lat in WGS84 degrees. */
    public static final class Station {
        public final String id;
        public final String name;
        public final String address;
        public final double lon;
        public final double lat;
        public final FatosEVProtos.CHARGE_FORMAT format;
        public final FatosEVProtos.CHARGE_TYPE type;
        public final FatosEVProtos.CHARGE_STATE state;
        public final boolean paid;

        Station(String id, String placeName, FatosEVProtos.CHARGE_FORMAT format, FatosEVProtos.CHARGE_TYPE type,
                FatosEVProtos.CHARGE_STATE state, boolean paid) {
            Places.Place place = place(placeName);
            this.id = id;
            this.name = placeName + " Charging Station";
            this.address = place.address;
            // a car park 100 m or so north-east of the place
            this.lon = place.lon + 0.0008;
            this.lat = place.lat + 0.0006;
            this.format = format;
            this.type = type;
            this.state = state;
            this.paid = paid;
        }
    }

    public static final String OPERATOR_ID = "SD";
    public static final String OPERATOR = "Stand-in Charging";

    /**
     * From Seoul City Hall: Myeongdong 0.9 km, Seoul Station 1.3, Gyeongbokgung 1.5, N Seoul Tower
     * 1.9, Yeouido 5.6, Gangnam 8.7, Gimpo Airport 15.5.
     */
    public static final List<Station> STATIONS = Collections.unmodifiableList(Arrays.asList(
            new Station("EV001", "Myeongdong Cathedral", FatosEVProtos.CHARGE_FORMAT.CHF_DC_COMBO,
                    FatosEVProtos.CHARGE_TYPE.CHT_RAPID, FatosEVProtos.CHARGE_STATE.CHS_WAIT, false),
            new Station("EV002", "Seoul Station", FatosEVProtos.CHARGE_FORMAT.CHF_CHADEMO_AC3_DC_COMBO,
                    FatosEVProtos.CHARGE_TYPE.CHT_RAPID, FatosEVProtos.CHARGE_STATE.CHS_WAIT, true),
            new Station("EV003", "Gyeongbokgung Palace", FatosEVProtos.CHARGE_FORMAT.CHF_SLOW,
                    FatosEVProtos.CHARGE_TYPE.CHT_SLOW, FatosEVProtos.CHARGE_STATE.CHS_WAIT, false),
            new Station("EV004", "N Seoul Tower", FatosEVProtos.CHARGE_FORMAT.CHF_CHADEMO,
                    FatosEVProtos.CHARGE_TYPE.CHT_RAPID, FatosEVProtos.CHARGE_STATE.CHS_STOP_OPERATION, true),
            new Station("EV005", "Yeouido Hangang Park", FatosEVProtos.CHARGE_FORMAT.CHF_AC3,
                    FatosEVProtos.CHARGE_TYPE.CHT_RAPID, FatosEVProtos.CHARGE_STATE.CHS_WAIT, true),
            new Station("EV006", "Gangnam Station", FatosEVProtos.CHARGE_FORMAT.CHF_CHADEMO_DC_COMBO,
                    FatosEVProtos.CHARGE_TYPE.CHT_RAPID, FatosEVProtos.CHARGE_STATE.CHS_WAIT, true),
            new Station("EV007", "Gimpo International Airport", FatosEVProtos.CHARGE_FORMAT.CHF_CHADEMO_AC3,
                    FatosEVProtos.CHARGE_TYPE.CHT_BOTH, FatosEVProtos.CHARGE_STATE.CHS_WAIT, false)));

    private static Places.Place place(String name) {
        for (Places.Place place : Places.ALL) {
            if (place.name.equals(name)) {
                return place;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The stations within metres of the point, nearest first. */
    public static List<Station> within(double lon, double lat, double metres) {
        List<Station> found = new ArrayList<>();
        for (Station station : STATIONS) {
            if (StubRoute.distance(lon, lat, station.lon, station.lat) <= metres) {
                found.add(station);
            }
        }
        found.sort(Comparator.comparingDouble(s -> StubRoute.distance(lon, lat, s.lon, s.lat)));
        return found;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] reply;
            try {
                reply = answer(params(exchange.getRequestURI().getRawQuery()));
            } catch (NumberFormatException | NullPointerException e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } finally {
            exchange.close();
        }
    }

    static byte[] answer(Map<String, String> params) {
        double lon = ShadowNativeNavi.fromWorld(Integer.parseInt(params.get("long")));
        double lat = ShadowNativeNavi.fromWorld(Integer.parseInt(params.get("lat")));
        List<Station> found = new ArrayList<>();
        String id = params.get("id");
        if (id != null) {
            for (Station station : STATIONS) {
                if (station.id.equals(id)) {
                    found.add(station);
                }
            }
        } else {
            List<Station> near = within(lon, lat, Double.parseDouble(params.get("distance_limit")) * 1000);
            int perPage = Integer.parseInt(params.get("per_page"));
            int from = Math.max(0, Integer.parseInt(params.get("page")) - 1) * perPage;
            found = near.subList(Math.min(from, near.size()), Math.min(from + perPage, near.size()));
        }
        FatosEVProtos.RES_BODY_EV_SCH.Builder body = FatosEVProtos.RES_BODY_EV_SCH.newBuilder();
        for (Station station : found) {
            body.addStation(encode(station, (int) Math.round(StubRoute.distance(lon, lat, station.lon, station.lat))));
        }
        return frame(body.build().toByteArray());
    }

    private static FatosEVProtos.CHARGESTATION encode(Station station, int distance) {
        boolean rapid = station.type == FatosEVProtos.CHARGE_TYPE.CHT_RAPID || station.type == FatosEVProtos.CHARGE_TYPE.CHT_BOTH;
        boolean slow = station.type == FatosEVProtos.CHARGE_TYPE.CHT_SLOW || station.type == FatosEVProtos.CHARGE_TYPE.CHT_BOTH;
        return FatosEVProtos.CHARGESTATION.newBuilder()
                .setId(station.id)
                .setName(station.name)
                .setSvcid(OPERATOR_ID)
                .setSvcname(OPERATOR)
                .setAddrDoro(station.address)
                .setAddrJibun(station.address)
                .setCoord(FatosEVProtos.COORD.newBuilder()
                        .setX(ShadowNativeNavi.toWorld(station.lon))
                        .setY(ShadowNativeNavi.toWorld(station.lat)))
                .setChformat(station.format)
                .setChtype(station.type)
                .setCurrentstate(station.state)
                .setOpentime("00:00-24:00")
                .setCosttype(station.paid)
                .setDetailinfo(station.name + ", " + station.address)
                .setFastcnt(rapid ? 2 : 0)
                .setSlowcnt(slow ? 2 : 0)
                .setDistance(distance)
                .build();
    }

    /** The 4-byte little-endian length, the common header, the service header, the body. */
    static byte[] frame(byte[] body) {
        byte[] resHeader = FatosEVProtos.RES_HEADER_EV.newBuilder().setBodysize(body.length).build().toByteArray();
        byte[] common = FatosEVProtos.REQ_HEADER_EV.newBuilder().setBodysize(resHeader.length).build().toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = common.length;
        out.write(n & 0xff);
        out.write((n >> 8) & 0xff);
        out.write((n >> 16) & 0xff);
        out.write((n >> 24) & 0xff);
        out.write(common, 0, common.length);
        out.write(resHeader, 0, resHeader.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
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
}
