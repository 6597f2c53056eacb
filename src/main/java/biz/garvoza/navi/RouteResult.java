/*
 * Holds a route result as a raw byte buffer with its size, an error code that starts at 0 and a
 * local-route flag.
 */
package biz.garvoza.navi;

public class RouteResult {
	
	public int size;
	public byte[] buffer;
	public int errorCode = 0;
    public boolean bisLocalRp;
}
