package biz.garvoza.navi;

import androidx.annotation.Nullable;

import biz.garvoza.navi.NaviDto.DtoAuthoMakeBasicKeyReq;
import biz.garvoza.navi.NaviDto.DtoAuthoMakeBasicKeyRes;
import biz.garvoza.navi.NaviDto.DtoAuthoMakeKeyReq;
import biz.garvoza.navi.NaviDto.DtoAuthoMakeKeyRes;
import biz.garvoza.navi.NaviDto.DtoBasicReq;
import biz.garvoza.navi.NaviDto.DtoBasicRes;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviDto.DtoCheckAuthoBasicKeyReq;
import biz.garvoza.navi.NaviDto.DtoCheckAuthoBasicKeyRes;
import biz.garvoza.navi.NaviDto.DtoCheckAuthoKeyReq;
import biz.garvoza.navi.NaviDto.DtoCheckPartDBReq;
import biz.garvoza.navi.NaviDto.DtoGeoCodeReq;
import biz.garvoza.navi.NaviDto.DtoGeoCodeRes;
import biz.garvoza.navi.NaviDto.DtoGetAroundCateReq;
import biz.garvoza.navi.NaviDto.DtoGetAutomataStringReq;
import biz.garvoza.navi.NaviDto.DtoGetAutomataStringRes;
import biz.garvoza.navi.NaviDto.DtoGetAutomataTypeRes;
import biz.garvoza.navi.NaviDto.DtoGetComplexImageReq;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullRes;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsInfoRes;
import biz.garvoza.navi.NaviDto.DtoGetNextAddressNameFTSReq;
import biz.garvoza.navi.NaviDto.DtoGetNextAddressNameReq;
import biz.garvoza.navi.NaviDto.DtoGetNextAddressRoadnameFtsReq;
import biz.garvoza.navi.NaviDto.DtoGetNextAddressRoadnameReq;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviDto.DtoInitializeReq;
import biz.garvoza.navi.NaviDto.DtoInitializeRes;
import biz.garvoza.navi.NaviDto.DtoInputAutomataReq;
import biz.garvoza.navi.NaviDto.DtoInputAutomataRes;
import biz.garvoza.navi.NaviDto.DtoInputLocationReq;
import biz.garvoza.navi.NaviDto.DtoInputNmeaReq;
import biz.garvoza.navi.NaviDto.DtoInputSensorReq;
import biz.garvoza.navi.NaviDto.DtoIsPlayingReq;
import biz.garvoza.navi.NaviDto.DtoIsTimeLockReq;
import biz.garvoza.navi.NaviDto.DtoPausePlayingReq;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviDto.DtoPreSetServiceUrlReq;
import biz.garvoza.navi.NaviDto.DtoPreSettingReq;
import biz.garvoza.navi.NaviDto.DtoResumePlayingReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressJibunAllReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressJibunFtsReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressJibunReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressJibunSanFtsReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressRes;
import biz.garvoza.navi.NaviDto.DtoSearchAddressRoadnameFtsReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressRoadnameReq;
import biz.garvoza.navi.NaviDto.DtoSearchAroundReq;
import biz.garvoza.navi.NaviDto.DtoSearchNameReq;
import biz.garvoza.navi.NaviDto.DtoSearchReq;
import biz.garvoza.navi.NaviDto.DtoSearchRes;
import biz.garvoza.navi.NaviDto.DtoSetAutomataTypeReq;
import biz.garvoza.navi.NaviDto.DtoSetDistanceUnitReq;
import biz.garvoza.navi.NaviDto.DtoSetLanguageReq;
import biz.garvoza.navi.NaviDto.DtoSetSpeedUnitReq;
import biz.garvoza.navi.NaviDto.DtoSetVolumeReq;
import biz.garvoza.navi.NaviDto.DtoStopPlayingReq;
import biz.garvoza.navi.NaviDto.DtoUseGuideDBReq;
import biz.garvoza.navi.NaviDto.FuncType;
import biz.garvoza.newanavi.manager.AMapLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method here follows one pattern: build a request DTO, serialize it with Gson, hand
 * the JSON to the single native entry point NativeNavi.nativeMglFunction, and decode the JSON
 * reply. Which engine function runs is decided by the DTO's contents, not by which Java method is
 * called. When the native side returns null, each method falls back to a fixed default (false,
 * null, 0, -99 or an empty list) instead of throwing, so callers cannot tell "no reply" apart from
 * a real negative answer unless that default is distinct.
 */
public final class NaviInterface extends NativeInterface {
    /**
     * The tag goes to AMapLog only; it is used by the two FTS lookups that log their raw replies.
     */
    final private static String TAG = "MGL";

    /*
	사전설정을 위한 함수.
	subCode : 모듈 코드(mape, open 등).
	strUserID : 사용자 OS common ID(Android- IMEI, IOS- MAC 등)
	*/
    public static void PreSetting(int subCode, String strUserID) {
        // A new Gson is made on each call and holds no state between calls, so these static
        // methods share nothing on the Java side.
        Gson gson = new Gson();

        DtoPreSettingReq dto = new DtoPreSettingReq(subCode, strUserID);
        String reqJson = gson.toJson(dto);

        // The reply is ignored, so a failed pre-setting is silent. The name says this belongs
        // before Initialize.
        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	엔진 intialize 이전에 서버url 저장을 위한 함수.
	strUrlJson : NativeString string 형태의 Json
	*/
    public static boolean PreSetServiceUrl(String strUrlJson) {
        Gson gson = new Gson();

        DtoPreSetServiceUrlReq dto = new DtoPreSetServiceUrlReq(strUrlJson);
        String reqJson = gson.toJson(dto);

        // The URL JSON is wrapped as a string field inside the request, so it travels
        // double-encoded and is not merged into the request object.
        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoBasicRes res = gson.fromJson(resJson, DtoBasicRes.class);
            // bSuccess comes only from the engine's reply. A null reply falls through to false.
            return res.bSuccess;
        }

        return false;
    }

