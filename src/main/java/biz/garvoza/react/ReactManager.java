/*
 * Runs the lifecycle of the native navigation engine through one shared instance that sharedObject
 * creates on first use. Init stores the activity, context, application object and a map of
 * localized error strings in fields, and the later methods read those fields. Init checks the SDK
 * key in the native layer, configures the site, map resources, engine, language, units, GPS
 * logging and TTS in a fixed order, and passes engine start failures to
 * NaviInterfaceErrorhandling, which shows dialogs that end the activity. updateRouteCancel and
 * release both close an open trip session and write arrival data back into it, and release also
 * destroys the native map handles. updateLanguage repeats the locale steps of Init, so Init must
 * run first.
 */
package biz.garvoza.react;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.FatosMapUtil;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviAudioHelper;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.tts.TTSEngine;
import biz.garvoza.tts.TTSNaviCallBack;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactManager {

    /**
     * A language number from the environment settings is used directly as an index into this
     * array. For example, language 2 yields Locale("de") and language 1 yields "en". Reordering
     * the entries changes which locale every stored number maps to, and a number outside 0 to 7
     * throws ArrayIndexOutOfBoundsException.
     */
    public final static String[] LOCALE_NAME_LIST = new String[] {"ko" , "en", "de", "fr", "nl", "zh", "ja", "vi"};

    /**
     * Lazily created single instance. sharedObject creates it on the first call and returns the
     * same object on every later call.
     */
    private static ReactManager instance = null;

    public Context mContext = null;

    private ANaviApplication m_gApp = null;

    private Activity m_Activity = null;
    private Context m_Context = null;
    private boolean m_bPortrait = true;
    /**
     * Localized texts looked up by key, such as "string_comfirm", "engine_init_failed_title",
     * "force_update" and "FATOS_PACKAGENAME". A missing key gives null, which String.format prints
     * as the text "null" inside messages.
     */
    private HashMap<String, String> m_ErrorStrings = null;

    /**
     * Created with the manager and handed to NaviInterface.InitTTS as the last step of Init.
     */
    private TTSNaviCallBack m_TTSCallBack = new TTSNaviCallBack();
    /**
     * Null until Init runs FMInterface.CreateInstance, then set to the shared instance used for
     * the server setup.
     */
    public FMInterface m_FMInterface = null;

    /**
     * Set by Init and by updateLanguage from the language setting, then passed to the TTS engine.
     */
    private Locale m_Locale;
    /**
     * Holds the engine-update dialog from case -4. Once it is created it is never reset here, so
     * later -4 codes skip the dialog and return 1.
     */
    private SweetNoAniAlertDialog m_PopupDlg;

    /**
     * Returns the single instance, creating it on the first call. The fields stay null until Init
     * is called on it.
     */
    public static ReactManager sharedObject() {
        if (instance == null) {
            instance = new ReactManager();
        }
        return instance;
    }


    ///////////////////////////////////////////////////////////////////////////////
    //네비게이션(지도.가이드) 초기화 인터페이스
    public void Init(Activity activity, Context context, ANaviApplication gApp, HashMap<String, String> errorStrings, String sdkKey, int subCode, String szUserID) {
        // Sets up the whole engine in a fixed order. It stores the fields, starts the toast and
        // interface singletons, reads the app version, loads the last position, validates the SDK
        // key, initializes map resources and the engine, applies the language, units and modes,
        // and finally starts guidance and TTS. The steps depend on that order: for example,
        // NativeNavi.CreateInstance runs before any native call, and FatosEnvironment is
        // initialized before its language is read.
        m_Activity = activity;
        m_Context = context;
        m_gApp = gApp;
        m_ErrorStrings = errorStrings;

        // The fields are stored before this check, so a later call still sees whatever was passed
        // in, and the other methods also return early when any of the three is null.
        if (m_Activity == null || m_Context == null || m_gApp == null) return;

        //  전역 Toast Object 생성
        FatosToast.CreateInstance(m_Activity.getApplicationContext(), m_Activity);

        //부팅시 인트로 사운드 정지
        m_gApp.stopIntroSnd();

        // Resolution value read from the app's integer resources into a static field on the
        // application class.
        ANaviApplication.m_nDimenValue = m_Context.getResources().getInteger(R.integer.check_resolution);
        //FMInterface
        FMInterface.CreateInstance(m_Context);
        m_FMInterface = FMInterface.GetInstance();

        PackageInfo pInfo = null;
        try {
            // Reads this package's own info with no extra flags, which gives the versionName and
            // versionCode used below.
            pInfo = m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Published as global build values and combined into strAppVer further down.
        FatosBuildConfig.FatosAppVersion = pInfo.versionName;
        FatosBuildConfig.FatosAppBuildNo = pInfo.versionCode;
        AMapPositionManager.CreateInstance(m_Context);
        // Loads the saved position into AMapPositionManager's static coordinates, which Initialize
        // receives later as the starting longitude and latitude.
        AMapPositionManager.loadCurrentLocation();

        m_gApp.updateSettingInfo();

        //Screen Size
        if (m_bPortrait) {
            // Screen width and height in pixels from the current display metrics, later passed to
            // NaviInterface.Initialize.
            m_gApp.m_nScreenWidth = m_Context.getResources().getDisplayMetrics().widthPixels;
            m_gApp.m_nScreenHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
        } else {
            m_gApp.m_nScreenWidth = m_Context.getResources().getDisplayMetrics().widthPixels;
            m_gApp.m_nScreenHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
        }

        int nResult = 0;

        NaviInterface.CreateInstance(m_Activity);
        // onLineServerMode => 온라인에서는 로컬영역만 지도
        boolean bisOnlyLocalMap = false;
        // Only these two build flags switch the engine to local-only maps. Every other build
        // passes false.
        if(FatosBuildConfig.buildEX || FatosBuildConfig.buildLOHIM) {
            bisOnlyLocalMap = true;		//다이나믹맵 지도타입
        }

        // Version text with the form name_build. For example, version name "2.1.0" with build code
        // 57 gives "2.1.0_57".
        String strAppVer = String.format("%s_%d", FatosBuildConfig.FatosAppVersion, FatosBuildConfig.FatosAppBuildNo);

        // Must run before the native key lookup below, because every NativeNavi call here goes
        // through this instance.
        NativeNavi.CreateInstance();  //내비게이션 및 지도 JNI

        // Defaults used when sdkKey is empty: both paths stay empty and nSiteType stays -1, so the
        // engine Initialize block further down is skipped.
        String strNand = "";
        String strPath = "";
        int nSiteType = -1;
        if (!TextUtils.isEmpty(sdkKey)) {
            // The native layer returns JSON describing the site for the key. An empty result means
            // the key was rejected, so the -12 dialog is shown and Init stops before any map or
            // engine setup.
            String strSiteFromKeyJson = NativeNavi.nativeGetSiteTypeKey(sdkKey);
            if (TextUtils.isEmpty(strSiteFromKeyJson)) {
                NaviInterfaceErrorhandling(-12);  // 유효한 sdkKey가 아닌경우
                return;
            }

            String siteDate = "";
            String siteName = "";
            String siteApiReferer = "";
            // Any field missing from the JSON keeps its default. A parse failure leaves nSiteType
            // at -1, which later skips engine initialization.
            try {
                JSONObject json = new JSONObject(strSiteFromKeyJson);
                siteDate = json.optString("date", "");
                nSiteType = json.optInt("site_id", -1);
                siteName = json.optString("naem", "");
                siteApiReferer = json.optString("api_referer", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            FatosSiteManager fatosSiteManager = new FatosSiteManager(m_gApp, m_Context);
            // The site id is converted to a service type and stored in the route info before the
            // site manager runs, because setM_nServiceType and setFATOS_site act on the stored
            // value.
            m_gApp.getRoutePathInfo().m_nServiceType = NativeNavi.nativeConvertClientSite(nSiteType);
            fatosSiteManager.setM_nServiceType();
            fatosSiteManager.setFATOS_site();

            // Data path built as the storage path, a slash, and the encoded key. For example,
            // storage "/data/app" with encoded key "k1" gives "/data/app/k1", while strNand stays
            // "/data/app".
            strPath = m_gApp.getFatosAutoNandPath();
            strPath += "/";
            strPath += NativeNavi.nativeSdkKey2Encode(sdkKey);
            strNand =  m_gApp.getFatosAutoNandPath();

            // Passes the site's API referer and the system "http.agent" property on to the native
            // network layer.
            NativeNavi.nativeSetApiReferer(siteApiReferer);
            NativeNavi.nativeSetWgetSystemVersion(System.getProperty("http.agent"));
        }


        // Runs even without a key. In that case both paths are empty strings.
        FatosMapUtil.MapResourceInit(m_Activity, strPath, strNand);


        // Server settings follow the service type chosen above and the dev-build flag.
        m_FMInterface.FM_SetServerInfo(m_gApp.getRoutePathInfo().m_nServiceType, FatosBuildConfig.isDevBuild());

        //길안내 관련 초기화 (Preset)
        NaviInterface.PreSetting(subCode, szUserID);

        // Engine initialization runs only when the key resolved to a positive site id. A missing
        // or unparsable key skips it, and the rest of Init still runs.
        if (nSiteType > 0) {
            String strIMEI = AMapUtil.getDeviceIMEI(m_Context);
            // The IMEI is read once here and reused by the device checks below. The engine
            // receives the screen size, the saved position, both paths, the version text, the
            // local-map flag, the service type, the device model and the phone number.
            nResult = NaviInterface.Initialize(m_gApp.m_nScreenWidth, m_gApp.m_nScreenHeight, AMapPositionManager.m_nWSaveLonX, AMapPositionManager.m_nWSaveLatY, 0, strPath, strNand, strAppVer, bisOnlyLocalMap, false, m_gApp.getRoutePathInfo().m_nServiceType, Build.MODEL, strIMEI, AMapUtil.getDevicePhoneNumber(m_Context));

            // Converts the engine result through the failure handler, which may show a dialog and
            // returns 1, -6 or -11.
            nResult = NaviInterfaceErrorhandling(nResult);

            // For service type 35, the device must also pass CheckAuthoBasicKey. A result of zero
            // or less shows a dialog whose confirm button sends the task to the back and finishes
            // the activity. Init carries on past this check either way.
            if(m_gApp.getRoutePathInfo().m_nServiceType == 35) {
                int nCheckAuthoBasicKey = NaviInterface.CheckAuthoBasicKey(strPath, Integer.toString(m_gApp.getRoutePathInfo().m_nServiceType), strIMEI);
                if( nCheckAuthoBasicKey <= 0 ) {
                    SweetNoAniAlertDialog bd = new SweetNoAniAlertDialog(m_Context, 3);

                    bd.setTitleText("인증")
                            .setContentText("미인증 단말기입니다.\n단말기 인증 후 사용하세요.")
                            .setConfirmText(m_ErrorStrings.get("string_comfirm"))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    m_Activity.moveTaskToBack(true);
                                    // The Handler is bound to the calling thread's looper, so
                                    // finish runs there 300 ms after the task has moved to the
                                    // back. Unlike the engine-failure dialogs, this path does not
                                    // kill the process.
                                    new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                        public void run() {
                                            //=======================================================
                                            m_Activity.finish();
                                            //=======================================================
                                        }
                                    }, 300);
                                }
                            }).show();
                }
            }

            // Same device check and dialog as for service type 35, applied to service type 39.
            if(m_gApp.getRoutePathInfo().m_nServiceType == 39) {
                int nCheckAuthoBasicKey = NaviInterface.CheckAuthoBasicKey(strPath, Integer.toString(m_gApp.getRoutePathInfo().m_nServiceType), strIMEI);
                if( nCheckAuthoBasicKey <= 0 ) {
                    SweetNoAniAlertDialog bd = new SweetNoAniAlertDialog(m_Context, 3);

                    bd.setTitleText("인증")
                            .setContentText("미인증 단말기입니다.\n단말기 인증 후 사용하세요.")
                            .setConfirmText(m_ErrorStrings.get("string_comfirm"))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    m_Activity.moveTaskToBack(true);
                                    new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                        public void run() {
                                            //=======================================================
                                            m_Activity.finish();
                                            //=======================================================
                                        }
                                    }, 300);
                                }
                            }).show();
                }
            }
        } // nSiteType

        // Route setup and automatic guidance start only after the engine, or its skipped
        // initialization, has been handled above.
        m_gApp.createRoute();

        // Must come before getLanguage and the other environment getters used below, which read
        // the state prepared here.
        FatosEnvironment.sharedObject().initWithEnvironment(m_Activity.getApplicationContext());

        NaviAudioHelper.CreateInstance(m_Activity.getApplicationContext());

        m_gApp.startAutoRouteGudiance();

        //최초 접속시의 경로옵션을 전역으로 지정한다
        NativeNavi.nativeMapSelectRouteLine(m_gApp.m_MapHandle, 0);
        m_gApp.updateEVSearchOptionInfo();

        //==============================================================================
        //		FatosEnv와 언어 연동
        m_gApp.getAppSettingInfo().m_nDefaultLanguage = FatosEnvironment.sharedObject().getLanguage();
        // The same language number is copied to the route info and to the engine, so all three
        // agree.
        m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
        NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage);

        NaviInterface.SetDistanceUnit(m_gApp.getAppSettingInfo().m_nDistUnit);
        NaviInterface.SetSpeedUnit(m_gApp.getAppSettingInfo().m_nSpeedUnit);
        // The stored local-route setting picks offline mode, and any other value picks online
        // mode.
        if( m_gApp.getAppSettingInfo().m_bLocalRouteMode ) {
            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE;
        } else {
            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE;
        }
        // The dev-server setting selects the Develop route server type. Otherwise the Commercial
        // type is used.
        if( m_gApp.getAppSettingInfo().m_bDevServerMode ) {
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Develop;
        } else {
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Commercial;
        }
        //==============================================================================
        //현재 사용중인 언어와 동일하게 변경되도록 설정
        String[] sDefLangArray = LOCALE_NAME_LIST;
        // The language number indexes LOCALE_NAME_LIST. The chosen locale becomes the process
        // default and is stored on the application object and in m_Locale.
        Locale locSet = new Locale(sDefLangArray[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
        m_gApp.setFatosLocale(locSet);
        Locale.setDefault(locSet);
        m_Locale = locSet;

        // The same configuration is applied to both the application resources and the activity's
        // base resources, so strings loaded through either context use the new language.
        Configuration config = new Configuration();
        config.locale = m_Locale;
        m_Context.getApplicationContext().getResources().updateConfiguration(config, null);
        m_Activity.getBaseContext().getResources().updateConfiguration(config, m_Activity.getBaseContext().getResources().getDisplayMetrics());

        // TTS is created with the new locale and then given it again through setLocale.
        TTSEngine.CreateInstance(m_Context, m_Locale);
        TTSEngine.getInstance().setLocale(locSet);

        //네비 가이드 디비 사용설정
        NaviInterface.UseGuideDB(true);

        //Day / Night Mode Set
        NativeNavi.nativeMapSetNightMode(m_gApp.getAppSettingInfo().m_nDayNightMode);

        // GPS log drawing starts or stops in the native layer according to the stored draw
        // setting, and the map gets the same flag for both of its arguments.
        if( m_gApp.getAppSettingInfo().m_bDrawGps ) {
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        } else {
            NativeNavi.nativeNaviStopDrawGpsLog();
        }
        NativeNavi.nativeMapSetUseGpsLogDraw(m_gApp.m_MapHandle, m_gApp.getAppSettingInfo().m_bDrawGps, m_gApp.getAppSettingInfo().m_bDrawGps);

        NativeNavi.nativeMapSetDrawPassRouteLine(m_gApp.getAppSettingInfo().m_bDrawPassRouteLine);

        // With simulated GPS enabled, the location mode becomes 1. Otherwise it becomes 0, and the
        // GPS-log saving choice follows the dev-server setting and, in dev mode, the build config.
        Boolean bSimulGps = FatosEnvironment.sharedObject().getSimulGps();
        if (bSimulGps) {
            m_gApp.setLocationMode(1);
            NativeNavi.nativeSetLocationSimulGpsNSaveLog(false, true);
        } else {
            m_gApp.setLocationMode(0);

            if( m_gApp.getAppSettingInfo().m_bDevServerMode ) {
                NativeNavi.nativeSetLocationSimulGpsNSaveLog(true, false);
                m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());
            } else {
                NativeNavi.nativeSetLocationSimulGpsNSaveLog(false, false);
                m_gApp.setEnableSaveGPSLog(false);
            }
        }

        // Issued after the settings-based start or stop above, this second call is driven by the
        // environment's draw-point flag instead.
        Boolean bDrawGpsPoint = FatosEnvironment.sharedObject().getDrawGpsPoint();
        if (bDrawGpsPoint) {
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        } else {
            NativeNavi.nativeNaviStopDrawGpsLog();
        }

        // Guidance and TTS are started last, once language, locale and every mode above are set.
        NativeNavi.nativeStartAndoGuidance();
        NaviInterface.InitTTS(m_TTSCallBack);
    }


    //  길안내 초기화 실패 처리
    private int NaviInterfaceErrorhandling(int nAutoReturn) {
        // Maps an engine start code to an outcome. It returns -11 when the auto build's version
        // check asks for an update, -6 when a failure dialog was shown, and 1 otherwise, including
        // for success, for unknown codes and for skipped cases. For example, -10 shows the expiry
        // text followed by "(-10)" and returns -6.
        if (m_Activity == null || m_Context == null || m_gApp == null) return 0;

        // This version check runs before the code is examined, so in that build a pending update
        // returns -11 even when nAutoReturn is negative, and no failure dialog is shown.
        if (FatosBuildConfig.buildFATOSauto)
        {
            //기기인증서버버전에 대한 확인은 미인증이라 해도 진행해야 한다
            DtoGetVersionRes res = NaviInterface.GetVersion();
            if(res != null)
            {
                if(res.appVersion.bUpdate)
                {
                    return -11;  //업데이트 필요
                }
            }
        }

        // Zero and positive codes skip the switch entirely and return 1.
        if(nAutoReturn < 0)   //엔진구동 실패일 경우의 처리가 필요하다
        {
            switch(nAutoReturn)
            {
                case -12:   //유효한 sdkKey가 아닌경우
                {
                    // When the app was started by an external call, no dialog is shown and the
                    // method falls through to return 1. The same applies to -9, -8, -7 and -4.
                    if (m_gApp.isM_bExternalCallFatos()) break;

                    // The message is the localized text followed by the code in parentheses, for
                    // example "text(-12)".
                    String msg = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_auth"), nAutoReturn);
                    SweetNoAniAlertDialog bd = new SweetNoAniAlertDialog(m_Context, 3);
                    bd.setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(msg).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            // The task is sent to the back first, and 300 ms later the activity is
                            // finished and the process is killed.
                            m_Activity.moveTaskToBack(true);
                            new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                public void run() {
                                    //=======================================================
                                    m_Activity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    //=======================================================
                                }
                            }, 300);
                        }
                    }).show();
                    return -6;
                }
                case -10:   //엔진만료
                {
                    // Unlike the other failure cases, -10 has no external-call check and does not
                    // kill the process. It only finishes the activity.
                    String msg = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_expiration_inside"), nAutoReturn);

                    // Commercial builds replace the expiry text with the commercial variant.
                    if (FatosBuildConfig.CommercialBuild == FatosBuildConfig.eCommercialMode.Commercial) {//실서비스버전에서는 엔진기간만료를 다른 문구로 설정
                        msg = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_expiration_commercial"), nAutoReturn);
                    }

                    SweetNoAniAlertDialog bd = new SweetNoAniAlertDialog(m_Context, 3);
                    bd.setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(msg).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            m_Activity.moveTaskToBack(true);
                            new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                public void run() {
                                    //=======================================================
                                    m_Activity.finish();
                                    //=======================================================
                                }
                            }, 300);
                        }
                    }).show();
                    return -6;
                }
                case -9:   //정적파일 변조
                {
                    // -9, -8 and -7 share the same local-database text and the same
                    // finish-and-kill behaviour.
                    if (m_gApp.isM_bExternalCallFatos()) break;
                    String msg = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_localdb"), nAutoReturn);

                    SweetNoAniAlertDialog bd = new SweetNoAniAlertDialog(m_Context, 3);
                    bd.setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(msg).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            m_Activity.moveTaskToBack(true);
                            new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                public void run() {
                                    //=======================================================
                                    m_Activity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    //=======================================================
                                }
                            }, 300);
                        }
                    }).show();
                    return -6;
                }
                case -8:   //구조형태 변조
                {
                    if (m_gApp.isM_bExternalCallFatos()) break;
                    String msg = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_localdb"), nAutoReturn);

                    SweetNoAniAlertDialog bd = new SweetNoAniAlertDialog(m_Context, 3);
                    bd.setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(msg).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            m_Activity.moveTaskToBack(true);
                            new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                public void run() {
                                    //=======================================================
                                    m_Activity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    //=======================================================
                                }
                            }, 300);
                        }
                    }).show();
                    return -6;
                }
                case -7:   //메인파일 변조
                {
                    if (m_gApp.isM_bExternalCallFatos()) break;
                    String msg = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_localdb"), nAutoReturn);

                    SweetNoAniAlertDialog bd = new SweetNoAniAlertDialog(m_Context, 3);
                    bd.setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(msg).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            m_Activity.moveTaskToBack(true);
                            new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                public void run() {
                                    //=======================================================
                                    m_Activity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    //=======================================================
                                }
                            }, 300);
                        }
                    }).show();
                    return -6;
                }
                case -6:   //알수없는 오류
                case -5:   //메인파일 부재
                case -3:   //동적파일 변조
                case -2:   //동적파일 부재
                case -1:   //알수없는 오류
                {
                    // These five codes share the generic failure text, and none of them checks for
                    // an external call.
                    String msg = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_etc"), nAutoReturn);

                    SweetNoAniAlertDialog bd = new SweetNoAniAlertDialog(m_Context, 3);
                    bd.setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(msg).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            m_Activity.moveTaskToBack(true);
                            new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                public void run() {
                                    //=======================================================
                                    m_Activity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    //=======================================================
                                }
                            }, 300);
                        }
                    }).show();
                    return -6;
                }
                case -4:   //엔진업데이트 필요
                {
                    // Shown only once per manager and never for an external call. When either
                    // condition fails, the case breaks and the method returns 1.
                    if (m_PopupDlg == null && !m_gApp.isM_bExternalCallFatos()) {
                        m_PopupDlg = new SweetNoAniAlertDialog(m_Context, 3);

                        m_PopupDlg.setTitleText(m_ErrorStrings.get("engine_init_failed_title"));
                        m_PopupDlg.setContentText(m_ErrorStrings.get("force_update"));
                        m_PopupDlg.setCancelText(m_ErrorStrings.get("string_no"));
                        m_PopupDlg.setConfirmText(m_ErrorStrings.get("string_yes"));
                        m_PopupDlg.setCancelable(true);
                        m_PopupDlg.showCancelButton(true);

                        // "No" sends the task to the back, then finishes the activity and kills
                        // the process after 300 ms.
                        m_PopupDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                m_Activity.moveTaskToBack(true);
                                new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                    public void run() {
                                        //=======================================================
                                        m_Activity.finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        //=======================================================
                                    }
                                }, 300);
                            }
                        });
                        m_PopupDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {

                                try {
                                    // Opens the store page through the market scheme. When no app
                                    // handles that scheme, the catch opens the same package page
                                    // as a web address. In both cases the app then goes to the
                                    // back and ends.
                                    m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + m_ErrorStrings.get("FATOS_PACKAGENAME"))));
                                } catch (ActivityNotFoundException anfe) {
                                    m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + m_ErrorStrings.get("FATOS_PACKAGENAME") + "")));
                                }
                                m_Activity.moveTaskToBack(true);
                                new Handler().postDelayed(new Runnable() {  //delay기능과 쓰레드 기능을 쓰기 위해
                                    public void run() {
                                        //=======================================================
                                        m_Activity.finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        //=======================================================
                                    }
                                }, 300);
                            }
                        });

                        // The guard keeps show from running on a dialog that is already visible.
                        if (!m_PopupDlg.isShowing())
                            m_PopupDlg.show();
                        return -6;
                    }
                }
                break;
                default:
                    break;
            }   // end switch
        }   // end if

        // Reached for success codes, unknown codes and every case skipped by the external-call or
        // existing-dialog checks.
        return 1;
    }


    //경로 취소 및 도착 처리
    public void updateRouteCancel(boolean bUserCancel) {
        // Ends the current route. The flag picks the toast and whether the trip is finalized: true
        // is treated as a user cancel, and false as an arrival that only shows the arrival toast.
        if (m_Activity == null || m_Context == null || m_gApp == null) return;

        m_gApp.m_bSelectStartRG = false;

        // The native route is cancelled and simulation is turned off before any toast or trip
        // work.
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        if (bUserCancel) {
            FatosToast.ShowFatosYellow(m_Activity.getResources().getString(R.string.string_routecancel_status));
        } else {
            FatosToast.ShowFatosYellow(m_Activity.getResources().getString(R.string.string_arrived_destination));
        }

        if(bUserCancel) {
            // Only a user cancel runs ArriveGoal and resets the horizontal screen anchor to 0.5.
            m_gApp.ArriveGoal(m_Activity);
            m_gApp.m_fScreenX = 0.5f;
        }

        //end Navi -> trip user data save
        if(bUserCancel && m_gApp.m_bSaveTripInfoProgress && m_gApp.m_TripHandle != -1) {
            //send trip terminate signal
            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
            // Runs only for a user cancel while trip saving is in progress and the handle is
            // valid, where -1 means no session. The handle is reset to -1 so that a repeat call or
            // release skips this block.
            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
            m_gApp.m_TripHandle = -1;
            m_gApp.saveTrip();
            //trip end
            tripUserData m_tripUserData = new tripUserData();
            // The native call fills the buffer with the trip's JSON and writes the GPS distance
            // into the single element of gpsdist.
            StringBuffer strbuff = new StringBuffer("");
            int gpsdist[] = new int[1];
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName(), strbuff, gpsdist);
            Gson gson = new Gson();
            String strTripJson = strbuff.toString().trim();
            JsonReader reader = new JsonReader(new StringReader(strTripJson));
            reader.setLenient(true);
            // The parser is lenient so that trailing text from the native buffer does not fail
            // parsing. An empty buffer makes gson return null, and the next use would throw.
            // This method and release() check for that case.
            m_tripUserData = gson.fromJson(reader, tripUserData.class);

            int nTimeSecond = 0;
            if( m_tripUserData != null ) {
                // Elapsed seconds are truncated. For example, a start 125,900 ms ago gives 125.
                nTimeSecond = (int)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());

                m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                // The date uses the default locale, which Init set from the language setting.
                DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd"); //yyyyMMdd
                Date nowDate = new Date();
                String tempDate = sdFormat.format(nowDate);
                m_tripUserData.setM_strDate(tempDate);

                Calendar now = Calendar.getInstance();
                // A fixed US English locale keeps the markers as "AM" and "PM" whatever the
                // default is, and the replace calls lowercase them. For example, "07:45 PM"
                // becomes "07:45 pm".
                DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                String strTemp = outputFormat.format(now.getTime());
                m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));
            }

            // Both arrays hold opaque (186,240,0) in the first slot and opaque black in the
            // second. They are applied even when the trip data was null.
            int[] selectRouteLineColor = new int[2];
            int[] nonSelectRouteLineColor = new int[2];
            selectRouteLineColor[0] = Color.argb(255,186,240,0);
            selectRouteLineColor[1] = Color.argb(255,0,0,0);
            nonSelectRouteLineColor[0] = Color.argb(255,186,240,0);
            nonSelectRouteLineColor[1] = Color.argb(255,0,0,0);

            NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

            // The trip file is reopened by path with a new handle, the updated JSON is written,
            // and the handle is closed. This separate handle is independent of the session handle
            // cleared above.
            if( m_tripUserData != null ) {
                String jsonUsers = gson.toJson(m_tripUserData);
                long m_lOpenTrip = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName());
                NativeNavi.nativeSaveTripSessionUserData(m_lOpenTrip,jsonUsers);
                NativeNavi.nativeCloseTripSession(m_lOpenTrip);
            }
        }
        // Speed is reset for every cancel or arrival, including when no trip was saved.
        m_gApp.m_nCurrentSpeed = 0;
        return;
    }

    //Fatos엔진 해지
    public void release() {
        // Shuts the engine side down. It finalizes an active trip unless this is the auto build,
        // destroys each native map handle that is still set, and removes the TTS engine.
        if (m_Activity == null || m_Context == null || m_gApp == null) return;

        //경로 탐색중, 트립로그가 켜져 있을때 
        if (NativeNavi.nativeIsRoute() && m_gApp.m_bSaveTripInfoProgress && m_gApp.m_TripHandle != -1 && !FatosBuildConfig.buildFATOSauto) {
            //send trip terminate signal
            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
            // Finalizes only while a route is active, trip saving is in progress, the handle is
            // valid, and the build is not the auto build. Unlike updateRouteCancel, the JSON is
            // written inside the null check and the line colors are set afterwards.
            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
            m_gApp.m_TripHandle = -1;
            m_gApp.saveTrip();
            //trip end
            tripUserData m_tripUserData = new tripUserData();
            StringBuffer strbuff = new StringBuffer("");
            int gpsdist[] = new int[1];
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);
            Gson gson = new Gson();
            String strTripJson = strbuff.toString().trim();
            JsonReader reader = new JsonReader(new StringReader(strTripJson));
            reader.setLenient(true);
            // The lenient reader and the trimmed buffer match updateRouteCancel, and a null result
            // skips every update below.
            m_tripUserData = gson.fromJson(reader, tripUserData.class);

            int nTimeSecond = 0;

            if( m_tripUserData != null ) {
                nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());

                m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd"); //yyyyMMdd
                Date nowDate = new Date();
                String tempDate = sdFormat.format(nowDate);
                m_tripUserData.setM_strDate(tempDate);

                Calendar now = Calendar.getInstance();
                // Same fixed-locale formatting and lowercasing of AM and PM as in
                // updateRouteCancel.
                DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                String strTemp = outputFormat.format(now.getTime());
                m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                String jsonUsers = gson.toJson(m_tripUserData);
                long m_lOpenTrip = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                NativeNavi.nativeSaveTripSessionUserData(m_lOpenTrip, jsonUsers);
                NativeNavi.nativeCloseTripSession(m_lOpenTrip);
            }

            int[] selectRouteLineColor = new int[2];
            int[] nonSelectRouteLineColor = new int[2];
            selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
            selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
            nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

            NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);
        }

        //경로 탐색과 별개로, 내부 지도 엔진을 해지
        if (m_gApp.m_MapHandle != 0 && NaviInterface.IsInitialize()) {
            // Each handle has its GL resources destroyed before the handle itself, then is set to
            // 0. The zero check and IsInitialize make a second release call skip handles that are
            // already gone.
            NativeNavi.nativeMapDestroyGL(m_gApp.m_MapHandle);
            NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapHandle);
            m_gApp.m_MapHandle = 0;
        }

        // Same teardown for the map-move handle.
        if (m_gApp.m_MapMoveHandle != 0 && NaviInterface.IsInitialize()) {
            NativeNavi.nativeMapDestroyGL(m_gApp.m_MapMoveHandle);
            NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapMoveHandle);
            m_gApp.m_MapMoveHandle = 0;
        }

        // Same teardown for the route-summary handle.
        if (m_gApp.m_MapRouteSummaryHandle != 0 && NaviInterface.IsInitialize()) {
            NativeNavi.nativeMapDestroyGL(m_gApp.m_MapRouteSummaryHandle);
            NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapRouteSummaryHandle);
            m_gApp.m_MapRouteSummaryHandle = 0;
        }

        // Same teardown for the research handle.
        if (m_gApp.m_MapResearchHandle != 0 && NaviInterface.IsInitialize()) {
            NativeNavi.nativeMapDestroyGL(m_gApp.m_MapResearchHandle);
            NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapResearchHandle);
            m_gApp.m_MapResearchHandle = 0;
        }

        // Same teardown for the sub-map handle.
        if (m_gApp.m_MapautoSubMap != 0 && NaviInterface.IsInitialize()) {
            NativeNavi.nativeMapDestroyGL(m_gApp.m_MapautoSubMap);
            NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapautoSubMap);
            m_gApp.m_MapautoSubMap = 0;
        }

        // TTS is removed unconditionally, and updateLanguage or Init create it again.
        TTSEngine.RemoveInstance();
    }

    ///////////////////////////////////////////////////////////////////////////////

    public void updateLanguage() {
        // Re-reads the language from the environment and repeats the locale steps of Init. It has
        // no null guard, so Init must have stored the application object, context and activity
        // first.
        m_gApp.getAppSettingInfo().m_nDefaultLanguage = FatosEnvironment.sharedObject().getLanguage();
        m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
        NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage);

        //현재 사용중인 언어와 동일하게 변경되도록 설정
        String[] sDefLangArray = LOCALE_NAME_LIST;
        // The new language number must stay within LOCALE_NAME_LIST, from 0 to 7, or this index
        // throws.
        Locale locSet = new Locale(sDefLangArray[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
        m_gApp.setFatosLocale(locSet);
        Locale.setDefault(locSet);
        m_Locale = locSet;

        Configuration config = new Configuration();
        config.locale = m_Locale;
        // Both resource sets are updated so that newly loaded strings follow the new language.
        m_Context.getApplicationContext().getResources().updateConfiguration(config, null);
        m_Activity.getBaseContext().getResources().updateConfiguration(config, m_Activity.getBaseContext().getResources().getDisplayMetrics());

        // TTS is recreated with the new locale so that spoken guidance follows the language
        // change.
        TTSEngine.CreateInstance(m_Context, m_Locale);
        TTSEngine.getInstance().setLocale(locSet);
    }
}
