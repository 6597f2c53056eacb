/*
 * Precomputes frame tables for the map's zoom level, rotation, tilt, screen center and world
 * position, then plays them back against a millisecond clock by writing one frame at a time to the
 * native map. setAnimationInfo must run first: it snapshots the current native status, fills a
 * 400-entry table for each active property according to that property's type code, and stamps the
 * start time. Animate(nTick) turns elapsed time into a frame index at 5 ms per frame and sends
 * that frame through nativeMapSetStatus. A property whose type is MAP_ANI_NOT_USE, or which
 * already sits at its target, is switched off and never written. The getAni* and isAni* methods
 * read the same tables and type codes.
 */
package biz.garvoza.nativeMap;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;

public class FatosMapAnimation {
	// Tag
	private static final String TAG = "FMapAnimation";
	/**
	 * With RESOLUTION_INDEX at 5 ms per frame, the 400 frames span 2000 ms for properties driven
	 * by the full index.
	 */
	public static final int RESOLUTION_COUNT			= 400; // 애니메이션 프레임 갯수
	public static final int RESOLUTION_COUNT_HALF		= 200; // 애니메이션 프레임 갯수
	public static final int RESOLUTION_COUNT_ONETHIRD	= 100; // 애니메이션 프레임 갯수
	public static final int RESOLUTION_INDEX	= 5; // 현재 시간을 프레임 인덱스로 변환하기 위한 분해능
	/**
	 * Equal to 1/400, so frame i of a linear run is start + delta*i/400. Frame 399 therefore
	 * reaches only 399/400 of the delta, which is why the last frame is later overwritten with the
	 * exact target.
	 */
	private static final double RESOLUTION_COUNT_R			= 0.0025; // 프레임당 변화 비율
	/**
	 * Equal to 1/200, used by the two 200-frame legs of the linear level animation.
	 */
	private static final double RESOLUTION_COUNT_HALF_R		= 0.005; // 프레임당 변화 비율
	private static final double RESOLUTION_COUNT_ONETHIRD_R	= 0.01; // 프레임당 변화 비율
	/**
	 * Each table is indexed by frame 0..399 and is refilled only when its property is active.
	 * Otherwise it keeps whatever an earlier call wrote, and the getAni* methods still return
	 * those values.
	 */
	private double[] m_fTarget_Level = new double[RESOLUTION_COUNT]; // 레벨관련 애니메이션 프레임
	private double[] m_fTarget_Angle = new double[RESOLUTION_COUNT]; // 회전관련 애니메이션 프레임
	private double[] m_fTarget_Tilt = new double[RESOLUTION_COUNT]; // 경사관련 애니메이션 프레임
	private double[] m_fTarget_yCenter = new double[RESOLUTION_COUNT]; // 센터관련 애니메이션 프레임
	private double[] m_fTarget_xCenter = new double[RESOLUTION_COUNT]; // 센터관련 애니메이션 프레임
	
	private double[] m_fTarget_xPos = new double[RESOLUTION_COUNT]; // 이동관련 애니메이션 프레임
	private double[] m_fTarget_yPos = new double[RESOLUTION_COUNT]; // 이동관련 애니메이션 프레임
	