    /*
	네비엔진 초기화
	width : 현재 안드로이드 디바이스의 width(pixel)
	height : 현재 안드로이드 디바이스의 height(pixel)
	isOnlyLocalMap : 온라인 또는 혼합유형으로 사용 시 false. 오프라인으로만 사용할 경우 true
	isDevelopMode : 개발자 모드를 켤 경우 true
	site : 지역 code
	strModel : 단말 모델명(Build.MODEL)
	strIMEI : IMEI 번호
	strPhoneNum(오픈API 사용 시 유심번호 전달)
	*/
    public static int Initialize(int width, int height, int x, int y, int angle, String strPath, String strUserPath, String strVersion, boolean isOnlyLocalMap, boolean isDevelopMode, int site, String strModel, String strIMEI, String strPhoneNum) {
        Gson gson = new Gson();

        DtoInitializeReq dto = new DtoInitializeReq(width, height, x, y, angle, strPath, strUserPath, strVersion, isOnlyLocalMap, isDevelopMode, site, strModel, strIMEI, strPhoneNum);
        String reqJson = gson.toJson(dto);

        // Whatever error code the engine reports is passed through as is. Only a missing reply is
        // turned into -99 here.
        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoInitializeRes res = gson.fromJson(resJson, DtoInitializeRes.class);
            return res.nErrCode;
        }

