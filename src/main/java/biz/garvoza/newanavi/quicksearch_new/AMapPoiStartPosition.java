/*
 * Holds a start position as string coordinates plus a name; route() in the result activity reads
 * it through the double getters when a chosen start position is in use.
 */
package biz.garvoza.newanavi.quicksearch_new;

public class AMapPoiStartPosition {
    private String m_strCurCoordX;
    private String m_strCurCoordY;
    private String m_strStartPosName;

    /**
     * Parses on every call, so an unset value throws NullPointerException and a non-numeric one
     * NumberFormatException.
     */
    public double getDoubleCoordX(){
        return Double.parseDouble(m_strCurCoordX);
    }
    public String getStrCoordX(){
        return m_strCurCoordX;
    }
    public void setCoordX(String strCoordX){
        m_strCurCoordX = strCoordX;
    }

    public double getDoubleCoordY(){
        return Double.parseDouble(m_strCurCoordY);
    }
    public String getStrCoordY(){
        return m_strCurCoordY;
    }
    public void setCoordY(String strCoordY){
        m_strCurCoordY = strCoordY;
    }

    public String getStartPosName(){
        return m_strStartPosName;
    }
    public void setStartPosName(String name){
        m_strStartPosName = name;
    }

}
