/*
 * Holds the navigation app's settings as public mutable fields with initial values, plus methods
 * that restore defaults and push the safety-camera filter to the native layer. initSettingInfo
 * restores defaults in layers, where each later layer wins: the system language, then compile-time
 * build flags, then a shared block of resets, then overrides chosen by the route-path info's
 * service type. updateSDIInfo expands the coarse m_arAndoService switches into the per-type
 * m_arSDIEnable array and passes it, with m_arSDIType, to NativeNavi. Several arrays are matched
 * index by index, so their lengths and orders must change together.
 */
package biz.garvoza.newanavi.setting;

import android.graphics.Color;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;

/**
 * Plain data holder: every field is public and can be changed by any caller, and no method here
 * guards concurrent access.
 */
public class saveSettingInfoList {
    public String m_strAppVersion  = "v1.0.0";

    // 안내옵션
    public boolean m_bFixRemainDist =  true;                // 남은거리
    public boolean m_bArriveTime =  true;                   // 도착예정시간
    public boolean m_bReminDist =  true;                    // 남은 거리/시간
    /**
     * Integer code for the vehicle kind; service types 20, 23 and 29 in initSettingInfo set it to
     * 7, 8 and 4.
     */
    public int m_nCarInfo = 1;                              // 차량정보
    public int m_nOilInfo = 0;                              // 연료정보

    public int m_nDrivePositionInfo = 0;                    // 운전석 위치 정보  0:왼쪽, 1:오른쪽
    /**
     * The truck dimension fields below are only given initial values here; initSettingInfo does
     * not reset them.
     */
    public int m_nTruck_LineInfo = 4;                       // 차선 위치 정보
    public double m_nTruck_Height = 2.6;                    // 화물차 높이
    public double m_nTruck_Weight = 0.5;                    // 화물차 축중
    public double m_nTruck_carWeight = 4.0;                 // 화물차 중량
    public double m_nTruck_Weight_total = 4.5;                 // 화물차 합계
    public double m_nTruck_Width = 2.2;                     // 화물차 너비
    public double m_nTruck_Length = 8.6;                    // 화물차 길이
    public boolean m_nTruck_Unlimit_height = false;         // 높이 제한 없음
    public boolean m_nTruck_Unlimit_weight = false;         // 중량 제한 없음
    public boolean m_nTruck_Unlimit_width = false;          // 너비 제한 없음
    public boolean m_nTruck_Unlimit_carWeight = false;      // 총중량 제한 없음
    public boolean m_nTruck_Unlimit_length = false;         // 길이 제한 없음
    /**
     * When true, the danger-cargo value on the next line is not applied as a limit.
     */
    public boolean m_nTMSDG_Unlimit_danger = true;          // 위험물 제한 없음
    public double m_nTMSDG_danger = 3.5;                    // 위험물 적재 값

    public int m_nTruckInfo = 0;                            // 화물 정보
    public int m_nTruckCarType = 1;                         // 화물 차종정보

    public boolean m_nTruck_Authentication = false;         // 트럭 내비 인증 on off
    public boolean m_nTruck_Agreement = false;              // 트럭 내비 약관 동의

    // 단위 설정
    public int m_nDistUnit = 0;                             // 거리 단위 설정(1:km, 0:mile)
    public int m_nElectFeeInfoUnit = 0;                     // 유류 단위 설정
    public int m_nSpeedUnit = 0;                            // 속도 단위 설정(1:kmh, 0:mph)

    public int m_nRouteEdit = 0;

    /**
     * Each option is a distinct single bit, so options can be OR-ed into one mask without
     * overlapping.
     */
    public final static int ROUTE_OPTION1 = 0x0001;         // 추천 경로
    public final static int ROUTE_OPTION2 = 0x0002;         // 고속도로 경로
    public final static int ROUTE_OPTION3 = 0x0004;         // 큰길 우선 경로
    public final static int ROUTE_OPTION4 = 0x0008;         // 유로 경로
    public final static int ROUTE_OPTION5 = 0x0010;         // 최짧 경로
    public final static int ROUTE_OPTION6 = 0x0020;         // 친환경 경로

    /**
     * Position i matches position i of m_arFeeOption and m_arRouteOptionEnable, so all three keep
     * the same six-entry order.
     */
    public int []m_arRouteOption = {ROUTE_OPTION1, ROUTE_OPTION2, ROUTE_OPTION3, ROUTE_OPTION4, ROUTE_OPTION5, ROUTE_OPTION6};

