/*
 * Point record holding a type code, an address string and a vertex.
 */
package biz.garvoza.navi.rgdata;

public class POI_INFO {
	public int nType;	
	public String szAddress;
	public VERTEX32 wp;
}
