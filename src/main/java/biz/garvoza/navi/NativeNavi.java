/*
 * Bridges the app to one native navigation library. It loads the shared object from disk, keeps
 * the application context and a Java-side singleton, and declares the JNI entry points for
 * routing, guidance, simulation, map drawing, trip sessions, markers and updates, plus the integer
 * codes those calls use. loadLibraries must succeed before any native method runs, because an
 * unbound native method throws UnsatisfiedLinkError. Methods marked synchronized static all lock
 * the NativeNavi class object, the same lock used by CreateInstance and RemoveInstance, so they
 * run one at a time while the unsynchronized natives can run alongside them.
 */
package biz.garvoza.navi;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.Nullable;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.update.UpdateManager;
import biz.garvoza.openapi.Route;
import biz.garvoza.tts.TTSNaviCallBack;

import java.io.File;
import java.io.FileDescriptor;

/**
 * Final, so it cannot be subclassed. Every method is static, and the object kept in mSingleton has
 * no instance fields.
 */
public final class NativeNavi {
    private static final String TAG= "MGL";
    /**
     * Set by the constructor and again by CreateInstance. RemoveInstance resets it to null, and
     * the next getInstance builds a new one.
     */
    protected static NativeNavi mSingleton= null;
    /**
     * Becomes true only after every module in mModuleName has loaded. Nothing here sets it back to
     * false, so later loadLibraries calls return at once.
     */
    protected static boolean mLoadLibraries= false;
    /**
     * Stays null until loadLibraries first runs. It is stored before loading starts, so it stays
     * set even when loading then fails.
     */
    protected static Context mAppContext= null;
    /**
     * Each name becomes a file name of the form lib<name>.so, so the single entry here loads
     * libnavi.so. Modules load in array order.
     */
    protected static String[] mModuleName= {"navi"};

    /**
     * Any direct construction overwrites mSingleton, so new NativeNavi() replaces the shared
     * instance for every caller of getInstance.
     */
    public NativeNavi() {
        mSingleton= this;
    }

    /**
     * Returns the context stored by loadLibraries, or null if that method has not run yet.
     */
    public static Context getContext() {
        return(mAppContext);
    }

    /**
     * CreateInstance and RemoveInstance do not call these three natives, so the native instance
     * and the Java mSingleton are created and removed separately.
     */
    public synchronized static native boolean nativeCreateInstance();

    public synchronized static native void nativeDestroyInstance();

    public synchronized static native boolean nativeIsInstance();

    /**
     * Loads each module by absolute path and returns true only when all of them loaded. On failure
     * it returns false, and a later call starts the whole attempt again.
     */
    public static boolean loadLibraries(Context context) {
        // Once loaded, the early return ignores the context passed on later calls. Only calls made
        // while nothing is loaded replace mAppContext.
        if(true==mLoadLibraries) {
            return(true);
        }

        mAppContext= context;
        // nativeLibraryDir is the app's directory for installed JNI libraries, so the default
        // target is <nativeLibraryDir>/libnavi.so.
        File target= new File(mAppContext.getApplicationInfo().nativeLibraryDir);
        String strNaviPath= target.getAbsolutePath();
        // One build kind reads the libraries from /system/lib instead, so that build needs them
        // present in the system image rather than in the app's own library directory.
        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            strNaviPath= "/system/lib";
        }

        try {
            // System.load needs a full path, which is why the directory, the lib prefix and the
            // .so suffix are joined here.
            for(String libName : mModuleName) {
                System.load(strNaviPath + "/lib" + libName + ".so");
            }
        } catch(UnsatisfiedLinkError e) {
            return(false);
        } catch(Exception e) {
            return(false);
        }

