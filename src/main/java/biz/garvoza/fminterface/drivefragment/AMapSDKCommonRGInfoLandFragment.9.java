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

/**
 * Landscape route-guidance panel. It draws the current turn-by-turn (TBT) icon and distance into
 * one of two layouts, chosen per call by the route's service type.
 */
public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener
{
	private LinearLayout         m_layoutAndo;
	private LinearLayout         m_layoutNextTbt;
	private ImageView            m_FirstTbtImg;
	private ImageView            m_SecondTbtImg;
	private TextView             m_FirstTbtDist;
	private TextView             m_SecondTbtDist;
	
	private ANaviApplication m_gApp = null;
	
	private boolean m_bMainTbtLayoutFinishedAnimation = false;
	
	private LinearLayout    linearLayout_Onemap;
	private LinearLayout    linearLayout_OnemapNextTbt;
	private ImageView       imageView_Tbt;
	private ImageView       imageView_tbt_andonext;
	private TextView        textView_Dist;
	private TextView        textView_turn_distnext;
	private LinearLayout    linearLayout_GoalTbt;

	

	/**
	 * Service types 34, 26 and 1 write only to the one-map views, and every other type writes only
	 * to the m_ views. Both sets must therefore be bound before this runs, whichever type the
	 * route has.
	 */
	@Override
	public void updateCurTbt(int nType, int nDist) {
		// service types 34, 26 and 1 use the one-map layout, all others the standard TBT layout
		if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
			imageView_Tbt.setImageResource(AMapResouceManager.getCurTbtImageRes_Onemap(nType));
		else
			m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));
		// Type 50 hides every next-turn element in whichever layout is active, and it does so
		// regardless of distance.
		if(nType == 50){
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1){
				if(linearLayout_OnemapNextTbt.getVisibility()==View.VISIBLE){
					animateSubupdownOut(linearLayout_OnemapNextTbt, false);
				}
				if(linearLayout_GoalTbt.getVisibility()==View.VISIBLE){
					animateSubupdownOut(linearLayout_GoalTbt, false);
				}
			}
			else{
				if(m_layoutNextTbt.getVisibility()==View.VISIBLE){
					animateSubupdownOut(m_layoutNextTbt, false);
					// The visibility is set explicitly after the out-animation so that the
					// INVISIBLE check at line 92 can bring the panel back later.
					m_layoutNextTbt.setVisibility(View.INVISIBLE);
						
				}
			}
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1){
				imageView_tbt_andonext.setVisibility(View.INVISIBLE);
				textView_turn_distnext.setVisibility(View.INVISIBLE);
			}
			else{
				m_SecondTbtImg.setVisibility(View.INVISIBLE);
				m_SecondTbtDist.setVisibility(View.INVISIBLE);
			}
			
		} else {
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
			{
				// The next-turn panel slides in only within 2100 m, only while the main layout is
				// on screen, and only after its own animation has finished. This keeps the two
				// animations from overlapping. The goal panel is swapped out at the same moment.
				if(nDist<2100 && linearLayout_Onemap.isShown() && m_bMainTbtLayoutFinishedAnimation) {
					if(linearLayout_OnemapNextTbt.getVisibility()==View.INVISIBLE || linearLayout_OnemapNextTbt.getVisibility()==View.GONE){
						animateSubupdownIn(linearLayout_OnemapNextTbt);
					}
					if(linearLayout_GoalTbt.getVisibility()==View.VISIBLE){
						animateSubupdownOut(linearLayout_GoalTbt, false);
					}
				}
                else if(nDist > 2100) {
                	// Beyond 2100 m the one-map layout trades the next-turn panel for the goal
                	// panel.
                	if(linearLayout_OnemapNextTbt.getVisibility()==View.VISIBLE){
						animateSubupdownOut(linearLayout_OnemapNextTbt, false);
					}if(linearLayout_GoalTbt.getVisibility()!=View.VISIBLE){
						animateSubupdownIn(linearLayout_GoalTbt);
					}
				}
			}
			else
			{
				// The standard layout keeps m_layoutNextTbt strictly INVISIBLE or VISIBLE, so
				// these checks toggle it at most once per crossing of 2100 m.
				if( m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation ){
					animateSubupdownIn(m_layoutNextTbt);
					m_layoutNextTbt.setVisibility(View.VISIBLE);
				}
				if( m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100 ){
					animateSubupdownOut(m_layoutNextTbt, false);
					m_layoutNextTbt.setVisibility(View.INVISIBLE);
				}
			}
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1){
			imageView_tbt_andonext.setVisibility(View.VISIBLE);
			textView_turn_distnext.setVisibility(View.VISIBLE);
			}
			else{
				m_SecondTbtImg.setVisibility(View.VISIBLE);
				m_SecondTbtDist.setVisibility(View.VISIBLE);
			}
		}
		// A setting of 0 selects metric units, and any other value selects miles and feet.
		if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
			if(nDist >= 1000) {
				// Examples: 123456 m shows "123 km" (truncated), 12345 m shows "12.3 km", and 1234
				// m shows "1.2 km".
				float station_distance_with_km = nDist/1000.0f;
				if(station_distance_with_km>=100){
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d %s", (int)(station_distance_with_km), getResources().getString(R.string.km)) );
					else
					 m_FirstTbtDist.setText(String.format("%d %s", (int)(station_distance_with_km), getResources().getString(R.string.km)) );
				}
				else if(station_distance_with_km >= 10) {
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%.1f %s", nDist/1000.0f, getResources().getString(R.string.km)));
					else
					 m_FirstTbtDist.setText(String.format("%.1f %s", nDist/1000.0f, getResources().getString(R.string.km)));
				} else {
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%.1f %s", nDist/1000.0f, getResources().getString(R.string.km)));
					else
					 m_FirstTbtDist.setText(String.format("%.1f %s", nDist/1000.0f, getResources().getString(R.string.km)));
				}
			} else {
				// A negative distance is clamped so that the display never shows a value below 0
				// m.
				if(nDist <= 0)
					nDist = 0;
				
				if(nDist >= 10) {
					// Distances of 10 m or more are rounded down to a multiple of 10, so 57
					// becomes "50 m". Values from 0 to 9 are shown as they are.
					nDist = nDist - nDist % 10;
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
					else
					 m_FirstTbtDist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
				} else {
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
					else
					 m_FirstTbtDist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
				}
			}
		} else {
			// The imperial display switches to miles from 300 m, which is about 0.19 mi, and not
			// from 1000 m as the metric display does.
			if(nDist >= 300) {
				float station_distance_with_km = nDist/1000.0f;
				// This converts kilometres to miles. For example, 5000 m gives 5.0 × 0.6214 =
				// 3.107, which is shown as "3.11 mi". The 100 and 10 thresholds below are tested
				// on kilometres, not on miles.
				float fMile = station_distance_with_km * 0.6214f;
				
				if(station_distance_with_km>=100){
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d mi", (int)(fMile)));
					else
					 m_FirstTbtDist.setText(String.format("%d mi", (int)(fMile)));
				}
				else if(station_distance_with_km>=10){
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%.1f mi", fMile));
					else
					 m_FirstTbtDist.setText(String.format("%.1f mi", fMile));
				}
				else{
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%.2f mi", (fMile)));
					else
					 m_FirstTbtDist.setText(String.format("%.2f mi", (fMile)));
				}
			} else {
				if(nDist <= 0)
					nDist = 0;
				
				if(nDist >= 10) {
					// The value is floored to tens of metres before it is converted to feet. For
					// example, 257 m becomes 250 m, and 250 × 3.28084 = 820.2, which is shown as
					// "820 ft". The foot value is therefore not itself a multiple of 10.
					nDist = nDist - nDist % 10;
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d ft", (int)(nDist*3.28084f)));
					else
					 m_FirstTbtDist.setText(String.format("%d ft", (int)(nDist*3.28084f)));
				} else {
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d ft", (int)(nDist*3.28084f)));
					else
					 m_FirstTbtDist.setText(String.format("%d ft", (int)(nDist*3.28084f)));
				}
			}
		}
	}
}
