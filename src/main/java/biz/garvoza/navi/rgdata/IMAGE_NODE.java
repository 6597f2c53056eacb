/*
 * Record of an in-use flag, a type code and a bounding rectangle.
 */
package biz.garvoza.navi.rgdata;

public class IMAGE_NODE {
	public boolean bUse;
	public int nType;
	public MBR32 mbr;
}
