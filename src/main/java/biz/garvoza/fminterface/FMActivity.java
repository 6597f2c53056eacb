/*
 * Base FragmentActivity for the map screens. onCreate caches the application and audio service,
 * onStart applies window flags by service type, and onResume pushes the configured language into
 * the route info, native navigation, app resources and TTS. Map gesture and status events that
 * arrive here are forwarded to one static OnFatosMapListener shared by every instance. Touch state
 * is kept in a static move flag and broadcast to the application's map status listeners. The class
 * also wraps fragment transactions, volume-key handling and notification-listener checks, and
 * animates the map to the centre of a SanReview's bounding box.
 */
package biz.garvoza.fminterface;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.map.FMPMapConst;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.SanReview;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.ActivityHelper;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;

import java.util.Locale;

public class FMActivity extends FragmentActivity {

    public final static String TAG = "AMAP";

    // 메인, 네비, 사이드뷰 맵에서 아래와 같은 맵 이동이 동작할때 이벤트를 받을 수 있도록 한다.
    public interface OnFatosMapListener {
        /**
         * Receives the MapAnimation prepared by moveSelectReviewPos or moveDummySelectReviewPos.
         */
        void onMapAnimation(MapAnimation mapAnimation);

        void onCustomZoomInOut(); //줌이동 중

        void onCustomZoomInOutEnd(boolean bForce); //줌이동 화면 정지 후 갱신

        void onMapLevelInOut(float fDistance);//줌이동 화면 정지 전 갱신

        void onMapDrawPinImg(double lonX, double latY, int nDrawResID);

        void moveMapCurrentPos();

        void onSetMapStatus(int nStatus);

        void setMapMode();

        void mapCenterUpdate();
    }

    /**
     * Static, so one listener serves every instance of this class and its subclasses.
     * setOnFatosMapListener on any instance replaces it for all of them, and the forwarding
     * methods skip the call while it is null.
     */
    public static OnFatosMapListener onFatosMapListener = null;

    // Fatos Map BaseActivity 리스너
    public interface OnFatosMapBaseActivityListener{
        // 맵 준비완료
        void mapReady();
    }

    /**
     * Stored per instance, unlike the static map listener; nothing in this class calls mapReady on
     * it.
     */
    protected void setOnFatosMapBaseActivityListener(OnFatosMapBaseActivityListener onActivityListener) {
        onFatosMapBaseActivityListener = onActivityListener;
    }

    /**
     * Writes the static move flag shared by all instances; onUpdateMapMode and onMapLevelInOut
     * overwrite it too.
     */
    public static void setMapMoveMode(boolean bMapMove) {
        m_bMapMove = bMapMove;
    }

