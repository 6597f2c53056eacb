package biz.garvoza.openapi;

import android.graphics.Color;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.openapi.common.PathPointInfo;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;
import org.json.JSONObject;

public class Route {

    /**
     * Always two positions, start and end, which matches the two-element coordinate and name
     * arrays.
     */
    private int m_nPosition = 2;
    /**
     * 경로 좌표 정보
     */
    private double[] m_dX = new double[2];
    private double[] m_dY = new double[2];
    private String[] m_strName = new String[2];
    /**
     * 길찾기 결과
     */
    private RouteResult m_RouteResult = new RouteResult();

    private boolean m_bRouteLocalMode = false;
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private RouteLGListenerCallback m_findPathDataLGListener ;

    /**
     * 길찾기 매개변수
     */
    public RouteParam m_RouteParam = new RouteParam();

    /**
     * This is read on the worker threads without a null check, so it must be set before either
     * request method runs.
     */
    private ANaviApplication m_gApp = null;

    /**
     * POI정보를 이용한
     * 길찾기기능.
     *
     * @param pathPointInfo 길찾기정보
     * @param findPathDataListener    길찾기경로정보수신콜백
     */
    public void findPathDataVol2_LGD(PathPointInfo pathPointInfo, RouteLGListenerCallback findPathDataListener) {
        // All the work runs on a new thread, so both listener callbacks arrive off the caller's
        // thread. The shared fields of this object are overwritten by each request, so overlapping
        // requests can mix their data.
        Thread t =  new Thread() {
            public void run() {
                // A route already in progress in the native engine is cancelled first, so that the
                // new request does not run alongside it.
                if (NativeNavi.nativeIsRoute()) {
                    NativeNavi.nativeCancelRoute();
                }

                m_findPathDataLGListener = findPathDataListener;

                m_RouteParam.reqType = pathPointInfo.reqType;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.sfloor = pathPointInfo.sfloor;
                m_RouteParam.gfloor = pathPointInfo.gfloor;

                m_RouteParam.searchOption = 0;
                String strFeeOption = "";
                int nSelIdx = 0;
                // Only the first six option slots are examined. Enabled options are packed to the
                // front of m_arSelectRouteOption and m_arSelectRouteFeeOption through nSelIdx, so
                // entries past the enabled count keep whatever an earlier request left there.
                for (int i = 0; i < 6; i++) {
                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                        // searchOption is the sum of the enabled option values, so those values
                        // must not overlap for the sum to stay unambiguous.
                        m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                        m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                    }
                }
                // The fee digits of every enabled option are concatenated in index order and
                // parsed as one number, so enabled options with fee strings "1" and "0" give 10.
                // If no option is enabled the string stays empty and parseInt throws, which ends
                // the worker thread before any listener is called.
                m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // 시작점,종료점
                m_RouteParam.posList.clear();

                double[] startPos = new double[2];
                double[] endPos = new double[2];
                RoutePosition st = new RoutePosition();
                RoutePosition ed = new RoutePosition();
                startPos[0] = st.x = pathPointInfo.startX;
                startPos[1] = st.y = pathPointInfo.startY;
                st.name = pathPointInfo.startName;
                endPos[0] = ed.x = pathPointInfo.endX;
                endPos[1] = ed.y = pathPointInfo.endY;
                ed.name = pathPointInfo.endName;

                m_RouteParam.posList.add(st);
                m_RouteParam.posList.add(ed);

                // POI정보 list(시작,목적지)
                m_RouteParam.poiidList.clear();

                RoutePoi poiInfoSt = new RoutePoi();
                poiInfoSt.rpOption = 0;
                // The start point is always sent with POI id "0". Only the destination carries a
                // real POI id.
                poiInfoSt.strPoiID = "0";

                RoutePoi poiInfoEd = new RoutePoi();
                poiInfoEd.rpOption = 0;
                poiInfoEd.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(poiInfoSt);
                m_RouteParam.poiidList.add(poiInfoEd);

                // Point Info 세팅
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                // 경로엔진에 전달할 정보를 setting함.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName,
                                            pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                                            PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                int [] nReturnCode = new int[1];
                nReturnCode[0] = 1;
                RgDataContext callback = null;

                // nReturnCode is preset to 1, so it is treated as success unless the native call
                // writes a negative value into it.
                callback = NativeNavi.nativeRouteRequestLGD(m_RouteParam, "", nReturnCode);
                // A negative return code reports only the error. Any other value passes the
                // returned context to onRouteData, and that context may be null.
                if (nReturnCode[0] < 0)
                {
                    m_findPathDataLGListener.onErrorCode(nReturnCode[0]);
                }
                else
                {
                    m_findPathDataLGListener.onRouteData(callback);
                }

            }
        };

