package biz.garvoza.navi;

/**
 * One node of a route request (RouteParam.poiidList): its type and its POI id.
 */
public class RoutePoi {
	/** 노드의 타입(목적지 : 0 | 경유 : 1 | 출발 : 2 | 현위치 : 3). */
	public int rpOption;
	/** 노드의 id 값("0" when none). */
	public String strPoiID;
}
