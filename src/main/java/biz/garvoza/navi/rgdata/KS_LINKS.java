/*
 * Record of a link id, a time and a distance, with id and time as longs.
 */
package biz.garvoza.navi.rgdata;

public class KS_LINKS {
	public long id;
	public long time;
	public int dist;
}
