package biz.garvoza.fminterface.drivefragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapResouceManager;

// Turn-by-turn guidance (RG info) overlay.
// It shows the first/next turn arrows and the distance to the next maneuver.
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    private ANaviApplication m_gApp = null;

    /**
     * Gates showing the next-turn panel. It stays hidden until this flag is set, so it never
     * slides in while the main turn layout is still animating.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;
    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;

    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutNextTbt;

    private TextView textView_turn_distnext;
    private TextView textView_Dist;

    private ImageView imageView_tbt_andonext;
    private ImageView imageView_Tbt;

    private LinearLayout linearLayout_OnemapNextTbt;
    private LinearLayout linearLayout_GoalTbt;
    private LinearLayout linearLayout_Onemap;

    /**
     * Refreshes the current turn icon, the next-turn panel and the distance text for one guidance
     * tick. nDist is in metres, as the km and mile conversions below assume.
     */
    @Override
    public void updateCurTbt(int nType, int nDist) {
        // Service types 34, 26 and 1 use the Onemap view set (imageView_Tbt,
        // linearLayout_OnemapNextTbt, linearLayout_GoalTbt). All other types use the
        // m_First/m_Second views.
        if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));
            } else {
                imageView_Tbt.setImageResource(AMapResouceManager.getCurTbtImageRes_Onemap(nType));
            }

        // Turn type 50 hides the whole next-turn area whatever nDist is. For any other type the
        // panel follows the 2100 m rule below.
        if (nType == 50) {
            if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                if (m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    // Set INVISIBLE explicitly so the INVISIBLE check in the show branch can match
                    // again on a later tick.
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            }

            else {
                if (linearLayout_OnemapNextTbt.getVisibility() == View.VISIBLE) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                }

                if (linearLayout_GoalTbt.getVisibility() == View.VISIBLE) {
                    animateSubupdownOut(linearLayout_GoalTbt, false);
                }
            }

            if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                    m_SecondTbtImg.setVisibility(View.INVISIBLE);
                    m_SecondTbtDist.setVisibility(View.INVISIBLE);
                } else {
                    imageView_tbt_andonext.setVisibility(View.INVISIBLE);
                    textView_turn_distnext.setVisibility(View.INVISIBLE);
                }
            } else {
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                    // Shown only within 2100 m, and only when the main turn layout is on screen
                    // and has finished animating. This keeps the two animations from overlapping.
                    if (m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                        animateSubupdownIn(m_layoutNextTbt);
                        m_layoutNextTbt.setVisibility(View.VISIBLE);
                    }
                    // At exactly 2100 m neither branch runs, so the panel keeps its current state.
                    if (m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100) {
                        animateSubupdownOut(m_layoutNextTbt, false);
                        m_layoutNextTbt.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Onemap swaps panels. Within 2100 m the next-turn panel replaces the goal
                    // panel, and beyond 2100 m the goal panel comes back. Both checks accept
                    // INVISIBLE or GONE as hidden, because these panels are not set to INVISIBLE
                    // here.
                    if (nDist < 2100 && linearLayout_Onemap.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                        if (linearLayout_OnemapNextTbt.getVisibility() == View.INVISIBLE || linearLayout_OnemapNextTbt.getVisibility() == View.GONE) {
                            animateSubupdownIn(linearLayout_OnemapNextTbt);
                        }
                        if (linearLayout_GoalTbt.getVisibility() == View.VISIBLE) {
                            animateSubupdownOut(linearLayout_GoalTbt, false);
                        }
                    } else if (nDist > 2100) {
                        if (linearLayout_OnemapNextTbt.getVisibility() == View.VISIBLE) {
                            animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                        }
                        if (linearLayout_GoalTbt.getVisibility() != View.VISIBLE) {
                            animateSubupdownIn(linearLayout_GoalTbt);
                        }
                    }
                }

                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                    m_SecondTbtImg.setVisibility(View.VISIBLE);
                    m_SecondTbtDist.setVisibility(View.VISIBLE);
                } else {
                    imageView_tbt_andonext.setVisibility(View.VISIBLE);
                    textView_turn_distnext.setVisibility(View.VISIBLE);
                }
            }
        // m_nDistUnit 0 gives metric text. Any other value gives miles and feet.
        if(m_gApp.getAppSettingInfo().m_nDistUnit== 0){
            if (nDist >= 1000){
                float fDistKm = (float)nDist / 1000.0f;
                if(fDistKm >= 100.0f){
                    // Only types 34 and 26 write to textView_Dist here. Type 1 uses the Onemap
                    // icons above but still writes its distance to m_FirstTbtDist.
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        // 100 km or more drops the decimal, so 123456 m shows as "123 km". The
                        // cast truncates and does not round.
                        m_FirstTbtDist.setText(String.format("%d %s",(int)fDistKm,getResources().getString(R.string.km)));
                    } else {
                        textView_Dist.setText(String.format("%d %s",(int)fDistKm,getResources().getString(R.string.km)));
                    }
                } else if(fDistKm >= 10.0f){
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%.1f %s",(float)nDist / 1000.0f,getResources().getString(R.string.km)));
                    } else {
                        textView_Dist.setText(String.format("%.1f %s",(float)nDist / 1000.0f,getResources().getString(R.string.km)));
                    }
                } else {
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%.1f %s", (float)nDist / 1000.0f, getResources().getString(R.string.km)));
                    } else {
                        textView_Dist.setText(String.format("%.1f %s",(float)nDist / 1000.0f,getResources().getString(R.string.km)));
                    }
                }
            }else {
                // Negative distances are shown as 0 m.
                nDist = (nDist <= 0) ? 0 : nDist;
                // Values of 10 m or more are rounded down to the nearest 10 m, so 57 becomes "50
                // m". Values below 10 are shown as they are, so 7 stays "7 m".
                int nMeterSpeed = (nDist < 10) ? nDist : (nDist - nDist % 10);
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                    m_FirstTbtDist.setText(String.format("%d %s", nMeterSpeed, getResources().getString(R.string.m)));
                } else {
                    textView_Dist.setText(String.format("%d %s", nMeterSpeed, getResources().getString(R.string.m)));
                }
            }
        }else {

            // The switch from feet to miles happens at 300 m, not at 1000 m. 300 m is about 984
            // ft.
            if (nDist >= 300){
                // This value is still kilometres, and the 100 and 10 thresholds are in km. Miles
                // come only from the 0.6214 factor. For example, 5000 m gives 5.0 km, then 3.107,
                // shown as "3.11 mi".
                float fDistMile = nDist / 1000.0f;
                // The precision steps are chosen on km, not miles. So 100 km and above shows as a
                // whole number such as "62 mi", and 10 km and above shows one decimal.
                if(fDistMile>=100.0f){
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%d mi", (int) (fDistMile * 0.6214f)));
                    } else {
                        textView_Dist.setText(String.format("%d mi", (int) (fDistMile * 0.6214f)));
                    }
                }else if(fDistMile>=10.0f){
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%.1f mi", (fDistMile * 0.6214f)));
                    } else {
                        textView_Dist.setText(String.format("%.1f mi", (fDistMile * 0.6214f)));
                    }
                }else {
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%.2f mi", (fDistMile * 0.6214f)));
                    } else {
                        textView_Dist.setText(String.format("%.2f mi", (fDistMile * 0.6214f)));
                    }
                }
            }else {
                // This uses the same clamp and 10 m rounding as the metric branch before
                // converting. The feet value is therefore a multiple of about 32.8, not of 10.
                nDist = (nDist <= 0) ? 0 : nDist;
                int nMeterSpeed = (nDist < 10) ? nDist : (nDist - nDist % 10);
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                    // 250 m becomes 250 after rounding, and 250 × 3.28084 = 820.2, which is
                    // truncated to "820 ft".
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nMeterSpeed * 3.28084f)));
                } else {
                    textView_Dist.setText(String.format("%d ft", (int) (nMeterSpeed * 3.28084f)));
                }
            }
        }

    }
}
