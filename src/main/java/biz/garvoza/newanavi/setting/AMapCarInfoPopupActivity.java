package biz.garvoza.newanavi.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;

/**
 * Remark   : 차량정보
 * The vehicle and fuel picker that the vehicle row of the general settings opens in portrait: the
 * screen form of AMapCommonSettingFragment.popupCarInfo. A press on one of the six vehicle
 * (m_nCarInfo 0-5) or five fuel buttons (m_nOilInfo 0-4) marks it, stores the index and saves the
 * settings; the close button ends the screen, and the settings list shows the choice on resume.
 */
public class AMapCarInfoPopupActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    /**
     * Button ids in the order of AMapCommonSettingFragment.SETTING_CARINFO_NAME and
     * SETTING_OIL_NAME, so index i is the stored value i.
     */
    static final int SETTING_CARINFO_ID[] = {
            R.id.carinfo0, R.id.carinfo1, R.id.carinfo2, R.id.carinfo3, R.id.carinfo4, R.id.carinfo5 };
    static final int SETTING_OIL_ID[] = {
            R.id.oilinfo0, R.id.oilinfo1, R.id.oilinfo2, R.id.oilinfo3, R.id.oilinfo4 };

    private Context m_Context = null;
    private ANaviApplication m_gApp;

    private Button m_btnCarInfo[] = new Button[SETTING_CARINFO_ID.length];
    private Button m_btnOilInfo[] = new Button[SETTING_OIL_ID.length];
    private Button m_btnClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carinfo_popup);

        m_Context = this;
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        for (int i = 0; i < SETTING_CARINFO_ID.length; i++) {
            final int nIdx = i;
            m_btnCarInfo[i] = (Button) findViewById(SETTING_CARINFO_ID[i]);
            m_btnCarInfo[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCarInfoButton(nIdx);
                }
            });
        }

        for (int i = 0; i < SETTING_OIL_ID.length; i++) {
            final int nIdx = i;
            m_btnOilInfo[i] = (Button) findViewById(SETTING_OIL_ID[i]);
            m_btnOilInfo[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateOilInfoButton(nIdx);
                }
            });
        }

        m_btnClose = (Button) findViewById(R.id.btn_close);
        m_btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Marks the stored choices.
        updateCarInfoButton(m_gApp.getAppSettingInfo().m_nCarInfo);
        updateOilInfoButton(m_gApp.getAppSettingInfo().m_nOilInfo);
    }

    /**
     * Marks vehicle button nEnableIdx, stores and saves it; an index outside 0-5 marks none.
     */
    private void updateCarInfoButton(int nEnableIdx) {
        for (int i = 0; i < m_btnCarInfo.length; i++) {
            if (nEnableIdx == i) {
                m_btnCarInfo[i].setBackgroundResource(R.drawable.popup_round_down);
                m_gApp.getAppSettingInfo().m_nCarInfo = nEnableIdx;
                m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
            } else
                m_btnCarInfo[i].setBackgroundResource(R.drawable.popup_round);
        }
    }

    /**
     * The fuel form of updateCarInfoButton; afterwards the main map options are reset as the
     * popup does (the EV layer follows the fuel type).
     */
    private void updateOilInfoButton(int nEnableIdx) {
        for (int i = 0; i < m_btnOilInfo.length; i++) {
            if (nEnableIdx == i) {
                m_btnOilInfo[i].setBackgroundResource(R.drawable.popup_round_down);
                m_gApp.getAppSettingInfo().m_nOilInfo = nEnableIdx;
                m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
            } else
                m_btnOilInfo[i].setBackgroundResource(R.drawable.popup_round);
        }

        if (NativeNavi.nativeIsRoute()) {
            m_gApp.setMainMapOption(true, true, false, true);
        } else {
            m_gApp.setMainMapOption(false, false, false, true);
        }
    }
}
