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
import biz.garvoza.openapi.common.PathPointInfo;

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements
        FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    /**
     * This must be assigned before any update method runs. Each one reads route and settings info
     * through it.
     */
    private ANaviApplication m_gApp = null;

    private ImageView m_SecondTbtImg;
    private TextView m_SecondTbtDist;
    /**
     * These store the last inputs of updateNextTbt, before the current-turn distance is added.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    private int m_nCurIdx = -1;

    private ImageView imageView_tbt_andonext;
    private TextView textView_turn_distnext;

    /**
     * This redraws the next-turn distance in metric units only. It ignores the m_nDistUnit
     * setting, so it does not follow the mile and foot branch of updateNextTbt.
     */
    private void updateDistManual(int nDist, int nCurTurnDist) {
        if (m_gApp.getAppSettingInfo().m_bFixRemainDist == false)
        {
            nDist = nDist + nCurTurnDist;
        }
        if (nDist >= 1000) {
            float tempfDist = (float) nDist / 1000.0f;
            // From 100 km up, the integer cast truncates. For example, 100999 m shows as "100 km".
            if (tempfDist >= 100) {
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%d %s", (int) tempfDist, this.getResources().getString(R.string.km)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d %s", (int) tempfDist, this.getResources().getString(R.string.km)));
                }
            } else if (tempfDist >= 10) {
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%.1f %s", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f %s", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                }
            } else {
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%.1f %s", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f %s", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                }
            }
        } else {
            if (nDist <= 0) {
                nDist = 0;
            }
            if (nDist >= 10) {
                // Drops the last digit. For example, 999 m shows as "990 m". From 1000 m up, the
                // km branch is used instead.
                nDist = nDist - (nDist % 10);
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%d %s", (int) nDist, this.getResources().getString(R.string.m)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d %s", (int) nDist, this.getResources().getString(R.string.m)));
                }
            } else {
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%d %s", (int) nDist, this.getResources().getString(R.string.m)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d %s", (int) nDist, this.getResources().getString(R.string.m)));
                }
            }
        }
    }

    /**
     * This reacts only when the link index changes. A repeated index returns early unless bReset
     * is true, which forces the change by setting the stored index to -1.
     */
    @Override
    public void updateServiceLinkIdx(int nIdx, boolean bReset) {
        // -1 works as a value no real index matches, so after a reset the next call always counts
        // as a change.
        if(bReset == true){
            m_nCurIdx = -1;
        }
        if (m_nCurIdx != nIdx) {
            // Changed Link ID

            m_nCurIdx = nIdx;

            // Not changed Link ID
        } else {
            return;
        }

        // The message is posted from a worker thread to a main-looper handler. The handler does
        // nothing with it, so each change only queues an empty main-thread message.
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * This is bound to the main looper, so handleMessage would run on the UI thread no matter
     * which thread sends the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
        // The raw inputs are kept before the total is formed, so they can be reused later without
        // the current-turn offset added in.
        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        /* TBT Image */
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            // Both branches set the same resource, so service type 1 gets the same image as types
            // 34 and 26.
            if (m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                imageView_tbt_andonext.setImageResource(AMapResouceManager.getNextTbtImageRes_Onemap(nType));
            } else {
                imageView_tbt_andonext.setImageResource(AMapResouceManager.getNextTbtImageRes_Onemap(nType));
            }

        } else {
            // Service types 34, 26 and 1 use the next-turn views textView_turn_distnext and
            // imageView_tbt_andonext; every other service type uses m_SecondTbtImg and
            // m_SecondTbtDist. Each branch below repeats this same split.
            m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nType));
        }

        /* TBT Dist Manual */
        if (m_gApp.getAppSettingInfo().m_bFixRemainDist == false)
        {
            nDist = nDist + nCurTurnDist;
        }
        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float tempfDist = (float) nDist / 1000.0f;
                // From 100 km up, whole kilometres are shown, truncated and not rounded. For
                // example, 123456 m shows as "123 km". Below 100 km, one decimal place is shown.
                if (tempfDist >= 100) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        // The metric strings here end with a trailing space, but updateDistManual
                        // formats the same values without one.
                        textView_turn_distnext.setText(String.format("%d %s ", (int) tempfDist, this.getResources().getString(R.string.km)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d %s ", (int) tempfDist, this.getResources().getString(R.string.km)));
                    }
                } else if (tempfDist >= 10) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%.1f %s ", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%.1f %s ", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                    }
                } else {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%.1f %s ", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%.1f %s ", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                    }
                }
            } else {
                // Negative distances show as 0 so no minus sign appears on screen.
                if (nDist <= 0) {
                    nDist = 0;
                }
                // At 10 m and above, the figure is truncated to whole tens so it does not flicker
                // every metre. For example, 347 m shows as "340 m". Values under 10 show as they
                // are.
                if (nDist >= 10) {
                    nDist = nDist - (nDist % 10);
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d %s ", (int) nDist, this.getResources().getString(R.string.m)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d %s ", (int) nDist, this.getResources().getString(R.string.m)));
                    }
                } else {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d %s ", (int) nDist, this.getResources().getString(R.string.m)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d %s ", (int) nDist, this.getResources().getString(R.string.m)));
                    }
                }
            }
        } else {
            // In the non-metric unit setting, miles take over from 300 m and up, not from 1000 m.
            // For example, 500 m gives 0.5 km * 0.6214, shown as "0.31 mi".
            if (nDist >= 300) {
                float tempfDist = (float) nDist / 1000.0f;
                // The cut points stay in kilometres and are not changed into miles. For example,
                // 150000 m is 150 km, and 150 * 0.6214 truncates to "93 mi".
                if (tempfDist >= 100) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d mi ", (int) (tempfDist * 0.6214F)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d mi ", (int) (tempfDist * 0.6214F)));
                    }
                } else if (tempfDist >= 10) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%.1f mi ", tempfDist * 0.6214F));
                    } else {
                        m_SecondTbtDist.setText(String.format("%.1f mi ", tempfDist * 0.6214F));
                    }
                } else {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%.2f mi ", tempfDist * 0.6214F));
                    } else {
                        m_SecondTbtDist.setText(String.format("%.2f mi ", tempfDist * 0.6214F));
                    }
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                if (nDist >= 10) {
                    // Metres are rounded down to a multiple of 10 before the change to feet. For
                    // example, 47 m becomes 40 m, and 40 * 3.28084 truncates to "131 ft".
                    nDist = nDist - (nDist % 10);
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d ft ", (int) (nDist * 3.28084F)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDist * 3.28084F)));
                    }
                } else {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d ft ", (int) (nDist * 3.28084F)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDist * 3.28084F)));
                    }
                }
            }
        }
    }
}
