/*
 * Shows lane labels inside a RelativeLayout whose only child is an AMapSCLinearLayout lane area.
 * settingHipass appends one bold, white, centred TextView per call. setFatosHispassLaneInfo
 * empties that area and then scans the lane bits of a HIPASSINFO. After onDestroy, both methods
 * return at once and leave the area untouched.
 */
package biz.garvoza.fatosmaphi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.navi.rgdata.HIPASSINFO;

public class FMPHipassView extends RelativeLayout {

    private AMapSCLinearLayout laneArea = null;
    private AMapSCLinearLayout laneAreaLine = null;

    private boolean isDestroyed = false;

    private int  currentLaneDist = -1;
    private int[] currentLaneRes = null;
    public FMPHipassView(Context context) {
        super(context);
        initView(context);
    }

    public FMPHipassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FMPHipassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        laneArea = new AMapSCLinearLayout(context);
        addView(laneArea);
    }

    /**
     * レーン番号を表示するテキストをレーン領域に追加する
     *
     * @param nLaneNum レーン番号（-1の場合は省略表示）
     * @param ll 追加するテキストのレイアウトパラメーター
     */
    private void settingHipass(int nLaneNum, AMapSCLinearLayout.LayoutParams ll){

        if ( isDestroyed ) {
            return;
        }
        TextView iv = new TextView(getContext());

        iv.setTextColor( Color.WHITE);
        iv.setTextSize(17.0f);
        // Only -1 is shown as dots. Any other int, including 0 or other negatives, is printed as
        // its decimal text.
        if (nLaneNum == -1 ) {
            iv.setText("...");
        }else{
            iv.setText(""+nLaneNum);
        }

        iv.setTypeface(Typeface.DEFAULT_BOLD);

        iv.setGravity( Gravity.CENTER);

        iv.setLayoutParams(ll);

        laneArea.addView(iv);
    }



    /**
     * アプリ終了時処理
     */
    public void onDestroy() {
        isDestroyed = true;
    }
     
    /**
     * This is a field, so its value carries over from one call to the next. With an nLaneCnt of 0
     * the loop leaves it unchanged.
     */
    private boolean m_bBeforeComma=false;
    public void setFatosHispassLaneInfo(HIPASSINFO hipassInfo) {
        if ( isDestroyed) {
            return;
        }

        laneArea.removeAllViews();

        int nLaneCount = hipassInfo.nLaneCnt;

        for(int i=0; i< nLaneCount; i++) {
            // Shift binds tighter than &, so this tests bit i of nHiLane. For example, with
            // nHiLane 5 (binary 101) and nLaneCnt 3: bit 0 set gives false, bit 1 clear gives
            // true, and bit 2 set gives false.
            if ((hipassInfo.nHiLane >> i & 1) == 1) {
                m_bBeforeComma=false;
            }else if(m_bBeforeComma==false){
                m_bBeforeComma=true;
            }
        }

    }

}