    /**
     * Kept as strings, one per route option in m_arRouteOption order.
     */
    public String[] m_arFeeOption = {"2", "1", "1", "1", "1" ,"3"};  // 해당 옵션별 수수료 정보

    /**
     * Equals the length of the three route-option arrays above.
     */
    public final int TOTAL_ROUTE_OPTION_CNT = 6;

    /**
     * Not final despite the capital name; the LOHIM, EX and Digiparts-style build branches in
     * initSettingInfo lower it to 2.
     */
    public int MAX_ROUTE_OPTION = 4;        // 표시 될 경로 옵션 갯수. 6개의 옵션이 기본셋으로 설정 되어 있고, 필요 시 6개 항목 중 몇개를 사용하는 구조
    public int m_nCurSelectRouteOption = 2;             // 선택 된 경로 옵션

    public boolean m_bApplyViaDir = false;              // 경로 정보 리턴 시, 방문지도 반영

    /**
     * Only positions 0 and 5 start enabled. initSettingInfo later forces position 1 off in every
     * case.
     */
    public boolean[] m_arRouteOptionEnable = {true, false, false, false, false, true};    // 전체 경로 옵션중 어떤 경로 옵션을 표시할 것인지에 대한 값

    public int m_nDefaultLanguage = 0;                  // 앱 언어 설정

    public int m_nDefaultSearchBound = 0;               // 검색 영역

    public int m_nSubLanguage = 0;                      // 음성안내 언어 설정

    public boolean m_bAlwaysActive = false;

    /**
     * Initial value is opaque red, but initSettingInfo replaces it with rgb(117,157,249), so a
     * reset does not restore this value.
     */
    public int m_nRouteColor = Color.argb(255, 255, 0, 0);     // 경로 색상

    public int m_nRouteOption = 0;

    /**
     * initSettingInfo keeps 2 except for service types 26 and 34, which set 0.
     */
    public int m_nDayNightMode = 2;

    public boolean m_bMapTheme = false;

    public boolean m_bDynamicZoom = true;

    public boolean m_bHighwayMode = false;

    public int m_nRPType = 0;

    public int m_nLabTest = 0;

    public boolean m_bDevServerMode = false;

    public boolean m_bLocalRouteMode = false;

    public int m_nMapViewMode = 0;

    public boolean m_bAeroMode = true;

    public boolean m_bDEMMode = false;

    public boolean m_bSimulGps = false;

    public int m_nServer = 1;

    public boolean m_bMobilizer = false;

    public boolean m_bDrawGps = false;

    public boolean m_bDrawBuilding = true;

    public boolean m_bDrawPassRouteLine = false;

    public final static int MAPMODE_AIR_ON_BUILDING_ON = 0; //위성 지표: 빌딩3D불출 +
    public final static int MAPMODE_AIR_ON_BUILDING_OFF = 1;    //위성 지표: 빌딩3D불출 -
    public final static int MAPMODE_AIR_OFF_BUILDING_ON = 2;    //위성 지형(3D): 빌딩3D불출 +
    public final static int MAPMODE_AIR_ROAD_ON_BUILDING_OFF = 3;        //위성 도로: 빌딩3D불출 -

    /**
     * Defaults to the satellite-terrain mode with 3D buildings shown, one of the four MAPMODE
     * constants above.
     */
    public int m_nAirLocalBuild = MAPMODE_AIR_OFF_BUILDING_ON;

    public int m_nRouteLineColor = 0;                   // 경로 색상 설정

    public int m_nCarIcon = 0;                          // 자동차 아이콘 설정

    public final static int ROUTE_HYBRID = 0;               // 하이브리드 계산
    public final static int ROUTE_CENTER = 1;               // 서버 계산
    public final static int ROUTE_LOCAL = 2;                // 로컬 계산

    /**
     * Holds one of ROUTE_HYBRID, ROUTE_CENTER or ROUTE_LOCAL. Local-only builds in initSettingInfo
     * pin it to ROUTE_LOCAL.
     */
    public int m_nRouteComm = ROUTE_HYBRID;

    public boolean m_bIsW3wUse = false;

    public int m_nCycleReRouteOption = 0;

    public boolean m_bSmartDriveMode = true;

    public int m_nAppVolume = -1;                       // 앱 볼륨 - 0~15, -1(시스템 값)

