/*
 * Handles one road-safety (SDI) point per call during guidance. It keeps per-point state across
 * calls: a running average of car speed and a countdown for type-5 points, plus one flag per voice
 * node so each distance band is handled once. It pushes display values to the route-guidance
 * fragment while that fragment is visible. When the current distance falls inside a voice node's
 * range not used before, it builds a localized prompt: a type-specific phrase, optionally prefixed
 * by a distance in metric or imperial units. All counters and flags live in instance fields, so
 * results depend on the order of earlier calls.
 */
package biz.garvoza.fminterface;
import android.hardware.SensorEventListener;
import android.util.Log;

import biz.garvoza.anavi.R;
import biz.garvoza.navi.rgdata.SDI_SERVICE;
import biz.garvoza.navi.rgdata.VOICE_NODE;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.openapi.common.PathPointInfo;
import java.text.DecimalFormat;

/**
 * Every field below persists between calls to playSDIService, so its output depends on the
 * sequence of points it has seen, not only on its arguments.
 */
public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener {
    /**
     * Log tag used for the point-reset and countdown messages in playSDIService.
     */
    public static final String TAG = "AMAP::" + FMBaseActivity.class.getSimpleName();

    /**
     * Static, so one fragment reference is shared by every instance of this class; while it is
     * null, no display updates are pushed.
     */
    private static AMapRGFragment m_RGFragment = null;

    private ANaviApplication m_gApp = null;

    /**
     * Coordinates of the point now being tracked; a new pair clears the per-node flags below.
     */
    private int m_sdiKeyX = 0;
    private int m_sdiKeyY = 0;
    /**
     * Reset to 5 on a new point and later overwritten with the matched node's cfg.nType.
     */
    private int m_sdiLastNode = 5;
    /**
     * One flag per voice-node index of the current point; 1 means that node's distance band was
     * already handled. Only eight slots exist, so voice nodes with index 8 or above would throw
     * ArrayIndexOutOfBoundsException when matched.
     */
    private int[] m_sdiNodeKey = new int[8];
    /**
     * Sum and count of speeds seen while consecutive calls carry nType 5; the average is their
     * integer quotient.
     */
    private int m_sdiTotalSpeed = 0;
    private int m_sdiAVGSpeed = 0;
    private int m_sdiCount = 0;
    /**
     * Countdown value for a type-5 point. It is set from section length and speed limit on the
     * first such call, then lowered by one each call.
     */
    private int m_sdiTimeResult = 0;

    /**
     * Called repeatedly with the same or a new svcSDI. It updates the tracking state, pushes
     * display data, and then builds voicetext only the first time nDist enters a given voice
     * node's range. Note that svcSDI.nMaxSpeed and svcSDI.nDist may be overwritten in place by the
     * unit conversions below.
     */
    public void playSDIService(int node, SDI_SERVICE svcSDI, int nowCarSpeed) {
        boolean bFragement_Visible = false;

        // Visibility is sampled once here and checked again before the fragment update, so both
        // must hold for the update to happen.
        if (m_RGFragment != null && m_RGFragment.isVisible() == true) {
            bFragement_Visible = true;
        }

        // The stored key is replaced only when both x and y differ from it. A point that shares
        // either coordinate with the previous one keeps the old node flags.
        if(m_sdiKeyX != svcSDI.x && m_sdiKeyY != svcSDI.y) {
            for (int i = 0; i < 8; i++) {
                m_sdiNodeKey[i] = 0;
            }

            m_sdiKeyX = svcSDI.x;
            m_sdiKeyY = svcSDI.y;
            // Clearing the flags lets every voice node of the new point be handled again.
            m_sdiLastNode = 5;

            Log.i(TAG, "SDI ( INIT......INIT )");
        }

        // Only type 5 accumulates speed. Any other type resets the accumulators, so the average
        // and countdown restart whenever a type-5 run is interrupted.
        if(svcSDI.nType == 5){
            m_sdiTotalSpeed += nowCarSpeed;
            m_sdiCount++;

            // Integer division. For example, speeds 60 then 71 give total 131, count 2, average
            // 65.
            m_sdiAVGSpeed = m_sdiTotalSpeed/m_sdiCount;

            // On the first call of a run, the limit in km/h becomes metres per second and gives
            // the seconds needed to cover the section. Example: nMaxSpeed 80, nSectionDist 1000
            // gives 80000/3600 = 22.22 m/s, 1000/22.22 = 45, plus 1 = 46.
            if(m_sdiCount == 1) {
                float fDistSection = svcSDI.nMaxSpeed * 1000 / 3600.0f;
                m_sdiTimeResult = (int)((float)svcSDI.nSectionDist / fDistSection) + 1;
            }
            // The first call of a run also decrements, so the example above shows 45. Each later
            // call subtracts one more, and the value is clamped so it never goes below 0.
            m_sdiTimeResult--;
            if(m_sdiTimeResult<0) m_sdiTimeResult = 0;

            Log.i(TAG, "SDI ( Time = , " + m_sdiTimeResult + " AvgSpeed = " + m_sdiAVGSpeed + " )");
        } else{
            // Leaving a type-5 run zeroes the countdown too, so the fragment receives 0 for other
            // types.
            m_sdiTotalSpeed = 0;
            m_sdiCount = 0;
            m_sdiTimeResult = 0;
        }

        float height = 0.0f;
        float weight = 0.0f;
        String strHeight = "";
        String strWeight = "";

        // Height and weight arrive in tenths; zero leaves the string empty. Example: 35 becomes
        // 3.5 and is shown as "3.5", while 40 becomes 4.0 and, with the "##.#" pattern, is shown
        // as "4".
        if (svcSDI.nHeight != 0) {
            DecimalFormat df = new DecimalFormat("##.#");
            height = (float) svcSDI.nHeight / 10.0f;
            strHeight = df.format(height);
        }

        if (svcSDI.nWeight != 0) {
            DecimalFormat df = new DecimalFormat("##.#");
            weight = (float) svcSDI.nWeight / 10.0f;
            strWeight = df.format(weight);
        }

        // The fragment receives the raw nMaxSpeed here, before any mile conversion further down.
        if (bFragement_Visible == true && m_RGFragment != null && m_RGFragment.isVisible() == true) {
            m_RGFragment.updateSDIService(true, svcSDI.nType, svcSDI.nMaxSpeed, svcSDI.nDist, svcSDI.nSectionDist, m_sdiAVGSpeed, m_sdiTimeResult, strHeight, strWeight);
        }

        boolean pointFind = false;
        VOICE_NODE vnode = null;

        // Scans voice nodes in index order and stops at the first one whose inclusive [min, max]
        // range contains nDist. Null nodes are skipped. After the break, vnode holds the matched
        // node.
        for (int i = 0; i < svcSDI.voiceNodeInfo.nCount; i++) {
            vnode = svcSDI.voiceNodeInfo.getVoiceNode(i);
            if (vnode == null) continue;

            if (svcSDI.nDist <= vnode.getMaxDist() && svcSDI.nDist >= vnode.getMinDist()) {
                // Returns at once if the matching node was already handled for this point. No
                // later node is tried, even if another range also contains nDist.
                if(m_sdiNodeKey[i] > 0) return;

                // Set before the phrase is built, so the node counts as consumed even if the type
                // switch below returns without text.
                m_sdiNodeKey[i] = 1;

                pointFind = true;

                break;
            }
        }

        // No node range contains the distance, so there is nothing to announce for this call.
        if(pointFind == false){
            return;
        }

        // Defaults for the "ahead" word and distance units. The language cases below replace some
        // of them; case 0 keeps all of them.
        String ahead = getResources().getString(R.string.ahead);
        String dist_voice_km = getString(R.string.dist_voice_km);
        String dist_voice_m = getString(R.string.dist_voice_m);
        String dist_voice_mile = getString(R.string.dist_voice_mile);
        String dist_voice_feet = getString(R.string.dist_voice_feet);

        String voicetext = "";

        ANaviApplication.getRoutePathInfo();
        // The language refresh is skipped only when the static service type equals 12.
        if (PathPointInfo.m_nServiceType != 12) {
            m_gApp.updateLanguage();
        }

        // These unit strings matter only for the default language branch. Every listed language
        // case reloads them itself.
        String Sdi_Unit = getResources().getString(R.string.sdi_km);
        String Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour);

        if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
            // Overwrites the caller's nMaxSpeed with a truncated mile-per-hour value. For example,
            // 100 becomes 62 (62.14 truncated), and every phrase below uses the converted number.
            svcSDI.nMaxSpeed = (int) (svcSDI.nMaxSpeed * 0.6214f);
            Sdi_Unit = getResources().getString(R.string.sdi_mi);
            Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour);
        }

        // Picks phrase order and resource set by the language setting. In every branch, a point
        // type without a case returns without building any text.
        switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
            case 0:
                Sdi_Unit = getResources().getString(R.string.sdi_km);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour);
                }

                // In this branch, speed types put the speed word and number before the unit and
                // the type phrase. This is the only branch that has types 30 to 36.
                switch (svcSDI.nType) {
                    case 1:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + " " + Sdi_Unit + getResources().getString(R.string.sdi_type1);
                        break;
                    case 2:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + " " + Sdi_Unit + getResources().getString(R.string.sdi_type2);
                        break;
                    case 3:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + " " + Sdi_Unit + getResources().getString(R.string.sdi_type3);
                        break;
                    case 4:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + " " + Sdi_Unit + getResources().getString(R.string.sdi_type4);
                        break;
                    case 5:
                        // Types 5, 9 and 14 place the space after the unit instead of before it,
                        // unlike types 1 to 4.
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + Sdi_Unit + " " + getResources().getString(R.string.sdi_type5);
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8);
                        break;
                    case 9:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + Sdi_Unit + " " + getResources().getString(R.string.sdi_type9);
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13);
                        break;
                    case 14:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + Sdi_Unit + " " + getResources().getString(R.string.sdi_type14);
                        break;
                    case 15:
                        voicetext += getResources().getString(R.string.sdi_type15);
                        break;
                    case 16:
                        voicetext += getResources().getString(R.string.sdi_type16);
                        break;
                    case 17:
                        voicetext += getResources().getString(R.string.sdi_type17);
                        break;
                    case 18:
                        voicetext += getResources().getString(R.string.sdi_type18);
                        break;
                    case 19:
                        voicetext += getResources().getString(R.string.sdi_type19);
                        break;
                    case 30:
                        voicetext += getResources().getString(R.string.sdi_type30);
                        break;
                    case 31:
                        voicetext += getResources().getString(R.string.sdi_type31);
                        break;
                    case 32:
                        voicetext += getResources().getString(R.string.sdi_type32);
                        break;
                    case 33:
                        voicetext += getResources().getString(R.string.sdi_type33);
                        break;
                    case 34:
                        voicetext += getResources().getString(R.string.sdi_type34);
                        break;
                    case 35:
                        voicetext += getResources().getString(R.string.sdi_type35);
                        break;
                    case 36:
                        voicetext += getResources().getString(R.string.sdi_type36);
                        break;
                    // Types 20 to 29 and any other unlisted value end the method here, after the
                    // node flag is already set.
                    default:
                        return;
                }
                break;
            // Uses the _en "ahead" word but keeps the default distance unit strings.
            case 1:
                ahead = getResources().getString(R.string.ahead_en);

                Sdi_Unit = getResources().getString(R.string.sdi_km);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour);
                }

                // The phrase order here is unit, type phrase, then a fixed English speed-limit
                // sentence with the per-hour unit. Only types 1 to 15 are handled.
                switch (svcSDI.nType) {
                    case 1:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type1) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 2:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type2) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 3:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type3) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 4:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type4) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 5:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type5) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8);
                        break;
                    case 9:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type9) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13);
                        break;
                    case 14:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type14) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 15:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type15) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    default:
                        return;
                }
                break;
            case 5://中文
                // Unlike cases 0 and 1, this branch also swaps all four distance words to the _zh
                // resources, so the distance prefix is localized too.
                ahead = getString(R.string.ahead_zh);
                dist_voice_km = getString(R.string.dist_voice_km_zh);
                dist_voice_m = getString(R.string.dist_voice_m_zh);
                dist_voice_mile = getString(R.string.dist_voice_mile_zh);
                dist_voice_feet = getString(R.string.dist_voice_feet_zh);

                Sdi_Unit = getResources().getString(R.string.sdi_km_zh);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour_zh);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi_zh);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour_zh);
                }

                // The speed phrase is built from the _zh speed-is resource followed by the number
                // and the per-hour unit. For type 9 the space after the unit is left out.
                switch (svcSDI.nType) {
                    case 1:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type1_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 2:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type2_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 3:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type3_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 4:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type4_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 5:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type5_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6_zh);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7_zh);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8_zh);
                        break;
                    case 9:
                        voicetext += Sdi_Unit + getResources().getString(R.string.sdi_type9_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10_zh);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11_zh);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12_zh);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13_zh);
                        break;
                    case 14:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type14_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 15:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type15_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    default:
                        return;
                }
                break;
            case 6:
                // Switches the "ahead" word, the distance words and the speed units to _ja
                // resources. The unit resources use a _jp suffix.
                ahead = getString(R.string.ahead_ja);
                dist_voice_km = getString(R.string.dist_voice_km_ja);
                dist_voice_m = getString(R.string.dist_voice_m_ja);
                dist_voice_mile = getString(R.string.dist_voice_mile_ja);
                dist_voice_feet = getString(R.string.dist_voice_feet_ja);

                Sdi_Unit = getResources().getString(R.string.sdi_km_jp);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour_jp);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi_jp);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour_jp);
                }

                switch (svcSDI.nType) {
                    case 1:
                        // The speed word comes first and the number, unit and type phrase are
                        // joined with no spaces.
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type1_jp);
                        break;
                    case 2:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type2_jp);
                        break;
                    case 3:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type3_jp);
                        break;
                    case 4:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type4_jp);
                        break;
                    case 5:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type5_jp);
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6_jp);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7_jp);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8_jp);
                        break;
                    case 9:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type9_jp);
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10_jp);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11_jp);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12_jp);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13_jp);
                        break;
                    case 14:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type14_jp);
                        break;
                    case 15:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type15_jp);
                        break;

                    default:
                        return;
                }
                break;
            case 7:
                // Same layout as the _ja branch, but with the _ve resources.
                ahead = getString(R.string.ahead_ve);
                dist_voice_km = getString(R.string.dist_voice_km_ve);
                dist_voice_m = getString(R.string.dist_voice_m_ve);
                dist_voice_mile = getString(R.string.dist_voice_mile_ve);
                dist_voice_feet = getString(R.string.dist_voice_feet_ve);

                Sdi_Unit = getResources().getString(R.string.sdi_km_ve);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour_ve);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi_ve);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour_ve);
                }

                switch (svcSDI.nType) {
                    case 1:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type1_ve);
                        break;
                    case 2:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type2_ve);
                        break;
                    case 3:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type3_ve);
                        break;
                    case 4:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type4_ve);
                        break;
                    case 5:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type5_ve);
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6_ve);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7_ve);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8_ve);
                        break;
                    case 9:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type9_ve);
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10_ve);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11_ve);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12_ve);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13_ve);
                        break;
                    case 14:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type14_ve);
                        break;
                    case 15:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type15_ve);
                        break;

                    default:
                        return;
                }
                break;
            default:
                // Other language codes use the _en "ahead" word and the unit strings chosen before
                // the switch. Those reflect the speed-unit setting but not the language.
                ahead = getResources().getString(R.string.ahead_en);
                switch (svcSDI.nType) {
                    case 1:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type1) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 2:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type2) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 3:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type3) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 4:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type4) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 5:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type5) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8);
                        break;
                    case 9:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type9) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13);
                        break;
                    case 14:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type14) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 15:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type15) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    default:
                        return;
                }
                break;

        }

        // Only nodes whose cfg.nType is 2 get a distance prefix; for other node types, voicetext
        // stays as just the type phrase.
        if (vnode != null) {
            if (vnode.cfg.nType == 2) {
                //거리 표시
                if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
                    // Metric branch. The distance is rounded down to 0.1 km, to 100 m, or to 10 m
                    // depending on its size.
                    int intdist = 0;
                    float floatdist = 0;
                    // Example: 1250 m gives 1.25, truncated to 1.2, so intdist is 12. Since 12 %
                    // 10 is not 0, it says "1.2". With 2040 m, 2.04 truncates to 2.0, intdist is
                    // 20, and it says "2".
                    if (svcSDI.nDist >= 1000) {   // 1km 이상
                        floatdist = svcSDI.nDist / 1000.0f;
                        // Multiplying by ten, casting to int and dividing again drops everything
                        // after the first decimal without rounding.
                        floatdist = ((int) (floatdist * 10.0f)) / 10.0f;
                        intdist = (int) (floatdist * 10.0f);
                        if (intdist % 10 == 0) {
                            intdist = intdist / 10;
                            voicetext = intdist + " " + dist_voice_km + " " + ahead + " " + voicetext;
                        } else {
                            voicetext = floatdist + " " + dist_voice_km + " " + ahead + " " + voicetext;
                        }
                    } else if (svcSDI.nDist >= 100) {
                        // Integer division floors to whole hundreds, so 456 m is spoken as 400.
                        intdist = svcSDI.nDist / 100 * 100;
                        voicetext = intdist + " " + dist_voice_m + " " + ahead + " " + voicetext;
                    } else {
                        // Floors to tens. Below 70 m the number is dropped and the ahead2 phrase
                        // is used instead: 65 becomes 60 and uses ahead2, while 85 becomes 80 and
                        // is spoken as "80" with the metre word.
                        intdist = (svcSDI.nDist / 10) * 10;
                        if (intdist < 70) {
                            voicetext = getString(R.string.ahead2) + " " + voicetext;
                        } else {
                            voicetext = intdist + " " + dist_voice_m + " " + ahead + " " + voicetext;
                        }
                    }

                    // The sdi_ahead lead-in is added only for types below 30, so types 30 to 36
                    // start directly with the distance.
                    if (svcSDI.nType < 30)
                        voicetext = getString(R.string.sdi_ahead) + " " + voicetext;
                } else {
                    // Imperial branch. At 350 m and above, the distance is spoken in miles (km
                    // times 0.6214); below that it is spoken in feet (metres times 3.28084).
                    String strValue = "0";

                    if (svcSDI.nDist >= 350) {
                        float f_dist = svcSDI.nDist / 1000.0f;

                        // Precision drops as distance grows. 150 km gives "93"; 20 km gives 12.43,
                        // printed with one decimal as 12.4; 5 km gives 3.107, printed with two
                        // decimals as 3.11. String.format uses the default locale, so the decimal
                        // separator follows the device locale.
                        if (f_dist >= 100.0f) {
                            strValue = String.format("%d ", (int) (f_dist * 0.6214f)) + " " + dist_voice_mile;
                        } else if (f_dist >= 10.0f) {
                            strValue = String.format("%.1f ", f_dist * 0.6214f) + " " + dist_voice_mile;
                        } else {
                            strValue = String.format("%.2f ", f_dist * 0.6214f) + " " + dist_voice_mile;
                        }

                        voicetext = strValue + " " + ahead + " " + voicetext;
                    } else {
                        // Negative distances are clamped to 0 in the caller's object before the
                        // feet conversion.
                        if (svcSDI.nDist <= 0) {
                            svcSDI.nDist = 0;
                        }
                        // 10단위로 끊기
                        if (svcSDI.nDist >= 10) {
                            // Floors nDist to tens in place. For example, 257 becomes 250, which
                            // is 820 feet. Values below 10 go straight to the same feet formula
                            // unrounded.
                            svcSDI.nDist = svcSDI.nDist - svcSDI.nDist % 10;
                            strValue = String.format("%d ", (int) (svcSDI.nDist * 3.28084f)) + " " + dist_voice_feet;
                        } else {
                            strValue = String.format("%d ", (int) (svcSDI.nDist * 3.28084f)) + " " + dist_voice_feet;
                        }

                        voicetext = strValue + " " + ahead + " " + voicetext;
                    }

                    // Same types-below-30 rule for the lead-in as in the metric branch.
                    if (svcSDI.nType < 30)
                        voicetext = getString(R.string.sdi_ahead) + " " + voicetext;
                }
            }

            // Records the cfg.nType of the node just handled; a new point resets it to 5.
            m_sdiLastNode = vnode.cfg.nType;
        }
	}
}