	// 지도 정보 배열의 인덱스 from native
	private static final int LATC_LEVEL		= 0;
	private static final int LATC_ANGLE		= 1;
	private static final int LATC_TILT		= 2;
	private static final int LATC_CENTERX	= 3;
	private static final int LATC_CENTERY	= 4;
	/**
	 * Sizes the three status arrays exchanged with nativeMapGetStatus and nativeMapSetStatus,
	 * using the LATC_* slots above.
	 */
	private static final int LATC_COUNT		= 5;
	// 지도의 현재위치
	private int[] m_iNowPosition = new int[2];
	// 지도의 현재상태
	private float[] m_fNow_LATC = new float[LATC_COUNT];
	/**
	 * Per-slot flags telling nativeMapSetStatus which entries of m_fSet_LATC to apply. Animate
	 * rebuilds them on every call.
	 */
	private boolean[] m_bSet_LATC = new boolean[LATC_COUNT];
	private float[] m_fSet_LATC = new float[LATC_COUNT];
	private int[] m_iSetPosition = new int[2];
	private boolean m_bSetPosition = false;
	// 애니메이션 생성 시간
	private long m_fMakeTime = 0;
	// 지도 핸들
	private long m_hMapHandle = 0;
	// 애니메이션 타입들
	private int m_nAniType_Level	= MapAnimation.MAP_ANI_NOT_USE;
	private int m_nAniType_Angle	= MapAnimation.MAP_ANI_NOT_USE;
	private int m_nAniType_Tilt		= MapAnimation.MAP_ANI_NOT_USE;
	private int m_nAniType_Center	= MapAnimation.MAP_ANI_NOT_USE;
	private int m_nAniType_Pos		= MapAnimation.MAP_ANI_NOT_USE;
	// Global Variable
	private ANaviApplication m_gApp;
	/**
	 * One- and two-element out-parameters that the native getters fill. setAnimationInfo uses them
	 * only to check whether a property is already at its target.
	 */
	private int[] m_iMapCurPos = new int[2];
	private double[] m_arMapCurPosX = new double[1];
	private double[] m_arMapCurPosY = new double[1];
	private float[] m_arMapCenterPosX = new float[1];
	private float[] m_arMapCenterPosY = new float[1];
	
	/**
	 * The stored handle is the one Animate writes to and the one the status snapshot in
	 * setAnimationInfo reads from.
	 */
	public FatosMapAnimation(long hMapHandle, ANaviApplication gApp) 
	{
		m_hMapHandle = hMapHandle;
		m_gApp = gApp;
	}	
	
	/**
	 * Clears only the type codes. The start time and tables are kept, so a later Animate call can
	 * still run its end-of-clock handling, but it writes no property.
	 */
	public void Reset() 
	{
		m_nAniType_Level	= MapAnimation.MAP_ANI_NOT_USE;
		m_nAniType_Angle	= MapAnimation.MAP_ANI_NOT_USE;
		m_nAniType_Tilt		= MapAnimation.MAP_ANI_NOT_USE;
		m_nAniType_Center	= MapAnimation.MAP_ANI_NOT_USE;
		m_nAniType_Pos		= MapAnimation.MAP_ANI_NOT_USE;
	}
	