    public int m_nCateSortOption = 0;                   // 검색창 카테고리 정렬 옵션(거리순. 기본 : 0, 50음순 : 1)

    public int m_nRecentSortOption = 0;                 // 최근 정렬 옵션(거리순. 기본 : 0, 50음순 : 1)

    public int m_nFavoriteSortOption = 0;               // 즐겨찾기 정렬 옵션(거리순. 기본 : 0, 50음순 : 1)

    public int m_nAllSearchSortOption = 0;

    // SDI 종류별 표시 여부 (m_arSDIType과 같은 순서)
    public boolean[] m_arSDIEnable = {true, true, true, true, true, true, true, true,
            true, false, false, true, true, false, false, false, false, true, false, false, false};

    // 안전운전 서비스 설정 - updateSDIInfo()에서 m_arSDIEnable로 반영
    public boolean[] m_arAndoService = {true, true, true, false, false, false, false, true,
            true, false, true, false, false};
    /**
     * Twenty-one SDI type codes, matched one to one with the 21 entries of m_arSDIEnable; both
     * arrays go together to nativeSetSDIFilter.
     */
    public int[] m_arSDIType = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 18, 14, 15, 31, 33, 34, 30, 13, 39, 40, 41};

    /**
     * Seven switches, of which positions 0–2 and 6 start enabled; nothing in this class reads
     * them.
     */
    public boolean[] m_arElectBisuness = {true, true, true, false, false, false, true};

    public boolean[] m_arElectChargeType = {true, true, true};

    public boolean m_bFatosGuide = false;

    public int m_nAutoLabRouteOption = 0;       // 자동 es에서 설정해준 설정된 값.

    public int m_nAutoLabSearchOption = 0;       // 자동 es에서 설정해준 설정된 값.

    public int m_nAutoLabRouteSummaryOption = 2;       // 자동 es에서 설정해준 설정된 값.

    public int m_nAutoBTConnect = 0;               // 자동 es에서 설정해준 설정된 값.

    /**
     * Replaces the three SDI arrays of the given object, not this one, with new default arrays; a
     * null argument throws NullPointerException. The m_arAndoService written here has positions 7
     * and 8 false, unlike this class's field initial value, and matches what initSettingInfo
     * assigns.
     */
    public void changeSettingInfo(saveSettingInfoList beforeSettingInfo){
        beforeSettingInfo.m_arSDIEnable = new boolean[]{ true, true, true, true, true, true, true, true,
                true, false, false, true, true, false, false, false, false, true, false, false, false};
        beforeSettingInfo.m_arAndoService = new boolean[]{ true, true, true, false, false, false, false,
                false, false, false, true, false, false};
        beforeSettingInfo.m_arSDIType =  new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 18, 14,
                15, 31, 33, 34, 30, 13, 39,40, 41};

    }

    /**
     * Needs m_arAndoService to have at least 11 entries and m_arSDIEnable at least 21. Example
     * with the reset service array {T,T,T,F,F,F,F,F,F,F,T,F,F}: entries 0–7 take [0]=T, 9 takes
     * [1]=T, 11 and 12 take [2]=T, 17 takes [10]=T, and the rest come out false.
     */
    public  void updateSDIInfo(){
        for(int i = 0; i < 8; i++){ // 고정카메라 항목은 첫번째 서비스 값으로 일괄 제어
            m_arSDIEnable[i] = m_arAndoService[0];
        }
        // From here the mapping is not positional: one service switch may drive several SDI
        // entries, for example [2] drives 11 and 12 and [7] drives 14 and 15.
        m_arSDIEnable[8] = m_arAndoService[5];
        m_arSDIEnable[9] = m_arAndoService[1];
        m_arSDIEnable[10] = m_arAndoService[3];
        m_arSDIEnable[11] = m_arAndoService[2];
        m_arSDIEnable[12] = m_arAndoService[2];
        m_arSDIEnable[13] = m_arAndoService[6];
        m_arSDIEnable[14] = m_arAndoService[7];
        m_arSDIEnable[15] = m_arAndoService[7];
        m_arSDIEnable[16] = m_arAndoService[8];
        m_arSDIEnable[17] = m_arAndoService[10];
        // These three are cleared first, so every service type other than those tested below ends
        // with them disabled, even after an earlier call enabled them.
        m_arSDIEnable[18] = false; // ALCS
        m_arSDIEnable[19] = false; // FCWS
        m_arSDIEnable[20] = false; // UFCW

        // 일부 서비스 타입에서만 ALCS, FCWS, UFCW 활성화
        if (ANaviApplication.getRoutePathInfo().m_nServiceType == 23 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20) {
            // Service types 20 and 23 turn on the last three SDI entries.
            m_arSDIEnable[18] = true; // ALCS
            m_arSDIEnable[19] = true; // FCWS
            m_arSDIEnable[20] = true; // UFCW
        } else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 29) {
        	// Service type 29 gets the same three entries enabled as 20 and 23.
        	m_arSDIEnable[18] = true;
        	m_arSDIEnable[19] = true;
        	m_arSDIEnable[20] = true;
        }

        // Must come after all the assignments above; the native filter receives the two matched
        // arrays as they stand at this point.
        NativeNavi.nativeSetSDIFilter(this.m_arSDIType, this.m_arSDIEnable);
    }

    /**
     * Order matters: build flags overwrite the language choice, the shared resets overwrite some
     * build values, and the service-type chain at the end, where only the first matching branch
     * runs, has the last word. getRoutePathInfo() must return non-null, as it is dereferenced
     * repeatedly.
     */
    public void initSettingInfo(){

        // for all site
        m_bFatosGuide = false;
        m_bApplyViaDir = false;             // 경로 정보 리턴 시, 방문지도 반영 -false

        m_nAirLocalBuild = MAPMODE_AIR_OFF_BUILDING_ON;       // 3D맵_위성지형 - 디폴트 설정

        m_nRouteComm = ROUTE_HYBRID;                    // 하이브리드 기본

        m_nAllSearchSortOption = 0;

        m_nAutoLabRouteOption = 0;

        // A null language property falls back to index 0. "ko" gives 0, and any other code, for
        // example "en", gives 1.
        if(System.getProperty("user.language") != null){
            if(System.getProperty("user.language").equals("ko")){
                m_nDefaultLanguage = 0;
            }else{
                m_nDefaultLanguage = 1;
            }
        }else{
            m_nDefaultLanguage = 0;
        }
        // Build flags take precedence over the system language: China forces 5 and Vietnam forces
        // 7.
        if (FatosBuildConfig.buildChina) {
            m_nDefaultLanguage = 5;
        } else if(FatosBuildConfig.buildVietnam){
            m_nDefaultLanguage = 7;
            m_nAutoLabRouteOption = 3;
            m_nAutoLabSearchOption = 1;
            m_nRouteComm = ROUTE_HYBRID;
        } else if (FatosBuildConfig.buildHMNS_HEREMAP) {
            m_nAutoLabSearchOption = 1;
            m_nRouteComm = ROUTE_HYBRID;
        }

        // Only the first true build flag in this chain applies, so LOHIM wins if several are set.
        if(FatosBuildConfig.buildLOHIM){
            m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true};     // 전체 경로 옵션중 어떤 경로 옵션을 표시할 것인지에 대한 값
            m_nCurSelectRouteOption = 2;
            MAX_ROUTE_OPTION = 2;
        }else if(FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildCNSLink){
            m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true};     // 전체 경로 옵션중 어떤 경로 옵션을 표시할 것인지에 대한 값
            m_nCurSelectRouteOption = 2;
            m_bFatosGuide = true;
            MAX_ROUTE_OPTION = 2;
            m_nRouteComm = ROUTE_LOCAL;             // 로컬 경로 계산 고정
            m_nAirLocalBuild = MAPMODE_AIR_OFF_BUILDING_ON;
            // Within these builds, service type 13 clears the guide flag again, while 14 keeps it
            // set.
            if(ANaviApplication.getRoutePathInfo().m_nServiceType == 13){
                m_bFatosGuide = false;
            }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 14){
                m_bFatosGuide = true;
            }
        }else if(FatosBuildConfig.buildEX){
            m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true};     // 전체 경로 옵션중 어떤 경로 옵션을 표시할 것인지에 대한 값
            m_nCurSelectRouteOption = 2;
            MAX_ROUTE_OPTION = 2;
            m_nRouteComm = ROUTE_LOCAL;                 // 로컬 경로 계산
            m_nAirLocalBuild = MAPMODE_AIR_OFF_BUILDING_ON;
        }
        else{
            m_arRouteOptionEnable = new boolean[]{true, false, true, false, false, true};

            m_nCurSelectRouteOption = 3;
            // Rebuilds the option array in its default order so it stays aligned with the enable
            // and fee arrays.
            m_arRouteOption = new int[]{ROUTE_OPTION1, ROUTE_OPTION2, ROUTE_OPTION3, ROUTE_OPTION4, ROUTE_OPTION5, ROUTE_OPTION6};
        }

        // Applied after every build branch, so position 1 is always off here. Every array the
        // service-type branches below assign also has position 1 false.
        m_arRouteOptionEnable[1] = false;   // 고속도로 비고려

        m_nCarInfo = 1;
        // Same values as changeSettingInfo uses. m_arSDIEnable is reset alongside it, but
        // updateSDIInfo must still be called to derive and push the filter.
        m_arAndoService = new boolean[]{true, true, true, false, false, false, false, false, false, false, true, false, false};    // 안전운전 서비스 설정 초기 값
        m_arSDIEnable = new boolean[]{true, true, true, true, true, true, true, true, true, false,
                false, true, true, false, false, false, false, true, false, false, false};

        m_nAppVolume = -1;                              // 앱 볼륨 - 0~15, -1(시스템 값)

        m_bSmartDriveMode = true;

        m_nCycleReRouteOption = 0;

        m_nMapViewMode = 0;

        m_nRouteLineColor = 0;                          // 경로 디폴트 색상 설정
        m_nCarIcon = 0;                                 // 자동차 아이콘 설정

        // Reset to 2, although the field's initial value is 0.
        m_nLabTest  = 2;                                // 테스트 항목
        m_bDevServerMode = false;
        m_bLocalRouteMode = false;                      // 로컬 경로 테스트 모드
        m_nRouteOption = 0;                             // 기본 추천
        m_nDayNightMode = 2;
        m_bMapTheme = false;                            // 기본
        m_bDynamicZoom = true;
        m_nRPType = 0;
        m_bHighwayMode = false;                          // 고속모드 자동 설정(디폴트값 off)
        m_nRouteColor = Color.rgb(117,157,249);
        // Runs after the build branches, so their value of 1 is replaced with 0 here. Only service
        // types 1/31 (W3W site) and 26 set it again below.
        m_nAutoLabSearchOption = 0;
        m_nSubLanguage = 0;
        // Unconditional, so the value 3 chosen by the default build branch ends as 2 unless a
        // service-type branch below sets it again.
        m_nCurSelectRouteOption = 2;
        m_bFixRemainDist = true;                        // 남은거리
        m_bArriveTime = true;                           // 도착 예정시간
        m_bReminDist = true;                            // 남은 거리/시간
        m_nOilInfo = 0;

        m_nDistUnit = 0;
        m_nSpeedUnit = 0;
        m_nRouteEdit = 0;

        m_nAutoLabRouteSummaryOption = 2;

        m_nAutoBTConnect = 0;

        m_bAeroMode = true;
        m_bDEMMode = false;
        m_bSimulGps = false;                            // 시뮬레이션 gps 비활성화
        m_bDrawGps = false;
        m_bDrawBuilding = true;                         // 3D 빌딩 출력
        m_bDrawPassRouteLine = false;

        // for each site
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 9 || ANaviApplication.getRoutePathInfo().m_nServiceType == 12){
            // First of the service-type overrides. Each branch only changes the fields it names
            // and leaves the shared resets above in place.
            m_nAirLocalBuild = MAPMODE_AIR_OFF_BUILDING_ON;
            m_bFatosGuide = true;
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 21){
            m_bFatosGuide = false;
            m_nDefaultLanguage = 1;
            m_nCycleReRouteOption = 1;
            // Sets position info 1 (right), a field the shared resets above never touch.
            m_nDrivePositionInfo = 1;
            m_arRouteOptionEnable = new boolean[]{true, false, false, true, false, false};
            m_nCurSelectRouteOption = 2;
            m_nCarInfo = 1;
            m_nAutoLabRouteOption = 2;
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 28 || ANaviApplication.getRoutePathInfo().m_nServiceType == 27){
            m_bFatosGuide = false;
            m_nDefaultLanguage = 1;
            m_nCycleReRouteOption = 1;
            m_nDrivePositionInfo = 1;
            m_arRouteOptionEnable = new boolean[]{true, false,  true, false, false, true};
            m_nCurSelectRouteOption = 3;
            m_nCarInfo = 1;
            m_nAutoLabRouteOption = 2;
        }
        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 1 || ANaviApplication.getRoutePathInfo().m_nServiceType == 31){
            m_nAutoLabRouteOption = 2;
            // Service types 1 and 31 split on whether the application flags the site for W3W use;
            // both paths end with all SDI service switches on except the last.
            if(ANaviApplication.m_bIsW3wUseSite){
                m_nDefaultLanguage = 1;
                m_nCycleReRouteOption = 1;
                m_bFatosGuide = false;
                m_nRouteLineColor = 1;  // W3W 사용 사이트 경로 색상

                m_nAutoLabSearchOption = 3;
                m_nAutoLabRouteOption = 2;
                m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true};
            }else {
                m_nDefaultLanguage = 0;
            }
            // Twelve of the thirteen service switches enabled, so updateSDIInfo would enable every
            // mapped SDI entry.
            m_arAndoService = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, false};
        }
        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 37){
            m_nAutoLabRouteOption = 2;
            m_nDefaultLanguage = 1;
            m_arAndoService = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, false};
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 26){
            m_bFatosGuide = false;
            m_nDefaultLanguage = 1;
            m_arRouteOptionEnable = new boolean[]{true, false, false, true, false, true};
            m_nCurSelectRouteOption = 3;
            m_nAutoLabRouteOption = 4;
            m_nAutoLabSearchOption = 4;
            // 26 is one of only two service types that change the day/night mode.
            m_nDayNightMode = 0;
        }else if (ANaviApplication.getRoutePathInfo().m_nServiceType == 27){
            m_bFatosGuide = false;
            m_nDefaultLanguage = 1;
            m_arRouteOptionEnable = new boolean[]{true, false, false, true, false, true};
            m_nCurSelectRouteOption = 3;
            m_nAutoLabRouteOption = 4;
            m_nAutoLabSearchOption = 4;
        }
        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34){
            m_nDayNightMode = 0;                                // 주간 처리 설정
        }
        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 22){
            m_bFatosGuide = false;
            m_nDefaultLanguage = 1;
            m_arRouteOptionEnable = new boolean[]{true, false, false, true, false, true};
            m_nCurSelectRouteOption = 3;
            m_nAutoLabRouteOption = 0;
            m_nAutoLabSearchOption = 0;
        }
        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 20){
            // Truck-style setup: vehicle code 7 with fuel info 1. updateSDIInfo also enables the
            // last three SDI entries for this service type.
            m_nCarInfo = 7;
            m_nTruckInfo = 0;
            m_nTruckCarType = 1;
            m_nOilInfo = 1;
            m_nAutoLabRouteOption = 2;
            m_arRouteOptionEnable = new boolean[]{true, false, true, false, false, true};
            // Equal to the class's initial value of this field, with positions 7 and 8 on, unlike
            // the shared reset above.
            m_arAndoService = new boolean[]{true, true, true, false, false, false, false, true, true, false, true, false, false};
            m_nCurSelectRouteOption = 3;
            m_nCarIcon = 0;
            m_bFatosGuide = false;
        }
        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 23){
            m_nCarInfo = 8;
            m_nTruckInfo = 0;
            m_nTruckCarType = 1;
            m_nOilInfo = 1;
            m_nAutoLabRouteOption = 6;
            m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true};
            m_arAndoService = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, false};
            m_nCurSelectRouteOption = 2;
            m_nCarIcon = 0;
            // The guide flag is set only for this exact build-kind string. Other builds keep the
            // false value from the earlier resets, because service type 23 did not match any
            // earlier build branch that sets it.
            if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
                m_bFatosGuide = true;
            }
        }
        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 29){
            // Vehicle code 4. Only route option 0 stays enabled, and m_nCurSelectRouteOption keeps
            // the shared reset value of 2.
            m_nCarInfo = 4;
            m_nTruckInfo = 0;
            m_nTruckCarType = 1;
            m_nOilInfo=1;
            m_nAutoLabRouteOption = 6;
            m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, false};
            m_arAndoService = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, false};
            m_nCarIcon = 0;                                                           // 자동차 아이콘 설정(기본)
        }
        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 28){
            m_bFatosGuide = false;
            m_nDefaultLanguage = 1;
            m_nCycleReRouteOption = 1;
            m_nDrivePositionInfo = 1;
            m_arRouteOptionEnable = new boolean[]{true, false, true, false, false, true};
            m_nCurSelectRouteOption = 3;
            m_nCarInfo = 1;
            m_nAutoLabRouteOption = 2;
        }
    }

}
