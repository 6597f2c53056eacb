package biz.garvoza.fminterface.drivefragment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private ANaviApplication m_gApp                     = null;

    private FrameLayout     m_andoSpeedWarning          = null;

    private LinearLayout    m_andolayout                = null;
    private LinearLayout    m_andoDist                  = null;
    private LinearLayout    m_andocameraspeed1          = null;
    private LinearLayout    m_andocameraspeed2          = null;
    private ImageButton     m_imgCamera                 = null;
    private ImageButton     m_imgGuganCamera            = null;
    private LinearLayout    m_gugan_end                 = null;
    private TextView        m_txtAvgSpeedTitle          = null;
    private TextView        m_txtAvgSpeed               = null;
    private TextView        m_txtRemainTime             = null;
    private TextView        m_CameraSpeed1              = null;
    private TextView        m_CameraSpeed2              = null;
    private TextView        m_CameraDist                = null;

    private ImageButton     m_AerialModeBtn             = null;
    private LinearLayout linearLayout_TempOnemap        = null;

    /**
     * 현재속도 표시용
     */
    private TextView m_CurSpeed                         = null;

    private boolean         m_bMapMoveMode              = false;

    private int[]           m_iMapTouchScreen           = new int[2];
    private double[]        m_dMapTouchScreenWGS84      = new double[2];

    /**
     * Fatos SDK 차로 Class
     */
    private FMPLaneView laneView = null;

    /**
     * GPS 상태 바 Class
     */
    private ImageView img_gpsstatus;

    private int m_nUIMode       = 0;

    private int m_nGpsAppMode = 0;

    /**
     * 안도갯 UI 처리
     */
    @Override
    public void updateSDIService(boolean draw, int nSDIType, int nMaxSpeed, int nRemainDist,
                                 int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTime, String strHeight, String strWeight) {
        // UI mode 1 and GPS app modes 1 and 2 hide every safety-camera widget, whatever the draw
        // flag says.
        if(m_nUIMode == 1 || m_nGpsAppMode == 2 || m_nGpsAppMode == 1) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
            m_gugan_end.setVisibility(View.INVISIBLE);
            m_imgCamera.setVisibility(View.INVISIBLE);
            m_imgGuganCamera.setVisibility(View.INVISIBLE);
            m_andocameraspeed1.setVisibility(View.INVISIBLE);
            m_andocameraspeed2.setVisibility(View.INVISIBLE);
            return;
        }

        // When the speed unit is 1, the limit is converted from km/h to mph and truncated, for
        // example 100 becomes 62. The distance is converted separately inside getAndoDist.
        if(m_gApp.getAppSettingInfo().m_nSpeedUnit==1)
            nMaxSpeed = (int)(0.6214f*nMaxSpeed);

        if(!draw) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        } else {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            if(nSDIType==13) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            } else if(nSDIType==9) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            } else {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
            }

            // nSDIType indexes SDI_ATTR_LIST and SDI_IMG_LIST directly, so it must lie within both
            // arrays. The attribute picks the layout: 1 and 2 show a speed limit in different
            // boxes, 3 shows section-speed data, 4 shows only the icon and distance, and 5 shows
            // only the icon.
            switch(ANaviApplication.SDI_ATTR_LIST[nSDIType]) {
                case 1:
                    m_andocameraspeed1.setVisibility(View.VISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed1.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    // The current speed is read back from the speed label, so that label must
                    // always hold a plain integer or parseInt throws. The warning only appears
                    // when driving for real and the camera is under 600 m away.
                    if((Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed) && !m_gApp.IsSimulateMode() && nRemainDist<600) {
                        // Each qualifying update flips the warning's visibility, so repeated
                        // updates make it blink instead of staying on.
                        if(m_andoSpeedWarning.getVisibility()==View.VISIBLE) {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 2:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    if((Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed) && !m_gApp.IsSimulateMode() && nRemainDist<600) {
                        if(m_andoSpeedWarning.getVisibility()==View.VISIBLE) {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 3:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.VISIBLE);
                    m_imgCamera.setVisibility(View.INVISIBLE);
                    m_imgGuganCamera.setVisibility(View.VISIBLE);
                    m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                    m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed.setText(String.valueOf(nGuganAvgSpeed));
                    int nRemainHour = 0;
                    int nRemainMin = 0;
                    String strRemainTime;
                    if (nGuganReminTime < 0) {
                        // Despite the name, nRemainHour holds seconds left over after whole hours
                        // are removed, and the format call divides it by 60, so the first field
                        // shows minutes. Example: 3725 s gives 3725 % 3600 = 125, shown as "2:05".
                        nRemainHour = nGuganReminTime % 3600;
                        // For a negative time, Java's % keeps the sign of the dividend, so the
                        // seconds field is negated to keep "%02d" from printing a minus sign. The
                        // minutes field stays negative.
                        nRemainMin = nGuganReminTime % 60 * -1;
                    } else {
                        nRemainHour = nGuganReminTime % 3600;
                        nRemainMin = nGuganReminTime % 60;
                    }
                    strRemainTime = String.format("%d:%02d", nRemainHour / 60, nRemainMin);
                    m_txtRemainTime.setText(strRemainTime);

                    if((Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed) && !m_gApp.IsSimulateMode() && nRemainDist<600) {
                        if(m_andoSpeedWarning.getVisibility()==View.VISIBLE) {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 4:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;

                case 5:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    // This case hides the distance box that the draw branch just made visible.
                    m_andoDist.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * @brief       : 남은 거리를 레이블에 매기기 위한 단위 변환
     * @param nDist 남은 거리
     * @return      : 레이블에 표시되는 문자열 형태의 남은 거리
     */
    public String getAndoDist(int nDist) {
        String strDist = "";
        if(m_gApp.getAppSettingInfo().m_nDistUnit==0) {
            if(nDist >= 1000) {
                // Metric values of 1000 m and above are shown in km. At 100 km and above the value
                // is truncated to a whole number, otherwise it gets one decimal, for example 12345
                // becomes "12.3 km".
                float fDist = (float)(nDist / 1000.0f);							// 1km 이상이면 소수점까지 표시
                if(fDist>=100)
                    strDist = String.format("%d km", (int)(fDist));
                else if ( fDist >= 10.0 ) 						                // 10km 이상이면 소숫점 한자리까지 표시
                    strDist = new String(String.format("%.1f km", (float)(nDist / 1000.0f)));
                else 															// 나머지도 소숫점 한자리까지 표시
                    strDist = new String(String.format("%.1f km", (float)(nDist / 1000.0f)));
            } else {
                // Zero and negative distances are shown as 0 m.
                if(nDist<=0)
                    nDist = 0;

                if(nDist>=10)
                {
                    int nRound = 10;

                    // Distances of 10 m and more are rounded down to a multiple of 10, for example
                    // 587 becomes 580 m. Values below 10 are shown as they are.
                    nDist = nDist - (nDist % nRound);		 	    // 10m 이하 버림.
                    strDist = new String(String.format("%dm", (int)(nDist)));
                }
                else
                {
                    strDist = new String(String.format("%dm", (int)(nDist)));
                }
            }
        } else {
            // Imperial output switches to miles from 300 m. The 100 and 10 thresholds are still
            // tested on the kilometre value, and two decimals are used below 10 km, for example
            // 5000 m becomes "3.11 mi".
            if(nDist>=300) {
                float fDist = (float)(nDist / 1000.0f);							// 300m 이상이면 마일로 표시
                if(fDist>=100)
                    strDist = String.format("%d mi", (int)(fDist*0.6214f));
                else if ( fDist >= 10.0 ) 						                // 10km 이상이면 소숫점 한자리까지 표시
                    strDist = new String(String.format("%.1f mi", (float)(nDist / 1000.0f)*0.6214f));
                else 															// 나머지는 소숫점 둘째자리까지 표시
                    strDist = new String(String.format("%.2f mi", (float)(nDist / 1000.0f)*0.6214f));
            } else {
                if(nDist<=0)
                    nDist = 0;

                if(nDist>=10) {
                    int nRound = 10;

                    // The distance is rounded down to 10 m before converting to feet, so 587 m
                    // becomes 580 m and then 1902 ft.
                    nDist = nDist - (nDist % nRound);		 	    // 10m 이하 버림 후 피트로 변환.
                    strDist = new String(String.format("%d ft", (int)(nDist*3.28084f)));
                } else {
                    strDist = new String(String.format("%d ft", (int)(nDist*3.28084f)));
                }
            }
        }
        return strDist;
    }

    @Override
    public void updatePickerInfo(final String strID, final int nLong, final int nLat) {
        AMapLog.e("AMAP", "#### strID : " + strID + ", nLon : " + nLong + ", nLat : " + nLat);
    }

    @Override
    public void updateMapUpdateStatus(boolean bEnableMapUpdate) {

    }

    @Override
    public void inSafeGuard() {

    }

    /**
     * 지도 터치 화면 좌표를 WGS84 좌표로 변환해 저장한다.
     */
    @Override
    public void updateMapTouch(float fX, float fY) {
        // The screen point is normalised to the range 0 to 1, with Y flipped so that 0 is the
        // bottom edge, as nativeMapGetPosWorldFromScreen expects. The world coordinates it writes
        // into m_iMapTouchScreen are then converted to WGS84.
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, (fX / m_gApp.m_nScreenWidth), ((m_gApp.m_nScreenHeight - fY) / m_gApp.m_nScreenHeight), m_iMapTouchScreen);
        NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);

        // Index 0 of the converted result is longitude and index 1 is latitude.
        AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
        AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
    }

    /**
     * @brief       : 하이패스 통행 요금 처리
     * @param nTollFee 통행료
     * @param nDist 본선과의 거리
     * @return      : 없음
     */
    @Override
    public void updateTollFee(final int nTollFee, final int nDist) {
    }

    /**
     * @brief       : 하이패스 주행중 UI 조작을 구현한다
     * @param hipassInfo 하이패스 정보
     * @return      : 없음
     */
    @Override
    public void updateHipassUI(HIPASSINFO hipassInfo)
    {
    }

    // 지도 모드에 맞는 항공지도 버튼 이미지 설정
    private void updateAerialModeButton(int type) {
        // Values other than 0 to 3 leave the button image unchanged.
        switch (type) {
            case 0:
                m_AerialModeBtn.setImageResource(R.drawable.map_air_on);
                break;
            case 1:
                m_AerialModeBtn.setImageResource(R.drawable.map_air_off);
                break;
            case 2:
                m_AerialModeBtn.setImageResource(R.drawable.map_nor);
                break;
            case 3:
                m_AerialModeBtn.setImageResource(R.drawable.d_map_air_road_on);
                break;
        }
    }

    /**
     * To display lane info view [NAVI]
     *
     * @param laneInfo LaneInfo
     */
    @Override
    public void updateLaneUI(final LANEINFO laneInfo) {
        // The lane view only shows for at least one lane at a non-zero distance, and not while the
        // map is being moved by hand or the route is being simulated.
        if(laneView != null && laneInfo != null && laneInfo.nLane >= 1 && laneInfo.nDist != 0 && !m_bMapMoveMode && !NativeNavi.nativeIsSimulationMode()) {
            laneView.setFatosLaneInfo(laneInfo);
            laneView.setFar(laneInfo.nDist);

            // Perform to display lane image for lane view
            if(laneView.getVisibility() == View.INVISIBLE) {
                laneView.setVisibility(View.VISIBLE);
            }
        } else {
            // This else branch is also reached when laneView is null, so laneView must be set
            // before lane updates arrive.
            laneView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * To perform GPS status bar of navigation
     *
     * @param bIsGpsBad true: GPS bad
     */

    @Override
    public void updateGpsStatus(final boolean bIsGpsBad) {

        // In simulation the GPS indicator is always hidden and the speed is shown. In UI mode 1
        // with real GPS, neither view is changed.
        if(NativeNavi.nativeIsSimulationMode()) {
            img_gpsstatus.setVisibility(View.GONE);
            m_CurSpeed.setVisibility(View.VISIBLE);
        } else if(m_nUIMode != 1) {
            if (bIsGpsBad) {
                // Perform to blink GPS status image
                if (img_gpsstatus.getVisibility() == View.VISIBLE) {
                    img_gpsstatus.setVisibility(View.GONE);
                } else {
                    img_gpsstatus.setVisibility(View.VISIBLE);
                }
                m_CurSpeed.setVisibility(View.GONE);

            } else {
                img_gpsstatus.setVisibility(View.GONE);
                m_CurSpeed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     *  Onemap 저작권 표기 변경
     */
    @Override
    public void setCopyrightLocation(int i_nType) {
        RelativeLayout.LayoutParams layoutParamsTemp = (RelativeLayout.LayoutParams) linearLayout_TempOnemap.getLayoutParams();
        if(i_nType == 0) {
            layoutParamsTemp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsTemp.addRule(RelativeLayout.ABOVE, R.id.linearLayout_Temp);
        } else if(i_nType == 1) {
            layoutParamsTemp.removeRule(RelativeLayout.ABOVE);
            layoutParamsTemp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        linearLayout_TempOnemap.setLayoutParams(layoutParamsTemp);
    }

    private LinearLayout linearLayout_Mobilizer;
    private TextView textView_Mobilizer1, textView_Mobilizer2, textView_Mobilizer3;

    @Override
    public void updateMobilizerInfo(String[] i_straInfo) {
        // Any pending hide is cancelled first so that the 3-second timer restarts on every update
        // and the panel stays up while updates keep coming.
        m_hMobilizerVisible.removeCallbacks(m_rMobilizerVisible);
        if(linearLayout_Mobilizer.getVisibility() != View.VISIBLE) {
            linearLayout_Mobilizer.setVisibility(View.VISIBLE);
        }
        // All three labels are cleared first so that a shorter array leaves no stale text. Entries
        // beyond the third are ignored.
        textView_Mobilizer1.setText("");
        textView_Mobilizer2.setText("");
        textView_Mobilizer3.setText("");

        for(int i = 0; i < i_straInfo.length; i++) {
            if(i == 0) {
                textView_Mobilizer1.setText(i_straInfo[i]);
            }else if(i == 1) {
                textView_Mobilizer2.setText(i_straInfo[i]);
            }else if(i == 2) {
                textView_Mobilizer3.setText(i_straInfo[i]);
            }
        }
        m_hMobilizerVisible.postDelayed(m_rMobilizerVisible, 3000);
    }

    /**
     * This Handler is created on the thread that builds the fragment, and the hide runnable runs
     * on that thread's looper.
     */
    private Handler m_hMobilizerVisible = new Handler();
    private Runnable m_rMobilizerVisible = new Runnable() {
        @Override
        public void run() {
            linearLayout_Mobilizer.setVisibility(View.GONE);
        }
    };
}