	/**
	 * Works through level, position, angle, tilt and center in that order. The snapshot uses the
	 * stored handle, while the live checks use the hMapHandle argument. The start time is stamped
	 * only at the end, so Animate keeps returning -1 while the tables are being built.
	 */
	public void setAnimationInfo(long hMapHandle, MapAnimation anidata) 
	{	
		MapAnimation ani = anidata;
		// 현재 지도상태를 멤버변수에 기억
		NativeNavi.nativeMapGetStatus(m_hMapHandle, m_fNow_LATC, m_iNowPosition);
		
		// 각 타입을 멤버변수에 저장
		m_nAniType_Level	= ani.m_nAniType_Level;
		m_nAniType_Angle	= ani.m_nAniType_Angle;
		m_nAniType_Tilt		= ani.m_nAniType_Tilt;
		m_nAniType_Center	= ani.m_nAniType_Center;
		m_nAniType_Pos		= ani.m_nAniType_Position;
		
		double fvFactor = 0;
		// Each accelerated step closes 2% of the remaining gap, so after n steps 0.98^n of the gap
		// is left. That is about 1.8% after 200 steps and 0.03% after 400, which is why each
		// accelerated run forces its last frame to the goal.
		double fAccelation = 0.02;
		// 레벨 에니메이션 정보 계산하여 설정한다.
		if ((m_nAniType_Level != MapAnimation.MAP_ANI_NOT_USE) && (NativeNavi.nativeMapGetViewLevel(hMapHandle) != ani.m_fGoalLevel))
		{
			// Type 0 is two linear legs, type 2 is two easing legs through the VIA level, type 3
			// jumps at once, type 4 is type 2 with a zero substitution, and type 5 is a single
			// easing run with no VIA level.
			switch (m_nAniType_Level)
			{
			// 경유 레벨을 거치는 선형 변경
			case 0:
				{					
					// Example: now 10, VIA 12, goal 8. The first leg steps 0.01 per frame, so
					// frame 199 is 11.99. The second leg steps -0.02 from 12 at frame 200,
					// reaching 8.02 at frame 399, which is then set to 8.
					fvFactor = ani.m_fVIALevel - m_fNow_LATC[LATC_LEVEL];
					fvFactor *= RESOLUTION_COUNT_HALF_R;
					for (int i=0;i<(RESOLUTION_COUNT_HALF);i++) 
						m_fTarget_Level[i] = (m_fNow_LATC[LATC_LEVEL]+fvFactor*i);
					fvFactor = ani.m_fGoalLevel - ani.m_fVIALevel;
					fvFactor *= RESOLUTION_COUNT_HALF_R;
					for (int i=0;i<(RESOLUTION_COUNT_HALF);i++) 
						m_fTarget_Level[RESOLUTION_COUNT_HALF+i] = (ani.m_fVIALevel+fvFactor*i);
					m_fTarget_Level[RESOLUTION_COUNT-1] = ani.m_fGoalLevel;
				}
				break;
			// 경유 레벨을 거치는 가속 변경
			case 2:
				{
					// Example: now 10, VIA 12. Frame 1 is 10.04 and frame 2 is 10.0792; each step
					// covers 2% of what remains to the VIA level.
					fvFactor = m_fNow_LATC[LATC_LEVEL];
					m_fTarget_Level[0] = fvFactor;
					// The first leg fills frames 1 to 199, so no frame keeps a value from the
					// previous animation.
					for (int i=1;i<(RESOLUTION_COUNT_HALF);i++) 
					{
						fvFactor = fvFactor + (ani.m_fVIALevel - fvFactor) * fAccelation;
						m_fTarget_Level[i] = fvFactor;
					}
					for (int i=RESOLUTION_COUNT_HALF;i<(RESOLUTION_COUNT);i++) 
					{
						fvFactor = fvFactor + (ani.m_fGoalLevel - fvFactor) * fAccelation;
						m_fTarget_Level[i] = fvFactor;
					}
					m_fTarget_Level[RESOLUTION_COUNT-1] = ani.m_fGoalLevel;
				}
				break;
			// 즉시 변경
			case 3:
				{
					for (int i=0;i<(RESOLUTION_COUNT);i++) 
						m_fTarget_Level[i] = ani.m_fGoalLevel;
				}
				break;
			// 경유 레벨을 거치는 가속 변경 (ACC)
			case 4:
				{
					fvFactor = m_fNow_LATC[LATC_LEVEL];
					m_fTarget_Level[0] = fvFactor;
					for (int i=1;i<(RESOLUTION_COUNT_HALF);i++)
					{
						fvFactor = fvFactor+(ani.m_fVIALevel - fvFactor) * fAccelation;
						// Follows the same easing as type 2, except that a computed value of
						// exactly 0 is stored as the goal level instead.
						if (fvFactor == 0)
							m_fTarget_Level[i] = ani.m_fGoalLevel;
						else
							m_fTarget_Level[i] = fvFactor;
					}
					for (int i=RESOLUTION_COUNT_HALF;i<(RESOLUTION_COUNT);i++) 
					{
						fvFactor = fvFactor + (ani.m_fGoalLevel - fvFactor) * fAccelation;
						m_fTarget_Level[i] = fvFactor;
						if (fvFactor == 0)
							m_fTarget_Level[i] = ani.m_fGoalLevel;
						else
							m_fTarget_Level[i] = fvFactor;
					}
					m_fTarget_Level[RESOLUTION_COUNT-1] = ani.m_fGoalLevel;
				}
				break;
			// G센서
			case 5:
				{
					// Eases straight from the current level to the goal over all 399 steps.
					// Animate reports this type by returning 5 when the clock runs out.
					fvFactor = m_fNow_LATC[LATC_LEVEL];
					m_fTarget_Level[0] = fvFactor;
					for (int i=1;i<(RESOLUTION_COUNT);i++) 
					{
						fvFactor = fvFactor + (ani.m_fGoalLevel - fvFactor) * fAccelation;
						m_fTarget_Level[i] = fvFactor;
					}
					m_fTarget_Level[RESOLUTION_COUNT-1] = ani.m_fGoalLevel;
				}
				break;
			}
		}
		else
		{
			// Switching the type off here means Animate never writes the level. It also means the
			// end-of-clock check cannot return 4 or 5 because of the level.
			m_nAniType_Level = MapAnimation.MAP_ANI_NOT_USE;
		}
		
		// 현재 위치 얻기
		NativeNavi.nativeMapGetPosWorld(hMapHandle, m_iMapCurPos);
		// 지도의 이동 에니메이션 정보 계산하여 설정한다.
		if ((m_nAniType_Pos != MapAnimation.MAP_ANI_NOT_USE) && (ani.m_fTargetixy[0] != m_iMapCurPos[0] || ani.m_fTargetixy[1] != m_iMapCurPos[1]))
		{
			// The outer test compares the target with the live world position; this test compares
			// it with the snapshot. If the snapshot already equals the target, every frame holds
			// the target.
			if (m_iNowPosition[0] != ani.m_fTargetixy[0] || m_iNowPosition[1] != ani.m_fTargetixy[1])
			// 현재 지도좌표 ≠ 목표 지도좌표
			{
				switch (m_nAniType_Pos)
				{
				// 선형 변경
				case 0:
					{
						// Example: x from 1000 to 1400 gives 400 * 0.0025 = 1 unit per frame, so
						// frame 399 is 1399 before being forced to 1400.
						double fx = ani.m_fTargetixy[0] - m_iNowPosition[0];
						double fy = ani.m_fTargetixy[1] - m_iNowPosition[1];
						fx *= RESOLUTION_COUNT_R;
						fy *= RESOLUTION_COUNT_R;
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
						{
							m_fTarget_xPos[i] = m_iNowPosition[0]+fx*i;
							m_fTarget_yPos[i] = m_iNowPosition[1]+fy*i;
						}
						m_fTarget_xPos[RESOLUTION_COUNT-1] = ani.m_fTargetixy[0];
						m_fTarget_yPos[RESOLUTION_COUNT-1] = ani.m_fTargetixy[1];
					}
					break;
				// 가속 변경
				case 2:
					{
						// The loop starts at 0, so frame 0 is overwritten with the first stepped
						// value rather than the start position.
						double fx = m_iNowPosition[0];
						double fy = m_iNowPosition[1];
						m_fTarget_xPos[0] = fx;
						m_fTarget_yPos[0] = fy;
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
						{
							fx = fx + (ani.m_fTargetixy[0] - fx) * fAccelation;
							fy = fy + (ani.m_fTargetixy[1] - fy) * fAccelation;
							m_fTarget_xPos[i] = fx;
							m_fTarget_yPos[i] = fy;
						}
						m_fTarget_xPos[RESOLUTION_COUNT-1] = ani.m_fTargetixy[0];
						m_fTarget_yPos[RESOLUTION_COUNT-1] = ani.m_fTargetixy[1];
					}
					break;
					
				// 즉시 변경
				case 3:
					{
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
						{
							m_fTarget_xPos[i] = ani.m_fTargetixy[0];
							m_fTarget_yPos[i] = ani.m_fTargetixy[1];
						}
					}
					break;
					
				// 가속 변경 (ACC)
				case 4:
					{
						// Uses the same arithmetic as type 2. The only difference is that Animate
						// returns 4 at the end for this type.
						double fx = m_iNowPosition[0];
						double fy = m_iNowPosition[1];
						m_fTarget_xPos[0] = fx;
						m_fTarget_yPos[0] = fy;
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
						{
							fx = fx + (ani.m_fTargetixy[0] - fx) * fAccelation;
							fy = fy + (ani.m_fTargetixy[1] - fy) * fAccelation;
							
							m_fTarget_xPos[i] = fx;
							m_fTarget_yPos[i] = fy;
						}
						m_fTarget_xPos[RESOLUTION_COUNT-1] = ani.m_fTargetixy[0];
						m_fTarget_yPos[RESOLUTION_COUNT-1] = ani.m_fTargetixy[1];
					}
					break;
				}
			}
			else
			// 현재위치 == 목표 지도좌표
			{
				for (int i = 0; i < RESOLUTION_COUNT; i++)
				{
					m_fTarget_xPos[i] = ani.m_fTargetixy[0];
					m_fTarget_yPos[i] = ani.m_fTargetixy[1];
				}
			}
		}
		else
		{
			m_nAniType_Pos = MapAnimation.MAP_ANI_NOT_USE;
		}
		
		// 지도의 회전 에니메이션 정보 계산하여 설정한다.
		if ((m_nAniType_Angle != MapAnimation.MAP_ANI_NOT_USE) && (NativeNavi.nativeMapGetViewAngle(hMapHandle) != ani.m_fTargetAngle))
		{
			// Runs only when the snapshot angle differs from the target; otherwise every frame
			// holds the target.
			if (m_fNow_LATC[LATC_ANGLE] != ani.m_fTargetAngle)
			{
				switch (m_nAniType_Angle)
				{
				// 선형 변경
				case 0:
					{
						// The delta is not wrapped. Going from 350 to 10 gives -340 * 0.0025 =
						// -0.85 per frame, turning back through 180.
						fvFactor = ani.m_fTargetAngle - m_fNow_LATC[LATC_ANGLE];
						fvFactor *= RESOLUTION_COUNT_R;
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
							m_fTarget_Angle[i] = m_fNow_LATC[LATC_ANGLE]+fvFactor*i;
					}
					break;
					
				// 가속 변경
				case 2:
					{
						fvFactor = m_fNow_LATC[LATC_ANGLE];
						m_fTarget_Angle[0] = fvFactor;
						for (int i=1;i<(RESOLUTION_COUNT);i++) 
						{
							// Steps by the shortest signed difference, computed on values
							// truncated to whole degrees. From 350 toward 10 the first difference
							// is 20, giving 350.4. The value is not wrapped, so later frames
							// approach 370.
							fvFactor = fvFactor + (getAngleDiff((int)ani.m_fTargetAngle, (int)fvFactor)) * fAccelation;
							m_fTarget_Angle[i] = fvFactor;
						}
					}
					break;
					
				// 즉시 변경
				case 3:
					{
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
							m_fTarget_Angle[i] = ani.m_fTargetAngle;
					}
					break;
				}
				// Pins frame 399 to the exact target for every type. For the easing example above
				// this changes about 370 to 10, the same heading.
				m_fTarget_Angle[RESOLUTION_COUNT-1] = ani.m_fTargetAngle;
			}
			else
			{
				for (int i=0;i<(RESOLUTION_COUNT);i++) 
					m_fTarget_Angle[i] = ani.m_fTargetAngle;
			}
		}
		else
		{
			m_nAniType_Angle = MapAnimation.MAP_ANI_NOT_USE;
		}
		
		// 지도의 기울기 에니메이션 정보 계산하여 설정한다.
		if ((m_nAniType_Tilt != MapAnimation.MAP_ANI_NOT_USE) && (NativeNavi.nativeMapGetViewTilt(hMapHandle) != ani.m_fTargetTilt))
		{
			// Same structure as the angle block but with plain subtraction, so there is no
			// wraparound handling.
			if (m_fNow_LATC[LATC_TILT] != ani.m_fTargetTilt)
			{
				switch (m_nAniType_Tilt)
				{
				// 선형 변경
				case 0:
					{
						fvFactor = ani.m_fTargetTilt - m_fNow_LATC[LATC_TILT];
						fvFactor *= RESOLUTION_COUNT_R;
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
							m_fTarget_Tilt[i] = m_fNow_LATC[LATC_TILT]+fvFactor*i;
					}
					break;
					
				// 가속 변경
				case 2:
					{
						fvFactor = m_fNow_LATC[LATC_TILT];
						m_fTarget_Tilt[0] = fvFactor;
						for (int i=1;i<(RESOLUTION_COUNT);i++) 
						{
							fvFactor = fvFactor + (ani.m_fTargetTilt - fvFactor) * fAccelation;
							m_fTarget_Tilt[i] = fvFactor;
						}
					}
					break;
					
				// 즉시 변경
				case 3:
					{
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
							m_fTarget_Tilt[i] = ani.m_fTargetTilt;
					}
					break;
				}
				m_fTarget_Tilt[RESOLUTION_COUNT-1] = ani.m_fTargetTilt;
			}
			else
			{
				for (int i=0;i<(RESOLUTION_COUNT);i++) 
					m_fTarget_Tilt[i] = ani.m_fTargetTilt;
			}
		}
		else
		{
			m_nAniType_Tilt = MapAnimation.MAP_ANI_NOT_USE;
		}
		
		// 현재 센터좌표 확인
		NativeNavi.nativeGetMapCenter(hMapHandle, m_arMapCenterPosX, m_arMapCenterPosY);
		// 지도의 센터 에니메이션 정보 계산하여 설정한다.
		if ((m_nAniType_Center != MapAnimation.MAP_ANI_NOT_USE) && (m_arMapCenterPosX[0] != ani.m_fMap_xCenter || m_arMapCenterPosY[0] != ani.m_fMap_yCenter))
		{
			// Compares the snapshot center with the target; the enclosing test used the live
			// center from nativeGetMapCenter.
			if ((m_fNow_LATC[LATC_CENTERX] != ani.m_fMap_xCenter) || (m_fNow_LATC[LATC_CENTERY] != ani.m_fMap_yCenter))
			{
				switch (m_nAniType_Center)
				{
				// 선형 변경
				case 0:
					{
						double fx = ani.m_fMap_xCenter - m_fNow_LATC[LATC_CENTERX];
						double fy = ani.m_fMap_yCenter - m_fNow_LATC[LATC_CENTERY];
						fx *= RESOLUTION_COUNT_R;
						fy *= RESOLUTION_COUNT_R;
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
						{
							m_fTarget_xCenter[i] = m_fNow_LATC[LATC_CENTERX]+fx*i;
							m_fTarget_yCenter[i] = m_fNow_LATC[LATC_CENTERY]+fy*i;
						}
					}
					break;
					
				// 가속 변경
				case 2:
					{
						// As with position, frame 0 already holds the first stepped value.
						double fx = m_fNow_LATC[LATC_CENTERX];
						double fy = m_fNow_LATC[LATC_CENTERY];
						m_fTarget_xCenter[0] = fx;
						m_fTarget_yCenter[0] = fy;
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
						{
							fx = fx + (ani.m_fMap_xCenter - fx) * fAccelation;
							fy = fy + (ani.m_fMap_yCenter - fy) * fAccelation;
							m_fTarget_xCenter[i] = fx;
							m_fTarget_yCenter[i] = fy;
						}
					}
					break;
					
				// 즉시 변경
				case 3:
					{
						for (int i=0;i<(RESOLUTION_COUNT);i++) 
						{
							m_fTarget_xCenter[i] = ani.m_fMap_xCenter;
							m_fTarget_yCenter[i] = ani.m_fMap_yCenter;
						}
					}
					break;
				}
				m_fTarget_xCenter[RESOLUTION_COUNT-1] = ani.m_fMap_xCenter;
				m_fTarget_yCenter[RESOLUTION_COUNT-1] = ani.m_fMap_yCenter;
			}
			else
			{
				for (int i=0;i<(RESOLUTION_COUNT);i++) 
				{
					m_fTarget_xCenter[i] = ani.m_fMap_xCenter;
					m_fTarget_yCenter[i] = ani.m_fMap_yCenter;
				}
			}
		}
		else
		{
			m_nAniType_Center = MapAnimation.MAP_ANI_NOT_USE;
		}
		
		// Frame 0 corresponds to this moment. Animate treats a zero start time as "no animation".
		m_fMakeTime = System.currentTimeMillis();
	} // setAnimationInfo

