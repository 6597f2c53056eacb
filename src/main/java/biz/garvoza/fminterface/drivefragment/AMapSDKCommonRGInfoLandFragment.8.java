package biz.garvoza.fminterface.drivefragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapResouceManager;

/**
 * Landscape guidance view: next-turn icon and the distance text, in kilometres/metres
 * or miles/feet depending on the distance unit setting.
 */
public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private ImageView m_SecondTbtImg; //二次转向图标
    private TextView m_SecondTbtDist; //二次转向距离

    private ANaviApplication m_gApp = null; //实例
    private int m_nDistTemp = 0; //自车到下一条诱导点的距离
    private int m_nCurTurnDistTemp = 0;

    // used instead of m_SecondTbtImg / m_SecondTbtDist for service types 34, 26 and 1
    private ImageView imageView_tbt_andonext;
    private TextView textView_turn_distnext;

    private void updateDistManual(int nDist, int nCurTurnDist) {

        // This applies the same fixed-remaining-distance rule as updateNextTbt, but it always
        // formats in km/m and ignores m_nDistUnit. Its strings also lack the trailing space that
        // updateNextTbt appends.
        if(!ANaviApplication.getAppSettingInfo().m_bFixRemainDist)
            nDist += nCurTurnDist;

        if(nDist >= 1000) {
            // Integer nDist is divided by a float, so the value keeps its fraction. For example,
            // 1234 m gives 1.234, which "%.1f" shows as "1.2 km".
            float fDist = (float) (nDist / 1000.0f);
            if(fDist >= 100) {
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%d %s", (int) (nDist / 1000.0f), getResources().getString(R.string.km)));
                else
                    m_SecondTbtDist.setText(String.format("%d %s", (int) (nDist / 1000.0f), getResources().getString(R.string.km)));
            }else if(fDist >= 10) {
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%.1f %s", (float)(nDist / 1000.0f), getResources().getString(R.string.km)));
                else
                    m_SecondTbtDist.setText(String.format("%.1f %s", (float)( nDist / 1000.0f), getResources().getString(R.string.km)));
            }else {
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%.1f %s", (float)(nDist / 1000.0f), getResources().getString(R.string.km)));
                else
                    m_SecondTbtDist.setText(String.format("%.1f %s", (float)(nDist / 1000.0f), getResources().getString(R.string.km)));
            }
        }else {
            // Negative distances are clamped to 0 so that "0 m" is shown rather than a negative
            // value.
            if (nDist <= 0)
                nDist = 0;

            if(nDist >= 10) {
                // Distances of 10 m or more are truncated down to a multiple of 10, for example
                // 237 m becomes "230 m". Below 10 m the exact value is shown.
                nDist = nDist - nDist % 10;
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
                else
                    m_SecondTbtDist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
            }else {
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
                else
                    m_SecondTbtDist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
            }
        }
    }

    /**
     * 更新当前位置
     */
    private int m_nCurIdx = -1;
    @Override
    public void updateServiceLinkIdx(int curIdx, boolean bDefaultSet) {
        if(bDefaultSet) {
            m_nCurIdx = -1;
        }
        // A message is posted only when the index actually changes. When bDefaultSet is true, the
        // cached index is reset to -1 first, so the next value always counts as a change unless it
        // is -1 itself.
        if(m_nCurIdx != curIdx) {
            m_nCurIdx = curIdx;
            // A short-lived thread only obtains and sends a message to the main-looper handler, so
            // handleMessage always runs on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }.start();
        }
    }
    /**
     * Bound to the main looper, so anything handled here may touch views. The handler currently
     * does nothing with the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * 更新下一转向图标和距离
     */
    @Override
    public void updateNextTbt(int nTbtType, int nDist, int nCurTurnDist) {

        // The raw distances are saved before the fixed-remaining-distance adjustment below changes
        // nDist.
        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        // Service types 34, 26 and 1 draw into the Onemap icon and text views, and use the Onemap
        // image table. Every other type writes to the second-turn views. The same test repeats
        // before each setText call.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
            imageView_tbt_andonext.setImageResource(AMapResouceManager.getNextTbtImageRes_Onemap(nTbtType));
        else
            m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType));

        // Unless the remaining distance is fixed, the current-turn distance is added to nDist.
        // This happens after both raw values are saved, so m_nDistTemp and m_nCurTurnDistTemp keep
        // the unsummed inputs.
        if(!(ANaviApplication.getAppSettingInfo().m_bFixRemainDist))
            nDist += nCurTurnDist;

        if(ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) { //km
            if(nDist >= 1000) {
                float fDist = (float) (nDist / 1000.0f);
                // From 100 km up, whole kilometres are truncated, for example 123456 m becomes
                // "123 km". Below that, one decimal is shown.
                if(fDist >= 100) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d %s ", (int) (nDist / 1000.0f), getResources().getString(R.string.km)));
                    else
                        m_SecondTbtDist.setText(String.format("%d %s ", (int) (nDist / 1000.0f), getResources().getString(R.string.km)));
                }
                else if(fDist >= 10) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%.1f %s ", (float) (nDist / 1000.0f), getResources().getString(R.string.km)));
                    else
                        m_SecondTbtDist.setText(String.format("%.1f %s ", (float)(nDist / 1000.0f), getResources().getString(R.string.km)));
                }
                else {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%.1f %s ", (float) (nDist / 1000.0f), getResources().getString(R.string.km)));
                    else
                        m_SecondTbtDist.setText(String.format("%.1f %s ", (float)(nDist / 1000.0f), getResources().getString(R.string.km)));
                }
            }
            else {
                // Negative distances are clamped to 0, and any value of 10 m or more is then
                // truncated down to a multiple of 10 before display.
                if(nDist <= 0)
                    nDist = 0;

                if(nDist >= 10) {
                    nDist = nDist - nDist % 10;
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d %s ", nDist, getResources().getString(R.string.m)));
                    else
                        m_SecondTbtDist.setText(String.format("%d %s ", nDist, getResources().getString(R.string.m)));
                }
                else {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d %s ", nDist, getResources().getString(R.string.m)));
                    else
                        m_SecondTbtDist.setText(String.format("%d %s ", nDist, getResources().getString(R.string.m)));
                }
            }
        }
        else { //mi
            // Miles mode switches to miles at 300 m and up, not at 1000 m, so anything from 300 m
            // to 999 m shows as hundredths of a mile. For example, 500 m gives fDist 0.5 and 0.5 *
            // 0.6214 shows as "0.31 mi".
            if(nDist >= 300) { // 300m => 0.3km, 300m 3.28084feet=>0.18mi
                float fDist = (float) (nDist / 1000.0f);
                // The thresholds test kilometres before conversion, so the whole-mile format
                // starts at 100 km, which is about 62 mi, not at 100 mi. For example, 150 km shows
                // as "93 mi".
                if(fDist >= 100) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d mi ", (int)(fDist * 0.6214f)));
                    else
                        m_SecondTbtDist.setText(String.format("%d mi ", (int)(fDist * 0.6214f)));
                }
                else if(fDist >= 10) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%.1f mi ", fDist * 0.6214f));
                    else
                        m_SecondTbtDist.setText(String.format("%.1f mi ", fDist * 0.6214f));
                }
                else {
                    // Under 10 km the value is shown with two decimals of a mile. The factor
                    // 0.6214 converts kilometres to miles, for example 5 km gives "3.11 mi".
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%.2f mi ", fDist * 0.6214f));
                    else
                        m_SecondTbtDist.setText(String.format("%.2f mi ", fDist * 0.6214f));
                }
            }
            else { //无条件转换feet(300m 0.18mi)
                if(nDist <= 0)
                    nDist = 0;

                if(nDist >= 10) {
                    // Truncating to 10 m happens before the feet conversion, so feet values move
                    // in steps of about 32. For example, 257 m becomes 250 m and then "820 ft".
                    nDist = nDist - nDist % 10;
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d ft ", (int)(nDist * 3.28084f)));
                    else
                        m_SecondTbtDist.setText(String.format("%d ft ", (int)(nDist * 3.28084f)));
                }
                else {
                    // Below 10 m the exact metre value is still converted. For example, 5 m gives
                    // 16.4 ft, which is truncated to "16 ft".
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d ft ", (int)(nDist * 3.28084f)));
                    else
                        m_SecondTbtDist.setText(String.format("%d ft ", (int)(nDist * 3.28084f)));
                }
            }
        }
    }
}
