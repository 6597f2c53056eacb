package biz.garvoza.openapi.common;

/**
 * A truck's limits for a truck route request (the RouteParam car fields; 0 means no limit).
 */
public class TruckInfo {
	public int weight;
	public int height;
	public int lenght;
	public int uturn;
	/** 0 no limit, 1 general, 2 collection, 3 refrigerated, 4 cargo, 5 crushing, 6 radioactive, 7 food waste */
	public int cartype;
}
