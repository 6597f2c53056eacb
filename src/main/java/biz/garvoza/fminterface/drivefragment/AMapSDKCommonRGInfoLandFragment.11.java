package biz.garvoza.fminterface.drivefragment;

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

/*
 * Landscape road-guidance info display: speed-camera and safety-zone overlays,
 * distance formatting, touch-to-map coordinates, lane view, GPS status
 * and the aerial map mode button.
 */
public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener
{
	// SDI
	private FrameLayout m_andoSpeedWarning;
	private LinearLayout m_andolayout;
	private LinearLayout m_andoDist;
	//
	private LinearLayout m_andocameraspeed1;
	private LinearLayout m_andocameraspeed2;
	private ImageButton     m_imgCamera;
	//
	private ImageButton     m_imgGuganCamera;
	private LinearLayout	m_gugan_end;
	private TextView        m_txtAvgSpeedTitle;
	private TextView        m_txtAvgSpeed;
	private TextView        m_txtRemainTime;
	//
	private TextView 		m_CameraSpeed1;
	private TextView 		m_CameraSpeed2;
	private TextView 		m_CameraDist;
	//
	
	// Aerial mode
	private ImageButton m_AerialModeBtn;
	
	private LinearLayout linearLayout_TempOnemap; 
	
	private TextView		m_CurSpeed;

	private ANaviApplication m_gApp = null;
	private boolean	 m_bMapMoveMode = false;
	
	// Lane view
	private FMPLaneView laneView = null;
	// GPS status
	private ImageView img_gpsstatus;
	
	private int					m_nUIMode = 0;
	private int                 m_nGpsAppMode = 0;
	
	
	@Override
    public void updateSDIService(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist, int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTimeSecond, String strHeight, String strWeight)
    {
		// UI mode 1 and GPS app modes 1 and 2 hide all SDI views
		if ( m_nUIMode == 1 || m_nGpsAppMode == 2
				|| m_nGpsAppMode == 1) {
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
		
		// Only the limit is converted: 100 kph becomes (int) 62.14 = 62. The section average speed
		// stays unconverted.
		if(ANaviApplication.getAppSettingInfo().m_nSpeedUnit == 1)
    	{
			//kph -> mph
			nMaxSpeed = (int) (nMaxSpeed * 0.6214f);
    	}
		
    	if(bDraw == false)
        {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        }
        else
        {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            if(nSDIType == 13)
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            else if(nSDIType == 9)
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            else
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);

            // The SDI type indexes both SDI_ATTR_LIST and SDI_IMG_LIST, so it must lie within
            // those arrays. Attribute 1 or 2 shows a speed limit in the first or second style, 3
            // is a section camera with average speed and remaining time, 4 shows distance only, 5
            // hides the distance box too. Other attributes leave the views as they were.
            switch(ANaviApplication.SDI_ATTR_LIST[nSDIType])
			{
                case 1:
                {
                	m_andocameraspeed1.setVisibility(View.VISIBLE);
                   	m_andocameraspeed2.setVisibility(View.INVISIBLE);

                    m_gugan_end.setVisibility(View.INVISIBLE);

                    m_CameraSpeed1.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
					
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

					// The warning toggles on each call rather than being set, so repeated updates
					// while over the limit make it blink. It requires the current-speed text to
					// hold a plain integer, or parseInt throws. Simulation mode and cameras 600 or
					// more away never warn.
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode() && nRemainDist < 600)
                    {
                    	if(m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                    		m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    	else
                    		m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    }
                    else
                      	m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                }
                case 2:
                {
                	m_andocameraspeed1.setVisibility(View.INVISIBLE);
                   	m_andocameraspeed2.setVisibility(View.VISIBLE);

                    m_gugan_end.setVisibility(View.INVISIBLE);

                    m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode() && nRemainDist < 600)
                    {
                    	if(m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                    		m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    	else
                    		m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    }
                    else
                      	m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                }
                case 3:
                {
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

                    int minutes = 0;
                    int seconds = 0;

                    String strRemainTime;

                    // Java's % keeps the dividend's sign, so a negative remaining time gives
                    // negative minutes, and seconds are flipped to positive so the format shows
                    // e.g. -125 as "-2:05". Whole hours are dropped by the % 3600: 3725 seconds
                    // shows as "2:05".
                    if(nGuganReminTimeSecond < 0)
                    {
                        minutes = (nGuganReminTimeSecond % 3600) / 60;
                        seconds = (nGuganReminTimeSecond % 60) * -1;
                    }
                    else
                    {
                        minutes = (nGuganReminTimeSecond % 3600) / 60;
                        seconds = (nGuganReminTimeSecond % 60);
                    }

                    strRemainTime = String.format("%d:%02d", minutes, seconds);

                    m_txtRemainTime.setText(strRemainTime);

					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode() && nRemainDist < 600)
                    {
                    	if(m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                    		m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    	else
                    		m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    }
                    else
                      	m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                }
                case 4:
                {
                	m_andocameraspeed1.setVisibility(View.INVISIBLE);
                   	m_andocameraspeed2.setVisibility(View.INVISIBLE);

                    m_gugan_end.setVisibility(View.INVISIBLE);

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
					
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                                        
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                }
                case 5:
                {
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);

                	m_gugan_end.setVisibility(View.INVISIBLE);

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
					
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    
                    m_andoDist.setVisibility(View.INVISIBLE);
                    
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    /**
     * Formats a distance in metres for the current unit setting. Metric: 1000 m and over show as
     * km (2345 gives "2.3 km", 123456 gives "123 km"); below that, metres are floored to tens (457
     * gives "450m") and negatives show as "0m". Imperial switches to miles from 300 m, with two
     * decimals under 10 km (5000 gives "3.11 mi"); shorter distances are floored to tens of
     * metres, then converted to feet (257 gives 250, then "820 ft").
     */
    public String getAndoDist(int nDist)
    {
    	String strDist;
    	
    	if(m_gApp.getAppSettingInfo().m_nDistUnit == 0)
		{
			if(nDist >= 1000)
			{
				float km = nDist/1000.000f;
				if(km >= 100.0f)
				{
					strDist = String.format("%d km", (int) km);
				}
				else if(km >= 10.0f)
				{
					strDist = String.format("%.1f km", (float)nDist/1000.000f);
				}
				else
				{
					strDist = String.format("%.1f km", (float)nDist/1000.000f);
				}
			} 
			else 
			{    	
				if(nDist <= 0)
				{
					nDist = 0;
				}
				 
				if(nDist >= 10)
				{
					nDist = nDist-(nDist%10);
					strDist = String.format("%dm", nDist);
				}
				else
				{
					strDist = String.format("%dm", nDist);
				}
			}
		}
    	else
		{
			if(nDist >= 300)
			{
				float km = nDist/1000.000f; 
				if(km >= 100.0f)
				{
					strDist = String.format("%d mi", (int)(km*0.6214f));
				}
				else if(km >= 10.0f)
				{
					strDist = String.format("%.1f mi", km*0.6214f);
				}
				else
				{
					strDist = String.format("%.2f mi", km*0.6214f);
				}				

			} 
			else 
			{    	
				if(nDist <= 0)
				{
					nDist = 0;
				}
				
				if(nDist >= 10)
				{
					nDist = nDist-(nDist%10);
					strDist = String.format("%d ft", (int)(nDist*3.28084f));
				}
				else
				{
					strDist = String.format("%d ft", (int)(nDist*3.28084f));
				}				
			}
		}
        
        return strDist;
    }
 
	@Override
	public void updatePickerInfo(String strID, int nLong, int nLat)
	{
		AMapLog.e("AMAP", "#### strID : "+strID+", nLon : "+nLong+", nLat : "+nLat);
	}
	
    @Override
	public void updateMapUpdateStatus(boolean bEnableMapUpdate)
	{
	}

	@Override
	public void inSafeGuard() {}
	
	private	int[] 	m_iMapTouchScreen = new int[2];
	private double[] 	m_dMapTouchScreenWGS84 = new double[2];
	
	@Override
	public void updateMapTouch(float fX, float fY)
	{
		// Screen coordinates are normalised to 0..1 with the Y axis flipped, so the bottom edge is
		// 0. Touching (540, 1920) on a 1080x1920 screen passes (0.5, 0.0).
		NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle,
				fX / m_gApp.m_nScreenWidth, (m_gApp.m_nScreenHeight - fY) / m_gApp.m_nScreenHeight, m_iMapTouchScreen);
		// The world position is converted to WGS84 longitude and latitude, held in that order for
		// the position manager.
		NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);	
		AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
		AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
	}
	
	@Override
	public void updateTollFee(int nTollFee, int nDist) {}


    @Override
    public void updateHipassUI(HIPASSINFO hipassInfo)
    {
    }
    
    // Updates the map type button image
    private void updateAerialModeButton(int type)
    {
    	// Types outside 0 to 3 keep the current image.
    	switch(type)
    	{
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
    
    // Lane view
    @Override
    public void updateLaneUI(LANEINFO laneInfo)
    {
    	// The null check on laneView sits in the same condition as the hide call, so a null
    	// laneView reaches setVisibility and throws. Lane guidance is hidden with no lanes, a zero
    	// distance, in map-move mode or in simulation.
    	if( laneView == null || laneInfo == null || laneInfo.nLane < 1 || laneInfo.nDist == 0 || m_bMapMoveMode == true || NativeNavi.nativeIsSimulationMode())
    	{
    		laneView.setVisibility(View.INVISIBLE);
    		return;
    	}
    	
    	laneView.setFatosLaneInfo(laneInfo);
    	laneView.setFar(laneInfo.nDist);

		// Visibility is only changed when hidden, which avoids redundant layout requests on each
		// lane update.
		if(laneView.getVisibility() == View.INVISIBLE)
			laneView.setVisibility(View.VISIBLE);
    }
    
    // GPS status
    @Override
    public void updateGpsStatus(boolean bIsGpsBad)
    {
    	// Simulated positions have no GPS quality, so the speed is always shown in simulation. UI
    	// mode 1 then leaves both views untouched.
    	if(NativeNavi.nativeIsSimulationMode() )
    	{
    		img_gpsstatus.setVisibility(View.GONE);
    		m_CurSpeed.setVisibility(View.VISIBLE);
    		return;
    	}
    	
		if ( m_nUIMode == 1)
			return;
		
     
    	if(bIsGpsBad)
    	{
    		// While the GPS stays bad, each call flips the icon, so it blinks in place of the
    		// current speed.
    		if(img_gpsstatus.getVisibility() == View.VISIBLE )
            {
                img_gpsstatus.setVisibility(View.GONE);
            }
    		else {
                img_gpsstatus.setVisibility(View.VISIBLE);
            }
		
			m_CurSpeed.setVisibility(View.GONE);
    	}
    	else {
        	img_gpsstatus.setVisibility(View.GONE);
        	m_CurSpeed.setVisibility(View.VISIBLE);
    	}
    }
   

	@Override
	public void setCopyrightLocation(int i_nType) 
	{
		RelativeLayout.LayoutParams	layoutParamsTemp = (RelativeLayout.LayoutParams)linearLayout_TempOnemap.getLayoutParams();
		if(0 == i_nType)
		{
			layoutParamsTemp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParamsTemp.addRule(RelativeLayout.ABOVE, R.id.linearLayout_Temp);
		}
		else if(1 == i_nType)
		{
			layoutParamsTemp.removeRule(RelativeLayout.ABOVE);
			layoutParamsTemp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		linearLayout_TempOnemap.setLayoutParams(layoutParamsTemp);
	}
}
