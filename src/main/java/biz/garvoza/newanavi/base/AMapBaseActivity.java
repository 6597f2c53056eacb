/*
 * Base FragmentActivity that keeps the window on and shown over the lock screen, sends hardware
 * volume keys to an audio stream, and wraps common fragment transactions. onCreate gets the
 * AudioManager that onKeyDown depends on, and onStart calls initializeBase every time the activity
 * becomes visible. The fragment helpers come in pairs. One commits normally and throws if the
 * state has already been saved. The other uses commitAllowingStateLoss, which does not throw then
 * but can lose the change if the activity is recreated. Static helpers read the
 * notification-listener setting and look up application labels.
 */
package biz.garvoza.newanavi.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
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
import biz.garvoza.newanavi.manager.AMapLog;

import java.util.List;

/**
 * Category  : Activity
 * Class name  : AMapBaseActivity
 * business logic  : SDK Activity
 * function :  consolidation feature
 */
public class AMapBaseActivity extends FragmentActivity {
    private Context m_Context;

    public static final String TAG = "AMAP";
    /**
     * Settings.Secure key that both permission checks read; isNotificationPermissionEnabled treats
     * its value as colon-separated flattened component names.
     */
    public static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Context = this;
        ActivityHelper.setDismissKeyguard(m_Context);

        // Must be set before any key event arrives, because onKeyDown uses audio without a null
        // check.
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initializeBase();
    }

    // KeyEvent Listener
    private AudioManager audio;

    /**
     * Volume up and down are consumed here by returning true, so the default handling never sees
     * them; every other key goes to super. When FatosBuildConfig.m_strBuildKind exactly equals one
     * specific build kind, the ring stream is adjusted; every other build adjusts the music
     * stream. The system volume UI is shown in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                    audio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                } else {
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                AMapLog.e("AMAP","### KeyEvent.KEYCODE_VOLUME_UP");
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                    audio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                } else {
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                AMapLog.e("AMAP","### KeyEvent.KEYCODE_VOLUME_DOWN");
                return true;
        }

        return super.onKeyDown(keyCode,event);
    }

    /**
     * applies the keyguard / screen window flags
     */
    public void initializeBase() {
        setDismissKeyguard(getApplicationContext());
    }

    /**
     * The transaction is committed even when the fragment is already hidden, in which case it is
     * empty; the same holds for the show and allowing-state-loss variants below.
     */
    public void hideFragment(@NonNull Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragment.isHidden()) {
            ft.hide(fragment);
            Log.d("### Shown","Hide");
        }
        ft.commit();
    }

    public void showFragment(@NonNull Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment.isHidden()) {
            ft.show(fragment);
            Log.d("### hidden","Show");
        }
        ft.commit();
    }


    public void hideAllowingStateLossFragment(@NonNull Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragment.isHidden()) {
            ft.hide(fragment);
            Log.d("### Shown","Hide");
        }
        ft.commitAllowingStateLoss();
    }

    public void showAllowingStateLossFragment(@NonNull Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment.isHidden()) {
            ft.show(fragment);
            Log.d("### hidden","Show");
        }
        ft.commitAllowingStateLoss();
    }

    ///////////////////////////// Fragment add, replace, remove methods//////////////////////////////////////////////////////
    protected void addFragment(@IdRes int containerViewId, @NonNull Fragment fragment,
                               @NonNull String fragmentTag) {
        // Unlike addAllowingStateLossFragment, this does not check the tag first, and it is kept
        // off the back stack, so Back does not undo the add.
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }

    protected void addAllowingStateLossFragment(@IdRes int containerViewId, @NonNull Fragment fragment,
                               @NonNull String fragmentTag) {
        // Returns early when a fragment with this tag already exists, so calling it twice leaves
        // one instance under the tag.
        if(getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) return;

        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    protected void replaceFragment(@IdRes int containerViewId, @NonNull Fragment fragment,
                                   @NonNull String fragmentTag, @Nullable String backStackStateName) {
        // Only replace is recorded on the back stack, under backStackStateName, so Back reverses
        // it; the adds and removes here are not recorded.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .addToBackStack(backStackStateName)
                .commitAllowingStateLoss();
    }

    protected void removeFragment(@NonNull Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    protected void removeAllFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Log.e(TAG,"##### removeAllFragments : ");
        if (fragments != null) {
            Log.e(TAG,"##### fragments : " + fragments.size());
            // Skips the first fragment in getFragments order and removes each of the others in its
            // own normally committed transaction. Example: with [A, B, C], B and C are removed and
            // A stays.
            boolean bFirstSkip = true;
            for (Fragment fragment : fragments) {
                Log.e(TAG,"##### fragments string "+fragments.toString());
                if(bFirstSkip) { bFirstSkip = false; continue;}
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    protected void removeAllowingStateLossFragment(@NonNull Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////


    public static void setDismissKeyguard(Context context) {
        // Only an Activity has a window to flag, so null or any non-Activity context is ignored
        // without error.
        if(context != null && context instanceof Activity) {
            ((Activity)context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        }
    }

    /**
     * Checks the raw setting: true if strPackageName is the package of an enabled listener entry,
     * false when the setting is absent.
     */
    public static boolean isNotificationPermission(Context context, String strPackageName) {
        String notificationListenerString = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (notificationListenerString == null || !isNotificationPermissionEnabled(context, strPackageName)) {
            return false;
        }
        return true;
    }

    /**
     * Stricter check. It splits the setting on ':', parses each entry as a component name and
     * compares only the package name exactly. Entries that fail to parse are skipped, and an empty
     * or missing setting gives false. Example: "a.b/.S:c.d/.T" with "c.d" matches on the second
     * entry and returns true.
     */
    public static boolean isNotificationPermissionEnabled(Context context, String strPackageName){
        String flat = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(strPackageName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the label PackageManager reports, or "" when the lookup throws, for example because
     * the package is not installed.
     */
    public static String getApplicationName(Context context, String strPackageName) {
        String name = "";
        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA)).toString();
        } catch (Exception ignore) {
        }

        return name;
    }

}