        t.start();
    }

    /**
     * 길찾기기능.
     *
     * @param pathPointInfo 길찾기정보
     * @param findPathDataListener    길찾기경로정보수신콜백
     */
    public void findPathData_LGD(PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {
        // The request runs on a new thread, so callbacks arrive off the caller's thread. m_dX,
        // m_dY and m_strName are shared with the other request method.
        Thread t = new Thread() {
            public void run() {
                // Point Info 세팅
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                // 경로엔진에 전달할 정보를 setting함.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName,
                        pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                        PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                if (FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE == FatosBuildConfig.OnOffLineMode)
                {
                    ByteArrayOutputStream arrayJson = null;
                    String strJson = null;
                    String url = null;

                    Route.Type type = pathPointInfo.getRpType();
                    if (Type.FATOS_CAR_PATH == type)
                    {
                        url = fatos_carPathUrl;
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            arrayJson = getHttpUrlBuffer(url, params, "findPathData");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (Type.NAVER_CAR_PATH == type)
                    {
                        url = naver_Url;
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            strJson = getHttpUrlJSON(url, params, "findPathData");
                            // If getHttpUrlJSON returns null, getBytes throws, the exception is
                            // caught, and arrayJson stays null.
                            byte[] jsonBency = strJson.getBytes();
                            arrayJson = new ByteArrayOutputStream(jsonBency.length);
                            arrayJson.write(jsonBency, 0, jsonBency.length);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (Type.GOOGLE_CAR_PATH == type)
                    {
                        url = google_Url;
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            strJson = getHttpUrlJSON(url, params, "findPathData");
                            byte[] jsonBency = strJson.getBytes();
                            arrayJson = new ByteArrayOutputStream(jsonBency.length);
                            arrayJson.write(jsonBency, 0, jsonBency.length);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (Type.TMAP_CAR_PATH2 == type)
                    {
                        url = tmap_carPath2Url;
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            arrayJson = getHttpUrlBuffer(url, params, "findPathData");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        if (Type.TMAP_CAR_PATH1 == type)
                        {
                            url = tmap_carPathUrl;
                        }
                        else if (Type.TMAP_CAR_PATH1_MUTILANGUAGE == type)
                        {
                            url = tmap_carPathMultiLanguageUrl;
                        }
                        else if (Type.TMAP_PEDESTRIAN_PATH == type)
                        {
                            url = tmap_PedestrianPathUrl;
                        }
                        else if (Type.TMAP_BICYCLE_PATH == type)
                        {
                            url = tmap_BicyclePathUrl;
                        }

                        // Exceptions here are swallowed without logging. A type that matches none
                        // of the branches above leaves url null and still makes the request.
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            arrayJson = getHttpUrlBuffer(url, params, "findPathData");
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    // Trip 저장 중이면 이전 Trip 세션을 종료하고 사용자 데이터를 갱신한다.
                    if (pathPointInfo.reqType == 0 && m_gApp.m_bSaveTripInfoProgress) {
                        if (m_gApp.m_TripHandle != -1) {
                            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                            // The handle is reset to -1 right after closing, so later requests
                            // skip this block until a new trip session is opened.
                            m_gApp.m_TripHandle = -1;
                            m_gApp.saveTrip();

                            tripUserData m_tripUserData = new tripUserData();

                            StringBuffer strbuff = new StringBuffer("");
                            int[] gpsdist = new int[1];
                            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);

                            Gson gson = new Gson();

                            String strTripJson = strbuff.toString().trim();
                            JsonReader reader = new JsonReader(new StringReader(strTripJson));
                            // Lenient parsing tolerates slightly malformed JSON from the native
                            // trip data. If the buffer is empty, fromJson returns null and the
                            // next step throws.
                            reader.setLenient(true);
                            m_tripUserData = gson.fromJson(reader, tripUserData.class);
                            int nTimeSecond = 0;

                            // Elapsed seconds run from the trip start to now. For example, a start
                            // 90,000 ms ago gives 90.
                            nTimeSecond = (int) TimeUnit.MILLISECONDS
                                    .toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());

                            m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                            m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                            m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                            m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                            m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                            m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                            m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                            DateFormat sdFormat_tmp = new SimpleDateFormat("yyyy-MM-dd");
                            Date nowDate = new Date();
                            String tempDate = sdFormat_tmp.format(nowDate);
                            m_tripUserData.setM_strDate(tempDate);

                            Calendar now = Calendar.getInstance();
                            // The en-US locale keeps the AM/PM marker in English whatever the
                            // device locale is. It is then lowercased, for example "03:05 pm".
                            DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                            String strTemp = outputFormat.format(now.getTime());
                            m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                            int[] selectRouteLineColor = new int[2];
                            int[] nonSelectRouteLineColor = new int[2];

                            selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);         // #BAF000
                            selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);        // #000000
                            nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);      // #BAF000
                            nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);        // #000000

                            NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

                            String jsonUsers = gson.toJson(m_tripUserData);

                            long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                            NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                            NativeNavi.nativeCloseTripSession(lSaveHandle);
                        }
                    }
                    // onRouteData is called even when every request failed, with arrayJson null.
                    // Online results are always reported as not local.
                    findPathDataListener.onRouteData(arrayJson, false);

                    // With lab test mode on, an error code of 1 is reported in addition to the
                    // route data. This applies only when the start or end lies in the Korea area
                    // and data was actually received.
                    if (m_gApp.getAppSettingInfo().m_nLabTest == 1 && (AMapPositionManager.isKoreaArea(pathPointInfo.startY, pathPointInfo.startX) || AMapPositionManager.isKoreaArea(pathPointInfo.endY, pathPointInfo.endX)) && arrayJson != null && arrayJson.size() > 0)
                    {
                        findPathDataListener.onErrorCode(1);
                    }
                }
                else if (FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE == FatosBuildConfig.OnOffLineMode)
                {
                    // Offline mode routes synchronously in the native engine and copies its result
                    // buffer. On failure, null is passed together with the engine's local-route
                    // flag.
                    if (NativeNavi.nativeRoute(m_nPosition, m_dX, m_dY, m_strName,
                            pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                            PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult)) {
                        ByteArrayOutputStream oS = new ByteArrayOutputStream(m_RouteResult.buffer.length);
                        oS.write(m_RouteResult.buffer, 0, m_RouteResult.buffer.length);
                        findPathDataListener.onRouteData(oS, m_RouteResult.bisLocalRp);
                    } else {
                        findPathDataListener.onRouteData(null, m_RouteResult.bisLocalRp);
                    }
                }
                else
                {
                    // This assertion always passes, so an unrecognised mode does nothing and no
                    // callback is ever made.
                    Assert.assertTrue(true);
                }
            }
        };
        t.start();
    }

    public interface RouteLGListenerCallback {
        /**
         * 길찾기
         *
         * @param rgDataContext 경로안내 데이터
         */
        void onRouteData(RgDataContext rgDataContext);
        void onErrorCode(int errorCode);
    }

    /**
     * These endpoints start as null and are never assigned in this class, so the online branches
     * depend on them being set elsewhere before a request.
     */
    private static String fatos_carPathUrl = null;
    private static String naver_Url = null;
    private static String google_Url = null;
    private static String tmap_carPathUrl = null;
    private static String tmap_carPath2Url = null;
    private static String tmap_PedestrianPathUrl = null;
    private static String tmap_BicyclePathUrl = null;
    private static String tmap_carPathMultiLanguageUrl = null;

    public enum Type
    {
        FATOS_CAR_PATH,
        TMAP_CAR_PATH1,
        TMAP_CAR_PATH2,
        TMAP_PEDESTRIAN_PATH,
        TMAP_BICYCLE_PATH,
        TMAP_CAR_PATH1_MUTILANGUAGE,
        NAVER_CAR_PATH,
        GOOGLE_CAR_PATH,
    }
}