	/**
	 * Maps ang0 - ang1 into the range [-180, 180). For example, (10, 350) gives -340, which
	 * becomes 20; (350, 10) gives -20; and a difference of exactly 180 becomes -180.
	 */
	public int getAngleDiff(int ang0, int ang1) 
	{
		int diff = ang0 - ang1;
		if (diff >= 180)
			diff -= 360;
		else if (diff < -180)
			diff += 360;
		return diff;
	}
	
	/**
	 * Returns -1 when no animation is stamped or the tick is before the start. Returns 5 or 4 on
	 * the call that passes the end if the level type is 5, or if the position, level or tilt type
	 * is 4; in that case nothing is written. Otherwise it writes the frame and returns -2.
	 */
	public int Animate(long nTick) 
	{
		if (m_fMakeTime == 0)
			return -1;
		
		int index = 0;
		int halfindex = 0;
		// The index advances every 5 ms and the half index every 2.5 ms, so tilt finishes in 1000
		// ms. At 1003 ms elapsed, the index is 200 and the half index is 401, which is clamped to
		// 399.
		index = getIndex(nTick);
		halfindex = getHalfIndex(nTick);
		
		if (index < 0)
		{
			return -1;
		}
		
		// 애니메이션 종료
		if (index >= RESOLUTION_COUNT)
		{
			// Clearing the start time makes this the final writing call; the next call returns -1.
			index = RESOLUTION_COUNT - 1;
			m_fMakeTime = 0;
			if (m_nAniType_Level == 5)	//gsensor
				return 5;
			if (m_nAniType_Pos == 4||m_nAniType_Level == 4||m_nAniType_Tilt == 4)	//ACC
				return 4;
		}
		
		if (halfindex >= RESOLUTION_COUNT)
			halfindex = RESOLUTION_COUNT - 1;
		
		if (halfindex < 0)
			halfindex = 0;
		
		// Every flag is cleared first, so only properties that are still active reach
		// nativeMapSetStatus.
		m_bSet_LATC[LATC_TILT] = false;
		m_bSet_LATC[LATC_ANGLE] = false;
		m_bSet_LATC[LATC_CENTERX] = false;
		m_bSet_LATC[LATC_CENTERY] = false;
		m_bSet_LATC[LATC_LEVEL] = false;
		
		m_bSetPosition = false;
		
		if (m_nAniType_Tilt != MapAnimation.MAP_ANI_NOT_USE)
		{
			m_bSet_LATC[LATC_TILT] = true;
			// Tilt alone reads the half index and so plays at double speed.
			m_fSet_LATC[LATC_TILT] = (float)m_fTarget_Tilt[halfindex];
		}
		if (m_nAniType_Angle != MapAnimation.MAP_ANI_NOT_USE)
		{
			m_bSet_LATC[LATC_ANGLE] = true;
			m_fSet_LATC[LATC_ANGLE] = (float)m_fTarget_Angle[index];
		}
		if (m_nAniType_Center != MapAnimation.MAP_ANI_NOT_USE)
		{
			m_bSet_LATC[LATC_CENTERX] = true;
			m_bSet_LATC[LATC_CENTERY] = true;
			m_fSet_LATC[LATC_CENTERX] = (float)m_fTarget_xCenter[index];
			m_fSet_LATC[LATC_CENTERY] = (float)m_fTarget_yCenter[index];
		}
		if (m_nAniType_Level != MapAnimation.MAP_ANI_NOT_USE)
		{
			m_bSet_LATC[LATC_LEVEL] = true;
			m_fSet_LATC[LATC_LEVEL] = (float)m_fTarget_Level[index];
			// Besides going into the status array, the level is also passed to the application's
			// setViewLevel with the stored handle.
			m_gApp.setViewLevel(m_hMapHandle, m_fSet_LATC[LATC_LEVEL]);
		} 
		if (m_nAniType_Pos != MapAnimation.MAP_ANI_NOT_USE)
		{
			m_bSetPosition = true;
			// The int cast truncates toward zero, dropping the fractional part of each world
			// position.
			m_iSetPosition[0] = (int)m_fTarget_xPos[index];
			m_iSetPosition[1] = (int)m_fTarget_yPos[index];
		}
		NativeNavi.nativeMapSetStatus(m_hMapHandle, m_bSet_LATC, m_fSet_LATC, m_bSetPosition, m_iSetPosition);
		
		return -2;
	}
	
