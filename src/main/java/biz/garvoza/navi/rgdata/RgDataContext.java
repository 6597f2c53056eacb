/*
 * Holds the candidate routes as an array with a separate count, plus an error string and a list
 * copy of a last set of routes.
 */
package biz.garvoza.navi.rgdata;

import java.util.ArrayList;

public class RgDataContext
{
	public RgDataContext()
	{
	}
	
	public RouteData[] m_pContext = null;
	public int m_nContextCount;
	public String m_strError;
	
	public ArrayList<RouteData> m_lastContext = null;
	
	public RouteData getAt( int nIdx )
	{
		if( m_pContext == null )
			return null;
		
		// When only one route is left, every index maps to slot 0, so callers still get the chosen
		// route after applySelectRoute.
		if(m_nContextCount == 1)
			nIdx = 0;
		
		return m_pContext[nIdx];
	}
	
	public void applySelectRoute( int nIdx )
	{
		if( m_nContextCount == 0 || m_nContextCount <= nIdx )
			return;

		if( m_pContext == null )
			return;
		
		// Keeps only the chosen route. For example, choosing index 2 of 3 copies it to slot 0 and
		// sets the count to 1, so getAt then always returns it.
		m_pContext[0] = m_pContext[nIdx];
		m_nContextCount = 1;
	}

	/**
	 * Copies the array's elements into a new list, replacing any earlier list.
	 */
	public void setM_lastContext(RouteData[] m_lastContext) {
		this.m_lastContext = new ArrayList<RouteData>();
		for(int i=0; i<m_lastContext.length; i++) {
			this.m_lastContext.add(m_lastContext[i]);
		}
	}

	public ArrayList<RouteData> getM_lastContext() {
		return m_lastContext;
	}
	
}
