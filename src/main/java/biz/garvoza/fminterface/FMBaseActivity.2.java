/*
 * Starts the native navigation engine for this activity and returns a status code. It reads the
 * package version, restores the saved position, creates TTS, registers a route listener, applies
 * first-launch and post-update settings, and derives the screen size and a device id. It then
 * calls NaviInterface.Initialize and either shows a blocking error dialog or goes on to set
 * language, locale, units, modes, location source, the GPS service and map drawing. Most state is
 * shared through m_gApp, its settings object and static fields on FatosBuildConfig and
 * PathPointInfo, so the order of the steps matters. m_gApp and m_Context are read here but never
 * assigned, so they must be set before this runs.
 */
package biz.garvoza.fminterface;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.FatosMapUtil;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviAudioHelper;
import biz.garvoza.navi.NaviCallback;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import biz.garvoza.tts.TTSEngine;
import biz.garvoza.tts.TTSNaviCallBack;
import java.io.IOException;
import java.util.Locale;

/**
 * Activity base that owns engine start-up. It declares SensorEventListener, so it can be
 * registered for sensor events.
 */
public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener {
    /**
     * Indexed by the settings value m_nDefaultLanguage when the final locale is built near the end
     * of start-up. For example, 0 gives "ko", 1 gives "en", 5 gives "zh" and 7 gives "vi", so that
     * value must stay within 0..9.
     */
    public static final String[] LOCALE_NAME_LIST = {"ko", "en", "de", "fr", "nl", "zh", "ja", "vi", "th", "in"};
    /**
     * Static, so it is shared by every instance; it is filled from m_gApp after engine
     * initialisation and has initRoute called on it once the online/offline and server modes are
     * stored.
     */
    private static Route m_routeApi = null;
    /**
     * Static copy of m_gApp.getRoutePathInfo(), taken once the route object has been created.
     */
    private static PathPointInfo m_RoutePathInfo;

    private ANaviApplication m_gApp;
    private Locale m_Locale;
    /**
     * Handed to the NaviCallback constructor, so engine messages reach this activity through it.
     */
    private NaviMassgeHandler m_NaviHandler = null;
    private NaviCallback m_NaviCallback = null;

    private Intent gpsServiceIntent = null;
    private Context m_Context;
    /**
     * Package-private and created lazily in the route-error path, then reused, so repeated route
     * errors refill one dialog instead of creating new ones.
     */
    SweetNoAniAlertDialog m_SweetNoAniAlertDialog;
    /**
     * Starts true and is cleared further down for auto builds or when the display is wider than it
     * is tall; the screen size is read before that update.
     */
    private boolean m_bPortrait = true;

    /**
     * Created only for init result -4. While it is non-null, a later -4 skips the dialog, breaks
     * out of the switch and lets start-up continue instead of returning -6.
     */
    private SweetNoAniAlertDialog m_PopupDlg;

    /*
     * 네비 엔진 초기화.
     * */
    protected int initFatosNaviEngine() throws IOException {
        // versionName and versionCode go into the global build config and later into strAppVer as
        // name_code; for example "3.1" with code 42 gives "3.1_42". A NameNotFoundException is
        // swallowed and leaves pInfo null.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
        }

        String verSion = pInfo.versionName + "#" + pInfo.versionCode;
        FatosBuildConfig.FatosAppVersion = pInfo.versionName;
        FatosBuildConfig.FatosAppBuildNo = pInfo.versionCode;

        // 저장된 내 위치 로딩.
        AMapPositionManager.CreateInstance(m_Context);
        // Loads the last saved position; its m_nWSaveLonX and m_nWSaveLatY become the engine's
        // start coordinates in Initialize, so this must run first.
        AMapPositionManager.loadCurrentLocation();

        // The system locale taken here drives the TTS start-up locale, the first-launch language
        // choice and the TruckScania language branch.
        m_Locale = getResources().getConfiguration().locale;
        m_gApp.setLocale(m_Locale);

        // TTS starts with the system locale and is switched to the final app locale near the end
        // of this method.
        TTSEngine.CreateInstance( m_Context, m_Locale );

        m_NaviHandler = new NaviMassgeHandler();
        // The listener below is attached to this callback object, which is later passed to
        // NaviInterface.SetCallback ahead of Initialize.
        m_NaviCallback = new NaviCallback(m_NaviHandler);

        m_NaviCallback.setOnRouteListener(new NaviCallback.OnRouteListener() {
            @Override
            public void OnRouteStart(int routeType, int ierror, String value, boolean bLocalResult) {
                // Cleared while a route request is running; OnRouteResult sets it back to true on
                // both the success and the error path.
                ANaviApplication.m_bNaviCallbackFlag = false;
                if (m_gApp.getRouteListenerCallback() != null) {
                    m_gApp.getRouteListenerCallback().onRouteStart();
                }

            }

            @Override
            public void OnRouteResult(int routeType, int ierror, RgDataContext value, boolean bLocalResult) {
                // ierror 0 means no error. Route type 0 only notifies the listener with null data.
                // Type 1 refreshes the global route data and then notifies with the local flag
                // forced to false. Type 2 refreshes the data without notifying. Other types do
                // nothing.
                if (ierror == 0) {  // 에러없음
                    switch (routeType) {
                        case 0:
                            if (m_gApp.getRouteListenerCallback() != null) {
                                m_gApp.getRouteListenerCallback().onRouteData(null, bLocalResult);
                            }
                            break;
                        case 1:
                            updateGRouteData(bLocalResult);
                            if (m_gApp.getRouteListenerCallback() != null) {
                                m_gApp.getRouteListenerCallback().onRouteData(null, false);
                            }
                            break;
                        case 2:
                            updateGRouteData(bLocalResult);
                            break;
                    }
                    // The listener is single-use: it is cleared after every result, so a later
                    // route result never reaches an earlier caller.
                    m_gApp.setRouteListenerCallback(null);
                } else {
                    // On error, only route type 0 passes the code to the listener; the listener is
                    // still cleared for every type.
                    switch (routeType) {
                        case 0:
                            if (m_gApp.getRouteListenerCallback() != null) {
                                m_gApp.getRouteListenerCallback().onErrorCode(ierror);
                            }
                            break;
                        default:
                            break;
                    }
                    m_gApp.setRouteListenerCallback(null);

                    // Only on w3w-enabled sites, and only for error code 1, is a dialog shown.
                    // Posting to the main looper keeps the dialog work on the UI thread whatever
                    // thread delivers the result.
                    if(ANaviApplication.m_bIsW3wUseSite) {
                        if(ierror == 1){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reuses the single lazily created dialog and only refreshes
                                    // its texts and listener.
                                    if(m_SweetNoAniAlertDialog == null)
                                        m_SweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);

                                    m_SweetNoAniAlertDialog.setTitleText(m_Context.getResources().getString(R.string.route_error_message_title));
                                    m_SweetNoAniAlertDialog.setContentText(m_Context.getResources().getString(R.string.route_error_message_content));
                                    m_SweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                    m_SweetNoAniAlertDialog.showCancelButton(false);
                                    m_SweetNoAniAlertDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    });
                                    // Prevents calling show again on a dialog that is already
                                    // visible when errors arrive back to back.
                                    if (m_SweetNoAniAlertDialog.isShowing() == false) {
                                        m_SweetNoAniAlertDialog.show();
                                    }
                                }
                            });
                        }
                    }
                }
                ANaviApplication.m_bNaviCallbackFlag = true;
            }

            @Override
            public void OnRouteCancel() {
            }

            @Override
            public void OnRouteComplete() {
                // A finished route hands over to updateRouteFinish; cancel, via-complete and
                // init-status events are ignored.
                updateRouteFinish();
            }

            @Override
            public void OnRouteViaComplete(String strJson) {
            }

            @Override
            public void OnInitializeStatus(int status,String value) {
            }
        });
        // Refreshes the settings object that the first-launch and update checks below read and
        // modify.
        m_gApp.updateSettingInfo();


        // On first launch, a Korean system language stores language 0 and any other language
        // stores 1, and the choice is saved. The TruckScania build also stores keyboard automata
        // type 1 and ends with the automata in Korean mode, because it only toggles when the
        // automata is not already Korean.
        if (AMapUtil.isFirstLaunch(m_Context)) {
            if (m_gApp.getLocale().getLanguage().equals("ko")) {

                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
            } else {
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                String countryLanguage = m_gApp.getLocale().getCountry();
                if(countryLanguage.equals("US")) {
                }
            }
            m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
            if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                fatosInputMethod.saveHangulAutomataType(m_Context, 1);
                NaviInterface.FinishAutomataWithoutInput();
                if (!NaviInterface.IsAutomataKoreanMode()) {
                    NaviInterface.ToggleAutomataMode();
                }
            }
        }

        // The default service type is applied only when build_custom is false; the site itself is
        // always set.
        FatosSiteManager siteManager = new FatosSiteManager(m_gApp, m_Context);
        if (!FatosBuildConfig.build_custom) {	// use default site
            siteManager.setM_nServiceType();
        }
        siteManager.setFATOS_site();

        // These two storage paths go both to the map resource loader and to the engine Initialize
        // call.
        String strPath = m_gApp.getFatosAutoStroagePath();
        String strNand = m_gApp.getFatosAutoNandPath();
        // Route option index 1 is forced off on every start, whatever was saved.
        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = false;

		/* 단말 화면 해상도 구하기 */
        DisplayMetrics dm = new DisplayMetrics();	// 해상도
        WindowManager wm = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);		// wm 선언
        wm.getDefaultDisplay().getMetrics(dm);

        wm = (WindowManager)m_Context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width and height from the default Display are used only to decide orientation below.
        int nWidth = display.getWidth();
        int nHeight = display.getHeight();

        if(m_bPortrait){
            // The engine and native map receive these resource pixel sizes; both branches read the
            // same values.
            m_gApp.m_nScreenWidth = m_Context.getResources().getDisplayMetrics().widthPixels;
            m_gApp.m_nScreenHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
        } else {
            m_gApp.m_nScreenWidth = m_Context.getResources().getDisplayMetrics().widthPixels;
            m_gApp.m_nScreenHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
        }

        // Auto builds are always treated as landscape. Other builds switch to landscape only when
        // width exceeds height, so 1920x1080 gives false and 1080x1920 keeps true.
        if( FatosBuildConfig.buildFATOSauto ) {
            m_bPortrait = false;
        } else {
            if( nWidth > nHeight )
                m_bPortrait = false;
        }

        if( !FatosBuildConfig.buildFATOSauto ) {
            // Lab test value 2 selects search result mode 1 and values 0, 1 and 3 select mode 0;
            // any other value leaves the mode unchanged. Auto builds skip this.
            switch(m_gApp.getAppSettingInfo().m_nLabTest) {
                case 0:
                    FatosBuildConfig.setBuildSearchResultMode(0);
                    break;
                case 1:
                    FatosBuildConfig.setBuildSearchResultMode(0);
                    break;
                case 2:
                    FatosBuildConfig.setBuildSearchResultMode(1);
                    break;
                case 3:
                    FatosBuildConfig.setBuildSearchResultMode(0);
                    break;
            }
        }

        // The NaviInterface instance is created with this activity before the engine calls that
        // follow.
        NaviInterface.CreateInstance(this);

        final boolean isOnlyLocalMap;
        // The map is restricted to local data when any one of these build flags is set.
        if( FatosBuildConfig.buildEX || FatosBuildConfig.buildLOHIM || FatosBuildConfig.build_exstorage_version || FatosBuildConfig.m_bOnlyLocal )
            isOnlyLocalMap = true;
        else
            isOnlyLocalMap = false;

        // strAppVer joins version name and build number with an underscore and is passed to
        // Initialize.
        final String strAppVer = String.format( "%s_%d", FatosBuildConfig.FatosAppVersion, FatosBuildConfig.FatosAppBuildNo );

        FatosMapUtil.MapResourceInit(this,strPath,strNand);

        // The return value is discarded; the call comes before reads of the static
        // PathPointInfo.m_nServiceType, a pattern repeated throughout this method.
        m_gApp.getRoutePathInfo();
        // Tells the native side which service type and which server kind (dev or not) to use.
        FMInterface.FM_SetServerInfo(PathPointInfo.m_nServiceType, FatosBuildConfig.isDevBuild());

        // 업데이트 후 최초 실행시.
        if(!m_gApp.getAppSettingInfo().m_strAppVersion.equals(FatosBuildConfig.FatosAppVersion)) {
            // Runs when the saved app version differs from the installed one. Settings are reset
            // to defaults and stamped with the new version, so this happens once per version. With
            // service type 34 the reset and save are skipped, so the version is never stored and
            // the check repeats on every start.
            m_gApp.getRoutePathInfo();
            if(PathPointInfo.m_nServiceType != 34) {
                m_gApp.getAppSettingInfo().initSettingInfo();
                m_gApp.settingInfoDefault();
                m_gApp.getAppSettingInfo().m_strAppVersion = FatosBuildConfig.FatosAppVersion;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
            }
        }

        // Forced to 2 on every start, overriding any saved value.
        m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 2;

        String strMacAddr, strIMEI;

        // The MAC address becomes the device id sent to the engine, and it is also read as the
        // Secure ANDROID_ID.
        strMacAddr = AMapUtil.getMacAddr();
        String android_id = Settings.Secure.getString(m_Context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // An empty MAC triggers the Wi-Fi path to obtain one.
        if (strMacAddr.isEmpty()) {
            WifiManager wifiManager = (WifiManager)m_Context.getSystemService(Context.WIFI_SERVICE);

            // With Wi-Fi off, it is switched on briefly. The address is then re-read up to three
            // more times, 2 seconds apart, so the caller's thread can block for about 6 seconds.
            // Wi-Fi is switched off again on both exit paths.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                wifiManager.getConnectionInfo();

                strMacAddr = AMapUtil.getMacAddr();

                // Mac 정보 재시도 횟수
                for (int i = 0; i < 3; i++) {
                    // Android returns this fixed all-zero-style placeholder when the real address
                    // is hidden, so it is treated the same as an empty result and retried.
                    if( strMacAddr.equals("02:00:00:00:00:00") || strMacAddr.isEmpty() ) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        strMacAddr = AMapUtil.getMacAddr();
                    } else {
                        wifiManager.setWifiEnabled(false);
                        break;
                    }
                }
                wifiManager.setWifiEnabled(false);
            } else {	//  켜져있는 경우
                // With Wi-Fi already on, there is a single read with no retry, and Wi-Fi is left
                // on.
                wifiManager.getConnectionInfo();
                strMacAddr = AMapUtil.getMacAddr();
            }
        }

        // Upper-casing means the same hardware always produces the same id string, whichever read
        // returned it.
        strMacAddr = strMacAddr.toUpperCase();
        // No IMEI is read; the engine's IMEI argument is the MAC string.
        strIMEI = strMacAddr;

        // Pre-sets the device id with -1 before Initialize, which later receives the same strIMEI.
        NaviInterface.PreSetting( -1, strIMEI );

        FatosEnvironment.sharedObject().initWithEnvironment(this.m_Context);
        FatosEnvironment.sharedObject().setCarType(m_gApp.getAppSettingInfo().m_nCarInfo);
        // The route callback is registered before Initialize, so engine events from that point on
        // use the listener above.
        NaviInterface.SetCallback(m_NaviCallback);

        boolean devMode = false;
        // A stored server value of 0 selects dev mode for Initialize.
        if( m_gApp.getAppSettingInfo().m_nServer == 0 ) {
            devMode = true;
        }
        m_gApp.getRoutePathInfo();
        // Hands the engine the screen size, saved start position, storage paths, version string,
        // local-only flag, dev mode, service type, device model, device id and phone number. A
        // negative ret is handled only after the route object is created and the auto-build
        // version check below.
        final int ret = NaviInterface.Initialize( m_gApp.m_nScreenWidth, m_gApp.m_nScreenHeight, AMapPositionManager.m_nWSaveLonX, AMapPositionManager.m_nWSaveLatY, 0, strPath, strNand, strAppVer, isOnlyLocalMap, devMode, PathPointInfo.m_nServiceType, Build.MODEL, strIMEI, AMapUtil.getDevicePhoneNumber(m_Context));

        NativeNavi.nativeSetScreenSize( m_gApp.m_nScreenWidth, m_gApp.m_nScreenHeight );

        m_gApp.createRoute();
        // The route API is taken from m_gApp right after creation and kept in the static field.
        m_routeApi = m_gApp.getRouteApiInstance();

        m_RoutePathInfo = m_gApp.getRoutePathInfo();

        // In auto builds a pending app update returns -11 before ret is examined. Otherwise the
        // data-update directory is removed.
        if(FatosBuildConfig.buildFATOSauto) {
            DtoGetVersionRes data = NaviInterface.GetVersion();
            if(data != null) {
                if(data.appVersion.bUpdate) {
                    return -11;
                } else {
                    FatosMapUtil.removeDataUpdateDir(null);
                }
            }
        }

        if(ret < 0) {
            // Codes -1, -2, -3, -5 and -6 show a generic failure dialog with the code appended,
            // such as "...(-3)". The method returns -6 immediately while the dialog waits for the
            // user.
            switch(ret) {
                case -1:
                case -2:
                case -3:
                case -5:
                case -6:
                {
                    String strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_etc), ret);

                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                            .setContentText(strMsg)
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    // Confirm sends the task to the back. 300 ms later, on a
                                    // Handler bound to the clicking thread's looper, it finishes
                                    // the activity and kills the process.
                                    moveTaskToBack(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }, 300);
                                }
                            }).show();
                }
                    // All of these codes, and every other dialog case below, report -6 to the
                    // caller, so the original code is visible only in the dialog text.
                    return -6;
                case -4:
                    // -4 asks the user to update. Both buttons end in the same back-then-kill
                    // sequence, and Yes first opens the store page. The dialog is skipped for
                    // external launches or when m_PopupDlg already exists, in which case start-up
                    // continues.
                    if(m_PopupDlg == null && m_gApp.isM_bExternalCallFatos() == false) {
                        m_PopupDlg = new SweetNoAniAlertDialog(m_Context, 3);
                        m_PopupDlg.setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title));
                        m_PopupDlg.setContentText(m_Context.getResources().getString(R.string.force_update));
                        m_PopupDlg.setCancelText(getResources().getString(R.string.string_no));
                        m_PopupDlg.setConfirmText(getResources().getString(R.string.string_yes));
                        m_PopupDlg.setCancelable(true);
                        m_PopupDlg.showCancelButton(true);
                        m_PopupDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                moveTaskToBack(true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, 300);
                            }
                        });
                        m_PopupDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                // The market scheme is tried first; if no activity handles it,
                                // ActivityNotFoundException falls back to the web store page.
                                try {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=biz.fatos.anavi")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=biz.fatos.anavi")));
                                }
                                moveTaskToBack(true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, 300);
                            }
                        });
                        if (m_PopupDlg.isShowing() == false) {
                            m_PopupDlg.show();
                        }
                        return -6;
                    }
                    break;

                // local data for navigation 이 초기화 되지 않음.
                case -7:
                    // The local-data failure dialog appears only when the app was not launched
                    // externally. For an external call the switch breaks and start-up continues
                    // despite the error.
                    if(m_gApp.isM_bExternalCallFatos() == false) {
                        String strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_localdb), ret);

                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                                .setContentText(strMsg)
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        moveTaskToBack(true);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        }, 300);
                                    }
                                }).show();
                        return -6;
                    }
                    break;

                case -8:
                    // -8 shows the same local-database message as -7, with its own code in the
                    // text.
                    if(m_gApp.isM_bExternalCallFatos() == false) {
                        String strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_localdb), ret);

                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                                .setContentText(strMsg)
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        moveTaskToBack(true);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        }, 300);
                                    }
                                }).show();
                        return -6;
                    }
                    break;

                case -9:
                    // -9 shows the same local-database message as -7 and -8, with its own code in
                    // the text.
                    if(m_gApp.isM_bExternalCallFatos() == false) {
                        String strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_localdb), ret);

                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                                .setContentText(strMsg)
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        moveTaskToBack(true);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        }, 300);
                                    }
                                }).show();
                        return -6;
                    }
                    break;

                case -10:
                {
                    String strMsg;
                    // -10 picks the expiration text by commercial build mode. Unlike the other
                    // dialogs, confirm only finishes the activity and does not kill the process.
                    if(FatosBuildConfig.CommercialBuild == FatosBuildConfig.eCommercialMode.Commercial) {
                        strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_expiration_commercial), ret);
                    } else {
                        strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_expiration_inside), ret);
                    }

                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                            .setContentText(strMsg)
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    moveTaskToBack(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 300);
                                }
                            }).show();
                }
                    return -6;
                // Any other negative code, such as one below -11, falls through and start-up
                // continues as if it had succeeded.
                default:
                    break;
            }
        }

        // Audio and TTS guidance helpers are created with the application context only after the
        // engine has initialised.
        NaviAudioHelper.CreateInstance(getApplicationContext());
        TTSNaviCallBack.CreateInstance(getApplicationContext());
        // Locale변수는 임시보관해두고, 라이브러리 초기화 후에 설정하도록.
        Locale tempLocale = m_gApp.getFatosLocale();

        // For service types 23, 20 and 29 in the TruckScania build, a system language of "en"
        // stores 1 and "ko" stores 0, then saves the setting, pushes it to route info and the
        // engine, and applies the stored fatos locale to resources. Other languages change
        // nothing. Every other service type forces language 0 and saves it.
        if( m_gApp.getRoutePathInfo().m_nServiceType == 23 || m_gApp.getRoutePathInfo().m_nServiceType == 20
                || m_gApp.getRoutePathInfo().m_nServiceType == 29) {
            if( FatosBuildConfig.m_strBuildKind.equals( "TruckScania" ) ) {
                String strLanguage = m_Locale.getLanguage();
                if( strLanguage.equals( "en" ) ) {
                    m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                    m_gApp.saveSettingInfoForAuto( m_Context, m_gApp.getAppSettingInfo() );
                    m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                    NaviInterface.SetLanguage( m_gApp.getAppSettingInfo().m_nDefaultLanguage );
                    Configuration config = new Configuration();
                    config.locale = tempLocale;
                    m_Context.getApplicationContext().getResources().updateConfiguration( config, null );
                    getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );
                } else if( strLanguage.equals( "ko" ) ) {
                    m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
                    m_gApp.saveSettingInfoForAuto( m_Context, m_gApp.getAppSettingInfo() );
                    m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                    NaviInterface.SetLanguage( m_gApp.getAppSettingInfo().m_nDefaultLanguage );
                    Configuration config = new Configuration();
                    config.locale = tempLocale;
                    m_Context.getApplicationContext().getResources().updateConfiguration( config, null );
                    getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );
                }
            }
        } else {
            m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
            m_gApp.saveSettingInfoForAuto( this, m_gApp.getAppSettingInfo() );
        }

        // The value from getFatosLocale is replaced by one built from the language index; for
        // example, index 1 gives new Locale("en").
        tempLocale = new Locale(LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
        // update the variable.
        m_gApp.setFatosLocale(tempLocale);

        m_gApp.startAutoRouteGudiance();

        m_gApp.getRoutePathInfo();
        // Service type 8 skips route line selection here and main map mode below.
        if(PathPointInfo.m_nServiceType != 8)
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);

        m_gApp.updateEVSearchOptionInfo();

        // Pushes the final language index to route info and the engine, so the earlier branch
        // values are overwritten if they differ.
        m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
        NaviInterface.SetLanguage( m_gApp.getAppSettingInfo().m_nDefaultLanguage );

        // Speed and distance units are forced to 0 on every start and sent to the engine.
        m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
        m_gApp.getAppSettingInfo().m_nDistUnit = 0;
        NaviInterface.SetDistanceUnit( m_gApp.getAppSettingInfo().m_nDistUnit );
        NaviInterface.SetSpeedUnit( m_gApp.getAppSettingInfo().m_nSpeedUnit );

        // These assignments come after SetLanguage and after tempLocale is built, so in this run
        // they change only the settings object.
        if( FatosBuildConfig.buildChina ) {
            m_gApp.getAppSettingInfo().m_nDefaultLanguage = 5;
        } else if( FatosBuildConfig.buildVietnam ) {
            m_gApp.getAppSettingInfo().m_nDefaultLanguage = 7;
        }

        // onoff line mode 설정 저장.
        if(m_gApp.getAppSettingInfo().m_bLocalRouteMode) {
            // The stored local-route flag becomes the global offline mode; otherwise online mode
            // is used.
            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE;
        } else {
            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE;
        }

        // Dev/Commercial server 설정 저장.
        if(m_gApp.getAppSettingInfo().m_bDevServerMode) {
            // The stored dev-server flag selects the route server type used from here on.
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Develop;
        } else {
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Commercial;
        }

        // initRoute runs only after the online/offline and server modes above are stored.
        m_routeApi.initRoute();

        // The default locale and both resource configurations are updated, so later string lookups
        // use the chosen language.
        Locale.setDefault( tempLocale );

        // Configuration objects store locale and font size information.
        Configuration config = new Configuration();
        config.locale = tempLocale;

        this.m_Context.getApplicationContext().getResources().updateConfiguration( config, null );
        getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );

        // Moves TTS from the system locale it started with to the final app locale.
        TTSEngine.getInstance().setLocale(tempLocale);

        // The guide database is only switched on here, never off.
        if (m_gApp.getAppSettingInfo().m_bFatosGuide) {
            NaviInterface.UseGuideDB(true);
        }

        // Simulated GPS selects location mode 1 and the native pair (false, true). Real GPS
        // selects mode 0, with (false, false) for service type 29 and (true, false) otherwise. GPS
        // log saving follows the build config only in real mode.
        if (m_gApp.getAppSettingInfo().m_bSimulGps) {
            m_gApp.setLocationMode(1);
            NativeNavi.nativeSetLocationSimulGpsNSaveLog(false, true);
        } else {
            m_gApp.setLocationMode(0);

            m_gApp.getRoutePathInfo();
            if( PathPointInfo.m_nServiceType == 29) {
                NativeNavi.nativeSetLocationSimulGpsNSaveLog(false, false);
            } else {
                NativeNavi.nativeSetLocationSimulGpsNSaveLog(true, false);
            }
            m_gApp.setEnableSaveGPSLog( FatosBuildConfig.getSaveGPSLog());
        }

        // 서비스 시작.
        gpsServiceIntent = new Intent(this, GPSService.class);
        // The GPS service starts only after the location mode and native GPS flags are set.
        startService(gpsServiceIntent);

        m_gApp.getRoutePathInfo();
        if(PathPointInfo.m_nServiceType != 8) {
            setMainMapMode();
        }
        // Applies the stored day/night value to the native map.
        NativeNavi.nativeMapSetNightMode( m_gApp.getAppSettingInfo().m_nDayNightMode );

        // GPS log drawing follows the stored m_bDrawGps flag.
        if( m_gApp.getAppSettingInfo().m_bDrawGps ) {
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        }
        else {
            NativeNavi.nativeNaviStopDrawGpsLog();
        }

        m_gApp.getRoutePathInfo();
        // Service types 34 and 26 start GPS log drawing even when the setting just stopped it.
        if( PathPointInfo.m_nServiceType == 34 ) {
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        } else if( m_gApp.getRoutePathInfo().m_nServiceType == 26 ) {
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        }

        // The same m_bDrawGps flag is passed for both drawing arguments.
        NativeNavi.nativeMapSetUseGpsLogDraw( ANaviApplication.m_MapHandle, m_gApp.getAppSettingInfo().m_bDrawGps, m_gApp.getAppSettingInfo().m_bDrawGps);
        NativeNavi.nativeMapSetDrawPassRouteLine(m_gApp.getAppSettingInfo().m_bDrawPassRouteLine);

        // 1 is returned whenever no early return fired, including for negative codes that fell
        // through the switch.
        return 1;
    }
}