	/**
	 * This and the four checks after it return true only while the property is active and the
	 * index lies in 0..399.
	 */
	public boolean isAniLevel(int index)
	{
		if (m_nAniType_Level != MapAnimation.MAP_ANI_NOT_USE && index > -1 && index < RESOLUTION_COUNT)
			return true;
		else
			return false;
	} // isAniLevel
	
	public boolean isAniAngle(int index)
	{
		if (m_nAniType_Angle != MapAnimation.MAP_ANI_NOT_USE && index > -1 && index < RESOLUTION_COUNT)
			return true;
		else
			return false;
	} 
	
	public boolean isAniTilt(int index)
	{
		if (m_nAniType_Tilt != MapAnimation.MAP_ANI_NOT_USE && index > -1 && index < RESOLUTION_COUNT)
			return true;
		else	
			return false;
	} 
	
	public boolean isAniCenter(int index)
	{
		if (m_nAniType_Center != MapAnimation.MAP_ANI_NOT_USE && index > -1 && index < RESOLUTION_COUNT)
			return true;
		else
			return false;
	} 
	public boolean isAniPosWorld(int index)
	{
		if (m_nAniType_Pos != MapAnimation.MAP_ANI_NOT_USE && index > -1 && index < RESOLUTION_COUNT)
			return true;
		else
			return false;
	} 
	/**
	 * Elapsed milliseconds divided by 5 and truncated. A tick 12 ms after the start gives frame 2;
	 * a tick before the start gives a negative value.
	 */
	public int getIndex(long nTick)
	{
		return (int)((nTick - m_fMakeTime) / (double)RESOLUTION_INDEX);
	} 
	
