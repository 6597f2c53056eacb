package biz.garvoza.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The route format of the stand-ins, in place of the route server's own format: the route
 * server's stand-in builds a route with {@link #build} and sends {@link #toBytes} (fatosRp.php,
 * read by NativeNavi.nativeSetRoute) or {@link #toJson} (the JSON routes, read by
 * nativeSetGRoute); the engine stand-in decodes it with {@link #fromBytes} / {@link #fromJson}.
 * The JSON text (bytes: the 4 magic bytes "SRT1", then the same JSON in UTF-8):
 * <pre>
 * {"format":"anavi-stub-route-1","speedKmh":60,"length":2310,"time":139,
 *  "points":[{"name":"Seoul Station","lon":126.9707,"lat":37.5546}, ... vias ..., goal],
 *  "line":[[lon,lat], ...],            // the polyline, WGS84 degrees
 *  "roads":["...", ...],               // the road name of each line segment
 *  "turns":[{"at":1,"type":3,"dist":1040,"text":"Turn right"}, ...]}  // at = index in line
 * </pre>
 * The line runs through the points leg by leg, each leg first east/west then north/south, so it
 * bends once per leg. A turn stands where the line bends by 20 degrees or more, at each via
 * (type 101, 102, ...) and at the goal (type 50); dist is its distance from the start along the
 * line. Turn types are the app's TBT codes (1 straight, 2 left, 3 right, 4/5 slight left/right,
 * 6/7 sharp left/right, 14 U-turn). length is in metres, time in seconds at speedKmh.
 */
public final class StubRoute {
    public static final String FORMAT = "anavi-stub-route-1";
    public static final byte[] MAGIC = {'S', 'R', 'T', '1'};
    public static final int DEFAULT_SPEED_KMH = 60;

    public static final int TURN_STRAIGHT = 1;
    public static final int TURN_LEFT = 2;
    public static final int TURN_RIGHT = 3;
    public static final int TURN_SLIGHT_LEFT = 4;
    public static final int TURN_SLIGHT_RIGHT = 5;
    public static final int TURN_SHARP_LEFT = 6;
    public static final int TURN_SHARP_RIGHT = 7;
    public static final int TURN_UTURN = 14;
    public static final int TURN_GOAL = 50;
    public static final int TURN_VIA = 101;

    /** A point of the request: start, vias, goal. */
    public static final class Point {
        public String name;
        public double lon;
        public double lat;

        public Point(String name, double lon, double lat) {
            this.name = name;
            this.lon = lon;
            this.lat = lat;
        }
    }

    /** A manoeuvre at line[at]. */
    public static final class Turn {
        public int at;
        public int type;
        public int dist;
        public String text;
    }

    public String format = FORMAT;
    public int speedKmh;
    public int length;
    public int time;
    public List<Point> points = new ArrayList<>();
    public double[][] line;
    public String[] roads;
    public List<Turn> turns = new ArrayList<>();

