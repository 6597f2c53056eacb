/*
 * Mutable set of route request parameters. It holds an ordered list of positions and POI entries,
 * plus int options for vehicle, request type, truck limits, fees, search and direction, and a
 * service type. REQ_ constants name the values for reqType and SS_ constants the values for
 * ServiceType.
 */
package biz.garvoza.navi;

import java.util.ArrayList;

public class RouteParam {
    /** 요청 타입. */
    public static final int REQ_LOCAL = 0;
    public static final int REQ_SERVER = 1;

	/** 경로 서비스 타입.
	* @{ */
	public static final int SS_NONE = 0;
	public static final int SS_FATOS_LOCAL = 1;
	public static final int SS_FATOS_SERVER = 2;
	public static final int SS_FARM = 3;

	public static final int SS_TOP1 = 10;
	public static final int SS_TOP2_LOCAL = 11;
	public static final int SS_TOP2_SERVER = 12;
	public static final int SS_TMAP_ML = 13;
	public static final int SS_TMAP_TRUCK = 14;
	public static final int SS_TOP2_SERVER_AVL = 15;

	public static final int SS_GOOGLE = 20;
	public static final int SS_NAVER = 21;

	public static final int SS_LGD = 24;
	public static final int SS_NOSTRA = 25;
	public static final int SS_ONEMAP = 26;
	public static final int SS_EVWHERE = 31;
    public static final int SS_WHERE = 32;
    public static final int SS_OPINET = 50;
	/** @} */

	public ArrayList<RoutePosition> posList = new ArrayList<>();
	public ArrayList<RoutePoi> poiidList = new ArrayList<>();
	
	/**
	 * The ranges in these comments are not enforced; any int can be stored.
	 */
	public int speed; // 0 ~ 200
	public int angle; // -1 ~ 360
    public int nonstop;
	public int carType;
	public int reqType;// 요청 타입
	public int hipass;
	public int oilInfo;
	public int sfloor;
	public int gfloor;
	//적재중량,적재높이,적재길이,적재제한
	public int m_nCarWeight,m_nCarHeight,m_nCarLength,m_nCarUturn;//0 : 제한안함(0 or 1)
    public int m_nTruckCarType; //0: 제한안함 1:일반 2:집배 3:냉동 4:화물 5:분쇄 6:방사능 7:음식물
	public int feeOption;

    public int searchOption; // 초기값 0 , 404 - 못찾은 경우.
    public int directionOption; //0 default , 1 - 출발지, 2 - 목적지

    /**
     * Nothing checks that ServiceType matches an SS_ constant, and the constants have gaps, such
     * as nothing between 3 and 10.
     */
    public int ServiceType;
    //기본 언어(0-한국어,1-영어)
    public int DefaultLanguage;
}
