/*
 * Collects the start, end and optional via point of a route request plus search options, and turns
 * them into the JSON parameter set for the route provider that m_rpType names. getPathInfoParams
 * dispatches to one private builder per Route.Type, and each builder reads the same public fields.
 * Callers therefore set the coordinates, names and options and call setRpType before asking for
 * the params. Only getFatosPathInfoParams also pulls recent GPS fixes from NativeNavi.
 * m_nServiceType and m_strAPIKEY are static and so shared by every instance.
 */
package biz.garvoza.openapi.common;

import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.GpsInfo;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.Route;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PathPointInfo {

    public String version = "1";
    private String reqCoordType = "WGS84GEO";
    private String resCoordType = "WGS84GEO";
    public String format = "json";

    public String id;
    public String rpFlag;

    public double startX;
    public double startY;
    public String startName = "";

    public double endX;
    public double endY;
    public String endName = "Goal";

    /**
     * -360 lies outside any valid longitude or latitude and marks that no via point has been set;
     * getFatosPathInfoParams tests sviaY < -180 to detect it.
     */
    private double sviaX = -360, sviaY = -360;
    public String sviaName = "Via";

    public int reqType = 0;

    public int directionOption = 0;
    /**
     * -1 is the default heading; getFatosPathInfoParams always sends it, while
     * getTmapPathInfoParams and getTmapPathMutiLanguageParams send it only when directionOption is
     * 1.
     */
    public int angle = -1;

    public int speed = 0;
    public int m_nDefaultLanguage = 0;

    public static String m_strAPIKEY = "";
    /**
     * Static, so one value holds across all instances; FTNotiHandler reads it through an instance
     * to choose its notification styling, and getFatosPathInfoParams sends it as serviceType.
     */
    public static int m_nServiceType = 1;

    /**
     * These accuracy settings are sent unchanged in every getFatosPathInfoParams request, and
     * nothing in this class changes them.
     */
    private int uncetaintyP = 5;
    private int uncetaintyA = 3;
    private int uncetaintyAP = 100;

    public int searchOption = 0;
    /**
     * Preformatted text the caller supplies for the two getTmap builders, which add it only when
     * non-null; getFatosPathInfoParams ignores this field and builds its own list from NativeNavi.
     */
    public String gpsInfoList = null;
    public int sfloor;
    public int gfloor;
    public int carType;

    private Route.Type m_rpType;

    private ANaviApplication m_gApp;

    /**
     * 경로선택 Type m_rpType
     * Type.FATOS_CAR_PATH
     * Type.NAVER_CAR_PATH
     * Type.GOOGLE_CAR_PATH
     * Type.TMAP_CAR_PATH1
     * Type.TMAP_CAR_PATH1_MUTILANGUAGE
     */
    public Route.Type getRpType() {
        return m_rpType;
    }

    public void setRpType(Route.Type type) {
        this.m_rpType = type;
    }

    public PathPointInfo() {

    }

    /**
     * Stores the via coordinates without range checks; in getFatosPathInfoParams, passing a Y
     * below -180 has the same effect as never calling this.
     */
    public void setViaPoint(double svX, double svY) {
        sviaX = svX;
        sviaY = svY;
    }

    public JSONObject getPathInfoParams() throws JSONException {
        JSONObject httpDataParams = null;
        // Switching on a null enum throws NullPointerException, so setRpType must be called before
        // this; any Route.Type without its own case falls back to getTmapPathInfoParams.
        switch (m_rpType) {
            case FATOS_CAR_PATH:
                httpDataParams = getFatosPathInfoParams();
                break;

            case TMAP_CAR_PATH1:
                httpDataParams = getTmapPathInfoParams();
                break;

            case TMAP_CAR_PATH1_MUTILANGUAGE:
                httpDataParams = getTmapPathMutiLanguageParams();
                break;

            case NAVER_CAR_PATH:
                httpDataParams = getNaverPathInfoParams();
                break;

            case GOOGLE_CAR_PATH:
                httpDataParams = getGooglePathInfoParams();
                break;

            default:
                httpDataParams = getTmapPathInfoParams();
                break;
        }
        return httpDataParams;
    }

    private JSONObject getFatosPathInfoParams() throws JSONException {
        JSONObject httpDataParams = new JSONObject();
        // When reqType is 0, or no via point was set, the start is sent as the via point. Local
        // copies are used so sviaX and sviaY keep their stored values.
        double viaX = sviaX, viaY = sviaY;
        if (reqType == 0) {
            viaX = startX;
            viaY = startY;
        } else if (sviaY < -180) {
            viaX = startX;
            viaY = startY;
        }

        // Fetched before any field is put, this may be null or empty; in either case no
        // gpsInfoList key is added, because the block is skipped or bSave stays false.
        GpsInfo[] gpsInfo = NativeNavi.nativeGetGpsInfoList();
        httpDataParams.put("ver", FatosBuildConfig.FatosAppVersion);
        httpDataParams.put("build", FatosBuildConfig.FatosAppBuildNo);
        httpDataParams.put("startX", startX);
        httpDataParams.put("startY", startY);
        httpDataParams.put("startName", startName);
        httpDataParams.put("endX", endX);
        httpDataParams.put("endY", endY);
        httpDataParams.put("endName", endName);
        httpDataParams.put("angle", angle);
        httpDataParams.put("sviaX", viaX);
        httpDataParams.put("sviaY", viaY);
        httpDataParams.put("reqType", reqType);
        httpDataParams.put("lang", m_nDefaultLanguage);
        httpDataParams.put("serviceType", m_nServiceType);
        httpDataParams.put("uncetaintyP", uncetaintyP);
        httpDataParams.put("uncetaintyA", uncetaintyA);
        httpDataParams.put("uncetaintyAP", uncetaintyAP);

        // endPoi and endRpFlag are each added only when non-null and non-empty, so a destination
        // without a POI id or point type omits those keys.
        if (id != null && id.length() > 0) {
            httpDataParams.put("endPoi", id);
        }

        if (rpFlag != null && rpFlag.length() > 0) {
            httpDataParams.put("endRpFlag", rpFlag);
        }

        if (gpsInfo != null) {
            String strGpsInfo = "";
            boolean bSave = false;
            for (int i = 0; i < gpsInfo.length; i++) {
                if (i > 0) {
                    strGpsInfo += "_";
                }

                // The locale is fixed so the %f output does not follow the device default locale.
                // hdop is scaled by ten and truncated to an int, so an hdop of 1.27 becomes 12.
                strGpsInfo += String.format(Locale.KOREA, "%f,%f,%d,%d,%d,%d,%d,%d,%d", gpsInfo[i].x, gpsInfo[i].y, gpsInfo[i].utc_time, gpsInfo[i].angle, gpsInfo[i].speed, gpsInfo[i].satellite, gpsInfo[i].mode2, (int) (gpsInfo[i].hdop * 10.0), gpsInfo[i].matching);
                bSave = true;

                // The check runs after appending, so indexes 0 through 20 are written and at most
                // 21 fixes, joined by underscores, are sent.
                if (i >= 20) {
                    break;
                }
            }
            // Logs the whole joined list under the tag params, including an empty string when the
            // array is empty.
            Log.d("params", strGpsInfo);

            if (bSave) {
                httpDataParams.put("gpsInfoList", strGpsInfo);
            }
        }
        return httpDataParams;
    }

    private JSONObject getNaverPathInfoParams() throws JSONException {
        String sLat_Lon;
        String dLat_Lon;
        String vLat_Lon;
        JSONObject httpDataParams = new JSONObject();
        httpDataParams.put("route", "route3");
        httpDataParams.put("output", "json");
        httpDataParams.put("result", "web3");
        httpDataParams.put("coord_type", "wgs84");
        httpDataParams.put("search", "2");
        httpDataParams.put("car", "0");
        httpDataParams.put("mileage", "12.4");

        // Each value is X then Y followed by a text label; the stored via is used directly, so
        // with no via set the via value is -360.0,-360.0,Start.
        sLat_Lon = Double.toString(startX) + "," + Double.toString(startY) + ",Start";
        dLat_Lon = Double.toString(endX) + "," + Double.toString(endY) + ",Start";
        vLat_Lon = Double.toString(sviaX) + "," + Double.toString(sviaY) + ",Start";

        httpDataParams.put("start", sLat_Lon);
        httpDataParams.put("destination", dLat_Lon);
        httpDataParams.put("via", vLat_Lon);

        return httpDataParams;
    }

    private JSONObject getTmapPathInfoParams() throws JSONException {
        JSONObject httpDataParams = new JSONObject();
        httpDataParams.put("version", version);
        httpDataParams.put("reqCoordType", reqCoordType);
        httpDataParams.put("resCoordType", resCoordType);
        httpDataParams.put("format", format);
        httpDataParams.put("startX", startX);
        httpDataParams.put("startY", startY);
        httpDataParams.put("startName", startName);
        httpDataParams.put("endX", endX);
        httpDataParams.put("endY", endY);
        httpDataParams.put("endName", endName);
        httpDataParams.put("searchOption", searchOption);

        // directionOption and angle are sent only together and only when directionOption is 1; any
        // other value leaves both keys out.
        if (directionOption == 1) {
            httpDataParams.put("directionOption", directionOption);
            httpDataParams.put("angle", angle);
        }

        if (gpsInfoList != null) {
            httpDataParams.put("gpsInfoLIst", gpsInfoList);
        }
        return httpDataParams;
    }

    private JSONObject getTmapPathMutiLanguageParams() throws JSONException {
        JSONObject httpDataParams = new JSONObject();
        httpDataParams.put("version", version);
        httpDataParams.put("reqCoordType", reqCoordType);
        httpDataParams.put("resCoordType", resCoordType);
        httpDataParams.put("format", format);
        httpDataParams.put("startX", startX);
        httpDataParams.put("startY", startY);
        httpDataParams.put("startName", startName);
        httpDataParams.put("endX", endX);
        httpDataParams.put("endY", endY);
        httpDataParams.put("endName", endName);
        httpDataParams.put("searchOption", searchOption);

        if (directionOption == 1) {
            httpDataParams.put("directionOption", directionOption);
            httpDataParams.put("angle", angle);
        }

        if (gpsInfoList != null) {
            httpDataParams.put("gpsInfoLIst", gpsInfoList);
        }
        // lang is the only key this builder adds beyond those of getTmapPathInfoParams.
        httpDataParams.put("lang", m_nDefaultLanguage);
        return httpDataParams;
    }

    private JSONObject getGooglePathInfoParams() throws JSONException {
        String sLat_Lon;
        String dLat_Lon;
        String GMAP_API_ROUTE_KEY = "YOUR_GOOGLE_MAPS_API_KEY";

        // Y is placed before X here, the reverse of the other builders, so startX 127.0 and startY
        // 37.5 give an origin of 37.5,127.0.
        sLat_Lon = Double.toString(startY) + "," + Double.toString(startX);
        dLat_Lon = Double.toString(endY) + "," + Double.toString(endX);

        JSONObject httpDataParams = new JSONObject();
        httpDataParams.put("origin", sLat_Lon);
        httpDataParams.put("destination", dLat_Lon);
        httpDataParams.put("sensor", "false");
        httpDataParams.put("language", "ko_KR");
        httpDataParams.put("key", GMAP_API_ROUTE_KEY);
        return httpDataParams;
    }

    @Override
    public String toString() {

        return super.toString();
    }

}
