/*
 * Robolectric tests for the settings screens: the General list, the sub-screens its rows start,
 * language reload, orientation, the active-instance count, the Navigation tab and the lab screen.
 * setUp resets the native-navi shadow, creates the route API and sets the default language to
 * English, so that English labels are expected. clickRow scrolls to a row and lets the looper run
 * before clicking, because the row's view only exists once it has been laid out. Several tests
 * read static fields of the shadow or the activity by reflection, and reset the static ones that
 * would otherwise carry over between tests.
 */
package biz.garvoza.newanavi.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.settingItemDetailList;
import biz.garvoza.stubs.ShadowNativeNavi;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** The settings screens as the app joins them: the General list, its sub-screens and the lab screen. */
@RunWith(RobolectricTestRunner.class)
public class AMapSettingActivityTest {

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        // the main screen creates the route API before the settings can be opened
        ((ANaviApplication) RuntimeEnvironment.getApplication()).createRoute();
        ANaviApplication.getAppSettingInfo().m_nDefaultLanguage = 1; // English
    }

    private static ListView generalList(Activity settings) {
        return (ListView) settings.findViewById(R.id.list_common_setting);
    }

    /** Scrolls the list to a row and taps it. */
    private static void clickRow(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The clicked view is found among visible children, hence position minus first visible
        // position; the position is also passed as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static settingItemDetailList row(ListView list, int position) {
        return (settingItemDetailList) list.getAdapter().getItem(position);
    }

    @Test
    public void distanceUnitIsSavedReachesTheEngineAndSurvivesARestart() {
        ActivityController<AMapSettingActivity> screen = Robolectric.buildActivity(AMapSettingActivity.class).setup();
        ListView list = generalList(screen.get());
        // The row's label reads "Kilometres >" before the tap.
        assertEquals("Kilometres >", row(list, AMapCommonSettingFragment.SETTING_DIST_UNIT).m_strSettingDataName);

        // One tap toggles the unit, turning "Kilometres >" into "Miles >" and sending distUnit 1
        // to the engine.
        clickRow(list, AMapCommonSettingFragment.SETTING_DIST_UNIT);
        assertEquals("Miles >", row(list, AMapCommonSettingFragment.SETTING_DIST_UNIT).m_strSettingDataName);
        // The shadow keeps the settings the engine received in a static map, read here by
        // reflection.
        Map<String, Object> engine = ReflectionHelpers.getStaticField(ShadowNativeNavi.class, "settings");
        assertEquals(1, engine.get("distUnit"));
        // The screen is taken through pause, stop and destroy before the settings are read back,
        // so the restart begins from the saved state.
        screen.pause().stop().destroy();

        // read the settings back from the store, as the app's start does, and open the screen again
        ((ANaviApplication) RuntimeEnvironment.getApplication()).updateSettingInfo();
        list = generalList(Robolectric.buildActivity(AMapSettingActivity.class).setup().get());
        // The reloaded value is 1, matching what the engine received.
        assertEquals(1, ANaviApplication.getAppSettingInfo().m_nDistUnit);
        assertEquals("Miles >", row(list, AMapCommonSettingFragment.SETTING_DIST_UNIT).m_strSettingDataName);
    }

    @Test
    public void settingsTheMainScreenSavesAreReadBackAtTheNextStart() {
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // the main screen stamps the installed version so that it resets the settings only once
        ANaviApplication.getAppSettingInfo().m_strAppVersion = "2.0";
        // Saving and then calling updateSettingInfo is a round trip; the value "2.0" must survive
        // it.
        app.saveSettingInfoForAuto(app, ANaviApplication.getAppSettingInfo());
        app.updateSettingInfo();
        assertEquals("2.0", ANaviApplication.getAppSettingInfo().m_strAppVersion);
    }

    @Test
    public void pickingALanguageReloadsTheListInThatLanguage() {
        AMapSettingActivity settings = Robolectric.buildActivity(AMapSettingActivity.class).setup().get();
        ListView list = generalList(settings);
        assertEquals("Vehicle", row(list, AMapCommonSettingFragment.SETTING_CARINFO).m_strSettingName);

        clickRow(list, AMapCommonSettingFragment.SETTING_DEFAULT_LANGUAGE);
        // The language row starts a separate selection activity, built here from that intent.
        Intent pick = shadowOf(settings).getNextStartedActivity();
        AMapLanguageSelectActivity select = Robolectric.buildActivity(AMapLanguageSelectActivity.class, pick).setup().get();
        shadowOf((ListView) select.findViewById(R.id.list_setting)).performItemClick(0); // Korean
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing a language finishes both the selection screen and the settings screen.
        assertTrue(select.isFinishing());
        assertTrue(settings.isFinishing());
        // The settings screen starts itself again, and the rebuilt list shows the labels in the
        // chosen language.
        Intent reload = shadowOf(settings).getNextStartedActivity();
        list = generalList(Robolectric.buildActivity(AMapSettingActivity.class, reload).setup().get());
        assertEquals("차량 정보", row(list, AMapCommonSettingFragment.SETTING_CARINFO).m_strSettingName);
        assertEquals("한국어 >", row(list, AMapCommonSettingFragment.SETTING_DEFAULT_LANGUAGE).m_strSettingDataName);
    }

    @Test
    public void eachSubScreenOpensFromItsRowAndTheVehicleChoiceShowsInTheList() {
        ActivityController<AMapSettingActivity> screen = Robolectric.buildActivity(AMapSettingActivity.class).setup();
        ListView list = generalList(screen.get());
        // The array is indexed by row position. The null entries at positions 1 and 2 are skipped,
        // so only positions 0 and 3 to 7 are clicked.
        Class<?>[] screens = {AMapCarInfoPopupActivity.class, null, null, AMapLanguageSelectActivity.class,
                AMapClauseActivity.class, AMapVersionInfoActivity.class, AMapCopyrightActivity.class, AMapLabTestActivity.class};
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] != null) {
                clickRow(list, position);
                Intent intent = shadowOf(screen.get()).getNextStartedActivity();
                assertEquals(screens[position].getName(), intent.getComponent().getClassName());
                // Each started screen is built through setup, so a failure while it starts fails
                // the test.
                Robolectric.buildActivity(screens[position].asSubclass(Activity.class), intent).setup();
            }
        }

        // The settings screen is paused while the popup covers it and resumed after the popup
        // finishes. The list shows the new vehicle choice ("Truck, Diesel") once it resumes.
        screen.pause();
        clickRow(list, AMapCommonSettingFragment.SETTING_CARINFO);
        Activity popup = Robolectric.buildActivity(AMapCarInfoPopupActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        popup.findViewById(R.id.carinfo4).performClick();
        popup.findViewById(R.id.oilinfo2).performClick();
        popup.findViewById(R.id.btn_close).performClick();
        assertTrue(popup.isFinishing());
        screen.resume();
        assertEquals("Truck, Diesel", row(list, AMapCommonSettingFragment.SETTING_CARINFO).m_strSettingDataName);
    }

    @Test
    public void turnedToLandscapeTheScreenShowsItsSidePanelAndResumes() {
        ActivityController<AMapSettingActivity> screen = Robolectric.buildActivity(AMapSettingActivity.class).setup();
        // The landscape qualifier is set first, then the controller applies the resulting
        // configuration, so the screen is recreated for landscape.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(screen.get().getResources().getConfiguration());
        screen.pause().resume(); // back from a sub-screen
        TextView vehicle = screen.get().findViewById(R.id.txt_vehicletype);
        assertEquals("Vehicle type", vehicle.getText().toString());
    }

    @Test
    public void theScreenStaysActiveWhileADialogPausesItAndNotOnceStopped() {
        // Resets the static counter to 0, since earlier tests may leave it non-zero.
        ReflectionHelpers.setStaticField(AMapSettingActivity.class, "activeInstances", 0); // static: as at process start
        ActivityController<AMapSettingActivity> screen = Robolectric.buildActivity(AMapSettingActivity.class).setup();
        // A pause followed by resume leaves the screen active; a pause followed by stop makes it
        // inactive.
        screen.pause().resume();
        assertTrue(AMapSettingActivity.isActive());
        screen.pause().stop();
        assertFalse(AMapSettingActivity.isActive());
    }

    @Test
    public void theSecondTabShowsTheNavigationSettings() {
        AMapSettingActivity settings = Robolectric.buildActivity(AMapSettingActivity.class).setup().get();
        ViewPager pager = settings.findViewById(R.id.viewpager);
        SmartTabLayout tabs = settings.findViewById(R.id.viewpagertab);
        assertEquals("Navigation", ((TextView) tabs.getTabAt(1)).getText().toString());

        tabs.getTabAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The adapter's page at the current index must be the navigation settings fragment.
        assertTrue(((SettingPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()) instanceof AMapNaviSettingFragment);
        assertTrue(tabs.getTabAt(1).isSelected());
    }

    @Test
    public void labScreenUnlocksAfterSixTapsOnItsTitle() {
        // With the setting at 0 the lab list has 2 rows, and the unlock adds a third.
        ANaviApplication.getAppSettingInfo().m_nLabTest = 0; // standard search: the alternatives are locked
        AMapLabTestActivity lab = Robolectric.buildActivity(AMapLabTestActivity.class).setup().get();
        ListView list = (ListView) lab.findViewById(R.id.list_labtest);
        View title = lab.findViewById(R.id.lab_title_layout);
        assertEquals(2, list.getAdapter().getCount());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // long after any earlier tap
        // Five quick taps leave the list at 2 rows; the sixth raises it to 3.
        for (int tap = 1; tap <= 5; tap++) {
            title.performClick();
        }
        assertEquals(2, list.getAdapter().getCount());
        title.performClick();
        assertEquals(3, list.getAdapter().getCount());
    }
}
