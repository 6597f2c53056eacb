/*
 * Bounding rectangle given by its minimum and maximum corner vertices.
 */
package biz.garvoza.navi.rgdata;

public class MBR32 {
	public VERTEX32 min;
	public VERTEX32 max;
}