    /** Builds the route through the points (at least two) at the given speed. */
    public static StubRoute build(List<Point> points, int speedKmh, boolean korean) {
        if (points.size() < 2) {
            throw new IllegalArgumentException("a route needs a start and a goal");
        }
        StubRoute route = new StubRoute();
        route.speedKmh = speedKmh > 0 ? speedKmh : DEFAULT_SPEED_KMH;
        route.points.addAll(points);
        List<double[]> line = new ArrayList<>();
        List<String> roads = new ArrayList<>();
        List<Integer> pointAt = new ArrayList<>();
        line.add(new double[] {points.get(0).lon, points.get(0).lat});
        pointAt.add(0);
        for (int i = 1; i < points.size(); i++) {
            Point from = points.get(i - 1);
            Point to = points.get(i);
            String road = (korean ? "" : "Road to ") + to.name + (korean ? " 방면" : "");
            if (distance(from.lon, from.lat, to.lon, from.lat) >= 1 && distance(to.lon, from.lat, to.lon, to.lat) >= 1) {
                line.add(new double[] {to.lon, from.lat});
                roads.add(road + (korean ? " 동서로" : " (east-west)"));
            }
            line.add(new double[] {to.lon, to.lat});
            roads.add(road);
            pointAt.add(line.size() - 1);
        }
        route.line = line.toArray(new double[0][]);
        route.roads = roads.toArray(new String[0]);
        double[] cum = route.cumulative();
        route.length = (int) Math.round(cum[cum.length - 1]);
        route.time = (int) Math.round(cum[cum.length - 1] / (route.speedKmh / 3.6));
        for (int at = 1; at < route.line.length; at++) {
            int pointIndex = pointAt.indexOf(at);
            Turn turn = new Turn();
            turn.at = at;
            turn.dist = (int) Math.round(cum[at]);
            if (pointIndex == points.size() - 1) {
                turn.type = TURN_GOAL;
                turn.text = korean ? "목적지 " + points.get(pointIndex).name : "Arrive at " + points.get(pointIndex).name;
            } else if (pointIndex > 0) {
                turn.type = TURN_VIA + pointIndex - 1;
                turn.text = korean ? "경유지 " + points.get(pointIndex).name : "Via " + points.get(pointIndex).name;
            } else {
                turn.type = turnType(route.heading(at - 1), route.heading(at));
                if (turn.type == TURN_STRAIGHT) {
                    continue;
                }
                turn.text = turnText(turn.type, korean) + (korean ? " " : " onto ") + route.roads[at];
            }
            route.turns.add(turn);
        }
        return route;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public byte[] toBytes() {
        byte[] json = toJson().getBytes(StandardCharsets.UTF_8);
        byte[] bytes = Arrays.copyOf(MAGIC, MAGIC.length + json.length);
        System.arraycopy(json, 0, bytes, MAGIC.length, json.length);
        return bytes;
    }

    /** Reads the JSON form; throws IllegalArgumentException for anything else. */
    public static StubRoute fromJson(String json) {
        StubRoute route;
        try {
            route = new Gson().fromJson(json, StubRoute.class);
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("not a stub route: " + e.getMessage());
        }
        if (route == null || !FORMAT.equals(route.format) || route.line == null || route.line.length < 2
                || route.roads == null || route.roads.length != route.line.length - 1 || route.turns == null) {
            throw new IllegalArgumentException("not a stub route");
        }
        return route;
    }

    /** Reads the first size bytes of the binary form. */
    public static StubRoute fromBytes(byte[] bytes, int size) {
        if (bytes == null || size < MAGIC.length || size > bytes.length
                || !Arrays.equals(Arrays.copyOf(bytes, MAGIC.length), MAGIC)) {
            throw new IllegalArgumentException("not a stub route");
        }
        return fromJson(new String(bytes, MAGIC.length, size - MAGIC.length, StandardCharsets.UTF_8));
    }

    /** Distance from the start along the line at each vertex (metres). */
    public double[] cumulative() {
        double[] cum = new double[line.length];
        for (int i = 1; i < line.length; i++) {
            cum[i] = cum[i - 1] + distance(line[i - 1][0], line[i - 1][1], line[i][0], line[i][1]);
        }
        return cum;
    }

    /** Heading of segment i (line[i] to line[i + 1]), degrees clockwise from north. */
    public double heading(int i) {
        return bearing(line[i][0], line[i][1], line[i + 1][0], line[i + 1][1]);
    }

    /** Great-circle distance in metres. */
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing from the first point to the second, degrees in [0, 360). */
    public static double bearing(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static int turnType(double headingIn, double headingOut) {
        double change = ((headingOut - headingIn) % 360 + 540) % 360 - 180;
        double size = Math.abs(change);
        boolean right = change > 0;
        if (size < 20) {
            return TURN_STRAIGHT;
        } else if (size < 45) {
            return right ? TURN_SLIGHT_RIGHT : TURN_SLIGHT_LEFT;
        } else if (size < 135) {
            return right ? TURN_RIGHT : TURN_LEFT;
        } else if (size < 170) {
            return right ? TURN_SHARP_RIGHT : TURN_SHARP_LEFT;
        }
        return TURN_UTURN;
    }

    static String turnText(int type, boolean korean) {
        switch (type) {
            case TURN_LEFT: return korean ? "좌회전" : "Turn left";
            case TURN_RIGHT: return korean ? "우회전" : "Turn right";
            case TURN_SLIGHT_LEFT: return korean ? "왼쪽 방향" : "Bear left";
            case TURN_SLIGHT_RIGHT: return korean ? "오른쪽 방향" : "Bear right";
            case TURN_SHARP_LEFT: return korean ? "급좌회전" : "Sharp left";
            case TURN_SHARP_RIGHT: return korean ? "급우회전" : "Sharp right";
            case TURN_UTURN: return korean ? "유턴" : "Make a U-turn";
            default: return korean ? "직진" : "Go straight";
        }
    }
}