	public int getHalfIndex(long nTick)
	{
		// Doubles the frame rate. A tick 12 ms after the start gives 4.8, truncated to 4.
		return (int)(((nTick - m_fMakeTime) / (double)RESOLUTION_INDEX) * 2.0);
	} 
	
	/**
	 * This getter and the ones after it do not check the type code. Any index outside 0..399,
	 * including a negative one, returns frame 399.
	 */
	public float getAniLevel(int index)
	{
		if (index > -1 && index < RESOLUTION_COUNT)
			return (float)m_fTarget_Level[index];
		else
			return (float) m_fTarget_Level[RESOLUTION_COUNT - 1];
	} 
	
	public float getAniAngle(int index)
	{
		if (index > -1 && index < RESOLUTION_COUNT)
			return (float)m_fTarget_Angle[index];
		else
			return (float) m_fTarget_Angle[RESOLUTION_COUNT - 1];
	} 
	
	public float getAniTilt(int index)
	{
		if (index > -1 && index < RESOLUTION_COUNT)
			return (float)m_fTarget_Tilt[index];
		else
			return (float) m_fTarget_Tilt[RESOLUTION_COUNT - 1];
	} 
	
	/**
	 * Writes only element 0 of each caller array, so both arrays must have at least one element.
	 */
	public void getAniCenter(int index, float[] hCenter, float[] vCenter)
	{
		if (index > -1 && index < RESOLUTION_COUNT)
		{
			hCenter[0] = (float) m_fTarget_xCenter[index];
			vCenter[0] = (float) m_fTarget_yCenter[index];
		}
		else {
			hCenter[0] = (float) m_fTarget_xCenter[RESOLUTION_COUNT - 1];
			vCenter[0] = (float) m_fTarget_yCenter[RESOLUTION_COUNT - 1];
		}
	} 
	
	public float getAniCenterX(int index)
	{
		if (index > -1 && index < RESOLUTION_COUNT)
			return (float)m_fTarget_xCenter[index];
		else
			return (float) m_fTarget_xCenter[RESOLUTION_COUNT - 1];
	} 
	
	public float getAniCenterY(int index)
	{
		if (index > -1 && index < RESOLUTION_COUNT)
			return (float) m_fTarget_yCenter[index];
		else
			return (float) m_fTarget_yCenter[RESOLUTION_COUNT - 1];
	} 
	
	/**
	 * The position getters truncate the stored double toward zero, the same way Animate does.
	 */
	public int getAniPosWorld_X(int index)
	{
		if (index > -1 && index < RESOLUTION_COUNT)
			return (int) m_fTarget_xPos[index];
		else
			return (int) m_fTarget_xPos[RESOLUTION_COUNT - 1];
	} 
	
	public int getAniPosWorld_Y(int index)
	{
		if (index > -1 && index < RESOLUTION_COUNT)
			return (int) m_fTarget_yPos[index];
		else
			return (int) m_fTarget_yPos[RESOLUTION_COUNT - 1];
	}
}
