/*
 * All engine state is static and guarded by LOCK. Callbacks into the app go through post, which
 * queues them on a main-looper Handler, and through call, which reads the callback under LOCK but
 * invokes the NaviCallback method by reflection after releasing it, rethrowing the app's runtime
 * exceptions. A route becomes current through setRoute, which also computes routeCum, the
 * cumulative metres along it, and resets progress; guidance, camera and prompts are derived from
 * travelled against routeCum. Simulation ticks carry the tickGeneration they were posted with, so
 * raising it on stop, cancel, arrival, restart or reset makes every pending tick return.
 */
package biz.garvoza.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import biz.garvoza.navi.GpsInfo;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviAudioHelper;
import biz.garvoza.navi.NaviCallback;
import biz.garvoza.navi.NaviDto.DtoBasicRes;
import biz.garvoza.navi.NaviDto.DtoCheckAuthoBasicKeyRes;
import biz.garvoza.navi.NaviDto.DtoCheckPartDBReq;
import biz.garvoza.navi.NaviDto.DtoGeoCodeReq;
import biz.garvoza.navi.NaviDto.DtoGeoCodeRes;
import biz.garvoza.navi.NaviDto.DtoGetAutomataStringReq;
import biz.garvoza.navi.NaviDto.DtoGetAutomataStringRes;
import biz.garvoza.navi.NaviDto.DtoInitializeReq;
import biz.garvoza.navi.NaviDto.DtoInitializeRes;
import biz.garvoza.navi.NaviDto.DtoInputAutomataReq;
import biz.garvoza.navi.NaviDto.DtoInputAutomataRes;
import biz.garvoza.navi.NaviDto.DtoInputLocationReq;
import biz.garvoza.navi.NaviDto.DtoInputNmeaReq;
import biz.garvoza.navi.NaviDto.DtoInputSensorReq;
import biz.garvoza.navi.NaviDto.DtoPreSettingReq;
import biz.garvoza.navi.NaviDto.DtoSetAutomataTypeReq;
import biz.garvoza.navi.NaviDto.DtoSetDistanceUnitReq;
import biz.garvoza.navi.NaviDto.DtoSetLanguageReq;
import biz.garvoza.navi.NaviDto.DtoSetSpeedUnitReq;
import biz.garvoza.navi.NaviDto.DtoUseGuideDBReq;
import biz.garvoza.navi.NaviDto.FuncType;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.navi.rgdata.KS_LINKS;
import biz.garvoza.navi.rgdata.LINKS;
import biz.garvoza.navi.rgdata.MBR32;
import biz.garvoza.navi.rgdata.POI_INFO;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SAINFO;
import biz.garvoza.navi.rgdata.SDI_INFO;
import biz.garvoza.navi.rgdata.SDI_SERVICE;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.navi.rgdata.VOICE_NODE;
import biz.garvoza.navi.rgdata.VOICE_NODE_DIST_CONFIG;
import biz.garvoza.navi.rgdata.VOICE_NODE_INFO;
import biz.garvoza.navi.update.UpdateManager;
import biz.garvoza.tts.TTSNaviCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the proprietary native library libnavi.so behind biz.garvoza.navi.NativeNavi
 * (map renderer, router, route guidance, keyboard automata, trip log), which cannot be had.
 * A Robolectric shadow registered in src/test/resources/robolectric.properties, so the tests and
 * the start both use it. It implements only the natives and JSON functions that the app calls
 * (see README, "Stand-ins"), each answered from the call's input and what earlier calls stored:
 * map handles keep their level, angle, tilt, mode, centre and position; routes are read in the
 * stand-ins' own format (StubRoute) or built with it from the requested points; guidance and
 * simulation move along the route and report through the app's NaviCallback, always after the
 * call that started them has returned (posted to the main looper); trip sessions live in files at
 * the paths the app gives. Drawing, GL and sound calls do nothing; a map tap picks the nearest of
 * StubEvServer's charging stations. Licence and key checks refuse.
 * Static state lives as long as the Robolectric sandbox: tests call {@link #reset()} first.
 */
@Implements(NativeNavi.class)
public class ShadowNativeNavi {
    /** Real milliseconds between simulation ticks; each tick is one second of driving. */
    public static final long TICK_MS = 1000;
    /** A live fix this close to the goal (metres) ends the route. */
    public static final double ARRIVAL_M = 30;
    /** A route's speed camera is reported from this far ahead (metres) until it is passed. */
    public static final double CAMERA_RANGE_M = 600;
    /** SDI type of the route's camera: a fixed speed camera (the app's SDI table, index 1). */
    public static final int CAMERA_SDI_TYPE = 1;
    static final float LEVEL_MIN = 0.75f;
    static final float LEVEL_MAX = 18.5f;
    static final double WORLD_PER_DEGREE = 1024.0 * 1024.0;
    /** A tap this close (pixels) to a charging station picks it. */
    static final double PICK_RADIUS_PX = 40;

    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();

    private static NaviCallback callback;
    private static boolean instance;
    private static boolean initialized;
    private static String appVersion = "";
    private static int language;
    private static final Map<String, Object> settings = java.util.Collections.synchronizedMap(new HashMap<>());

    // current position: from Initialize (the saved start), then from each fix
    private static boolean hasPosition;
    private static boolean hasFix;
    private static double posLon;
    private static double posLat;
    private static float fixSpeed;
    private static float fixBearing;
    private static long fixTime;
    private static final List<GpsInfo> fixes = new ArrayList<>();
    private static final boolean[] events = new boolean[6];

    // route and guidance
    private static List<StubRoute.Point> paramPoints = new ArrayList<>();
    private static StubRoute route;
    private static double[] routeCum;
    private static RgDataContext routeContext;
    private static boolean isRoute;
    private static double travelled;
    private static boolean arrived;
    private static boolean drivenMode;
    private static boolean simMode;
    private static boolean simPaused;
    private static boolean simRepeat;
    private static int simSpeed = StubRoute.DEFAULT_SPEED_KMH;
    private static int tickGeneration;
    private static int voiceAck;
    private static int promptId;
    private static String promptText = "";

    // maps and trips
    private static final Map<Long, MapView> maps = new HashMap<>();
    private static long nextMapHandle = 1;
    private static final Map<Long, Trip> trips = new HashMap<>();
    private static long nextTripHandle = 1;
    private static int screenWidth;
    private static int screenHeight;

    // keyboard automata
    private static boolean koreanMode;
    private static int automataType;
    private static final StringBuilder composed = new StringBuilder();
    private static String composition = "";

    /** Forgets everything the engine stored (the sandbox keeps static state across tests). */
    public static void reset() {
        synchronized (LOCK) {
            callback = null;
            instance = false;
            initialized = false;
            appVersion = "";
            language = 0;
            settings.clear();
            hasPosition = false;
            hasFix = false;
            fixes.clear();
            java.util.Arrays.fill(events, false);
            paramPoints = new ArrayList<>();
            setRoute(null);
            drivenMode = false;
            simMode = false;
            simPaused = false;
            simRepeat = false;
            simSpeed = StubRoute.DEFAULT_SPEED_KMH;
            tickGeneration++;
            promptId = 0;
            maps.clear();
            trips.clear();
            screenWidth = 0;
            screenHeight = 0;
            koreanMode = false;
            automataType = 0;
            composed.setLength(0);
            composition = "";
            ReflectionHelpers.setStaticField(NativeNavi.class, "mLoadLibraries", false);
            ReflectionHelpers.setStaticField(NativeNavi.class, "mAppContext", null);
        }
    }

    /** The points (start, vias, goal) of the last route request the engine was given. */
    public static List<StubRoute.Point> requestedPoints() {
        synchronized (LOCK) {
            return new ArrayList<>(paramPoints);
        }
    }

    // ---------------------------------------------------------------- instance, callbacks

    /** Does what the real method does once the library has loaded. */
    @Implementation
    protected static boolean loadLibraries(Context context) {
        if (NativeNavi.isLoaded()) {
            return true;
        }
        ReflectionHelpers.setStaticField(NativeNavi.class, "mAppContext", context);
        ReflectionHelpers.setStaticField(NativeNavi.class, "mLoadLibraries", true);
        return true;
    }

    @Implementation
    protected static boolean nativeCreateInstance() {
        synchronized (LOCK) {
            instance = true;
            return true;
        }
    }

    @Implementation
    protected static void nativeDestroyInstance() {
        synchronized (LOCK) {
            instance = false;
            initialized = false;
        }
    }

    @Implementation
    protected static boolean nativeSetCallback(NaviCallback naviCallback) {
        synchronized (LOCK) {
            callback = naviCallback;
            return true;
        }
    }

    @Implementation
    protected static boolean nativeSetTTSCallback(TTSNaviCallBack ttsCallBack) {
        settings.put("tts", ttsCallBack);
        return true;
    }

    @Implementation
    protected static boolean nativeInitAudio(NaviAudioHelper helper) {
        settings.put("audio", helper);
        // the library sets up the helper's audio tracks (its private initAudioTrack) before it plays
        ReflectionHelpers.callInstanceMethod(helper, "initAudioTrack");
        return true;
    }

    @Implementation
    protected static void nativeDestroyAudio() {
        settings.remove("audio");
    }

    @Implementation
    protected static boolean nativeSetScreenSize(int width, int height) {
        synchronized (LOCK) {
            screenWidth = width;
            screenHeight = height;
            return width > 0 && height > 0;
        }
    }

    @Implementation
    protected static void nativeSetAppID(String id) {
        settings.put("appId", id);
    }

    @Implementation
    protected static void nativeSetApiReferer(String referer) {
        settings.put("referer", referer);
    }

    @Implementation
    protected static void nativeSetWgetSystemVersion(String version) {
        settings.put("agent", version);
    }

    @Implementation
    protected static void SetEnvironment(String json) {
        settings.put("environment", json);
    }

    @Implementation
    protected static void nativeSetLocationSimulGpsNSaveLog(boolean simulGps, boolean saveLog) {
        settings.put("simulGps", simulGps);
        settings.put("saveLog", saveLog);
    }

    @Implementation
    protected static void nativeSetSDIFilter(int[] target, boolean[] visible) {
        settings.put("sdiFilter", target);
    }

    @Implementation
    protected static void nativeSetVoiceID(int id) {
        synchronized (LOCK) {
            if (id > voiceAck && id == promptId) {
                speak(promptText);
            }
            voiceAck = id;
        }
    }

    /** The engine speaks a prompt the app accepted through the app's TTSNaviCallBack.Play. */
    private static void speak(final String text) {
        final Object tts = settings.get("tts");
        if (tts instanceof TTSNaviCallBack && !text.isEmpty()) {
            post(() -> ((TTSNaviCallBack) tts).Play(text), 0);
        }
    }

    // ---------------------------------------------------------------- licence, servers

    /** No site is known for any key: the stand-in holds no key list. */
    @Implementation
    protected static int nativeCheckSdkKey(String key) {
        return 0;
    }

    @Implementation
    protected static String nativeGetSiteTypeKey(String key) {
        return "";
    }

    /** The app's server setting: the stand-in servers' base URL (StubServer). */
    @Implementation
    protected static String nativeGetFatosUri(int type) {
        return serverBase();
    }

    @Implementation
    protected static String nativeGetFatosAuthUri(int type) {
        return serverBase();
    }

    /** The caller appends the query straight after it. */
    @Implementation
    protected static String nativeGetFatosNostraUri() {
        return serverBase() + "/nostraSearch.php?";
    }

    @Implementation
    protected static String nativeGetFatosNostraCateUri() {
        return serverBase() + "/nostraCate.php";
    }

    private static String serverBase() {
        String base = System.getProperty(StubServer.PROPERTY);
        if (base == null) {
            base = StubServer.start();
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    @Implementation
    protected static String nativeRouteErrorCodeString(int code, int lang) {
        boolean korean = lang == 0;
        switch (code) {
            case -5: return korean ? "출발지와 목적지가 너무 가깝습니다" : "Start and goal are too close";
            case 1001: case 1002: return korean ? "경로 데이터가 없습니다" : "No route data";
            case 0: return korean ? "경로를 찾을 수 없습니다" : "No route found";
            default: return (korean ? "경로 탐색 오류 " : "Route error ") + code;
        }
    }

    // ---------------------------------------------------------------- JSON functions

    @Implementation
    protected static String nativeMglFunction(String params) {
        JsonObject request;
        try {
            request = JsonParser.parseString(params).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!request.has("nFuncType")) {
            return null;
        }
        int func = request.get("nFuncType").getAsInt();
        synchronized (LOCK) {
            if (func == FuncType.eFuncType_PreSetting.getValue()) {
                settings.put("userId", GSON.fromJson(request, DtoPreSettingReq.class).strUserID);
                return success(true);
            } else if (func == FuncType.eFuncType_Initialize.getValue()) {
                return initialize(GSON.fromJson(request, DtoInitializeReq.class));
            } else if (func == FuncType.eFuncType_Release.getValue()) {
                initialized = false;
                return success(true);
            } else if (func == FuncType.eFuncType_IsInitialize.getValue()) {
                return success(initialized);
            } else if (func == FuncType.eFuncType_InputSensor.getValue()) {
                settings.put("sensorSpeed", GSON.fromJson(request, DtoInputSensorReq.class).fSpeed);
                return success(true);
            } else if (func == FuncType.eFuncType_InputNmea.getValue()) {
                return success(inputNmea(GSON.fromJson(request, DtoInputNmeaReq.class).strNmea));
            } else if (func == FuncType.eFuncType_InputLocation.getValue()) {
                DtoInputLocationReq fix = GSON.fromJson(request, DtoInputLocationReq.class);
                inputFix(fix.dLongitude, fix.dLatitude, fix.bHasSpeed ? fix.fSpeed : 0, fix.bHasBearing ? fix.fBearing : fixBearing,
                        fix.lTime, fix.nSatellitesFixCount, fix.bHasAccuracy ? fix.fAccuracy : 0);
                return success(true);
            } else if (func == FuncType.eFuncType_SetLanguage.getValue()) {
                language = GSON.fromJson(request, DtoSetLanguageReq.class).nLanguage;
                return success(true);
            } else if (func == FuncType.eFuncType_SetDistanceUnit.getValue()) {
                settings.put("distUnit", GSON.fromJson(request, DtoSetDistanceUnitReq.class).nDistUnit);
                return success(true);
            } else if (func == FuncType.eFuncType_SetSpeedUnit.getValue()) {
                settings.put("speedUnit", GSON.fromJson(request, DtoSetSpeedUnitReq.class).nSpeedUnit);
                return success(true);
            } else if (func == FuncType.eFuncType_UseGuideDB.getValue()) {
                settings.put("guideDB", GSON.fromJson(request, DtoUseGuideDBReq.class).bEnable);
                return success(true);
            } else if (func == FuncType.eFuncType_CheckPartDB.getValue()) {
                // the stand-in routes by itself (part 0); it holds no search or map database
                return success(GSON.fromJson(request, DtoCheckPartDBReq.class).nPart == 0);
            } else if (func == FuncType.eFuncType_GetVersion.getValue()) {
                return version();
            } else if (func == FuncType.eFuncType_GeoCode.getValue()) {
                DtoGeoCodeReq req = GSON.fromJson(request, DtoGeoCodeReq.class);
                Places.Place place = Places.nearest(req.dLongitude, req.dLatitude, Places.GEOCODE_RADIUS_M);
                DtoGeoCodeRes res = new DtoGeoCodeRes();
                res.bSuccess = place != null;
                res.strAddrName = place != null ? place.address : null;
                return GSON.toJson(res);
            } else if (func == FuncType.eFuncType_CheckAuthoBasicKey.getValue()) {
                return GSON.toJson(new DtoCheckAuthoBasicKeyRes()); // no day left
            } else if (func == FuncType.eFuncType_SetAutomataType.getValue()) {
                automataType = GSON.fromJson(request, DtoSetAutomataTypeReq.class).nAutomataType;
                return success(true);
            } else if (func == FuncType.eFuncType_ToggleAutomataMode.getValue()) {
                finishAutomata();
                koreanMode = !koreanMode;
                return success(true);
            } else if (func == FuncType.eFuncType_IsAutomataKoreanMode.getValue()) {
                return success(koreanMode);
            } else if (func == FuncType.eFuncType_FinishAutomataWithoutInput.getValue()) {
                finishAutomata();
                return success(true);
            } else if (func == FuncType.eFuncType_InputAutomata.getValue()) {
                DtoInputAutomataRes res = new DtoInputAutomataRes();
                res.nActionCodes = inputAutomata(GSON.fromJson(request, DtoInputAutomataReq.class));
                res.bSuccess = true;
                return GSON.toJson(res);
            } else if (func == FuncType.eFuncType_GetAutomataString.getValue()) {
                DtoGetAutomataStringRes res = new DtoGetAutomataStringRes();
                res.strAutomata = GSON.fromJson(request, DtoGetAutomataStringReq.class).bComplete ? composed.toString() : composition;
                res.bSuccess = true;
                return GSON.toJson(res);
            }
        }
        return null; // a function no job calls: the caller's default
    }

    /** Junction images: the stand-in has none (guidance reports nComplexShowDist 0). */
    @Implementation
    protected static byte[] nativeMglFunctionByteArray(String params) {
        return null;
    }

    private static String success(boolean ok) {
        DtoBasicRes res = new DtoBasicRes();
        res.bSuccess = ok;
        return GSON.toJson(res);
    }

    private static String initialize(DtoInitializeReq req) {
        DtoInitializeRes res = new DtoInitializeRes();
        if (req.nWidth > 0 && req.nHeight > 0) {
            initialized = true;
            appVersion = req.strVersion == null ? "" : req.strVersion;
            if (screenWidth == 0) {
                screenWidth = req.nWidth;
                screenHeight = req.nHeight;
            }
            double lon = req.nX / WORLD_PER_DEGREE - 180;
            double lat = req.nY / WORLD_PER_DEGREE - 180;
            if (!hasFix && req.nX != 0 && Math.abs(lat) <= 90) {
                hasPosition = true;
                posLon = lon;
                posLat = lat;
                fixBearing = req.nAngle;
            }
        } else {
            res.nErrCode = -1;
        }
        res.bSuccess = res.nErrCode == 0;
        final int code = res.nErrCode;
        post(() -> call("onInitializeStatus", new Class<?>[] {int.class, String.class}, code, "[]"), 0);
        return GSON.toJson(res);
    }

    private static String version() {
        int underscore = appVersion.lastIndexOf('_');
        JsonObject app = new JsonObject();
        app.addProperty("strVersionName", underscore >= 0 ? appVersion.substring(0, underscore) : appVersion);
        int build = 0;
        try {
            build = Integer.parseInt(appVersion.substring(underscore + 1));
        } catch (NumberFormatException e) {
            build = 0;
        }
        app.addProperty("nBuildNumber", build);
        app.addProperty("bUpdate", false); // the version given at Initialize is the newest one known
        app.addProperty("nUpdateStatus", 0);
        JsonObject root = new JsonObject();
        root.addProperty("bSuccess", true);
        root.addProperty("nMapDate", 0);
        root.addProperty("nSearchDate", 0);
        root.addProperty("nNetworkDate", 0);
        for (String list : new String[] {"listMap", "listSearch", "listNetwork", "listEtc"}) {
            root.add(list, new com.google.gson.JsonArray()); // no data files
        }
        com.google.gson.JsonArray apps = new com.google.gson.JsonArray();
        apps.add(app);
        root.add("appVersion", apps);
        return root.toString();
    }

    // ---------------------------------------------------------------- keyboard automata

    private static void finishAutomata() {
        composed.setLength(0);
        composition = "";
    }

    /** Keys are appended to the composed string; each one is the new composition character. */
    private static int inputAutomata(DtoInputAutomataReq req) {
        final int compositionStr = 0x1;
        final int useInputAsResult = 0x4;
        final int append = 0x8;
        if (!koreanMode) {
            return useInputAsResult;
        }
        if (req.nType == DtoInputAutomataReq.InputType.Backspace.getValue()) {
            if (composition.isEmpty()) {
                return 0;
            }
            composed.setLength(composed.length() - 1);
            composition = "";
            return compositionStr;
        } else if (req.nType == DtoInputAutomataReq.InputType.Automata.getValue() && req.nCode > 0) {
            composition = new String(Character.toChars(req.nCode));
            composed.append(composition);
            return compositionStr | append;
        }
        return 0; // strokes change no syllable here
    }

    // ---------------------------------------------------------------- position input

    private static boolean inputNmea(String nmea) {
        // $GPRMC,hhmmss,A,ddmm.mmmm,N,dddmm.mmmm,E,knots,course,ddmmyy,...
        if (nmea == null || !nmea.startsWith("$GPRMC")) {
            return false;
        }
        String[] f = nmea.split(",");
        if (f.length < 9 || !"A".equals(f[2])) {
            return false;
        }
        try {
            double lat = degrees(f[3], 2) * ("S".equals(f[4]) ? -1 : 1);
            double lon = degrees(f[5], 3) * ("W".equals(f[6]) ? -1 : 1);
            float speed = f[7].isEmpty() ? 0 : (float) (Double.parseDouble(f[7]) * 0.514444);
            float course = f[8].isEmpty() ? fixBearing : Float.parseFloat(f[8]);
            inputFix(lon, lat, speed, course, System.currentTimeMillis() / 1000, 0, 0);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double degrees(String value, int degreeDigits) {
        return Integer.parseInt(value.substring(0, degreeDigits)) + Double.parseDouble(value.substring(degreeDigits)) / 60;
    }

    /** A live fix (time in whole seconds, as GPSService passes it): the current position, driving events, trip logs and live guidance. */
    private static void inputFix(double lon, double lat, float speed, float bearing, long time, int satellites, float accuracy) {
        if (hasFix && time > fixTime) {
            detectEvents(fixSpeed, speed, fixBearing, bearing, time - fixTime);
        }
        hasFix = true;
        hasPosition = true;
        posLon = lon;
        posLat = lat;
        fixSpeed = speed;
        fixBearing = bearing;
        fixTime = time;
        GpsInfo info = new GpsInfo();
        info.x = lon;
        info.y = lat;
        info.angle = Math.round(bearing);
        info.speed = Math.round(speed * 3.6f);
        info.satellite = satellites;
        info.mode2 = satellites >= 4 ? 3 : 2;
        info.hdop = accuracy / 5.0;
        info.utc_time = (int) (time % 86400);
        info.time = String.format(Locale.ROOT, "%06d", (info.utc_time / 3600) * 10000 + (info.utc_time / 60 % 60) * 100 + info.utc_time % 60);
        fixes.add(0, info);
        while (fixes.size() > 21) {
            fixes.remove(fixes.size() - 1);
        }
        recordTrips(lon, lat);
        if (route != null && drivenMode && !simMode && !arrived) {
            travelled = project(lon, lat);
            info.matching = 1;
            if (routeCum[routeCum.length - 1] - travelled <= ARRIVAL_M) {
                travelled = routeCum[routeCum.length - 1];
                arrived = true;
                post(ShadowNativeNavi::complete, TICK_MS);
            }
        }
        if (!simMode) {
            post(() -> call("updateRouteGuidance", new Class<?>[] {boolean.class}, false), 0);
        }
    }

    /** Rapid acceleration, quick start, deceleration, emergency stop, sharp turn, U-turn. */
    private static void detectEvents(float v1, float v2, float h1, float h2, double seconds) {
        double accel = (v2 - v1) / seconds;
        double turn = Math.abs(((h2 - h1) % 360 + 540) % 360 - 180);
        events[0] = accel >= 3 && v1 >= 1.4;
        events[1] = accel >= 3 && v1 < 1.4;
        events[2] = accel <= -3 && v2 >= 1.4;
        events[3] = accel <= -3 && v2 < 1.4;
        events[4] = turn / seconds >= 45 && v2 >= 8.3 && turn < 160;
        events[5] = turn >= 160 && seconds <= 8 && v2 >= 4.2;
    }

    @Implementation
    protected static boolean nativeIsRapidAcceleration() {
        return events[0];
    }

    @Implementation
    protected static boolean nativeIsQuickStart() {
        return events[1];
    }

    @Implementation
    protected static boolean nativeIsDeceleration() {
        return events[2];
    }

    @Implementation
    protected static boolean nativeIsEmergencyStop() {
        return events[3];
    }

    @Implementation
    protected static boolean nativeIsDoubling() {
        return events[4];
    }

    @Implementation
    protected static boolean nativeIsRapidUturn() {
        return events[5];
    }

    /** The last fixes, newest first (at most 21), or null before the first fix. */
    @Implementation
    protected static GpsInfo[] nativeGetGpsInfoList() {
        synchronized (LOCK) {
            return fixes.isEmpty() ? null : fixes.toArray(new GpsInfo[0]);
        }
    }

    // ---------------------------------------------------------------- routes

    @Implementation
    protected static void nativeSetRouteParam(int count, double[] lon, double[] lat, String[] names, int densityFlag,
                                              int startFlag, int endFlag, int driveWay, int fuelType,
                                              int waypointOptimize, RouteResult result) {
        synchronized (LOCK) {
            paramPoints = points(count, lon, lat, names);
        }
    }

    /** Routes by itself through the request's points; the result comes after the call returns. */
    @Implementation
    protected static int nativeRequestRoute(boolean bLocal, RouteParam param) {
        return requestRoute(param, bLocal);
    }

    @Implementation
    protected static int nativeRequestRouteOnemap(String json, RouteParam param) {
        return requestRoute(param, false);
    }

    @Implementation
    protected static int nativeUpdateRouteParam(RouteParam param) {
        synchronized (LOCK) {
            if (param != null && param.posList.size() >= 2) {
                paramPoints = points(param);
            }
            return 1;
        }
    }

    /** A new route from the current position through the vias not yet passed to the goal. */
    @Implementation
    protected static boolean nativeRequestReRoute() {
        synchronized (LOCK) {
            if (route == null || !hasPosition) {
                return false;
            }
            List<StubRoute.Point> rest = new ArrayList<>();
            double[] here = simMode || !hasPosition ? positionOnRoute() : new double[] {posLon, posLat};
            rest.add(new StubRoute.Point(language == 0 ? "현재 위치" : "Current position", here[0], here[1]));
            for (StubRoute.Turn turn : route.turns) {
                if (turn.dist > travelled && turn.type >= StubRoute.TURN_VIA) {
                    rest.add(route.points.get(turn.type - StubRoute.TURN_VIA + 1));
                }
            }
            rest.add(route.points.get(route.points.size() - 1));
            deliverRoute(StubRoute.build(rest, route.speedKmh, language == 0), NaviCallback.NAVI_ROUTE_TYPE_REROUTE, false);
            return true;
        }
    }

    @Implementation
    protected static void nativeCancelRoute() {
        synchronized (LOCK) {
            boolean had = route != null;
            setRoute(null);
            simMode = false;
            simPaused = false;
            tickGeneration++;
            if (had) {
                post(() -> call("onRouteCancel", new Class<?>[0]), 0);
            }
        }
    }

    /** The current route's context, or null when there is no route. */
    @Implementation
    protected static RgDataContext nativeReqeustRouteContext() {
        synchronized (LOCK) {
            if (route == null) {
                return null;
            }
            RgDataContext ctx = new RgDataContext();
            fillContext(ctx, route);
            return ctx;
        }
    }

    /**
     * Reads the route server's reply (StubRoute format) and makes it the current route: the binary
     * form, or the JSON form that the JSON routes (fatosRpT/TL/G.php) hand over as bytes.
     */
    @Implementation
    protected static boolean nativeSetRoute(int rqID, boolean bRecal, byte[] data, int size, RgDataContext ctx) {
        try {
            return setRoute(data != null && size > 0 && size <= data.length && data[0] == '{'
                    ? StubRoute.fromJson(new String(data, 0, size, StandardCharsets.UTF_8))
                    : StubRoute.fromBytes(data, size), ctx);
        } catch (IllegalArgumentException e) {
            if (ctx != null) {
                ctx.m_strError = e.getMessage();
            }
            return false;
        }
    }

    /** Reads the route server's JSON reply (StubRoute format) and makes it the current route. */
    @Implementation
    protected static boolean nativeSetGRoute(int rqID, boolean bRecal, String json, RgDataContext ctx) {
        try {
            return setRoute(StubRoute.fromJson(json), ctx);
        } catch (IllegalArgumentException e) {
            if (ctx != null) {
                ctx.m_strError = e.getMessage();
            }
            return false;
        }
    }

    /** Offline routing: the route's bytes in the result, as the route server would send them. */
    @Implementation
    protected static boolean nativeRoute(int count, double[] lon, double[] lat, String[] names, int densityFlag,
                                         int startFlag, int endFlag, int driveWay, int fuelType,
                                         int waypointOptimize, RouteResult result) {
        List<StubRoute.Point> pts;
        synchronized (LOCK) {
            pts = points(count, lon, lat, names);
        }
        if (pts.size() < 2) {
            result.errorCode = -1;
            return false;
        }
        result.buffer = StubRoute.build(pts, StubRoute.DEFAULT_SPEED_KMH, language == 0).toBytes();
        result.size = result.buffer.length;
        result.errorCode = 0;
        result.bisLocalRp = true;
        return true;
    }

    @Implementation
    protected static RgDataContext nativeRouteRequestLGD(RouteParam param, String json, int[] code) {
        synchronized (LOCK) {
            try {
                StubRoute built = json != null && !json.isEmpty() ? StubRoute.fromJson(json)
                        : StubRoute.build(param != null && param.posList.size() >= 2 ? points(param) : paramPoints,
                                StubRoute.DEFAULT_SPEED_KMH, language == 0);
                RgDataContext ctx = new RgDataContext();
                setRoute(built, ctx);
                return ctx;
            } catch (IllegalArgumentException e) {
                code[0] = -1;
                return null;
            }
        }
    }

    @Implementation
    protected static boolean nativeIsRoute() {
        synchronized (LOCK) {
            return isRoute;
        }
    }

    @Implementation
    protected static void nativeSetRoutePath(int idx) {
        settings.put("routePath", idx); // one route: every index is route 0
    }

    private static int requestRoute(RouteParam param, boolean bLocal) {
        synchronized (LOCK) {
            List<StubRoute.Point> pts = param != null && param.posList.size() >= 2 ? points(param) : paramPoints;
            if (pts.size() < 2) {
                return -1;
            }
            deliverRoute(StubRoute.build(pts, StubRoute.DEFAULT_SPEED_KMH, language == 0), NaviCallback.NAVI_ROUTE_TYPE_DEFAULT, bLocal);
            return 1;
        }
    }

    /** onRouteStart, then the route becomes current and onRouteResult follows: after the call. */
    private static void deliverRoute(final StubRoute built, final int type, final boolean bLocal) {
        post(() -> {
            call("onRouteStart", new Class<?>[] {int.class, int.class, String.class, boolean.class}, type, 0, "", bLocal);
            RgDataContext ctx = new RgDataContext();
            synchronized (LOCK) {
                // a reroute replaces the route only while it still stands (not cancelled meanwhile)
                if (type == NaviCallback.NAVI_ROUTE_TYPE_DEFAULT || route != null) {
                    setRoute(built, ctx);
                } else {
                    ctx.m_strError = "cancelled";
                }
            }
            call("onRouteResult", new Class<?>[] {int.class, int.class, RgDataContext.class, boolean.class},
                    type, ctx.m_nContextCount > 0 ? 0 : 1, ctx, bLocal);
        }, 0);
    }

    private static boolean setRoute(StubRoute built, RgDataContext ctx) {
        synchronized (LOCK) {
            setRoute(built);
            if (ctx != null) {
                fillContext(ctx, built);
            }
            return true;
        }
    }

    private static void setRoute(StubRoute built) {
        route = built;
        routeCum = built == null ? null : built.cumulative();
        routeContext = null;
        isRoute = built != null;
        travelled = 0;
        arrived = false;
        voiceAck = 0;
    }

    private static List<StubRoute.Point> points(int count, double[] lon, double[] lat, String[] names) {
        List<StubRoute.Point> pts = new ArrayList<>();
        for (int i = 0; lon != null && lat != null && i < Math.min(count, Math.min(lon.length, lat.length)); i++) {
            String name = names != null && i < names.length && names[i] != null ? names[i] : "";
            pts.add(new StubRoute.Point(name, lon[i], lat[i]));
        }
        return pts;
    }

    private static List<StubRoute.Point> points(RouteParam param) {
        List<StubRoute.Point> pts = new ArrayList<>();
        for (RoutePosition pos : param.posList) {
            pts.add(new StubRoute.Point(pos.name == null ? "" : pos.name, pos.x, pos.y));
        }
        return pts;
    }

    /** The RgDataContext of a route: summary, links with road names, service links (turns). */
    private static void fillContext(RgDataContext ctx, StubRoute r) {
        double speed = r.speedKmh / 3.6;
        RouteData data = new RouteData();
        data.mbr = mbr(r.line, 0, r.line.length - 1);
        data.stOrigin = poi(r.points.get(0));
        data.stDestination = poi(r.points.get(r.points.size() - 1));
        data.nLength = r.length;
        data.nTime = r.time;
        data.nLinkCount = r.roads.length;
        data.pLink = new LINKS[r.roads.length];
        double[] cum = r.cumulative();
        for (int i = 0; i < r.roads.length; i++) {
            LINKS link = new LINKS();
            link.nLength = (int) Math.round(cum[i + 1] - cum[i]);
            link.nTime = (int) Math.round(link.nLength / speed);
            link.szRoadName = r.roads[i];
            link.szNextRoadName = i + 1 < r.roads.length ? r.roads[i + 1] : "";
            link.nRoadCate = roadCategory(r);
            link.nLane = 2;
            data.pLink[i] = link;
        }
        data.pKSLink = new KS_LINKS[0];
        data.pSDIInfo = new SDI_INFO[0];
        data.pSAInfo = new SAINFO[0];
        data.nServiceLinkCount = r.turns.size();
        data.pServiceLink = new SERVICE_LINK[r.turns.size()];
        int prevAt = 0;
        int prevDist = 0;
        for (int k = 0; k < r.turns.size(); k++) {
            StubRoute.Turn turn = r.turns.get(k);
            SERVICE_LINK link = new SERVICE_LINK();
            link.wpGP = vertex(r.line[turn.at][0], r.line[turn.at][1]);
            link.mbr = mbr(r.line, prevAt, turn.at);
            link.slinkInfo = new SERVICE_LINK_INFO();
            link.slinkInfo.nType = turn.type;
            link.slinkInfo.nLength = turn.dist - prevDist;
            link.slinkInfo.nTime = (int) Math.round(link.slinkInfo.nLength / speed);
            link.slinkInfo.sLinkIndex = prevAt;
            link.slinkInfo.eLinkIndex = turn.at - 1;
            link.slinkInfo.nSAIdx = -1;
            link.slinkInfo.szStringText = turn.text;
            link.slinkInfo.szVoiceText = turn.text;
            link.voiceNode = new VOICE_NODE_INFO();
            link.voiceNode.nCount = 1;
            link.voiceNode.pVoiceNodes = new VOICE_NODE[] {voice(turn.type, turn.text, turn.text)};
            data.pServiceLink[k] = link;
            prevAt = turn.at;
            prevDist = turn.dist;
        }
        ctx.m_pContext = new RouteData[] {data};
        ctx.m_nContextCount = 1;
        ctx.m_strError = "";
    }

    private static int roadCategory(StubRoute r) {
        return r.speedKmh >= 80 ? 0 : 6; // 0 motorway, 6 ordinary road
    }

    private static VOICE_NODE voice(int type, String voiceText, String stringText) {
        VOICE_NODE node = new VOICE_NODE();
        node.bUse = !voiceText.isEmpty();
        node.cfg = new VOICE_NODE_DIST_CONFIG();
        node.cfg.nType = type;
        node.cfg.nDist = new int[] {300, 50};
        node.cfg.szVoiceText = voiceText;
        node.cfg.szStringText = stringText;
        return node;
    }

    private static VERTEX32 vertex(double lon, double lat) {
        VERTEX32 v = new VERTEX32();
        v.x = lon;
        v.y = lat;
        return v;
    }

    private static MBR32 mbr(double[][] line, int from, int to) {
        MBR32 box = new MBR32();
        box.min = vertex(Double.MAX_VALUE, Double.MAX_VALUE);
        box.max = vertex(-Double.MAX_VALUE, -Double.MAX_VALUE);
        for (int i = from; i <= to; i++) {
            box.min.x = Math.min(box.min.x, line[i][0]);
            box.min.y = Math.min(box.min.y, line[i][1]);
            box.max.x = Math.max(box.max.x, line[i][0]);
            box.max.y = Math.max(box.max.y, line[i][1]);
        }
        return box;
    }

    private static POI_INFO poi(StubRoute.Point point) {
        POI_INFO poi = new POI_INFO();
        poi.szAddress = point.name;
        poi.wp = vertex(point.lon, point.lat);
        return poi;
    }

    // ---------------------------------------------------------------- guidance and simulation

    @Implementation
    protected static boolean nativeGetRouteGuidanceEx(RouteGuidanceInfo info, boolean bRoute, float[] tilt, float[] goalLevel) {
        synchronized (LOCK) {
            info.eGpsStatus = simMode ? RouteGuidanceInfo.eGPS_SIGNAL_IN_SIMULATION
                    : hasFix ? RouteGuidanceInfo.eGPS_SIGNAL_IN_GOOD : RouteGuidanceInfo.eGPS_SIGNAL_IN_BAD;
            info.nCarSpeed = simMode ? (simPaused ? 0 : simSpeed) : Math.round(fixSpeed * 3.6f);
            info.eProtectionAreaCode = -1;
            info.nComplexShowDist = 0;
            info.nSDIService = 0;
            info.listSDIService = null;
            info.laneInfo = null;
            info.hipassInfo = null;
            info.tgInfo = null;
            info.saInfo = null;
            info.szTopMessage = "";
            info.szBottomMessage = "";
            if (info.wpVia == null) {
                info.wpVia = new VERTEX32();
            }
            info.wpVia.x = 0;
            info.wpVia.y = 0;
            float nextTurn = Float.MAX_VALUE;
            if (route != null) {
                double[] pos;
                double along;
                if (simMode || !hasPosition) {
                    pos = positionOnRoute();
                    along = travelled;
                } else {
                    pos = new double[] {posLon, posLat, fixBearing};
                    along = drivenMode ? travelled : project(posLon, posLat);
                }
                fillGuidance(info, pos, along);
                fillCamera(info, along);
                nextTurn = info.nServiceLinkRemainderDist;
            } else {
                info.fLonX = hasPosition ? posLon : -180;
                info.fLatY = hasPosition ? posLat : -180;
                info.nAngle = Math.round(fixBearing);
                info.nStatus = hasFix ? RouteGuidanceInfo.MATCH_OK_TRANSIENT : RouteGuidanceInfo.MATCH_NOT_GPS;
                info.nServiceLinkIndex = 0;
                info.nTotalRemainderDist = 0;
                info.nTotalRemainderTime = 0;
                info.nServiceLinkRemainderDist = 0;
                info.nServiceLinkRemainderTime = 0;
                info.nViaTotalCount = 0;
                info.nGoalStatus = 0;
                info.nRoadCate = 6;
                info.szRoadName = "";
                info.nVoiceID = voiceAck + 1;
                info.stVoiceNode = voice(0, "", "");
            }
            MapView first = maps.isEmpty() ? null : maps.get(java.util.Collections.min(maps.keySet()));
            if (tilt != null && tilt.length > 0) {
                tilt[0] = first != null ? first.tilt : 0;
            }
            if (goalLevel != null && goalLevel.length > 0) {
                // zoom in as the next manoeuvre comes closer: 18.5 within 100 m
                goalLevel[0] = clampLevel((float) (LEVEL_MAX - Math.log(Math.max(100, Math.min(nextTurn, 1e6)) / 100) / Math.log(2)));
            }
            return true;
        }
    }

    /** Fills position, progress, the next manoeuvre and its voice prompt from the route. */
    private static void fillGuidance(RouteGuidanceInfo info, double[] pos, double along) {
        double total = routeCum[routeCum.length - 1];
        info.fLonX = pos[0];
        info.fLatY = pos[1];
        info.nAngle = (int) Math.round(pos[2]) % 360;
        info.nStatus = RouteGuidanceInfo.MATCH_OK_GOOD;
        int remaining = (int) Math.round(Math.max(0, total - along));
        info.nTotalRemainderDist = remaining;
        info.nTotalRemainderTime = total > 0 ? (int) Math.round(route.time * (remaining / total)) : 0;
        int idx = route.turns.size() - 1;
        for (int k = 0; k < route.turns.size(); k++) {
            if (route.turns.get(k).dist > along) {
                idx = k;
                break;
            }
        }
        StubRoute.Turn next = route.turns.get(idx);
        info.nServiceLinkIndex = idx;
        info.nServiceLinkRemainderDist = (int) Math.round(Math.max(0, next.dist - along));
        info.nServiceLinkRemainderTime = (int) Math.round(info.nServiceLinkRemainderDist / (route.speedKmh / 3.6));
        info.szRoadName = route.roads[segmentAt(along)];
        info.nRoadCate = roadCategory(route);
        info.nLinkCate = 0;
        info.nGoalStatus = arrived ? 1 : 0;
        // vias: distance and time to each, the coordinates of the next one
        List<Integer> viaDist = new ArrayList<>();
        for (StubRoute.Turn turn : route.turns) {
            if (turn.type >= StubRoute.TURN_VIA) {
                viaDist.add((int) Math.round(Math.max(0, turn.dist - along)));
            }
        }
        info.nViaTotalCount = viaDist.size();
        info.listViaRemainderDist = new int[viaDist.size()];
        info.listViaRemainderTime = new int[viaDist.size()];
        for (int v = 0; v < viaDist.size(); v++) {
            info.listViaRemainderDist[v] = viaDist.get(v);
            info.listViaRemainderTime[v] = (int) Math.round(viaDist.get(v) / (route.speedKmh / 3.6));
            if (viaDist.get(v) > 0 && info.wpVia.x == 0) {
                info.wpVia.x = route.points.get(v + 1).lon;
                info.wpVia.y = route.points.get(v + 1).lat;
            }
        }
        info.bAroundVia = next.type >= StubRoute.TURN_VIA && info.nServiceLinkRemainderDist <= 300;
        info.bViaFlag = info.bAroundVia;
        // prompts 300 m and 50 m before each manoeuvre, each once: the app acknowledges a prompt
        // it played with nativeSetVoiceID(nVoiceID), one it could not with nVoiceID - 1
        int stage = info.nServiceLinkRemainderDist <= 50 ? 2 : info.nServiceLinkRemainderDist <= 300 ? 1 : 0;
        int seq = idx * 2 + stage;
        if (stage > 0 && seq > voiceAck) {
            String text = (stage == 1 ? info.nServiceLinkRemainderDist + (language == 0 ? "m 앞 " : " m ahead, ") : "") + next.text;
            info.nVoiceID = seq;
            info.stVoiceNode = voice(next.type, text, next.text);
            promptId = seq;
            promptText = text;
        } else {
            info.nVoiceID = voiceAck + 1;
            info.stVoiceNode = voice(next.type, "", next.text);
        }
    }

    /**
     * The route's speed camera (one, at the middle of its longest segment, limited to the route's
     * speed) while it is ahead within CAMERA_RANGE_M.
     */
    private static void fillCamera(RouteGuidanceInfo info, double along) {
        int seg = 0;
        for (int i = 1; i < routeCum.length - 1; i++) {
            if (routeCum[i + 1] - routeCum[i] > routeCum[seg + 1] - routeCum[seg]) {
                seg = i;
            }
        }
        double at = (routeCum[seg] + routeCum[seg + 1]) / 2;
        if (at < along || at - along > CAMERA_RANGE_M) {
            return;
        }
        double[] a = route.line[seg];
        double[] b = route.line[seg + 1];
        SDI_SERVICE camera = new SDI_SERVICE();
        camera.nType = CAMERA_SDI_TYPE;
        camera.x = toWorld((a[0] + b[0]) / 2);
        camera.y = toWorld((a[1] + b[1]) / 2);
        camera.nAngle = (int) Math.round(route.heading(seg));
        camera.nMaxSpeed = route.speedKmh;
        camera.nDist = (int) Math.round(at - along);
        camera.voiceNodeInfo = new VOICE_NODE_INFO();
        camera.voiceNodeInfo.nCount = 1;
        camera.voiceNodeInfo.pVoiceNodes = new VOICE_NODE[] {voice(2, "", "")};
        camera.voiceNodeInfo.pVoiceNodes[0].cfg.nDist = new int[] {(int) CAMERA_RANGE_M, 0};
        info.nSDIService = 1;
        info.listSDIService = new SDI_SERVICE[] {camera};
    }

    /** lon, lat and heading at the distance travelled along the route. */
    private static double[] positionOnRoute() {
        int seg = segmentAt(travelled);
        double len = routeCum[seg + 1] - routeCum[seg];
        double t = len > 0 ? Math.min(1, Math.max(0, (travelled - routeCum[seg]) / len)) : 1;
        double[] a = route.line[seg];
        double[] b = route.line[seg + 1];
        return new double[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, route.heading(seg)};
    }

    private static int segmentAt(double along) {
        for (int i = 0; i < routeCum.length - 2; i++) {
            if (along < routeCum[i + 1]) {
                return i;
            }
        }
        return routeCum.length - 2;
    }

    /** Distance along the route of the point of the route nearest to the position. */
    private static double project(double lon, double lat) {
        double best = Double.MAX_VALUE;
        double along = 0;
        double kx = 111320 * Math.cos(Math.toRadians(lat));
        double ky = 110574;
        for (int i = 0; i < route.line.length - 1; i++) {
            double ax = (route.line[i][0] - lon) * kx;
            double ay = (route.line[i][1] - lat) * ky;
            double bx = (route.line[i + 1][0] - lon) * kx;
            double by = (route.line[i + 1][1] - lat) * ky;
            double dx = bx - ax;
            double dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 > 0 ? Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2)) : 0;
            double px = ax + t * dx;
            double py = ay + t * dy;
            double d = px * px + py * py;
            if (d < best) {
                best = d;
                along = routeCum[i] + t * (routeCum[i + 1] - routeCum[i]);
            }
        }
        return along;
    }

    @Implementation
    protected static boolean nativeIsDrivenMode() {
        synchronized (LOCK) {
            return drivenMode;
        }
    }

    @Implementation
    protected static boolean nativeIsSimulationMode() {
        synchronized (LOCK) {
            return simMode;
        }
    }

    /** Live guidance along the current route, from the fixes given with InputLocation. */
    @Implementation
    protected static void nativeStartRouteGuidanceIndex(int voiceIndex) {
        synchronized (LOCK) {
            drivenMode = true;
            if (route != null && hasPosition) {
                travelled = project(posLon, posLat);
            }
        }
    }

    /** Driving without a route (the position and its guidance without turns). */
    @Implementation
    protected static void nativeStartAndoGuidance() {
        synchronized (LOCK) {
            drivenMode = true;
        }
    }

    /** Drives the current route from its start at the set speed, one tick a second. */
    @Implementation
    protected static void nativeStartSimulationIndex(int voiceIndex) {
        synchronized (LOCK) {
            if (route == null) {
                return;
            }
            simMode = true;
            simPaused = false;
            travelled = 0;
            arrived = false;
            voiceAck = 0;
            final int generation = ++tickGeneration;
            post(() -> tick(generation, false), 0);
        }
    }

    @Implementation
    protected static void nativeStopSimulation() {
        synchronized (LOCK) {
            simMode = false;
            simPaused = false;
            tickGeneration++;
        }
    }

    @Implementation
    protected static void nativePauseSimulation() {
        synchronized (LOCK) {
            simPaused = simMode;
        }
    }

    @Implementation
    protected static void nativeResumeimulation() {
        synchronized (LOCK) {
            simPaused = false;
        }
    }

    @Implementation
    protected static boolean nativeIsPause() {
        synchronized (LOCK) {
            return simPaused;
        }
    }

    @Implementation
    protected static void nativeRepeatSimulation(boolean repeat) {
        synchronized (LOCK) {
            simRepeat = repeat;
        }
    }

    @Implementation
    protected static boolean nativeIsRepeat() {
        synchronized (LOCK) {
            return simRepeat;
        }
    }

    @Implementation
    protected static void nativeSetSimulationSpeed(int speed) {
        synchronized (LOCK) {
            if (speed > 0) {
                simSpeed = speed;
            }
        }
    }

    @Implementation
    protected static int nativeGetSimulSpeed() {
        synchronized (LOCK) {
            return simSpeed;
        }
    }

    /**
     * One second of simulated driving (the first tick reports the start); at the goal one more
     * tick completes the route.
     */
    private static void tick(int generation, boolean move) {
        boolean report = false;
        boolean finish = false;
        synchronized (LOCK) {
            if (generation != tickGeneration || !simMode || route == null) {
                return;
            }
            double total = routeCum[routeCum.length - 1];
            if (arrived && !simRepeat) {
                finish = true;
            } else if (arrived) {
                travelled = 0;
                arrived = false;
                voiceAck = 0;
                report = true;
            } else if (!move) {
                report = true;
            } else if (!simPaused) {
                double[] before = positionOnRoute();
                travelled = Math.min(total, travelled + simSpeed / 3.6);
                arrived = travelled >= total;
                double[] after = positionOnRoute();
                if (after[0] != before[0] || after[1] != before[1]) {
                    recordTrips(after[0], after[1]);
                }
                report = true;
            }
            if (!finish) {
                post(() -> tick(generation, true), TICK_MS);
            }
        }
        if (report) {
            call("updateRouteGuidance", new Class<?>[] {boolean.class}, true);
        } else if (finish) {
            complete();
        }
    }

    /** Arrival: the route ends and the app hears onRouteComplete. */
    private static void complete() {
        synchronized (LOCK) {
            if (!arrived || route == null) {
                return;
            }
            setRoute(null);
            simMode = false;
            simPaused = false;
            tickGeneration++;
        }
        call("onRouteComplete", new Class<?>[0]);
    }

    // ---------------------------------------------------------------- trip sessions

    /** A trip log, kept in the file at the path the app gives (JSON, see README). */
    static final class Trip {
        String format = "anavi-stub-trip-1";
        int type;
        String userData = "";
        double distance;
        List<double[]> points = new ArrayList<>();
        transient String path;
        transient boolean recording;
    }

    @Implementation
    protected static long nativeCreateTripSession(int type, String path) {
        synchronized (LOCK) {
            Trip trip = new Trip();
            trip.type = type;
            trip.path = path;
            long handle = nextTripHandle++;
            trips.put(handle, trip);
            return writeTrip(trip) ? handle : -1;
        }
    }

    @Implementation
    protected static long nativeOpenTripSession(String path) {
        synchronized (LOCK) {
            Trip trip = readTrip(path);
            if (trip == null) {
                return -1;
            }
            long handle = nextTripHandle++;
            trips.put(handle, trip);
            return handle;
        }
    }

    @Implementation
    protected static boolean nativeSaveTripSessionUserData(long handle, String userData) {
        synchronized (LOCK) {
            Trip trip = trips.get(handle);
            if (trip == null || userData == null) {
                return false;
            }
            trip.userData = userData;
            return writeTrip(trip);
        }
    }

    @Implementation
    protected static void nativeTripSessionStart(long handle) {
        synchronized (LOCK) {
            Trip trip = trips.get(handle);
            if (trip != null) {
                trip.recording = true;
                if (hasPosition) {
                    trip.points.add(new double[] {posLon, posLat});
                }
            }
        }
    }

    @Implementation
    protected static void nativeTripSessionEnd(long handle) {
        synchronized (LOCK) {
            Trip trip = trips.get(handle);
            if (trip != null) {
                trip.recording = false;
                writeTrip(trip);
            }
        }
    }

    @Implementation
    protected static void nativeCloseTripSession(long handle) {
        synchronized (LOCK) {
            Trip trip = trips.remove(handle);
            if (trip != null) {
                writeTrip(trip);
            }
        }
    }

    /** The user data saved in the trip file and its driven distance (metres) in binary[0]. */
    @Implementation
    protected static boolean nativeGetTripUserData(String path, StringBuffer result, int[] binary) {
        Trip trip = readTrip(path);
        if (trip == null) {
            return false;
        }
        result.append(trip.userData);
        if (binary != null && binary.length > 0) {
            binary[0] = (int) Math.round(trip.distance);
        }
        return true;
    }

    private static void recordTrips(double lon, double lat) {
        for (Trip trip : trips.values()) {
            if (!trip.recording) {
                continue;
            }
            if (!trip.points.isEmpty()) {
                double[] last = trip.points.get(trip.points.size() - 1);
                trip.distance += StubRoute.distance(last[0], last[1], lon, lat);
            }
            trip.points.add(new double[] {lon, lat});
        }
    }

    private static boolean writeTrip(Trip trip) {
        if (trip.path == null) {
            return false;
        }
        File file = new File(trip.path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            Files.write(file.toPath(), GSON.toJson(trip).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static Trip readTrip(String path) {
        if (path == null) {
            return null;
        }
        try {
            Trip trip = GSON.fromJson(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8), Trip.class);
            if (trip == null || !"anavi-stub-trip-1".equals(trip.format)) {
                return null;
            }
            trip.path = path;
            return trip;
        } catch (IOException | JsonSyntaxException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- maps

    /** What a map handle keeps; drawing itself is not done. */
    static final class MapView {
        float level = 17.5f;
        float angle;
        float tilt;
        int mode;
        float centerX = 0.5f;
        float centerY = 0.5f;
        double lon;
        double lat;
        int width;
        int height;
        double dpi;
        boolean gl;
        String tripPath;
    }

    private static MapView map(long handle) {
        MapView view = maps.get(handle);
        if (view == null) {
            view = new MapView(); // a handle the engine did not make: answers stay harmless
        }
        return view;
    }

    @Implementation
    protected static float nativeMapLevelMax() {
        return LEVEL_MAX;
    }

    @Implementation
    protected static long nativeCreateMapHandle(int tmsHandle) {
        synchronized (LOCK) {
            MapView view = new MapView();
            view.lon = hasPosition ? posLon : 0;
            view.lat = hasPosition ? posLat : 0;
            long handle = nextMapHandle++;
            maps.put(handle, view);
            return handle;
        }
    }

    @Implementation
    protected static void nativeDestroyMapHandle(long handle) {
        synchronized (LOCK) {
            maps.remove(handle);
        }
    }

    @Implementation
    protected static boolean nativeMapInit(long handle, double dpi, float density, String storagePath) {
        synchronized (LOCK) {
            MapView view = maps.get(handle);
            if (view == null) {
                return false;
            }
            view.dpi = dpi;
            return true;
        }
    }

    @Implementation
    protected static boolean nativeMapCreateGL(long handle) {
        synchronized (LOCK) {
            MapView view = maps.get(handle);
            if (view != null) {
                view.gl = true;
            }
            return view != null;
        }
    }

    @Implementation
    protected static void nativeMapDestroyGL(long handle) {
        synchronized (LOCK) {
            map(handle).gl = false;
        }
    }

    @Implementation
    protected static void nativeMapViewSize(long handle, int width, int height) {
        synchronized (LOCK) {
            MapView view = map(handle);
            view.width = width;
            view.height = height;
        }
    }

    @Implementation
    protected static void nativeSetMapCenter(long handle, float x, float y) {
        synchronized (LOCK) {
            MapView view = map(handle);
            view.centerX = x;
            view.centerY = y;
        }
    }

    @Implementation
    protected static void nativeGetMapCenter(long handle, float[] x, float[] y) {
        synchronized (LOCK) {
            MapView view = map(handle);
            x[0] = view.centerX;
            y[0] = view.centerY;
        }
    }

    @Implementation
    protected static void nativeMapSetViewLevel(long handle, float level) {
        synchronized (LOCK) {
            map(handle).level = clampLevel(level);
        }
    }

    @Implementation
    protected static float nativeMapGetViewLevel(long handle) {
        synchronized (LOCK) {
            return map(handle).level;
        }
    }

    @Implementation
    protected static void nativeMapSetViewAngle(long handle, float angle) {
        synchronized (LOCK) {
            map(handle).angle = ((angle % 360) + 360) % 360;
        }
    }

    @Implementation
    protected static float nativeMapGetViewAngle(long handle) {
        synchronized (LOCK) {
            return map(handle).angle;
        }
    }

    @Implementation
    protected static void nativeMapSetViewTilt(long handle, float tilt) {
        synchronized (LOCK) {
            map(handle).tilt = Math.max(0, Math.min(90, tilt));
        }
    }

    @Implementation
    protected static float nativeMapGetViewTilt(long handle) {
        synchronized (LOCK) {
            return map(handle).tilt;
        }
    }

    @Implementation
    protected static void nativeMapSetViewMode(long handle, int mode) {
        synchronized (LOCK) {
            map(handle).mode = mode;
        }
    }

    /** zoom: level, angle, tilt, centre x, centre y; position: world x, y. */
    @Implementation
    protected static void nativeMapGetStatus(long handle, float[] zoom, int[] position) {
        synchronized (LOCK) {
            MapView view = map(handle);
            float[] values = {view.level, view.angle, view.tilt, view.centerX, view.centerY};
            System.arraycopy(values, 0, zoom, 0, Math.min(zoom.length, values.length));
            if (position != null && position.length >= 2) {
                position[0] = toWorld(view.lon);
                position[1] = toWorld(view.lat);
            }
        }
    }

    @Implementation
    protected static void nativeMapSetStatus(long handle, boolean[] set, float[] values, boolean setPosition, int[] position) {
        synchronized (LOCK) {
            MapView view = map(handle);
            for (int i = 0; i < Math.min(set.length, values.length); i++) {
                if (!set[i]) {
                    continue;
                }
                switch (i) {
                    case 0: view.level = clampLevel(values[i]); break;
                    case 1: view.angle = ((values[i] % 360) + 360) % 360; break;
                    case 2: view.tilt = values[i]; break;
                    case 3: view.centerX = values[i]; break;
                    case 4: view.centerY = values[i]; break;
                    default: break;
                }
            }
            if (setPosition && position != null && position.length >= 2) {
                view.lon = fromWorld(position[0]);
                view.lat = fromWorld(position[1]);
            }
        }
    }

    @Implementation
    protected static void nativeMapSetPosWGS84(long handle, double lon, double lat) {
        synchronized (LOCK) {
            MapView view = map(handle);
            view.lon = lon;
            view.lat = lat;
        }
    }

    @Implementation
    protected static void nativeMapGetPosWGS84(long handle, double[] lon, double[] lat) {
        synchronized (LOCK) {
            MapView view = map(handle);
            lon[0] = view.lon;
            lat[0] = view.lat;
        }
    }

    @Implementation
    protected static void nativeMapSetPosWorld(long handle, int x, int y) {
        synchronized (LOCK) {
            MapView view = map(handle);
            view.lon = fromWorld(x);
            view.lat = fromWorld(y);
        }
    }

    @Implementation
    protected static void nativeMapGetPosWorld(long handle, int[] world) {
        synchronized (LOCK) {
            MapView view = map(handle);
            world[0] = toWorld(view.lon);
            world[1] = toWorld(view.lat);
        }
    }

    /** x, y: fractions of the view, y from the bottom (north-up, tilt ignored). */
    @Implementation
    protected static void nativeMapGetPosWorldFromScreen(long handle, float x, float y, int[] world) {
        synchronized (LOCK) {
            double[] lonLat = screenToWgs84(map(handle), x, y);
            world[0] = toWorld(lonLat[0]);
            world[1] = toWorld(lonLat[1]);
        }
    }

    /** x, y: pixels, y from the bottom; that point becomes the map position. */
    @Implementation
    protected static void nativeMapSetPosScreen(long handle, int x, int y) {
        synchronized (LOCK) {
            MapView view = map(handle);
            double[] lonLat = screenToWgs84(view, (float) x / viewWidth(view), (float) y / viewHeight(view));
            view.lon = lonLat[0];
            view.lat = lonLat[1];
        }
    }

    @Implementation
    protected static void nativeConvWGS84toWorld(double lon, double lat, int[] world) {
        world[0] = toWorld(lon);
        world[1] = toWorld(lat);
    }

    @Implementation
    protected static void nativeConvWorldtoWGS84(int x, int y, double[] wgs84) {
        wgs84[0] = fromWorld(x);
        wgs84[1] = fromWorld(y);
    }

    /** The callers pass two points as [lon, lat] arrays: metres between them. */
    @Implementation
    protected static int nativeMapGetDist(double[] a, double[] b) {
        return (int) Math.round(StubRoute.distance(a[0], a[1], b[0], b[1]));
    }

    @Implementation
    protected static boolean nativeMapRouteLineFitLevelPos(long handle, float[] level, double[] lonLat) {
        synchronized (LOCK) {
            return route != null && fit(map(handle), route.line, level, lonLat);
        }
    }

    @Implementation
    protected static boolean nativeMapRouteLineFitLevelPosOld(long handle, float[] level, double[] lonLat) {
        return nativeMapRouteLineFitLevelPos(handle, level, lonLat);
    }

    @Implementation
    protected static void nativeMapSetTripSession(long handle, String path) {
        synchronized (LOCK) {
            map(handle).tripPath = path;
        }
    }

    @Implementation
    protected static boolean nativeMapTripFitLevelPos(long handle, float[] level, double[] lonLat) {
        synchronized (LOCK) {
            MapView view = map(handle);
            Trip trip = readTrip(view.tripPath);
            return trip != null && !trip.points.isEmpty()
                    && fit(view, trip.points.toArray(new double[0][]), level, lonLat);
        }
    }

    /** min and max: [lon, lat] corners; the level at which the box fills the view. */
    @Implementation
    protected static float ForestShrinkMBR(long handle, double[] min, double[] max) {
        synchronized (LOCK) {
            float[] level = new float[1];
            fit(map(handle), new double[][] {min, max}, level, new double[2]);
            return level[0];
        }
    }

    // drawing: nothing to draw in the stand-in
    @Implementation
    protected static void nativeMapUpdateRender(long handle, int state, float dx, float dy, float dradx, float drady) {
    }

    @Implementation
    protected static void nativeMapMemoryWarning(long handle) {
    }

    @Implementation
    protected static void nativeMapRefresh() {
    }

    @Implementation
    protected static void nativeMapRefreshServiceRouteLine(long handle) {
    }

    @Implementation
    protected static void nativeSetZooming(long handle, boolean zooming) {
    }

    @Implementation
    protected static void nativeSetMapScalePosition(long handle, float x, float y) {
    }

    @Implementation
    protected static void nativeMapSetVisible(long handle, int[] type, boolean[] visible) {
    }

    @Implementation
    protected static boolean nativeMapSetVisibleBaseLayer(long handle, int[] type, boolean[] visible) {
        return true;
    }

    @Implementation
    protected static void ForestSetVisibleLayer(long handle, int[] type, boolean[] visible) {
    }

    @Implementation
    protected static void nativeMapSetPinPos(long handle, int[] type, double[] lon, double[] lat) {
    }

    @Implementation
    protected static void nativeMapSetFlagPosWorld(long handle, int type, int x, int y, int dir) {
    }

    @Implementation
    protected static void nativeMapSetCarvata(long handle, int type) {
    }

    @Implementation
    protected static void nativeMapSetNightMode(int mode) {
    }

    @Implementation
    protected static boolean nativeMapSetRoutelineColor(long handle, int type, int[] colors, int[] selected) {
        return true;
    }

    @Implementation
    protected static boolean nativeMapSetTriplineColor(int[] colors, int[] selected) {
        return true;
    }

    @Implementation
    protected static void nativeMapSetDrawPassRouteLine(boolean draw) {
    }

    @Implementation
    protected static void nativeMapSelectRouteLine(long handle, int index) {
    }

    @Implementation
    protected static void nativeMapApplySelectRouteLine(long handle, int rqID) {
    }

    @Implementation
    protected static boolean nativeMapSetUseGpsLogDraw(long handle, boolean use, boolean renderAngle) {
        return true;
    }

    @Implementation
    protected static void nativeNaviStartDrawGpsLog(boolean asyncFlush, boolean renderAngle) {
    }

    @Implementation
    protected static void nativeNaviStopDrawGpsLog() {
    }

    /**
     * x, y: the touch in pixels, y from the top. The map's charging stations are the EV server
     * stand-in's: the nearest within PICK_RADIUS_PX of the point gives its id and world position.
     */
    @Implementation
    protected static boolean nativeMapObjPicking(long handle, float x, float y, StringBuffer data, int[] world) {
        synchronized (LOCK) {
            MapView view = map(handle);
            double[] lonLat = screenToWgs84(view, x / viewWidth(view), 1 - y / viewHeight(view));
            List<StubEvServer.Station> near = StubEvServer.within(lonLat[0], lonLat[1],
                    PICK_RADIUS_PX * metresPerPixel(view.level, view.lat));
            if (near.isEmpty()) {
                return false;
            }
            data.setLength(0);
            data.append(near.get(0).id);
            world[0] = toWorld(near.get(0).lon);
            world[1] = toWorld(near.get(0).lat);
            return true;
        }
    }

    @Implementation
    protected static boolean nativeMapObjPickingLogisall(long handle, float x, float y, StringBuffer data, int[] type) {
        return false;
    }

    @Implementation
    protected static boolean nativeMapObjPickingUserMarker(long handle, float x, float y, StringBuffer data, int[] type) {
        return false;
    }

    @Implementation
    protected static String nativeMapObjPickingForest(long handle, float x, float y, int[] type) {
        return null;
    }

    /** The engine's world unit, the one AMapPositionManager.mglDegreeToWorld uses. */
    public static int toWorld(double degrees) {
        return (int) ((180 + degrees) * WORLD_PER_DEGREE + 0.5);
    }

    public static double fromWorld(int world) {
        return world / WORLD_PER_DEGREE - 180;
    }

    private static float clampLevel(float level) {
        return Math.max(LEVEL_MIN, Math.min(LEVEL_MAX, level));
    }

    private static int viewWidth(MapView view) {
        return view.width > 0 ? view.width : screenWidth > 0 ? screenWidth : 1080;
    }

    private static int viewHeight(MapView view) {
        return view.height > 0 ? view.height : screenHeight > 0 ? screenHeight : 1920;
    }

    /** Metres per pixel at the view's level (web-mercator scale; level 18.5 is about 0.4 m). */
    private static double metresPerPixel(double level, double lat) {
        return 156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, level);
    }

    private static double[] screenToWgs84(MapView view, float x, float y) {
        double mpp = metresPerPixel(view.level, view.lat);
        double east = (x - view.centerX) * viewWidth(view) * mpp;
        double north = (y - view.centerY) * viewHeight(view) * mpp;
        return new double[] {view.lon + east / (111320 * Math.cos(Math.toRadians(view.lat))), view.lat + north / 110574};
    }

    private static boolean fit(MapView view, double[][] points, float[] level, double[] lonLat) {
        double minLon = Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        for (double[] p : points) {
            minLon = Math.min(minLon, p[0]);
            maxLon = Math.max(maxLon, p[0]);
            minLat = Math.min(minLat, p[1]);
            maxLat = Math.max(maxLat, p[1]);
        }
        double midLat = (minLat + maxLat) / 2;
        double width = StubRoute.distance(minLon, midLat, maxLon, midLat);
        double height = StubRoute.distance(minLon, minLat, minLon, maxLat);
        double mpp = Math.max(1e-3, Math.max(width / (viewWidth(view) * 0.8), height / (viewHeight(view) * 0.8)));
        level[0] = clampLevel((float) (Math.log(156543.03392 * Math.cos(Math.toRadians(midLat)) / mpp) / Math.log(2)));
        lonLat[0] = (minLon + maxLon) / 2;
        lonLat[1] = midLat;
        return true;
    }

    // ---------------------------------------------------------------- map data update

    /** Bytes of each data section the stand-in serves; a packet of each is reported every 100 ms. */
    static final long UPDATE_SECTION_BYTES = 256 * 1024;
    static final long UPDATE_PACKET_BYTES = 64 * 1024;
    static final long UPDATE_PACKET_MS = 100;

    /**
     * Downloads the requested sections (UpdateManager.MAP_DOWNLOAD_ALL: map, search, route and
     * camera data, RequestUpdateSection 1..4; 1..4: that one) after the call has returned: for
     * each packet the callback's method (named by the caller) gets (section, file index, saved,
     * packet, section total); a section is complete when saved reaches the total. The callback's
     * answer true (the user cancelled) stops it. Answers 0 when accepted, -1 for another
     * section, -2 when freeSpace is below the download's size.
     */
    @Implementation
    protected static int nativeRequestUpdate(int section, long freeSpace, UpdateManager.UpdateCallback callback, String method) {
        int[] sections = section == UpdateManager.MAP_DOWNLOAD_ALL ? new int[] {1, 2, 3, 4}
                : section >= 1 && section <= 4 ? new int[] {section} : null;
        if (sections == null) {
            return -1;
        }
        if (freeSpace < sections.length * UPDATE_SECTION_BYTES) {
            return -2;
        }
        updatePacket(callback, method, sections, 0, UPDATE_PACKET_BYTES);
        return 0;
    }

    private static void updatePacket(Object callback, String method, int[] sections, int file, long saved) {
        post(() -> {
            boolean cancel = ReflectionHelpers.callInstanceMethod(callback, method,
                    ReflectionHelpers.ClassParameter.from(int.class, sections[file]),
                    ReflectionHelpers.ClassParameter.from(int.class, file),
                    ReflectionHelpers.ClassParameter.from(long.class, saved),
                    ReflectionHelpers.ClassParameter.from(long.class, UPDATE_PACKET_BYTES),
                    ReflectionHelpers.ClassParameter.from(long.class, UPDATE_SECTION_BYTES));
            if (cancel) {
                return;
            }
            if (saved < UPDATE_SECTION_BYTES) {
                updatePacket(callback, method, sections, file, saved + UPDATE_PACKET_BYTES);
            } else if (file + 1 < sections.length) {
                updatePacket(callback, method, sections, file + 1, UPDATE_PACKET_BYTES);
            }
        }, UPDATE_PACKET_MS);
    }

    // ---------------------------------------------------------------- engine to Java

    private static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /** Calls a NaviCallback method by name, as the native library does. */
    private static void call(String name, Class<?>[] types, Object... args) {
        NaviCallback target;
        synchronized (LOCK) {
            target = callback;
        }
        if (target == null) {
            return;
        }
        try {
            Method method = NaviCallback.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