        // This is reached only when the loop finishes without throwing, so isLoaded() reports true
        // only when every module loaded.
        mLoadLibraries= true;
        return(true);
    }

    public static boolean isLoaded() {
        return(mLoadLibraries);
    }

    /**
     * Creates the instance lazily through CreateInstance, whose class lock makes concurrent first
     * calls agree on one object.
     */
    public static NativeNavi getInstance() {
        CreateInstance();
        return(mSingleton);
    }

    /**
     * The null check and the assignment sit inside the class lock, so two threads cannot both see
     * null and each build an instance. The constructor has already stored the same object in
     * mSingleton before this line assigns it.
     */
    public static void CreateInstance() {
        synchronized (NativeNavi.class) {
            if (mSingleton == null) {
                mSingleton= new NativeNavi();
                Log.d(TAG, "nativeMgl : CreateInstance ******************************");
            }
        }
    }

    /**
     * Clears only the Java reference, under the same class lock as CreateInstance. The next
     * getInstance then builds a new object.
     */
    public static void RemoveInstance() {
        synchronized(NativeNavi.class) {
            if(mSingleton!=null) {
                mSingleton= null;
                Log.d(TAG, "nativeMgl : RemoveInstance ******************************");
            }
        }
    }

    // Audio callback
    public static native boolean nativeInitAudio(NaviAudioHelper naviAudioHelper);
    /**
     * Neither audio call is synchronized, so they do not wait on the class lock held by the route
     * and map-state calls.
     */
    public static native void nativeDestroyAudio();

    // callback
    public static native boolean nativeSetCallback(NaviCallback callback);
    public static native boolean nativeSetTTSCallback(TTSNaviCallBack callback);
    public static native String nativeMglFunction(String params);
    public static native byte[] nativeMglFunctionByteArray(String params);

    /**
     * Every synchronized route call in this group holds the class lock for the whole native call.
     * A request, re-route, parameter update or context fetch therefore never overlaps another
     * synchronized method. nativeCancelRoute is not synchronized, so it can be called while one of
     * them is still running.
     */
    synchronized public static native int nativeRequestRoute(boolean bNewStart,  RouteParam param);
    synchronized public static native int nativeRequestRouteOnemap(String strName, RouteParam param);
    synchronized public static native int nativeUpdateRouteParam(RouteParam param);
    synchronized public static native boolean nativeRequestReRoute();
    public static native void nativeCancelRoute();
    synchronized public static native RgDataContext nativeReqeustRouteContext();
    public static native void nativeMemoryTest();

    /**
     * Map mode, GPS info list and simulated-GPS settings take the class lock too, so they wait
     * behind any running route request.
     */
    synchronized public static native void nativeSetMapMode(boolean bMapMode);
    synchronized public static native GpsInfo[] nativeGetGpsInfoList();
    synchronized public static native void nativeSetLocationSimulGpsNSaveLog(boolean bSimulGps, boolean bSaveLog);

    // new rp
    public static native String nativeRouteErrorCodeString(int iErrorCode, int rType);
    /**
     * Unlike nativeRequestRoute, this call is handed a Route.RouteCallback. Like the rest of the
     * group it holds the class lock, so a slow native routine blocks every other synchronized
     * method until it returns.
     */
    synchronized public static native int nativeRouteRequest(Route.RouteCallback callbak, boolean bNewStart,  RouteParam param);
    synchronized public static native RgDataContext nativeSetRouteResult(int rqID,boolean bNewStart, boolean bSuccess, byte[] byteArray);
    synchronized public static native boolean SetRouteResult(byte[] byteArray);
    synchronized public static native RgDataContext nativeRouteRequestLGD(RouteParam param, String strRouteJSon,int[] offRouteRanageIdx);
    synchronized public static native boolean nativeRouteRequestLGDisplay(double startLon,double startLat,double endLon,double endLat,String historyName,int historyID);
    /**
     * Not synchronized, unlike nativeRoute, which takes the same argument list after its first
     * int. The two can therefore run at the same time.
     */
    public static native void nativeSetRouteParam(int i, double[]wgs84x, double[] wgs84y, String[]strflag, int densityFlag,
                                                           int startFlag, int endFlag, int driveWay, int fuelType,
                                                           int waypointOptimize, RouteResult routeResult);
    synchronized public static native boolean nativeRoute(int routeRequestType, double[]wgs84x, double[] wgs84y, String[] strflag,
                                                            int densityFlag, int startFlag, int endFlag, int driveWay, int fuelType,
                                                            int waypointOptimize, RouteResult routeResult);
    synchronized public static native boolean nativeSetGRoute(int rqID, boolean bRecal, String strGRoute, RgDataContext routeResult);
    synchronized public static native boolean nativeSetRoute(int rqID,boolean bRecal, byte[] bytGROute,int iDataSize, RgDataContext routeResult);

    synchronized public static native RouteParam nativeGetRouteParamFirst();
    synchronized public static native RouteParam nativeGetRouteParam();
    /**
     * The Ex variant adds two float arrays to the same arguments. Both guidance getters hold the
     * class lock, like the JSON getters below.
     */
    synchronized public static native boolean nativeGetRouteGuidance(RouteGuidanceInfo routeGuidanceInfo, boolean bRoute);
    synchronized public static native boolean nativeGetRouteGuidanceEx(RouteGuidanceInfo routeGuidanceInfo, boolean bRoute, float[] fxys1, float[] fxys2);

    synchronized public static native String GetRouteGuidanceJson(boolean bRoute);
    synchronized public static native String GetRouteSummaryJson();

    synchronized public static native void SetEnvRouteLineColor(long id, int color );
    synchronized public static native String RequestTmapSearchService(String strUrl,String strParam);
    synchronized public static native void SetEnvironment(String strJsonEnv);

    // driver
    public static native boolean nativeSetScreenSize(int width, int height);
    public static native void nativeSetVoiceID(int id);
    public static native boolean nativeIsDrivenMode();
    public static native boolean nativeIsSimulationMode();
    /**
     * Starts simulation with voice index 0. Callers that need another voice call
     * nativeStartSimulationIndex directly.
     */
    public static void nativeStartSimulation() {
        nativeStartSimulationIndex(0);
    }
    public static native void nativeStartSimulationIndex(int voiceIndex);
    public static native void nativePauseSimulation();
    public static native void nativeResumeimulation();
    public static native int nativeGetSimulSpeed();
    public static native boolean nativeIsRepeat();
    public static native boolean nativeIsPause();
    public static native void nativeRepeatSimulation(boolean repeat);
    public static native void nativeSetSDIFilter(int[] targetSDi,boolean[] bVisibleSDI);
    /**
     * Same pattern as nativeStartSimulation: starts guidance with voice index 0 through
     * nativeStartRouteGuidanceIndex.
     */
    public static void nativeStartRouteGuidance() {
        nativeStartRouteGuidanceIndex(0);
    }
    public static native void nativeStartRouteGuidanceIndex(int voiceIndex);
    public static native void nativeStartAndoGuidance();
    public static native void nativePauseRouteGuidance();
    public static native void nativeStopSimulation();
    public static native void nativeSetSimulationSpeed(int speed);
    public static native boolean nativeIsRoute();
    public static native void nativeSetRouteAutoTime(int nSec);

    // one route
    public static native boolean nativeStartOneRouteTracker();
    public static native boolean nativeStopOneRouteTracker();

    // warning
    public static native boolean nativeIsRapidAcceleration();
    public static native boolean nativeIsQuickStart();
    public static native boolean nativeIsDeceleration();
    public static native boolean nativeIsEmergencyStop();
    public static native boolean nativeIsDoubling();
    public static native boolean nativeIsRapidUturn();

    /**
     * Listing, updating and selecting SanReview entries share the class lock, so an update cannot
     * run during a list fetch.
     */
    synchronized public static native SanReview[] nativeGetSanReviewList(String key);
    synchronized public static native boolean nativeUpdateSanReview(SanReview sanReview);
    synchronized public static native void nativeSelectedSanReview(int idx);
    public static native void  nativeSetTruckCarInfo(double dWidth, double dHeight, double dWeight, int axle,int loadType);
    public static native int nativeCheckSdkKey(String key);
    public static native String nativeGetSiteTypeKey(String key);
    public static native int nativeConvertClientSite(int id);
    public static native void nativeSetApiReferer(String strReferer);
    public static native void nativeSetWgetSystemVersion(String strWgetversion);
    public static native void nativeSetAppID(String id);
    public static native String nativeSdkKey2Encode(String key);
    public static native int nativeClientSiteToServer(int siteID, boolean bServer);

    // map --------------------------
    public enum eCarvataType {
        Car_TriRed,
        Car_TriBlue,
        Car_ModelYellow,
        Car_ModelRed,
        NowPosition,
    }

    /**
     * Splits the range from MAP_LEVEL_MIN up to the native maximum into 50 equal steps. For
     * example, a maximum of 20.05 gives (20.05 - 0.05) / 50 = 0.4 per step. The math is in float
     * because nativeMapLevelMax returns float, and the native call means the library must already
     * be loaded.
     */
    public static float nativeMapLevelInterval() {
        return((nativeMapLevelMax() - MAP_LEVEL_MIN) / 50);
    }

    public static native float nativeMapLevelMax();
    /**
     * Map handles are longs. This call takes an int and returns a long, which is the type every
     * map call below takes as its first argument.
     */
    public static native long nativeCreateMapHandle(int iTMShandle);
    public static native void nativeDestroyMapHandle(long handle);

    /**
     * Works out a DPI for the native map from the display's real metrics, then passes it with the
     * unchanged density to nativeMapInit.
     */
    public static boolean nativeMapInitialize(long handle, Display dis,
                                              String strStoragePath) {
        DisplayMetrics outMetrics= new DisplayMetrics();
        // getRealMetrics reports the display's full size without subtracting system decorations,
        // so the diagonal below covers the whole panel.
        dis.getRealMetrics(outMetrics);
        // Averages the horizontal and vertical DPI so that one value serves both axes.
        double dDpi= (outMetrics.xdpi + outMetrics.ydpi) / 2;
        // Diagonal in inches is the pixel diagonal divided by the DPI. For 1080x1920 at 400 dpi,
        // sqrt(1080² + 1920²) ≈ 2202.9 pixels, and 2202.9 / 400 ≈ 5.51 inches.
        double dDeviceDiagonal= Math
                .sqrt((Math.pow(outMetrics.heightPixels, 2) + Math.pow(outMetrics.widthPixels, 2))) / dDpi;
        float fDensity= outMetrics.density;
        outMetrics= null;

        // scale the DPI for large screens and specific device models
        if(dDeviceDiagonal > 6.5) {
            // One device model gets a fixed DPI whatever its measured size. The literal equals
            // MAP_DEFAULT_DPI.
            if (Build.MODEL.equals("DP400")) {
                dDpi= 237.36688901361114;
            } else {
                dDpi *= (dDeviceDiagonal / 5);
            }
        } else {
            // At 6.5 inches or below only one model is adjusted, by diagonal/4. A 5-inch diagonal
            // multiplies its DPI by 1.25, and every other small device keeps its measured average.
            if (Build.MODEL.equals("N-5000")) {
                dDpi *= (dDeviceDiagonal / 4);
            }
        }

        // Returns the native result unchanged; false means the map behind handle did not
        // initialise.
        return(nativeMapInit(handle, dDpi, fDensity, strStoragePath));
    }

    /**
     * Protected, so code outside this package reaches it only through nativeMapInitialize and its
     * computed DPI.
     */
    protected static native boolean nativeMapInit(long handle, double dDpi, float fDensity, String strStoragePath);
    public static native boolean nativeMapInitResource(String strStoragePath, String strMapTile, String strSearchDB);

    public static native void nativeMapSetVisible(long handle, int[] type, boolean[] visible);
    public static native boolean nativeMapGetVisible(long handle, int[] type, boolean[] visible);
    public static native void nativeMapSetPinPos(long handle, int[] type, double[] lon, double[] lat);

    public static native String nativeRPLastErrorMsg();

    public static native boolean nativeMapSetVisibleBaseLayer(long handle, int[] type, boolean[] visible);
    public static native boolean nativeMapGetVisibleBaseLayer(long handle, int[] type, boolean[] visible);

    public static native boolean nativeMapSetUseGpsLogDraw(long handle, boolean bUse, boolean bUseRenderAngle);
    public static native void nativeNaviStartDrawGpsLog(boolean bAsyncFlush, boolean bUseRenderAngle);
    public static native void nativeNaviStopDrawGpsLog();
    public static native String nativeNaviGetGpsLog();

    public static native String nativeGetGeoCodeString(double lon, double lat);

    public static native boolean nativeMapCreateGL(long handle);
    public static native void nativeMapDestroyGL(long handle);
    public static native void nativeMapMemoryWarning(long handle);
    public static native void nativeMapUpdateRender(long handle, int width, float dx, float dy, float dradx, float drady);
    public static native void nativeMapViewSize(long handle, int width, int height);

    public static native void nativeSetTwoTouchMapCenter(long handle, float x, float y);

    public static native void nativeSetMapCenter(long handle, float x, float y);
    public static native void nativeGetMapCenter(long handle, float[] x, float[] y);
    public static native boolean nativeIsEqalMapCenter(long handle,float ix,float iy);
    public static native void nativeSetMapScalePosition(long handle, float x, float y);
    public static native void nativeSetMapComPassPosition(long handle, float x, float y, float w, float h);

    public static native void nativeMapGetStatus(long handle,float[] zoom, int[] animation);

    public static native void nativeMapSetStatus(long handle,boolean[] tracking,float[] zoom,boolean zooming,int[] view);

    public static native float nativeMapYCenterScale(long handle);

    public static native void nativeMapGetPosWorldFromScreen(long handle, float x, float y, int[] world);

    public static native void nativeMapSetFlagPosWorld(long handle, int type, int left, int right, int dir);
    public static native void nativeMapSetFlagName(long handle, int type, String name, int dir);

    public static native void nativeMapGetPosWorld(long handle, int[] world);
    public static native void nativeMapSetPosWorld(long handle, int left, int right);
    public static native void nativeMapSetPosWGS84(long handle, double lon, double lat);
    public static native void nativeMapGetPosWGS84(long handle, double[] lon, double[] lat);
    public static native void nativeMapSetPosScreen(long handle, int x, int y);

    public static native void nativeConvWGS84toWorld(double lon, double lat, int[] world);
    public static native void nativeConvWorldtoWGS84(int mlat, int mlon, double[] wgs84);
    public static native int nativeMapGetDist(double[] lon, double[] lat);
    public static native double nativeMapGetArea(double[] lon, double[] lat);

    public static native void nativeMapSetViewLevel(long handle, float zoom);
    public static native float nativeMapGetViewLevel(long handle);

    public static native boolean nativeMapSetRoutelineColor(long handle, int type, int[] arx, int[] selpath);
    public static native void nativeMapReLoadRouteLine(long handle);

    /**
     * Each picking variant receives a StringBuffer and an int[]. Those are the only arguments a
     * native routine could write through, because the handle and coordinates are passed by value.
     */
    public static native boolean nativeMapObjPicking(long handle, float x, float y, StringBuffer data, int[] objtype);
    public static native boolean nativeMapObjPickingKFire(long handle, float x, float y, StringBuffer data, int[] objtype);
    public static native boolean nativeMapObjPickingFireAgency(long handle, float x, float y, StringBuffer data, int[] objtype);
    public static native boolean nativeMapObjPickingFireGrid(long handle, float x, float y, StringBuffer data, int[] objtype);
    public static native boolean nativeMapObjPickingLogisall(long handle, float x, float y, StringBuffer data, int[] objtype);
    public static native boolean nativeMapObjPickingUserMarker(long handle, float x, float y, StringBuffer data, int[] objtype);
    public static native int nativeMapObjPickingUserLine(long handle, float x, float y);
    public static native int nativeMapGetPathProgress(long handle, int idx);
    public static native int nativeMapSetupRadius(long handle, int range);

    public static native boolean nativeMapRouteLineFitLevelPos(long handle, float[] xy, double[] lonlat);
    public static native boolean nativeMapRouteLineFitLevelPosParmScale(long handle, float[] xy, double[] lonlat, float[] fMoveScale);
    public static native boolean nativeMapRouteLineFitLevelPosOld(long handle, float[] xy, double[] lonlat);
    public static native void nativeMapSetDrawPassRouteLine(boolean bDraw);
    public static native boolean nativeMapGetDrawPassRouteLine();

    public static native boolean nativeMapRouteLineFitLevelPosEx(long handle, float[] xy, float[] scale, double[] lonlat, boolean bRatio);
    public static native boolean nativeMapFitLevelPosArray(long handle, float[] xlimit, float[] ylimit, double[] lon, double[] lat);

    public static native void nativeMapSelectRouteLine(long handle, int roadID);
    public static native void nativeMapApplySelectRouteLine(long handle, int rqID);


    public static native void nativeMapRefreshServiceRouteLine(long handle);

    public static native void nativeMapSetViewAngle(long handle, float angle);
    public static native float nativeMapGetViewAngle(long handle);
    public static native float nativeMapGetViewRealAngle(long handle);
    public static native void nativeMapSetViewTilt(long handle, float tilt);
    public static native float nativeMapGetViewTilt(long handle);

    public static native int nativeMapGetViewMode(long handle);
    public static native void nativeMapSetViewMode(long handle, int mode);

    public static native void nativeMapRefresh();

    public static native void nativeSetZooming(long handle, boolean bZooming);

    public static native void nativeSetRoutePath(int idx);

    public static native void nativeMapSetTripSession(long handle, String name);
    public static native boolean nativeMapTripFitLevelPos(long handle, float[] xy, double[] lonlat);
    public static native boolean nativeMapSetTriplineColor(int[] arx, int[] selpath);
    public static native void nativeMapSetNightMode(int mode);
    public static native void nativeMapSetCarvata(long handle, int type);
    public static native void nativeMapSetCarvataCircle(long handle, boolean bVisible, int radius, int color, @Nullable String strImage);
    public static native boolean nativeSetCarInfo(int carType, int fuelType, boolean[] adapter, boolean bHipass);

    /**
     * These view types and touch states are plain int codes. The code shown here does not map them
     * to any enum.
     */
    public static final int MGL_VIEW_TYPE_MAP = 0;
    public static final int MGL_VIEW_TYPE_TBT = 1;

    public static final int ETOUCH_STATE_NONE = 0;
    public static final int ETOUCH_STATE_FLING = 1;
    public static final int ETOUCH_STATE_AUTO = 2;
    public static final int ETOUCH_STATE_MAPTOUCH = 3;
    public static final int ETOUCH_STATE_TWOTOUCH_MAPSCALE = 4;
    public static final int ETOUCH_STATE_MAPCUPPOS_ANI = 5;
    public static final int ETOUCH_STATE_ZOOMINOUT_ANI = 6;

    /**
     * Lower bound of the zoom level. nativeMapLevelInterval measures its 50 steps up from this
     * value.
     */
    public static final float MAP_LEVEL_MIN = (float)0.05;
    public static final int MAP_VIEW_MODE_BIRD = 0;
    public static final int MAP_VIEW_MODE_NORTHUP = 1;
    public static final int MAP_VIEW_MODE_HEADING = 2;

    /**
     * Object ids run from 0 to 22 without gaps, so MAP_OBJ_VISIBLE_COUNT (23) equals the number of
     * ids before it.
     */
    public static final int MAP_OBJ_CARVATAR= 0;
    public static final int MAP_OBJ_ROUTELINE= 1;
    public static final int MAP_OBJ_ROUTELINE_SELECTED= 2;
    public static final int MAP_OBJ_FONTTBT= 3;
    public static final int MAP_OBJ_ADVENCED_TBT= 4;

    public static final int MAP_OBJ_FLAG_START= 5;
    public static final int MAP_OBJ_FLAG_GOAL= 6;
    public static final int MAP_OBJ_FLAG_PIN= 7;
    public static final int MAP_OBJ_FLAG_VIA= 8;
    public static final int MAP_OBJ_FLAG_W3W= 9;

    public static final int MAP_OBJ_EVWHERE= 10;
    public static final int MAP_OBJ_TRIPREPORT= 11;
    public static final int MAP_OBJ_SCALEBAR= 12;
    public static final int MAP_OBJ_TARGETLINE= 13;
    public static final int MAP_OBJ_TARGETLINE_DIST= 14;
    public static final int MAP_OBJ_KFIRE= 15;
    public static final int MAP_OBJ_MAJOR_ROADNAME= 16;
    public static final int MAP_OBJ_LOGISALL= 17;
    public static final int MAP_OBJ_FIREAGENCY= 18;
    public static final int MAP_OBJ_FIREAGENCYGRID= 19;
    public static final int MAP_OBJ_TMSDG_ProtectionArea= 20;
    public static final int MAP_OBJ_TMSDG_ProtectionTime= 21;
    public static final int MAP_OBJ_MAP_CENTER= 22;
    public static final int MAP_OBJ_VISIBLE_COUNT= 23;

    /**
     * Same literal as the fixed DPI set for one model in nativeMapInitialize. That method writes
     * the number out instead of using this constant, so a change here does not reach it.
     */
    public static final double MAP_DEFAULT_DPI = 237.36688901361114;

    /**
     * Each layer id is the previous one plus one: NONE is 0, DEM 1, and so on up to POI 9.
     * BASEMAP_LAYERCOUNT is therefore 10, which counts NONE as well.
     */
    static final public int BASEMAP_LAYER_NONE= 0;
    static final public int BASEMAP_LAYER_DEM= BASEMAP_LAYER_NONE+1;
    static final public int BASEMAP_LAYER_HILLSHADE= BASEMAP_LAYER_DEM+1;
    static final public int BASEMAP_LAYER_BASE= BASEMAP_LAYER_HILLSHADE+1;
    static final public int BASEMAP_LAYER_SATELLITE= BASEMAP_LAYER_BASE+1;
    static final public int BASEMAP_LAYER_AEROPHOTO= BASEMAP_LAYER_SATELLITE+1;
    static final public int BASEMAP_LAYER_ROAD= BASEMAP_LAYER_AEROPHOTO+1;
    static final public int BASEMAP_LAYER_ROADANOTATION= BASEMAP_LAYER_ROAD+1;
    static final public int BASEMAP_LAYER_BUILDING= BASEMAP_LAYER_ROADANOTATION+1;
    static final public int BASEMAP_LAYER_POI= BASEMAP_LAYER_BUILDING+1;
    static final public int BASEMAP_LAYERCOUNT= BASEMAP_LAYER_POI+1;

    /**
     * Car types and fuel types are separate code sets, each starting at 0. nativeSetCarInfo takes
     * one int from each.
     */
    public static final int NAVI_CAR_TYPE_SMALL= 0;
    public static final int NAVI_CAR_TYPE_NOMAL= 1;
    public static final int NAVI_CAR_TYPE_VAN= 2;
    public static final int NAVI_CAR_TYPE_BUS= 3;
    public static final int NAVI_CAR_TYPE_TRUCK= 4;
    public static final int NAVI_CAR_TYPE_TRUCK_SPECIAL= 5;

    public static final int NAVI_CAR_FUEL_GASOLIN= 0;
    public static final int NAVI_CAR_FUEL_DISEL= 1;
    public static final int NAVI_CAR_FUEL_LPG= 2;
    public static final int NAVI_CAR_FUEL_ELECTRONIC= 3;

    /**
     * Adapter ids 0 to 4 make five entries, which is the value of NAVI_CAR_ADAPTER_COUNT.
     */
    public static final int NAVI_CAR_ADAPTER_SLOW= 0;
    public static final int NAVI_CAR_ADAPTER_DC_COMBO= 1;
    public static final int NAVI_CAR_ADAPTER_DC_CARDEMO= 2;
    public static final int NAVI_CAR_ADAPTER_AC3= 3;
    public static final int NAVI_CAR_ADAPTER_SUPERCHARGER= 4;
    public static final int NAVI_CAR_ADAPTER_COUNT= 5;

    /**
     * Fire agency POI codes start at 1, unlike most code sets in this class, which start at 0.
     */
    public static final int FIREAGENCY_POI_WATER= 1;
    public static final int FIREAGENCY_POI_TARGET= 2;
    public static final int FIREAGENCY_POI_DANGER= 3;
    public static final int FIREAGENCY_POI_TELEPOLE= 4;

    /**
     * Forest layer ids run 0 to 8, and FOREST_LAYER_COUNT (9) counts them.
     */
    public static final int FOREST_LAYER_BASEMAP= 0;
    public static final int FOREST_LAYER_ADMIN= 1;
    public static final int FOREST_LAYER_ADDRESS= 2;
    public static final int FOREST_LAYER_REVIEW= 3;
    public static final int FOREST_LAYER_REVIEW_POI= 4;
    public static final int FOREST_LAYER_NATIONAL= 5;
    public static final int FOREST_LAYER_AEROPHOTO_NEW= 6;
    public static final int FOREST_LAYER_AEROPHOTO_OLD= 7;
    public static final int FOREST_LAYER_LONLAT= 8;
    public static final int FOREST_LAYER_COUNT= 9;

    /**
     * Camera and device codes run from 0 to 19, point codes from 30 to 36, and truck limit codes
     * from 39 to 41. No constant is defined for values in the gaps.
     */
    public static final int SDI_CAM_FIXED_DUMMY = 0;
    public static final int SDI_CAM_FIXED_SPEED = 1;
    public static final int SDI_CAM_FIXED_BUSSPEED = 2;
    public static final int SDI_CAM_FIXED_360 = 3;
    public static final int SDI_CAM_FIXED_SECTION = 4;
    public static final int SDI_CAM_FIXED_SECTION_OR_LANE = 5;
    public static final int SDI_CAM_FIXED_LOAD_BAD = 6;
    public static final int SDI_CAM_FIXED_SIGN_UNATTACHED = 7;
    public static final int SDI_CAM_FIXED_BUS_LANE = 8;
    public static final int SDI_CAM_MOVE_ABLE = 9;
    public static final int SDI_CAM_LOAD_OVER = 10;
    public static final int SDI_DVC_LOAD_OVER_SCALE = 11;
    public static final int SDI_DVC_RECOGNITION_CAR_NUMBER = 12;
    public static final int SDI_DVC_COLLECT_TRAFFIC = 13;
    public static final int SDI_CAM_VIOLATION_SIGNAL = 14;
    public static final int SDI_CAM_VIOLATION_SIGNAL_MOCKUP = 15;
    public static final int SDI_CAM_PARKING_STOP = 16;
    public static final int SDI_CAM_SIDE_OF_ROAD = 17;
    public static final int SDI_CAM_CUT_IN = 18;
    public static final int SDI_CAM_VARIABLE_LANE = 19;
    public static final int SDI_POINT_ACCIDENT = 30;
    public static final int SDI_POINT_SHARP_CURVE = 31;
    public static final int SDI_POINT_FOG_AREA = 32;
    public static final int SDI_POINT_START_PROTECTED_CHILD = 33;
    public static final int SDI_POINT_END_PROTECTED_CHILD = 34;
    public static final int SDI_POINT_CROSS_RAILROAD = 35;
    public static final int SDI_POINT_SPEED_BUNP = 36;
    public static final int SDI_TRUCK_HEIGHT_LIMIT = 39;
    public static final int SDI_TRUCK_WEIGHT_LIMIT = 40;
    public static final int SDI_TRUCK_BOTH_LIMIT = 41;

    /*****************************************
     * 요청 , 응답
     *****************************************/
    public enum RequestReturnCode {
        RET_OK(0),
        RET_ALREADY(1),
        RET_INAALID_PARAM(2),
        RET_UNDEFINE(3);

        /**
         * Holds the number given in each constant's declaration: 0 to 3 in declaration order.
         */
        private int code;

        RequestReturnCode(int code) {
            this.code = code;
        }

        public int Code() {
            return code;
        }

        /**
         * Linear search over values(). An unknown code falls back to RET_UNDEFINE instead of
         * throwing: fromCode(2) gives RET_INAALID_PARAM and fromCode(9) gives RET_UNDEFINE. Code 3
         * also maps to RET_UNDEFINE, so the result cannot tell 3 apart from an unknown code.
         */
        public static RequestReturnCode fromCode(int code) {
            for (RequestReturnCode rType : RequestReturnCode.values()) {
                if (rType.code == code) {
                    return rType;
                }
            }
            return RET_UNDEFINE;
        }
    }

    public enum RequestUpdateSection {
        REQ_ALL(0),
        REQ_MAP(1),
        REQ_SEARCH(2),
        REQ_RP(3),
        REQ_SDI(4),
        REQ_UNDEFINE(5);

        private int code;

        RequestUpdateSection(int code) {
            this.code = code;
        }

        public int Code() {
            return code;
        }

        /**
         * Same lookup as RequestReturnCode.fromCode. Any code outside 0 to 4 returns REQ_UNDEFINE,
         * as does 5 itself.
         */
        public static RequestUpdateSection fromCode(int code) {
            for (RequestUpdateSection rType : RequestUpdateSection.values()) {
                if (rType.code == code) {
                    return rType;
                }
            }
            return REQ_UNDEFINE;
        }
    }

    /**
     * Geometry type codes, numbered 0 to 2 with no count constant.
     */
    public static final int MAP_GEOM_TYPE_LINE= 0;
    public static final int MAP_GEOM_TYPE_POLYGON= 1;
    public static final int MAP_GEOM_TYPE_LINES= 2;

    /*****************************************
     * Trip Session
     *****************************************/
    static public native long nativeCreateTripSession(int iType, String name);
    /**
     * None of the trip session calls is synchronized, so they can run while a synchronized route
     * call holds the class lock.
     */
    static public native long nativeOpenTripSession(String name);
    static public native boolean nativeSaveTripSessionUserData(long handle, String userData);
    static public native boolean nativeReadTripSessionUserData(long handle, StringBuffer userData);
    static public native void nativeTripSessionStart(long handle);
    static public native void nativeTripSessionEnd(long handle);
    static public native void nativeCloseTripSession(long handle);
    static public native boolean nativeGetTripUserData(String strkey, StringBuffer result, int[] binary);

    /*****************************************
     * Fatos download ServicUri
     *****************************************/
    static public native String nativeGetFatosUri(int type);
    static public native String nativeGetFatosAuthUri(int type);
    static public native String nativeGetFatosNostraUri();
    static public native String nativeGetFatosNostraCateUri();

    /*****************************************
     * EV
     *****************************************/
    static public native String nativeEvGetChargerTypes();
    static public native String nativeEvGetStatusTypes();
    static public native String nativeEvGetProviderTypes();

    static public native String nativeEvSearchCharge(double lon, double lat, int iRadius, String szFilter);
    static public native String nativeEvGetChargeInfo(int status_id);
    static public native String nativeGetLogisallPOIInfo(int type, int id);

    /*****************************************
     * Custom drawing
     *****************************************/
    static public native int nativeInitMarkerImage(String key,FileDescriptor m_Image,int width, int height);
    /**
     * Marker, polygon and line calls each take the map handle and pass their details as one JSON
     * string.
     */
    static public native void nativeSetVisibleMarkerGroup(long handle,String json);
    static public native boolean nativeAddMarker(long handle,String json);
    static public native boolean nativeSetMarker(long handle,String json);
    static public native boolean nativeDelMarker(long handle,String json);
    static public native boolean nativeDelMarkerGroup(long handle,String json);
    static public native void nativeClearMarker(long handle);
    static public native boolean nativeAddPolygon(long handle,String json);
    static public native boolean nativeDelPolygon(long handle,String json);
    static public native boolean nativeSetVisiblePolygon(long handle,String json);
    static public native boolean nativeSetLine(long handle,String json);
    static public native boolean nativeLineFitLevelPos(long handle,  int i, float[] xy, double[] lonlat);

    /**
     * The fire agency visibility setter uses the same type-array and boolean-array form as
     * nativeMapSetVisible, and is also unsynchronized.
     */
    static public native void nativeMapFireAgencySetVisible(long handle, int[] type, boolean[] visible);
    static public native boolean nativeMapReLoadFireAgency(long handle);

    static public native boolean nativeFireAgencyGridSet(String json);
    static public native String nativeFireAgencyGridGet(String name);
    static public native boolean nativeFireAgencyGridSetColor(String name);
    static public native boolean nativeMapReLoadFireAgencyGrid(long handle);
    static public native String nativeFireAgencySearch(String json);
    static public native String nativeFireAgencyAddrSearch(String json);


    static public native int nativeCheckRoadType(double lon, double lat, double info[]);

    /**
     * Both update requests receive the map handle and an UpdateManager.UpdateCallback. Neither is
     * synchronized, so they do not wait on route requests.
     */
    static public native int nativeRequestUpdate(int iNOWiNewiDiff, long handle, UpdateManager.UpdateCallback callback, String strPath);
    static  public native int nativeRequestPartialUpdate(String strPath, long handle, UpdateManager.UpdateCallback callback, String strPathLog);

    static public native void ForestSetVisibleLayer(long handle, int[] type, boolean[] visible);

    static public native float ForestShrinkMBR(long handle, double[] lon, double[] lat);
    static public native String nativeMapObjPickingForest(long handle, float x, float y, int[] objtype);
    static public native void nativeMapReLoadForestLayer(long handle, int[] type);

    /**
     * Like the forest calls above, the geometry editing calls are unsynchronized and take the map
     * handle first.
     */
    static public native void nativeMapGeomVisibleLevel(long handle, int a, int b);
    static public native void nativeMapGeomType(long handle, int type);
    static public native void nativeMapGeomColor(long handle, int[] kn);
    static public native boolean nativeMapGeomAddPoint(long handle, double[] lonlat);
    static public native boolean nativeMapGeomSetLines(long handle, double[] lonlat);
    static public native boolean nativeMapGeomPopPoint(long handle);
    static public native void nativeMapGeomClear(long handle);
    static public native void nativeMapGeomLinesFatos(long handle, boolean ishatched);
}
