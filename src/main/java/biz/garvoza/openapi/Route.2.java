package biz.garvoza.openapi;
import android.graphics.Color;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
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

    // 길찾기 API URL
    private static String fatos_carPathUrl = null;
    private static String naver_Url = null;
    private static String google_Url = null;

    // 길찾기 API URL
    private static String tmap_carPathUrl = null;
    private static String tmap_carPath2Url = null;
    private static String tmap_PedestrianPathUrl = null;
    private static String tmap_BicyclePathUrl = null;
    private static String tmap_carPathMultiLanguageUrl = null;

    private ANaviApplication m_gApp;

    private int m_nPosition = 2;
    private double[] m_dX = new double[2];
    private double[] m_dY = new double[2];
    private String[] m_strName = new String[2];
    private RouteResult    m_RouteResult = new RouteResult();

    public enum Type {
        FATOS_CAR_PATH,
        TMAP_CAR_PATH1,
        TMAP_CAR_PATH2,
        TMAP_PEDESTRIAN_PATH,
        TMAP_BICYCLE_PATH,
        TMAP_CAR_PATH1_MUTILANGUAGE,
        NAVER_CAR_PATH,
        GOOGLE_CAR_PATH
    }

    public RouteParam m_RouteParam = new RouteParam();
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private boolean m_bRouteLocalMode = false;


    /**
     * 경로 탐색을 요청하고 결과를 콜백으로 전달한다.
     *
     * @param pathPointInfo 출발지, 목적지, 길찾기 옵션
     */
    public void findPathData(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        // The work runs on a new thread each call, and every call shares m_dX, m_dY, m_strName and
        // m_RouteResult, so overlapping calls can overwrite each other's coordinates.
        new Thread() {
            @Override
            public void run() {
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;
                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;
                // Native route parameters are set before the online or offline branch, so both
                // branches share the same start, end and options.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                if (FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE) {
                    ByteArrayOutputStream baos = null;

                    String strUrl = null;
                    String strJson = null;
                    Type type = pathPointInfo.getRpType();
                    /* 길찾기 요청 */
                    if (Type.FATOS_CAR_PATH == type) {
                        strUrl = fatos_carPathUrl;

                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            // Any exception leaves baos null, and the listener is then still
                            // called with null data.
                            baos = getHttpUrlBuffer(strUrl, httpDataParams, "findPathData");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Type.NAVER_CAR_PATH == type) {
                        strUrl = naver_Url;

                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            // A null JSON reply makes getBytes throw, which is caught here, so
                            // baos stays null.
                            strJson = getHttpUrlJSON(strUrl, httpDataParams, "findPathData");

                            final byte[] bytes = strJson.getBytes();
                            baos = new ByteArrayOutputStream(bytes.length);
                            baos.write(bytes, 0, bytes.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Type.GOOGLE_CAR_PATH == type) {
                        strUrl = google_Url;

                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            strJson = getHttpUrlJSON(strUrl, httpDataParams, "findPathData");

                            final byte[] bytes = strJson.getBytes();
                            baos = new ByteArrayOutputStream(bytes.length);
                            baos.write(bytes, 0, bytes.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Type.TMAP_CAR_PATH2 == type) {
                        strUrl = tmap_carPath2Url;

                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            baos = getHttpUrlBuffer(strUrl, httpDataParams, "findPathData");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // 요청 URL 선택 후 요청
                        if (Type.TMAP_CAR_PATH1 == type) {
                            strUrl = tmap_carPathUrl;
                        } else if (Type.TMAP_CAR_PATH1_MUTILANGUAGE == type) {
                            strUrl = tmap_carPathMultiLanguageUrl;
                        } else if (Type.TMAP_PEDESTRIAN_PATH == type) {
                            strUrl = tmap_PedestrianPathUrl;
                        } else if (Type.TMAP_BICYCLE_PATH == type) {
                            strUrl = tmap_BicyclePathUrl;
                        }
                        // A type not matched above leaves strUrl null and still makes the request;
                        // failures in this branch are swallowed without a trace.
                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            baos = getHttpUrlBuffer(strUrl, httpDataParams, "findPathData");
                        } catch (Exception e) {
                        }
                    }


                    // A new main-route request while a trip is being recorded closes the current
                    // trip session, saves it, and writes the final user data back into the same
                    // trip file.
                    if (pathPointInfo.reqType == 0 && ANaviApplication.m_bSaveTripInfoProgress) {
                        // A handle of -1 means no trip session is open, so nothing is closed
                        // twice.
                        if (m_gApp.m_TripHandle != -1) {
                            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                            m_gApp.m_TripHandle = -1;
                            m_gApp.saveTrip();

                            tripUserData m_tripUserData = new tripUserData();
                            StringBuffer strbuff = new StringBuffer("");
                            int[] gpsdist = new int[1];
                            NativeNavi.nativeGetTripUserData((m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName()), strbuff, gpsdist);

                            Gson gson = new Gson();
                            String strTripJson = strbuff.toString().trim();
                            JsonReader reader = new JsonReader(new StringReader(strTripJson));
                            // Lenient parsing tolerates non-strict JSON from the native layer; an
                            // empty string gives null and the next line then throws, ending the
                            // thread before the route callback.
                            reader.setLenient(true);
                            m_tripUserData = gson.fromJson(reader, tripUserData.class);
                            int nTimeSecond = 0;
                            // Real trip time is the seconds from the stored start time to now,
                            // truncated; 90500 ms becomes 90.
                            nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - m_tripUserData.getM_lStartTime());
                            m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                            m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                            //도착시간 저장
                            m_tripUserData.setM_lGoalTime(new Date().getTime());
                            //출발지위치 저장
                            m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                            m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                            //목적지위치 저장
                            m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                            m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());


                            DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date nowDate = new Date();
                            String tempDate = sdFormat.format(nowDate);
                            m_tripUserData.setM_strDate(tempDate);

                            //도착시간 저장
                            final Calendar now = Calendar.getInstance();
                            // An English locale fixes the AM and PM markers so the replace calls
                            // below can turn them into lower case, for example "07:05 pm".
                            final DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                            String strTemp = outputFormat.format(now.getTime());
                            m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                            //트립 라인 컬러 설정
                            int[] selectRouteLineColor = new int[2];
                            int[] nonSelectRouteLineColor = new int[2];
                            selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                            selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
                            nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                            nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
                            NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);
                            String jsonUsers = gson.toJson(m_tripUserData);
                            long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                            NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                            NativeNavi.nativeCloseTripSession(lSaveHandle);
                        }
                    }

                    // Route data is delivered before the lab-test check, so an error code from
                    // that check arrives after the data.
                    findPathDataListener.onRouteData(baos, false);

                    // 랩테스트: 국내 경로가 수신되면 에러 코드 전달
                    if (ANaviApplication.getAppSettingInfo().m_nLabTest == 1) {
                        // In lab test mode, non-empty data for a route starting or ending in Korea
                        // is also reported as error 1.
                        if (AMapPositionManager.isKoreaArea(pathPointInfo.startY, pathPointInfo.startX) || AMapPositionManager.isKoreaArea(pathPointInfo.endY, pathPointInfo.endX)) {
                            if (baos != null) {
                                if (baos.size() > 0) {
                                    findPathDataListener.onErrorCode(1);
                                }
                            }
                        }
                    }
                } else if (FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE) {
                    /*
                     * Offline Mode에서는 request를 하지 않고 바로 reponse 처리를 한다.
					 */
                    if (NativeNavi.nativeRoute(m_nPosition, m_dX, m_dY, m_strName,
                            pathPointInfo.reqType,
                            pathPointInfo.directionOption,
                            pathPointInfo.angle,
                            pathPointInfo.m_nDefaultLanguage,
                            PathPointInfo.m_nServiceType,
                            pathPointInfo.searchOption,
                            m_RouteResult)) {
                        // 호출한 쪽에 데이터를 전달한다.
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream(m_RouteResult.buffer.length);
                        baos.write(m_RouteResult.buffer, 0, m_RouteResult.buffer.length);
                        // Offline results are copied into a fresh stream sized to the native
                        // buffer, and the local-route flag from the result is passed on.
                        findPathDataListener.onRouteData(baos, m_RouteResult.bisLocalRp);
                    } else {
                        // A failed offline search still calls back, with null data.
                        findPathDataListener.onRouteData(null, m_RouteResult.bisLocalRp);

                    }

                } else {
                    Assert.assertTrue(true);
                }
            }
        }.start();
    }


    /**
     * 라우팅 파라미터를 설정하고 경로 탐색을 직접 요청한다.
     *
     * @param pathPointInfo 출발지, 목적지, 길찾기 옵션
     **/

    public void findPathDataVol3_LGD(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {
            @Override
            public void run() {
                // An active route search is cancelled first so only one native request runs while
                // m_RouteParam is overwritten below.
                if (NativeNavi.nativeIsRoute()) {
                    NativeNavi.nativeCancelRoute();
                }

                // The listener is stored on this object and on the application, so a later call to
                // this method replaces it for any result still pending.
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                m_RouteParam.reqType = pathPointInfo.reqType;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed; //보행자 속도
                m_RouteParam.sfloor = pathPointInfo.sfloor;    // 실내길 안내를 위한 , 출발층
                m_RouteParam.gfloor = pathPointInfo.gfloor;    // 실내길 안내를 위한 , 목적지 층
                m_RouteParam.carType = pathPointInfo.carType;
                m_RouteParam.hipass = 0;

                ANaviApplication appHighway;
                appHighway = m_gApp;
                if (appHighway.getAppSettingInfo().m_bHighwayMode == true) {
                    m_RouteParam.hipass = 1;
                }

                m_RouteParam.searchOption = (0);
                String strFeeOption = "";

                {
                    int nSelIdx = 0;
                    // Only the first six slots of the setting arrays are read, and nSelIdx packs
                    // the enabled ones to the front of the selection arrays, so trailing slots
                    // keep whatever an earlier request left there.
                    for (int i = 0; i < 6; i++)
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                            // Route option values are added together, so the enabled options are
                            // expected to be distinct bit flags; enabling two with the same value
                            // would merge them into a different code.
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                            m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            // A parse failure on any fee-option string throws
                            // NumberFormatException out of run() and ends the thread without any
                            // callback.
                            m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        }

                    // The fee option is the enabled fee strings joined as text and then parsed, so
                    // "1" then "0" gives 10, not 1; with no option enabled the string stays empty
                    // and parseInt throws, ending the thread without a callback.
                    m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
                    m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
                }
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

                int geoDist = NativeNavi.nativeMapGetDist(startPos, endPos);
                // Start and end closer than 30 by the native distance are rejected with -5 before
                // the position list is filled, so posList is left empty after clear().
                if (geoDist < 30) {//직선거리 30 미만이면 오류 코드 전달
                    m_findPathDataListener.onErrorCode(-5);
                    return;
                }
                m_RouteParam.posList.add(st);
                m_RouteParam.posList.add(ed);

                m_RouteParam.poiidList.clear();
                RoutePoi poiInfoSt = new RoutePoi();
                poiInfoSt.rpOption = 0;
                // The start point always carries POI id "0"; only the destination uses the
                // caller's id.
                poiInfoSt.strPoiID = "0";
                RoutePoi poiInfoEd = new RoutePoi();
                poiInfoEd.rpOption = 0;
                poiInfoEd.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(poiInfoSt);
                m_RouteParam.poiidList.add(poiInfoEd);

                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;
                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                // This path always requests with local mode on, and the same flag is recorded as
                // the last result mode before the request is sent.
                m_bRouteLocalMode = true;
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
                int nReturnCode = -1;
                nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                // Only codes other than 1 are reported here; on success the route data is expected
                // to arrive through the callback registered on the application.
                if (nReturnCode != 1)
                    m_findPathDataListener.onErrorCode(nReturnCode);
            }
        }.start();
    }

}