        // Callers that compare against engine codes should keep -99 reserved for "no reply at
        // all".
        return -99; // 응답이 없을 때
    }

    /*
	네비엔진 해제
	*/
    public static void Release() {
        Gson gson = new Gson();

        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_Release.getValue(), "Release");
        String reqJson = gson.toJson(dto);

        // No reply is read. Nothing here clears Java-side state, because this class keeps none.
        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	네비엔진 초기화 완료여부
	*/
    public static boolean IsInitialize() {
        Gson gson = new Gson();

        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_IsInitialize.getValue(), "IsInitialize");
        String reqJson = gson.toJson(dto);

        // The engine is asked each time and no flag is cached in Java, so the answer reflects the
        // engine's current state.
        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoBasicRes res = gson.fromJson(resJson, DtoBasicRes.class);
            return res.bSuccess;
        }

        return false;
    }

    /*
	진행방향을 변경하기 위한 sensor값을 입력
	fSpeed : 하드웨어 보드에서 azimuth값을 받아 계산된 speed(칼만필터 추가)
	*/
    public static void InputSensor(float fSpeed) {
        Gson gson = new Gson();

        DtoInputSensorReq dto = new DtoInputSensorReq(fSpeed);
        String reqJson = gson.toJson(dto);

        // Fire-and-forget: there is no reply, so a rejected sensor value cannot be detected here.
        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	nmea 값을 엔진에서 calc하기 위해 입력(하드웨어 보드 등에서 직접 GPS값을 받아 입력할 경우)
	strNmea : gps nmea raw data - GPRMC
	*/
    public static void InputNmea(String strNmea) {
        Gson gson = new Gson();

        DtoInputNmeaReq dto = new DtoInputNmeaReq(strNmea);
        String reqJson = gson.toJson(dto);

        // The NMEA sentence is passed through unparsed. Any validation happens in the engine.
        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	위치정보 입력
	strProvide : gps 또는 network 구분
	hasSpeed : Provider에 속도가 있는지 여부(없다면 지도 매칭 수행)
	hasBearing : Provider에 방향이 있는지 여부(없다면 지도 매칭 수행)
	hasAccuracy : Provider에 오자인스값이 있는지 여부(없다면 지도 매칭 수행)
	nTime : GPS time(msec) - gps
	dLatitude : 위도(degree) - gps & network
	dLongitude : 경도(degree) - gps & network
	dAltitude : 고도(meter) - gps
	fSpeed : 속도(m/s) - gps
	fBearing : 방향(degrees [0..360[ ) - gps
	fAccuracy : 정확도(meter) - gps & network
	satellites_fix_count : 만족하는 위성 값
	*/
    public static void InputLocation(String strProvide, boolean hasSpeed, boolean hasBearing, boolean hasAccuracy, long nTime, double dLatitude, double dLongitude, double dAltitude, float fSpeed, float fBearing, float fAccuracy, int satellites_fix_count) {
        Gson gson = new Gson();

        // All twelve values are sent even when the has* flags are false. The flags, not sentinel
        // values, tell the engine which fields to trust.
        DtoInputLocationReq dto = new DtoInputLocationReq(strProvide, hasSpeed, hasBearing, hasAccuracy, nTime, dLatitude, dLongitude, dAltitude, fSpeed, fBearing, fAccuracy, satellites_fix_count);
        String reqJson = gson.toJson(dto);

        // This is called per location fix. Each call builds a new Gson and a new DTO, so the
        // per-fix cost sits in serialization.
        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	WPS(Wifi Positioning)를 이용한 gps 입력 함수(현재 아무 동작도 하지 않음).
	xlon : 경도(x좌표)(WGS84)
	ylat : 위도(y좌표)(WGS84)
	accuracy : 정확도(wps에서 제공, meter)
	bearing : 방향(wps에서 제공, degrees [0..360[ )
	*/
    public static void SetWpsWGS84(double xlon, double ylat, double accuracy, double bearing) {
    }

    /*
	스피커 볼륨 조절 함수
	nVolume : 볼륨정보
	*/
    public static void SetVolume(int nVolume) {
        Gson gson = new Gson();

        DtoSetVolumeReq dto = new DtoSetVolumeReq(nVolume);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	재생 상태 체크
	nChannel : -1(전체 체크)
	*/
    public static boolean IsPlaying(int nChannel) {
        Gson gson = new Gson();

        DtoIsPlayingReq dto = new DtoIsPlayingReq(nChannel);
        String reqJson = gson.toJson(dto);

        // The channel number is passed through unchecked. -1 means all channels, as the header
        // says.
        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoBasicRes res = gson.fromJson(resJson, DtoBasicRes.class);
            return res.bSuccess;
        }

        return false;
    }

    /*
	막혀있던 재생 큐 재개시킴
	nChannel : -1(전체) or 대상 sound 채널번호
	*/
    public static void ResumePlaying(int nChannel) {
        Gson gson = new Gson();

        DtoResumePlayingReq dto = new DtoResumePlayingReq(nChannel);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	재생 큐 멈추면서 큐 막음
	nChannel : -1(전체) or 대상 sound 채널번호
	*/
    public static void PausePlaying(int nChannel) {
        Gson gson = new Gson();

        DtoPausePlayingReq dto = new DtoPausePlayingReq(nChannel);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	재생하는 음성을 멈춤(지금까지 음성 데이터 전부 삭제)
	nChannel : -1(전체) or 대상 Sound 채널번호
	*/
    public static void StopPlaying(int nChannel) {
        Gson gson = new Gson();

        DtoStopPlayingReq dto = new DtoStopPlayingReq(nChannel);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    public static int GetAutomataType() {
        Gson gson = new Gson();

        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_GetAutomataType.getValue(), "GetAutomataType");
        String reqJson = gson.toJson(dto);

        // Returns the engine's current type value as is.
        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoGetAutomataTypeRes res = gson.fromJson(resJson, DtoGetAutomataTypeRes.class);
            return res.nAutomataType;
        }

        // 0 is returned when there is no reply, so it cannot be told apart from a real type whose
        // value is 0.
        return 0;
    }

    /*
	오토마타 타입 설정
	nAutomataType : 오토마타 타입
	*/
    public static void SetAutomataType(int nAutomataType) {
        Gson gson = new Gson();

        DtoSetAutomataTypeReq dto = new DtoSetAutomataTypeReq(nAutomataType);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	오토마타 타입 토글(숫자형, 기타(한글,영문)형만 적용)
	*/
    public static void ToggleAutomataMode() {
        Gson gson = new Gson();

        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_ToggleAutomataMode.getValue(), "ToggleAutomataMode");
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	오토마타 기타(한글,영문)형이 현재 한글타입인지 여부
	return : true(한글타입)
	*/
    public static boolean IsAutomataKoreanMode() {
        Gson gson = new Gson();

        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_IsAutomataKoreanMode.getValue(), "IsAutomataKoreanMode");
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoBasicRes res = gson.fromJson(resJson, DtoBasicRes.class);
            return res.bSuccess;
        }

        return false;
    }

    /*
	오토마타강제로 종료 - 상위 메소드에서 해당 액션 후 호출
	*/
    public static void FinishAutomataWithoutInput() {
        Gson gson = new Gson();

        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_FinishAutomataWithoutInput.getValue(), "FinishAutomataWithoutInput");
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	오토마타 입력(숫자, 기타 또는 키패드)
	nType : -1(기타(한글,영문)), 0~9(숫자), 10(스타), 11(샤프)
	nCode : 숫자패드가 아닌 경우 > 입력값의 Unicode(iOS, Android)
	nKeyState : Key Down(0), Key Up(1), Key Continue(2) 상태값
	return : ActionCode 값.
	*/
    public static int InputAutomata(int nType, int nCode, int nKeyState) {
        Gson gson = new Gson();

        DtoInputAutomataReq dto = new DtoInputAutomataReq(nType, nCode, nKeyState);
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoInputAutomataRes res = gson.fromJson(resJson, DtoInputAutomataRes.class);
            // The engine's action code is returned unmodified for the caller to interpret.
            return res.nActionCodes;
        }

        return 0; // eAC_Nothing
    }

    /*
	현재 오토마타 문자열을 얻는다.
	bComplete : 기타(한글,영문)형의 조합된 문자열 요청 여부
	return : 오토마타 문자열(조합된 입력 포함)
	*/
    public static String GetAutomataString(boolean bComplete) {
        Gson gson = new Gson();

        DtoGetAutomataStringReq dto = new DtoGetAutomataStringReq(bComplete);
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoGetAutomataStringRes res = gson.fromJson(resJson, DtoGetAutomataStringRes.class);
            // strAutomata may itself be null if the reply lacks that field. A missing reply also
            // gives null.
            return res.strAutomata;
        }

        return null;
    }

    /*
	nGuide 데이터 베이스 사용 여부
	bEnable : 사용여부(true:사용, false:비사용)
	*/
    public static void UseGuideDB(boolean bEnable) {
        Gson gson = new Gson();

        DtoUseGuideDBReq dto = new DtoUseGuideDBReq(bEnable);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	DB 유효성 체크
	nPart : 1(Move), 2(Map), 4(Etc)
	strRootPath : 사용안함(null값 사용)
	*/
    public static boolean CheckPartDB(int nPart, String strRootPath) {
        Gson gson = new Gson();

        DtoCheckPartDBReq dto = new DtoCheckPartDBReq(nPart, strRootPath);
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        // Only bSuccess is read. nPart is forwarded as given, so combined part bits are left for
        // the engine to accept or reject.
        if (resJson != null) {
            DtoBasicRes res = gson.fromJson(resJson, DtoBasicRes.class);
            return res.bSuccess;
        }

        return false;
    }

    /*
	auth key 생성 함수
	strKey1 : 키 생성용 1
	strKey2 : 키 생성용 2
	*/
    public static String AuthoMakeKey(String strKey1, String strKey2) {
        Gson gson = new Gson();

        DtoAuthoMakeKeyReq dto = new DtoAuthoMakeKeyReq(strKey1, strKey2);
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            // bSuccess is checked before strKey is used, so a reply that carries a key but reports
            // failure still yields null.
            DtoAuthoMakeKeyRes res = gson.fromJson(resJson, DtoAuthoMakeKeyRes.class);
            if (res.bSuccess)
                return res.strKey;
        }

        // null covers both "no reply" and "engine refused".
        return null;
    }

    /*
	생성된 키가 있는지 체크(만료날짜 체크 포함)
	strRootPath : 사용 안함(null값 사용)
	strKey : 생성된 auth key 값
	*/
    public static boolean CheckAuthoKey(String strRootPath, String strKey) {
        Gson gson = new Gson();

        DtoCheckAuthoKeyReq dto = new DtoCheckAuthoKeyReq(strRootPath, strKey);
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoBasicRes res = gson.fromJson(resJson, DtoBasicRes.class);
            return res.bSuccess;
        }

        return false;
    }

    /*
	해당 날짜에 타임락이 걸려있는지 체크(사용안함)
	*/
    public static boolean IsTimeLock(int nYear, int nMonth, int nDay) {
        Gson gson = new Gson();

        DtoIsTimeLockReq dto = new DtoIsTimeLockReq(nYear, nMonth, nDay);
        String reqJson = gson.toJson(dto);

        // The date is not checked on the Java side before it is sent.
        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoBasicRes res = gson.fromJson(resJson, DtoBasicRes.class);
            return res.bSuccess;
        }

        return false;
    }

    /*
	Basic Key 생성 함수(회원이 아닌 사용자용)
	strKey1 : 키 생성용 1
	strKey2 : 키 생성용 2
	strKey3 : UK 정보
	*/
    public static String AuthoMakeBasicKey(String strKey1, String strKey2, String strKey3) {
        Gson gson = new Gson();

        DtoAuthoMakeBasicKeyReq dto = new DtoAuthoMakeBasicKeyReq(strKey1, strKey2, strKey3);
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoAuthoMakeBasicKeyRes res = gson.fromJson(resJson, DtoAuthoMakeBasicKeyRes.class);
            // Same rule as AuthoMakeKey: the key is returned only when bSuccess is true.
            if (res.bSuccess)
                return res.strKey;
        }

        return null;
    }

    /*
	Basic Key 체크(만료날짜, 지역, 사용자 UK 등 체크)
	strRootPath : 사용안함(null값 처리)
	strSite : 지역 정보
	strUKey : UK 정보
	*/
    public static int CheckAuthoBasicKey(String strRootPath, String strSite, String strUKey) {
        Gson gson = new Gson();

        DtoCheckAuthoBasicKeyReq dto = new DtoCheckAuthoBasicKeyReq(strRootPath, strSite, strUKey);
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoCheckAuthoBasicKeyRes res = gson.fromJson(resJson, DtoCheckAuthoBasicKeyRes.class);
            // nDay is returned as the engine reports it. Its meaning, including any negative
            // values, comes from the engine.
            return res.nDay;
        }

        // -99 is produced only for a missing reply.
        return -99;
    }

    /*
	음성 언어 설정
	nLanguage : 음성 언어 타입
	*/
    public static void SetLanguage(int nLanguage) {
        Gson gson = new Gson();

        DtoSetLanguageReq dto = new DtoSetLanguageReq(nLanguage);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	거리 단위 설정
	nDistUnit : 거리 타입(1 : 미터, 2 : 마일)
	*/
    public static void SetDistanceUnit(int nDistUnit) {
        Gson gson = new Gson();

        DtoSetDistanceUnitReq dto = new DtoSetDistanceUnitReq(nDistUnit);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	속도 단위 설정
	nSpeedUnit : 속도 타입(1 : 킬로미터, 2 : 마일)
	*/
    public static void SetSpeedUnit(int nSpeedUnit) {
        Gson gson = new Gson();

        DtoSetSpeedUnitReq dto = new DtoSetSpeedUnitReq(nSpeedUnit);
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	지도, 검색, 네트워크, 실행파일 버젼 얻기
	*/
    public static DtoGetVersionRes GetVersion() {
        Gson gson = new Gson();

        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_GetVersion.getValue(), "GetVersion");
        String reqJson = gson.toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            // Unlike the other calls, this reply is decoded by hand with org.json. Every field is
            // guarded by has(), so absent keys leave the DTO's defaults in place.
            DtoGetVersionRes res = new DtoGetVersionRes();

            // Any JSONException, such as a wrong value type or a malformed reply, drops the partly
            // filled result and falls to the null return below.
            try {
                JSONArray arr = null;
                JSONObject objArray = null;
                JSONObject root = new JSONObject(resJson);


                /////////////////////////////////////////////////////////////
                // Date 값 정보 시작
                if (root.has("nMapDate")) {
                    // getInt coerces numeric strings and throws on non-numeric ones, which sends
                    // the whole call to the catch.
                    res.nMapDate = root.getInt("nMapDate");
                }

                if (root.has("nSearchDate")) {
                    res.nSearchDate = root.getInt("nSearchDate");
                }

                if (root.has("nNetworkDate")) {
                    res.nNetworkDate = root.getInt("nNetworkDate");
                }
                // Date 값 정보 끝
                /////////////////////////////////////////////////////////////


                /////////////////////////////////////////////////////////////
                // Map DB 정보 시작
                if (root.has("listMap")) {
                    arr = root.getJSONArray("listMap");

                    // An empty array leaves listMap unset rather than a zero-length array, so
                    // callers must handle that case.
                    if (arr != null && arr.length() > 0) {
                        // The array is sized to the reply exactly. For example, a three-entry
                        // listMap gives listMap[0..2].
                        res.listMap = new DtoGetVersionRes.DBVersion[arr.length()];

                        for (int i = 0; i < arr.length(); i++) {
                            // getJSONObject throws if an element is not an object, which aborts
                            // the whole parse.
                            objArray = arr.getJSONObject(i);

                            res.listMap[i] = new DtoGetVersionRes.DBVersion();

                            if (objArray.has("strName")) {
                                res.listMap[i].strName = objArray.getString("strName");
                            }

                            if (objArray.has("nCurDate")) {
                                res.listMap[i].nCurDate = objArray.getInt("nCurDate");
                            }

                            if (objArray.has("nUpdateDate")) {
                                res.listMap[i].nUpdateDate = objArray.getInt("nUpdateDate");
                            }

                            if (objArray.has("fVersion")) {
                                // fVersion is read as a double even though its name suggests a
                                // float.
                                res.listMap[i].fVersion = objArray.getDouble("fVersion");
                            }

                            if (objArray.has("bUpdate")) {
                                res.listMap[i].bUpdate = objArray.getBoolean("bUpdate");
                            }

                            if (objArray.has("nUpdateStatus")) {
                                res.listMap[i].nUpdateStatus = objArray.getInt("nUpdateStatus");
                            }
                        }
                    }
                }
                // Map DB 정보 끝
                /////////////////////////////////////////////////////////////


                /////////////////////////////////////////////////////////////
                // Search DB 정보 시작
                if (root.has("listSearch")) {
                    arr = root.getJSONArray("listSearch");

                    if (arr != null && arr.length() > 0) {
                        // Same rules as listMap: absent or empty leaves listSearch unset.
                        res.listSearch = new DtoGetVersionRes.DBVersion[arr.length()];

                        for (int i = 0; i < arr.length(); i++) {
                            objArray = arr.getJSONObject(i);

                            res.listSearch[i] = new DtoGetVersionRes.DBVersion();

                            if (objArray.has("strName")) {
                                res.listSearch[i].strName = objArray.getString("strName");
                            }

                            if (objArray.has("nCurDate")) {
                                res.listSearch[i].nCurDate = objArray.getInt("nCurDate");
                            }

                            if (objArray.has("nUpdateDate")) {
                                res.listSearch[i].nUpdateDate = objArray.getInt("nUpdateDate");
                            }

                            if (objArray.has("fVersion")) {
                                res.listSearch[i].fVersion = objArray.getDouble("fVersion");
                            }

                            if (objArray.has("bUpdate")) {
                                res.listSearch[i].bUpdate = objArray.getBoolean("bUpdate");
                            }

                            if (objArray.has("nUpdateStatus")) {
                                res.listSearch[i].nUpdateStatus = objArray.getInt("nUpdateStatus");
                            }
                        }
                    }
                }
                // Search DB 정보 끝
                /////////////////////////////////////////////////////////////


                /////////////////////////////////////////////////////////////
                // Network DB 정보 시작
                if (root.has("listNetwork")) {
                    arr = root.getJSONArray("listNetwork");

                    if (arr != null && arr.length() > 0) {
                        // Same rules as listMap: absent or empty leaves listNetwork unset.
                        res.listNetwork = new DtoGetVersionRes.DBVersion[arr.length()];

                        for (int i = 0; i < arr.length(); i++) {
                            objArray = arr.getJSONObject(i);

                            res.listNetwork[i] = new DtoGetVersionRes.DBVersion();

                            if (objArray.has("strName")) {
                                res.listNetwork[i].strName = objArray.getString("strName");
                            }

                            if (objArray.has("nCurDate")) {
                                res.listNetwork[i].nCurDate = objArray.getInt("nCurDate");
                            }

                            if (objArray.has("nUpdateDate")) {
                                res.listNetwork[i].nUpdateDate = objArray.getInt("nUpdateDate");
                            }

                            if (objArray.has("fVersion")) {
                                res.listNetwork[i].fVersion = objArray.getDouble("fVersion");
                            }

                            if (objArray.has("bUpdate")) {
                                res.listNetwork[i].bUpdate = objArray.getBoolean("bUpdate");
                            }

                            if (objArray.has("nUpdateStatus")) {
                                res.listNetwork[i].nUpdateStatus = objArray.getInt("nUpdateStatus");
                            }
                        }
                    }
                }
                // Network DB 정보 끝
                /////////////////////////////////////////////////////////////


                /////////////////////////////////////////////////////////////
                // Etc DB 정보 시작
                if (root.has("listEtc")) {
                    arr = root.getJSONArray("listEtc");

                    if (arr != null && arr.length() > 0) {
                        // Same rules as listMap: absent or empty leaves listEtc unset.
                        res.listEtc = new DtoGetVersionRes.DBVersion[arr.length()];

                        for (int i = 0; i < arr.length(); i++) {
                            objArray = arr.getJSONObject(i);

                            res.listEtc[i] = new DtoGetVersionRes.DBVersion();

                            if (objArray.has("strName")) {
                                res.listEtc[i].strName = objArray.getString("strName");
                            }

                            if (objArray.has("nCurDate")) {
                                res.listEtc[i].nCurDate = objArray.getInt("nCurDate");
                            }

                            if (objArray.has("nUpdateDate")) {
                                res.listEtc[i].nUpdateDate = objArray.getInt("nUpdateDate");
                            }

                            if (objArray.has("fVersion")) {
                                res.listEtc[i].fVersion = objArray.getDouble("fVersion");
                            }

                            if (objArray.has("bUpdate")) {
                                res.listEtc[i].bUpdate = objArray.getBoolean("bUpdate");
                            }

                            if (objArray.has("nUpdateStatus")) {
                                res.listEtc[i].nUpdateStatus = objArray.getInt("nUpdateStatus");
                            }
                        }
                    }
                }
                // Etc DB 정보 끝
                /////////////////////////////////////////////////////////////


                /////////////////////////////////////////////////////////////
                // App 업데이트 정보 시작
                if (root.has("appVersion")) {
                    // appVersion arrives as an array, but only its first element is used. Any
                    // further entries are ignored.
                    arr = root.getJSONArray("appVersion");

                    if (arr != null && arr.length() > 0) {
                        // This is reached only when the array has at least one element, so index 0
                        // exists.
                        objArray = arr.getJSONObject(0);

                        res.appVersion = new DtoGetVersionRes.AppVersion();

                        if (objArray.has("strVersionName")) {
                            res.appVersion.strVersionName = objArray.getString("strVersionName");
                        }

                        if (objArray.has("nBuildNumber")) {
                            res.appVersion.nBuildNumber = objArray.getInt("nBuildNumber");
                        }

                        if (objArray.has("bUpdate")) {
                            res.appVersion.bUpdate = objArray.getBoolean("bUpdate");
                        }

                        if (objArray.has("nUpdateStatus")) {
                            res.appVersion.nUpdateStatus = objArray.getInt("nUpdateStatus");
                        }

                        if (objArray.has("strAppFullPath")) {
                            res.appVersion.strAppFullPath = objArray.getString("strAppFullPath");
                        }
                    }
                }
                // App 업데이트 정보 끝
                /////////////////////////////////////////////////////////////


                return res;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // null means either no reply or a parse failure. The stack trace above is the only sign of
        // which one happened.
        return null;
    }


    /*
	yaml, html, json 등 info 성 데이터 parsing data 초기화
	*/
    public static void ResetInfoData() {
        Gson gson = new Gson();

        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_ResetInfoData.getValue(), "ResetInfoData");
        String reqJson = gson.toJson(dto);

        NativeNavi.nativeMglFunction(reqJson);
    }

    /*
	AMap 리소스 가져오기
	nID : 	common(png, 8xx), infra(png, 7xx), persona(png 5xx, skin zip(1xx)
	bNight : 주, 야간
	return : image buffer. native에서는 bmp, linux에서는 png
	*/
    public static byte[] GetComplexImage(int nID, boolean bNight) {
        // Binary data uses its own native entry that returns a byte array, so no JSON reply is
        // decoded.
        DtoGetComplexImageReq dto = new DtoGetComplexImageReq(nID, bNight);
        String reqJson = new Gson().toJson(dto);

        // The buffer goes straight to the caller. Its image format depends on the platform, as the
        // header notes.
        return NativeNavi.nativeMglFunctionByteArray(reqJson);
    }

    /*
	Search
	strJson : request buffer
	{
		"strKeyword" : option 에 따른 keyword(Json. Query 등)
		"nOption" : 기능에 대한 option
			ex)eSO_OnlyFts(온라인 검색 only), eSO_OnlyJniSearch(로컬 검색 only), eSO_FtsWithMerge(온라인+로컬 merge 검색 - 1차 검색에서 사용), eSO_FtsWithSecond(온라인 검색+온라인 second 검색 - 2차 검색부터 사용
			eSO_NotMakeImage(FTS 로컬 검색 - 1차 검색 또는 2차 검색에서 사용), eSO_MakeImage(키워드를 이미지화 시킨 검색 - 1/2차 검색 모두 사용)
		"pOptions1" : pointer
		"nMaxRow" : 최대 row
		"nOffset" : page offset. 0부터 시작
		"strExtraRequestParam" : 추가 매개변수
		"fLocalBias" : 로컬 full search or fts에서 x, y 좌표(dist summation) bias를 줌
	}
	bServer : true(data server), false(web server)
	return : json
	{
		"strResult" : json data
		"nRowCount" : total row count
	}
	*/
    @Nullable
    public static String Search(String strJson, Boolean bServer) {
        // strJson is carried as a string field, so the caller's search JSON is double-encoded
        // inside the request.
        DtoSearchReq dto = new DtoSearchReq(strJson, bServer);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoSearchRes res = new Gson().fromJson(resJson, DtoSearchRes.class);
            // Only strResult is returned to the caller. It is itself a JSON string for the caller
            // to parse.
            return res.strResult;
        }

        return null;
    }

    /*
	Json 형태의 검색
	strJson
	{
		"strKeyword" : option 에 따른 keyword(Json. Query 등)
		"nOption" : 검색 option
			eSO_OnlyFts(FTS 검색 only), eSO_OnlyJniSearch(로컬 검색 - 온라인 FTS 검색 제외), eSO_FtsWithMerge(온라인/로컬 FTS 동시검색 - 초기 검색), eSO_FtsWithSecond(온라인 FTS 서브플러스 검색 - 추가검색)
			eSO_NotMakeImage(이미지 맵에 검색 결과를 이미지로 생성하지 않음), eSO_MakeImage(이미지 맵에 검색 결과들을 이미지로 생성), eSO_Latitude, eSO_Longitude
		"pOptions1" : pointer
		"nMaxRow" : 최대 row
		"nOffset" : page offset. 0부터 시작
		"strExtraRequestParam" : 추가 매개변수
		"fLocalBias" : 로컬 full search or fts에서 x, y 좌표(dist summation) bias를 줌
	}
	return : json
	{
		"strResult" : json data
		"nRowCount" : total row count
	}
	*/
    @Nullable
    public static String SearchAddress(String strJson) {
        DtoSearchAddressReq dto = new DtoSearchAddressReq(strJson);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            // Only strResult is handed back, the same as in Search.
            DtoSearchAddressRes res = new Gson().fromJson(resJson, DtoSearchAddressRes.class);
            return res.strResult;
        }

        return null;
    }

    /*
	POI명에 대한 검색
	strName : poi name
	nMaxRow : 최대 row
	nOffset : page offset
	return (ArrayList<DtoPoiInfo>)
	*/
    public static ArrayList<DtoPoiInfo> SearchName(String strName, int nMaxRow, int nOffset) {
        DtoSearchNameReq dto = new DtoSearchNameReq(strName, nMaxRow, nOffset);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DtoPoiInfo objects and not plain maps.
            Type listType = new TypeToken<ArrayList<DtoPoiInfo>>() {
            }.getType();
            // The reply must be a top-level JSON array for this to parse into a list.
            ArrayList<DtoPoiInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        // An empty list is returned only when there is no reply.
        return new ArrayList<>();
    }

    /*
	근처에서 검색을 위한 카테고리 키 값과 이름 얻기
	return (ArrayList<CATEGORYITEM>)
	*/
    public static ArrayList<DtoCateInfo> GetAroundCateID() {
        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_GetAroundCateID.getValue(), "GetAroundCateID");
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoCateInfo>>() {
            }.getType();
            ArrayList<DtoCateInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	근처에서 검색을 위한 로컬카테고리 키 값과 이름 얻기
	bServer : 카테고리를 가져올 대상 선택
	return (ArrayList<CATEGORYITEM>)
	*/
    public static ArrayList<DtoCateInfo> GetAroundLocalCateID(Boolean bServer) {
        DtoGetAroundCateReq dto = new DtoGetAroundCateReq(bServer);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoCateInfo>>() {
            }.getType();
            ArrayList<DtoCateInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	근처에서 검색 함수.
	nCateID : 카테고리키(카테고리이름 가져오기 기능으로 미리 조회 필요)
	dLongitude, dLatitude : 현재위치의 경도, 위도(WGS84 좌표계)
	nRadius : 위치 주변에서 검색을 위한 반경길이(미터)
	nMaxRow : 최대 row
	nOffset : page offset
	return(ArrayList<DtoPoiDistInfo>)
	*/
    public static ArrayList<DtoPoiDistInfo> SearchAround(int nCateID, double dLongitude, double dLatitude, int nRadius, int nMaxRow, int nOffset) {
        DtoSearchAroundReq dto = new DtoSearchAroundReq(nCateID, dLongitude, dLatitude, nRadius, nMaxRow, nOffset);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoPoiDistInfo>>() {
            }.getType();
            ArrayList<DtoPoiDistInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	주소 끝단어 인덱스에 대한 추가 단어 얻기
	strAddrName : 주소를 지역 idx를 구성하여 입력
	return (ArrayList<String>)
	*/
    public static ArrayList<String> GetNextAddressName(@Nullable String[] strAddrName) {
        // A null array is allowed, as the annotation marks, and is serialized into the request as
        // given.
        DtoGetNextAddressNameReq dto = new DtoGetNextAddressNameReq(strAddrName);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	주소 끝단어 인덱스에 대한 추가 단어 얻음(FTS 방식)
	strAddrName : 주소를 지역 idx를 구성하여 입력
	return (ArrayList<String>)
	*/
    public static ArrayList<String> GetNextAddressNameFts(@Nullable String[] strAddrName, Boolean bServer) {
        DtoGetNextAddressNameFTSReq dto = new DtoGetNextAddressNameFTSReq(strAddrName, bServer);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            // The whole raw reply is logged at error level on every call, before parsing.
            AMapLog.e(TAG, "GetNextAddressNameFts: " + resJson);

            ArrayList<String> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	도로명주소 끝단어 인덱스에 대한 추가 단어 얻기
	strAddrName1 : 주소를 지역 idx를 구성하여 입력
	strAddrName2 : 주소를 지역 idx를 구성하여 입력
	return (ArrayList<String>)
	*/
    public static ArrayList<String> GetNextAddressRoadname(String strAddrName1, String strAddrName2) {
        DtoGetNextAddressRoadnameReq dto = new DtoGetNextAddressRoadnameReq(strAddrName1, strAddrName2);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	도로명주소 끝단어 인덱스에 대한 추가 단어 얻기(FTS 방식)
	strAddrName1 : 주소를 지역 idx를 구성하여 입력
	strAddrName2 : 주소를 지역 idx를 구성하여 입력
	return (ArrayList<String>)
	*/
    public static ArrayList<String> GetNextAddressRoadnameFts(String strAddrName1, String strAddrName2, Boolean bServer) {
        DtoGetNextAddressRoadnameFtsReq dto = new DtoGetNextAddressRoadnameFtsReq(strAddrName1, strAddrName2, bServer);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            // The whole raw reply is logged at error level on every call, before parsing.
            AMapLog.e(TAG, "GetNextAddressRoadnameFts: " + resJson);

            ArrayList<String> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	지번주소 검색
	return (ArrayList<POIINFO>)
	*/
    public static ArrayList<DtoPoiInfo> SearchAddressJibun(String strAddrName1, String strAddrName2, String strAddrName3, int nNumber1, int nNumber2, boolean bSanFlag) {
        DtoSearchAddressJibunReq dto = new DtoSearchAddressJibunReq(strAddrName1, strAddrName2, strAddrName3, nNumber1, nNumber2, bSanFlag);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoPoiInfo>>() {
            }.getType();
            ArrayList<DtoPoiInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	지번주소 검색(산번지 검색 포함, FTS 방식)
	strAddrName1 : 주소를 지역 idx를 구성하여 입력
	strAddrName2 : 주소를 지역 idx를 구성하여 입력
	strAddrName3 : 주소를 지역 idx를 구성하여 입력
	nNumber1 : 주소에 대한 번지1 - 입력값이 없을 때는 -1을 입력
	nNumber2 : 주소에 대한 번지2 - 입력값이 없을 때는 -1을 입력
	bSanFlag : 산번지 여부
	*/
    public static ArrayList<DtoPoiInfo> SearchAddressJibunSanFts(String strAddrName1, String strAddrName2, String strAddrName3, int nNumber1, int nNumber2, boolean bSanFlag, boolean bServer) {
        // The -1 "no value" convention for nNumber1 and nNumber2 is passed through unchanged. The
        // engine interprets it.
        DtoSearchAddressJibunSanFtsReq dto = new DtoSearchAddressJibunSanFtsReq(strAddrName1, strAddrName2, strAddrName3, nNumber1, nNumber2, bSanFlag, bServer);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoPoiInfo>>() {
            }.getType();
            ArrayList<DtoPoiInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	지번주소 전체 검색
	return (ArrayList<POIINFO>)
	*/
    public static ArrayList<DtoPoiInfo> SearchAddressJibunAll(String strAddrName1, String strAddrName2, String strAddrName3, int nMaxRow, int nOffset) {
        DtoSearchAddressJibunAllReq dto = new DtoSearchAddressJibunAllReq(strAddrName1, strAddrName2, strAddrName3, nMaxRow, nOffset);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoPoiInfo>>() {
            }.getType();
            ArrayList<DtoPoiInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	지번주소 검색(FTS 방식)
	strAddrName1 : 주소를 지역 idx를 구성하여 입력
	strAddrName2 : 주소를 지역 idx를 구성하여 입력
	strAddrName3 : 주소를 지역 idx를 구성하여 입력
	nMaxRow : 최대 row
	nOffset : page offset
	*/
    public static ArrayList<DtoPoiInfo> SearchAddressJibunFts(String strAddrName1, String strAddrName2, String strAddrName3, int nMaxRow, int nOffset, boolean bServer) {
        DtoSearchAddressJibunFtsReq dto = new DtoSearchAddressJibunFtsReq(strAddrName1, strAddrName2, strAddrName3, nMaxRow, nOffset, bServer);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoPoiInfo>>() {
            }.getType();
            ArrayList<DtoPoiInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	도로명 주소 검색
	strAddrName1 : 주소를 지역 idx를 구성하여 입력
	strAddrName2 : 주소를 지역 idx를 구성하여 입력
	strRoadName : 주소에 대한 도로명 입력
	nNumber1 : 주소에 대한 번지1 - 입력값이 없을 때는 -1을 입력
	nNumber2 : 주소에 대한 번지2 - 입력값이 없을 때는 -1을 입력
	return (ArrayList<POIINFO>)
	*/
    public static ArrayList<DtoPoiInfo> SearchAddressRoadname(String strAddrName1, String strAddrName2, String strRoadName, int nNumber1, int nNumber2, int nMaxRow, int nOffset) {
        // nMaxRow and nOffset are forwarded unchecked. The offset starts at 0, per the Search
        // header.
        DtoSearchAddressRoadnameReq dto = new DtoSearchAddressRoadnameReq(strAddrName1, strAddrName2, strRoadName, nNumber1, nNumber2, nMaxRow, nOffset);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoPoiInfo>>() {
            }.getType();
            ArrayList<DtoPoiInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	도로명 주소 검색(FTS 방식)
	strAddrName1 : 주소를 지역 idx를 구성하여 입력
	strAddrName2 : 주소를 지역 idx를 구성하여 입력
	strRoadName : 주소에 대한 도로명 입력
	nNumber1 : 주소에 대한 번지1 - 입력값이 없을 때는 -1을 입력
	nNumber2 : 주소에 대한 번지2 - 입력값이 없을 때는 -1을 입력
	nMaxRow : 최대 row
	nOffset : page offset
	return (ArrayList<POIINFO>)
	*/
    public static ArrayList<DtoPoiInfo> SearchAddressRoadnameFts(String strAddrName1, String strAddrName2, String strRoadName, int nNumber1, int nNumber2, int nMaxRow, int nOffset, boolean bServer) {
        DtoSearchAddressRoadnameFtsReq dto = new DtoSearchAddressRoadnameFtsReq(strAddrName1, strAddrName2, strRoadName, nNumber1, nNumber2, nMaxRow, nOffset, bServer);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            Type listType = new TypeToken<ArrayList<DtoPoiInfo>>() {
            }.getType();
            ArrayList<DtoPoiInfo> res = new Gson().fromJson(resJson, listType);

            return res;
        }

        return new ArrayList<>();
    }

    /*
	지오 코드
	dLongitude : 경도(지구위치 좌표)
	dLatitude : 위도(지구위치 좌표)
	return : 주소 문자열
	*/
    @Nullable
    public static String GeoCode(double dLongitude, double dLatitude) {
        DtoGeoCodeReq dto = new DtoGeoCodeReq(dLongitude, dLatitude);
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoGeoCodeRes res = new Gson().fromJson(resJson, DtoGeoCodeRes.class);
            // strAddrName may be null if the reply lacks it.
            return res.strAddrName;
        }

        return null;
    }

    /**
     * Returns the whole decoded reply DTO rather than one field. null means no reply.
     */
    @Nullable
    public static DtoGetDrivingHabitsInfoRes GetDrivingHabitsInfo() {
        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_GetDrivingHabitsInfo.getValue(), "GetDrivingHabits");
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoGetDrivingHabitsInfoRes res = new Gson().fromJson(resJson, DtoGetDrivingHabitsInfoRes.class);
            return res;
        }

        return null;
    }

    /**
     * The reply still wraps the detail as a JSON string in strResult. ConvertDrivingHabitsDetail
     * shows how to unwrap it.
     */
    @Nullable
    public static DtoGetDrivingHabitsFullRes GetDrivingHabitsDetail() {
        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_GetDrivingHabitsFull.getValue(), "GetDrivingHabitsFull");
        String reqJson = new Gson().toJson(dto);

        String resJson = NativeNavi.nativeMglFunction(reqJson);
        if (resJson != null) {
            DtoGetDrivingHabitsFullRes res = new Gson().fromJson(resJson, DtoGetDrivingHabitsFullRes.class);
            return res;
        }

        return null;
    }

    /**
     * The parse happens in two stages. The outer JSON is the reply wrapper, and its strResult
     * field holds a second JSON document that is parsed into the detail DTO.
     */
    public static DtoGetDrivingHabitsFull ConvertDrivingHabitsDetail(String strJson) {
        if (strJson != null) {
            // result json
            DtoGetDrivingHabitsFullRes res1 = new Gson().fromJson(strJson, DtoGetDrivingHabitsFullRes.class);
            // result Json String
            DtoGetDrivingHabitsFull res2 = new Gson().fromJson(res1.strResult, DtoGetDrivingHabitsFull.class);

            // null input gives null. The engine is not called here, so this only converts a reply
            // string obtained elsewhere.
            return res2;
        }

        return null;
    }

    /**
     * Takes the inner JSON directly, without the wrapper, so it fits input that has already been
     * unwrapped from strResult.
     */
    public static DtoGetDrivingHabitsFull ConvertDrivingHabitsDetailVol2(String strJson) {
        if (strJson != null) {
            // result Json String
            DtoGetDrivingHabitsFull res = new Gson().fromJson(strJson, DtoGetDrivingHabitsFull.class);

            return res;
        }

        return null;
    }

    /*
	운전 습관 정보 초기화
	*/
    public static void ResetDrivingHabits() {
        DtoBasicReq dto = new DtoBasicReq(FuncType.eFuncType_ResetDrivingHabits.getValue(), "ResetDrivingHabits");
        String reqJson = new Gson().toJson(dto);

        // No reply is read, so there is no confirmation that the reset took place.
        NativeNavi.nativeMglFunction(reqJson);
    }
}
