package biz.garvoza.navi;

import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.navi.rgdata.SAINFO;
import biz.garvoza.navi.rgdata.SDI_SERVICE;
import biz.garvoza.navi.rgdata.TGINFO;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.navi.rgdata.VOICE_NODE;

/**
 * A snapshot of guidance state with plain public fields; the array fields have no fixed length in
 * this class.
 */
public class RouteGuidanceInfo {
	public int nStatus;											//매칭상태
	public static final int MATCH_NOT_GPS = 0;			/*0. 매칭대기중*/
	public static final int MATCH_NOT_BAD = 1;			/*1. 매칭객체 불량*/
	public static final int MATCH_NOT_REROUTE = 2;		/*2. GPS가 전송되지 않았을때 판별*/
	public static final int MATCH_OK_TRANSIENT = 3;		/*3. 과도기적인 상태 - 가까운 객체 검색-MM불량만 취한다*/
	public static final int MATCH_OK_GOOD = 4;			/*4. 우수한 상태*/
	/**
	 * The count of matching states, one more than the highest code 4.
	 */
	public static final int MATCH_STATUS_COUNT = 5;
	public int nCarSpeed;										//자동차 속도(KM/H단위)
	public int nServiceLinkIndex;								//진행하고 있는 인덱스
	public int nRoadCate;										//현재 지나고 있는 도로의 카테고리
	public int nLinkCate;										//링크 속성(_LS_FLAG_XX)
	public int nFloor; 											//현 차량의 층
	public boolean bAroundVia;									//현재 VIA 근방에 있는가의 여부 true/false
	public int nViaTotalCount;									//총 VIA 포인트 개수
	public int nServiceLinkRemainderDist;						//현재 지나고 있는 SAPA 또는 거리진입로 SERVICE 구간링크 남은거리
	public int nTotalRemainderDist;								//남은거리
	public int nServiceLinkRemainderTime;						//현재 지나고 있는 SAPA 또는 거리진입로 SERVICE 구간링크 남은 시간
	public int nTotalRemainderTime;								//예상 남은 시간
	/**
	 * These per-via arrays relate to nViaTotalCount, but nothing in this class keeps their lengths
	 * equal to it.
	 */
	public int[] listViaRemainderDist;							//VIA 포인트까지 거리
	public int[] listViaRemainderTime;							//Via point까지 남은 시간
	public int nGoalStatus;										//목적지 여부
	public int eGpsStatus;										//GPS 수신상태(eGPS_SIGNAL_XX 참조)
	public static final int  eGPS_SIGNAL_IN_BAD = 0; 	    //GPS　受信不具合						
	public static final int  eGPS_SIGNAL_IN_SIMULATION = 1;	//シミュレーション	
	public static final int  eGPS_SIGNAL_IN_GOOD = 2; 		//GPS　正常に受信。
	public static final int  eGPS_SIGNAL_TEST = 3; 	//GPS テスト
	public VERTEX32 wpVia;										//VIA 좌표
	/**
	 * An angle of 0 means either north or that no direction is available, so the two cannot be
	 * told apart.
	 */
	public int nAngle;											//포지션의 방향각도(0-360 도, 북쪽이 0도) 곤란한 상태(해당 필드 0)
	public double fLonX;										//현재 차량 위치의 좌표의 경도
	public double fLatY;										//현재 차량 위치의 좌표의 위도
	public boolean bIsNight; 									//밤 낮판별( true/false)
	public int distOfGete; 										//게이트 입구까지의 거리(m)
	public boolean binNoEntry; 									//진입 금지 특수 처리 여부(true/false)
	/**
	 * This code is meaningful only while binNoEntry is true.
	 */
	public int binNoEntryCode;									//binNoEntry가 true인 경우의 진입 금지 코드
	public int[] listAngle; 									//경로 형상 점의 각도
	public double[] listLon; 									//경로 형상 점의 경도
	public double[] listLat; 									//경로 형상 점의 위도
	/**
	 * The count is kept separately, so it may not match the length of listSDIService.
	 */
	public int nSDIService; 									//지역데이터 서비스의 좌표수
	public SDI_SERVICE[] listSDIService; 						//카메라 경보, 속도 조절
	public int eProtectionAreaCode; 							//보호용 영역의 통행 속도 코드
	public int nComplexImageID;									//교차지점 이미지 ID
	public int nComplexShowDist;								//교차지점 이미지표시 거리
	public LANEINFO laneInfo;									//차선정보
	public HIPASSINFO hipassInfo; 								//하이패스 정보
	public SAINFO saInfo; 										//휴게구간 정보
	public String szRoadName; 									//도로명 
	public int nVoiceID; 				 						//음성안내의 ID
	public VOICE_NODE stVoiceNode; 			 					//음성 안내의 문자 단락 데이터
	public boolean bViaFlag; 									//TRUE이면 VIA 음성, FALSE이면 일반 음성 안내
	public String szTopMessage; 								//상단 구간 메시지
	public String szBottomMessage; 								//하단 구간 메시지
    public TGINFO tgInfo; 										//터널 정보
}
