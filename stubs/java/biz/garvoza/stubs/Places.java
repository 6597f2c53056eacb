package biz.garvoza.stubs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The stand-ins' small place list: real places (name, address, WGS84 degrees), most around Seoul
 * and two at the app's default position in Paris. It stands in for the map and POI data that the
 * proprietary engine and the search servers hold. The engine stand-in's GeoCode answers from it,
 * and so does the search servers' stand-in.
 */
public final class Places {
    private Places() {}

    /** One place: lon and lat in WGS84 degrees. */
    public static final class Place {
        public final String name;
        public final String address;
        public final double lon;
        public final double lat;

        Place(String name, String address, double lon, double lat) {
            this.name = name;
            this.address = address;
            this.lon = lon;
            this.lat = lat;
        }
    }

    /** GeoCode names no place farther than this from the asked position (metres). */
    public static final double GEOCODE_RADIUS_M = 10000;

    public static final List<Place> ALL = Collections.unmodifiableList(Arrays.asList(
            new Place("Seoul Station", "405 Hangang-daero, Yongsan-gu, Seoul", 126.97070, 37.55460),
            new Place("Seoul City Hall", "110 Sejong-daero, Jung-gu, Seoul", 126.97800, 37.56630),
            new Place("Gyeongbokgung Palace", "161 Sajik-ro, Jongno-gu, Seoul", 126.97700, 37.57960),
            new Place("Myeongdong Cathedral", "74 Myeongdong-gil, Jung-gu, Seoul", 126.98700, 37.56330),
            new Place("N Seoul Tower", "105 Namsangongwon-gil, Yongsan-gu, Seoul", 126.98820, 37.55120),
            new Place("Dongdaemun Design Plaza", "281 Eulji-ro, Jung-gu, Seoul", 127.00950, 37.56670),
            new Place("Hongik University", "94 Wausan-ro, Mapo-gu, Seoul", 126.92500, 37.55090),
            new Place("Yeouido Hangang Park", "330 Yeouidong-ro, Yeongdeungpo-gu, Seoul", 126.93400, 37.52840),
            new Place("Gangnam Station", "396 Gangnam-daero, Gangnam-gu, Seoul", 127.02760, 37.49790),
            new Place("COEX", "513 Yeongdong-daero, Gangnam-gu, Seoul", 127.05900, 37.51160),
            new Place("Lotte World Tower", "300 Olympic-ro, Songpa-gu, Seoul", 127.10250, 37.51260),
            new Place("Seoul National University", "1 Gwanak-ro, Gwanak-gu, Seoul", 126.95200, 37.46000),
            new Place("Gimpo International Airport", "112 Haneul-gil, Gangseo-gu, Seoul", 126.80130, 37.55870),
            new Place("Eiffel Tower", "5 Avenue Anatole France, 75007 Paris", 2.29450, 48.85840),
            new Place("Louvre Museum", "Rue de Rivoli, 75001 Paris", 2.33760, 48.86060)));

    /** The place nearest to the position, or null when none lies within {@code maxMetres}. */
    public static Place nearest(double lon, double lat, double maxMetres) {
        Place best = null;
        double bestDist = maxMetres;
        for (Place place : ALL) {
            double dist = StubRoute.distance(lon, lat, place.lon, place.lat);
            if (dist <= bestDist) {
                best = place;
                bestDist = dist;
            }
        }
        return best;
    }
}