    private OnFatosMapBaseActivityListener onFatosMapBaseActivityListener;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a language changed while another screen was in front takes
        // effect when this one returns.
        updateLocale();
    }

    //로케일 변경
    public void updateLocale(){
        PathPointInfo routePathInfo = m_gApp.getRoutePathInfo();
        // The same saved language index feeds the route info, the native engine and the Locale
        // below, keeping all three in step.
        routePathInfo.m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
        NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage);
        Locale locale = m_gApp.getFatosLocale();
        // The index selects a name from FMBaseActivity.LOCALE_NAME_LIST and must lie within that
        // array, or this throws ArrayIndexOutOfBoundsException.
        locale = new Locale(FMBaseActivity.LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
        m_gApp.setFatosLocale(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Changes the locale of the application context's resources. With null metrics, the
        // current display metrics are kept.
        m_Context.getApplicationContext().getResources().updateConfiguration(config, null);
        // TTS gets the same Locale, so speech follows the display language.
        TTSEngine.getInstance().setLocale(locale);
    }

    private int[] m_iMapCurPos = new int[2];

    private final float SCREEN_REVISION_FACTOR = 0.025f;
    /**
     * Reused for every review-position move; Reset clears the previous target before each one.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();

    public void onCustomZoomInOutEnd(boolean bForce){
        if (onFatosMapListener != null) {
            onFatosMapListener.onCustomZoomInOutEnd(bForce);
        }
    }

    public void onCustomZoomInOut(){
        if (onFatosMapListener != null) {
            onFatosMapListener.onCustomZoomInOut();
        }
    }

    /**
     * Marks the map as moved only when a listener is registered; with none, the flag is left as it
     * was.
     */
    public void onMapLevelInOut(float fDistance) {
        if (onFatosMapListener != null) {
            m_bMapMove = true;
            onFatosMapListener.onMapLevelInOut(fDistance);
        }
    }

    public void mapMoveCurrnetPostion() {
        if (onFatosMapListener != null) {
            onFatosMapListener.moveMapCurrentPos();
        }
    }

    private ANaviApplication m_gApp;
    private Context m_Context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // m_Context and m_gApp are set here and later read by initializeBase in onStart and
        // updateLocale in onResume, which always run after onCreate.
        m_Context = this;
        // Requires the application object to be an ANaviApplication, or this throws
        // ClassCastException.
        m_gApp = (ANaviApplication) getApplicationContext();
        ActivityHelper.setDismissKeyguard(m_Context);
        // onKeyDown relies on this service being set; key events only arrive after onCreate.
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE); //볼륨 초기화
    }

    public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener){
        FMActivity.onFatosMapListener = onFatosMapListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the window flags are reapplied each time the activity becomes
        // visible.
        initializeBase();
    }

    private AudioManager audio;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed by returning true, so the default handling does not change
        // the volume a second time; every other key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // One build kind adjusts the ring stream and all others the music stream;
                // FLAG_SHOW_UI shows the system volume panel.
                if (FatosBuildConfig.m_strBuildKind.equals("TruckScania"))
                    audio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                else
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

                AMapLog.e(TAG, "### KeyEvent.KEYCODE_VOLUME_DOWN");
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (FatosBuildConfig.m_strBuildKind.equals("TruckScania"))
                    audio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                else
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                AMapLog.e(TAG, "### KeyEvent.KEYCODE_VOLUME_UP");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initializeBase() {
        PathPointInfo routePathInfo = m_gApp.getRoutePathInfo();
        // Service type 8 gets a kept-on screen at minimum brightness; every other type goes
        // through setDismissKeyguard.
        switch( routePathInfo.m_nServiceType ) {
            case 8:
                // 화면을 켜진 상태로 유지하고 밝기를 최저로 둔다.
                WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
                // Assigning, rather than ORing, replaces every existing window flag with
                // FLAG_KEEP_SCREEN_ON alone. Flags added earlier, such as those from the keyguard
                // call in onCreate, are therefore cleared for this type.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                // 0 is the lowest value on the 0 to 1 brightness scale and applies only while this
                // window is in front.
                layoutParams.screenBrightness = 0;
                this.getWindow().setAttributes(layoutParams);
                break;
            default:
                setDismissKeyguard(getApplicationContext());
                break;
        }
    }

    /**
     * The hide is added only when the fragment is visible, but the commit always runs, so a call
     * on an already hidden fragment commits an empty transaction. commit throws
     * IllegalStateException after the activity has saved its state.
     */
    public void hideFragment(@NonNull Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(!fragment.isHidden()) {
            transaction.hide(fragment);
            Log.d("### Shown", "Hide");
        }

        transaction.commit();
    }

    /**
     * Mirror of hideFragment: show is added only when hidden, and the commit always runs.
     */
    public void showFragment(@NonNull Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(fragment.isHidden()) {
            transaction.show(fragment);
            Log.d("### hidden", "Show");
        }

        transaction.commit();
    }

    /**
     * Like hideFragment but uses commitAllowingStateLoss, so it may run after state is saved; the
     * hide is then lost if the activity is recreated from that state.
     */
    public void hideAllowingStateLossFragment(@NonNull Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(!fragment.isHidden()) {
            transaction.hide(fragment);
            Log.d("### Shown", "Hide");
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Like showFragment but may run after state is saved, at the cost of the change being lost on
     * recreation.
     */
    public void showAllowingStateLossFragment(@NonNull Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(fragment.isHidden() ) {
            transaction.show(fragment);
            Log.d("### hidden", "Show");
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * No back-stack entry, so Back does not undo the add; the tag lets the fragment be found later
     * with findFragmentByTag.
     */
    protected void addFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }

    /**
     * Same as addFragment, but usable after state is saved.
     */
    protected void addAllowingStateLossFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    /**
     * Unlike the add helpers, this records the replace on the back stack under backStackStateName
     * (null is allowed), so Back restores the previous fragment.
     */
    protected void replaceFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag, @Nullable String backStackStateName) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .addToBackStack(backStackStateName)
                .commit();
    }

    protected void removeFragment(@NonNull Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
    }

    /**
     * Remove variant that tolerates being called after state is saved.
     */
    protected void removeAllowingStateLossFragment(@NonNull Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Acts only on an Activity context; null or any other Context is ignored. The flags are ORed
     * in, so existing window flags stay.
     */
    public static void setDismissKeyguard(Context context) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Checks the raw secure setting: true if strPackageName is the package of an enabled listener
     * entry, and false when the setting is absent.
     */
    public static boolean isNotificationPermission(Context context, String strPackageName) {
        boolean enable = false;
        String notificationListenerString = Settings.Secure.getString(
                context.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (notificationListenerString != null && isNotificationPermissionEnabled(context, strPackageName)) {
            enable = true;
        }
        return enable;
    }

    /**
     * The setting is a colon-separated list of flattened component names such as
     * "pkg/pkg.Listener". Each entry is parsed, and its package is compared exactly with
     * strPackageName.
     */
    public static boolean isNotificationPermissionEnabled(Context context, String strPackageName) {
        String enabledListeners = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);

        if (!TextUtils.isEmpty(enabledListeners)) {
            final String[] names = enabledListeners.split(":");

            for (int i = 0; i < names.length; i++) {
                // unflattenFromString returns null for an entry without '/'; such entries are
                // skipped.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);

                if (cn != null) {
                    if (TextUtils.equals(strPackageName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        // Also reached when the setting is null or empty.
        return false;
    }

    /**
     * Key of the secure setting read by both notification checks.
     */
    public static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS =
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";


    /**
     * Returns the package's label from the package manager, or an empty string if the lookup
     * throws.
     */
    public static String getApplicationName(Context context, String strPackageName) {
        String applicationNames = "";
        final PackageManager pm = context.getApplicationContext().getPackageManager();

        try {
            applicationNames = pm.getApplicationLabel(pm.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }

        return applicationNames;
    }

    /**
     * Static and shared by every instance. It is true after a zoom callback with a listener, after
     * any map status other than 2, or after setMapMoveMode(true).
     */
    private static boolean m_bMapMove = false;
    /**
     * Stays -1 until onUpdateMapMode first runs.
     */
    private int m_nMapStatus = -1;

    /**
     * Empty here, like the other touch hooks below; a subclass overrides them to act on the
     * events.
     */
    public void onUpdateFirstMapTouch() {

    }

    public int getMapStatus() {
        return m_nMapStatus;
    }

    public void onUpdateTwoTouchCenter(float fMoveDistance, float fDegree) {

    }

    public void onUpdateTwoTouchUp(boolean bTilt) {

    }

    public void onUpdateMapAngle(float fAngle) {

    }

    public void onMapReady(){

    }
    /*
     * @function onUpdateMapMode
     * @Description
     *		맵을 터치하거나 해제되었을때 변경된 터치상태를 등록된 리스너에 알린다.
     */
    public void onUpdateMapMode(int nStatus) {
        // The flag is recomputed from nStatus alone on every call, discarding any value set by
        // setMapMoveMode or a zoom.
        m_bMapMove = false;
        m_nMapStatus = nStatus;
        // 2 가 아닌 상태는 맵이 이동된 것으로 본다.
        if (nStatus != 2)
            m_bMapMove = true;

        // The main and sub map status listeners on the application both receive the result; either
        // may be null and is then skipped.
        if (m_gApp.getM_MapStatusListener() != null)
        {
            m_gApp.getM_MapStatusListener().onMapMove(m_bMapMove);
        }

        if (m_gApp.getM_SubMapStatusListener() != null)
            m_gApp.getM_SubMapStatusListener().onMapMove(m_bMapMove);

        // The new thread only posts to the UI thread, so the block below runs later, after this
        // method returns. It reads the static flag at that point, and another call may have
        // changed it in the meantime.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (m_bMapMove) {
                                    if (nStatus == 3) {
                                    } else if (nStatus == 4) {
                                    }
                                } else
                                {
                                    // When the map is not moving, two-touch mode on the
                                    // application is cleared.
                                    m_gApp.m_bTwoTouchMode = false;

                                    if ((m_gApp.m_fCenterY == 0) && (m_gApp.m_fCenterX != 0)) {
                                    }
                                }
                            }
                        });
                    }
                }
        ).start();
    }

    public void onUpdatePickerInfo(String strID, int nLong, int nLat) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Centres the map on the middle of the review's bounding box with animation type 3, but unlike
     * moveSelectReviewPos it sets no zoom level. A listener must be registered first, because
     * onFatosMapListener is used without a null check.
     */
    public void moveDummySelectReviewPos(SanReview selSanReview){
        m_gApp.m_bViewPoiPosition = true;

        double[] minLonLat = new double[2];
        double[] maxLonLat = new double[2];

        double centerX = 0;
        double centerY = 0;

        int nAniType = MapAnimation.MAP_ANI_TYPE_DIRECT;
        float viatmp = 0.0f;
        float goaltmp = 0.0f;

        m_MapAnimation.Reset();

        viatmp = 5.58f;
        goaltmp = 0.28f;

        if ((viatmp - goaltmp) > 1.0f) {
            viatmp = goaltmp + 1.0f;
        }
        if (viatmp > FMPMapConst.MAPVIEW_MAX_LEVEL) {
            viatmp = FMPMapConst.MAPVIEW_MAX_LEVEL;
        }

        minLonLat[0] = selSanReview.MIN_X;
        minLonLat[1] = selSanReview.MIN_Y;
        maxLonLat[0] = selSanReview.MAX_X;
        maxLonLat[1] = selSanReview.MAX_Y;

        // Midpoint of the box: for example, MIN_X 127.0 and MAX_X 127.2 give 127.0 + 0.2 × 0.5 =
        // 127.1.
        centerX = minLonLat[0] + ((maxLonLat[0] - minLonLat[0]) * 0.5);
        centerY = minLonLat[1] + ((maxLonLat[1] - minLonLat[1]) * 0.5);

        m_MapAnimation.setMapWGS84(centerX, centerY, nAniType);

        onFatosMapListener.onMapAnimation(m_MapAnimation);

        m_gApp.setMainMapOption(false, false, true, false);
    }


    /**
     * Centres on the review's bounding box like moveDummySelectReviewPos, and also animates the
     * zoom from a start level to one that fits the box.
     */
    public void moveSelectReviewPos(SanReview selSanReview,boolean bMapExtend) {
        m_gApp.m_bViewPoiPosition = true;

        double[] minLonLat = new double[2];
        double[] maxLonLat = new double[2];

        double centerX = 0;
        double centerY = 0;

        int nAniType = MapAnimation.MAP_ANI_TYPE_DIRECT;
        float viatmp = 0.0f;
        float goaltmp = 0.0f;

        m_MapAnimation.Reset();

        viatmp = 5.58f;
        goaltmp = 0.28f;

        // With these fixed inputs, 5.58 − 0.28 = 5.30 exceeds 1.0, so viatmp becomes 0.28 + 1.0 =
        // 1.28, and the 18.5 cap below never applies.
        if ((viatmp - goaltmp) > 1.0f) {
            viatmp = goaltmp + 1.0f;
        }
        if (viatmp > FMPMapConst.MAPVIEW_MAX_LEVEL) {
            viatmp = FMPMapConst.MAPVIEW_MAX_LEVEL;
        }

        minLonLat[0] = selSanReview.MIN_X;
        minLonLat[1] = selSanReview.MIN_Y;
        maxLonLat[0] = selSanReview.MAX_X;
        maxLonLat[1] = selSanReview.MAX_Y;

        centerX = minLonLat[0] + ((maxLonLat[0] - minLonLat[0]) * 0.5);
        centerY = minLonLat[1] + ((maxLonLat[1] - minLonLat[1]) * 0.5);

        // The goal level comes from the native engine, given the application's research handle and
        // the two box corners.
        float fGoalLevel = NativeNavi.ForestShrinkMBR(m_gApp.m_MapResearchHandle, minLonLat, maxLonLat);
        if (fGoalLevel < 0.1f ) fGoalLevel = 0.3f;

        // The level animates from viatmp (1.28) to the goal; for example, a native result of 0.05
        // becomes 0.3.
        m_MapAnimation.setLevel(viatmp, fGoalLevel, nAniType);
        m_MapAnimation.setMapWGS84(centerX, centerY, nAniType);

        // Dereferences the static listener without a check, so one must be registered first.
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        m_gApp.setMainMapOption(false, false, true, false);
    }


    public void setMapStatus( int nStatus ) {
        if (onFatosMapListener != null) {
            onFatosMapListener.onSetMapStatus(nStatus);
        }
    }
}
