/*
 * Holds the fields of one place entry: coordinates as strings, names, address, business
 * categories, phone, floor, two flags and a usage counter with a timestamp. The list adapter reads
 * the coordinates, goal name and address to fill its rows and place the map pin. Every field has a
 * plain getter and setter except the counter, which changes only through setPlusCount.
 */
package biz.garvoza.newanavi.list;

public class poiDataItemDetailList {
    private boolean m_bArriveGoal = false;
    private boolean m_bShowSubMenu = false;

    private String m_strCurCoordX;
    private String m_strCurCoordY;
    /**
     * The front coordinates start as null, while the other strings are unset until their setters
     * run.
     */
    private String m_strFrontCurCoordX = null;
    private String m_strFrontCurCoordY = null;

    private String strPoiID;
    private String strRpFlag;
    private String m_strStartPosName;
    private String m_strGoalPosName;
    private String m_strAddress;

    /**
     * Selection count and last save time start at zero and change together only in setPlusCount.
     */
    private int m_nSelectCount = 0;
    private long m_lSaveTime = 0;

    private String m_strLowerBizName;
    private String m_strUpperBizName;
    private String m_strTelNo;
    /**
     * The floor field is public, so it can be read or written directly as well as through getFloor
     * and setFloor.
     */
    public String m_strFloor;

    public String getLowerBizName() {
        return m_strLowerBizName;
    }

    public void setLowerBizName(String strLowerBizName) {
        this.m_strLowerBizName = strLowerBizName;
    }

    public String getUpperBizName() {
        return m_strUpperBizName;
    }

    public void setUpperBizName(String strUpperBizName) {
        this.m_strUpperBizName = strUpperBizName;
    }

    public String getTelNo() {
        return m_strTelNo;
    }

    public void setTelNo(String strTelNo) {
        this.m_strTelNo = strTelNo;
    }

    public String getFloor() {
        return m_strFloor;
    }

    public void setFloor(String strFloor) {
        this.m_strFloor = strFloor;
    }

    public boolean IsArriveGoal() {
        return m_bArriveGoal;
    }

    public void setArriveGoal(boolean bArriveGoal){
        m_bArriveGoal = bArriveGoal;
    }

    public boolean IsShowSubMenu() {
        return m_bShowSubMenu;
    }

    public void setShowSubMenu(boolean bShowSubMenu) {
        m_bShowSubMenu = bShowSubMenu;
    }

    public int getSelectCount() {
        return m_nSelectCount;
    }

    public long getSaveTime() {
        return m_lSaveTime;
    }

    /**
     * Each call adds one to the count and stamps the save time with the current wall-clock time in
     * milliseconds; three calls give a count of 3 and the time of the last call.
     */
    public void setPlusCount() {
        m_nSelectCount++;
        m_lSaveTime = System.currentTimeMillis();
    }

    /**
     * Coordinates are stored and returned as text; callers such as the list adapter parse them
     * with Double.parseDouble, so they must hold numeric strings.
     */
    public String getCoordX(){
        return m_strCurCoordX;
    }
    public void setCoordX(String strCoordX){
        m_strCurCoordX = strCoordX;
    }

    public String getCoordY(){
        return m_strCurCoordY;
    }
    public void setCoordY(String strCoordY){
        m_strCurCoordY = strCoordY;
    }

    public String getFrontCoordX(){
        return m_strFrontCurCoordX;
    }
    public void setFrontCoordX(String strCoordX){
        m_strFrontCurCoordX = strCoordX;
    }

    public String getFrontCoordY(){
        return m_strFrontCurCoordY;
    }
    public void setFrontCoordY(String strCoordY){
        m_strFrontCurCoordY = strCoordY;
    }

    public String getPoiID(){
        return strPoiID;
    }
    public void setPoiID(String strPoiID){
        this.strPoiID = strPoiID;
    }

    public String getRpFlag(){
        return strRpFlag;
    }
    public void setRpFlag(String strRpFlag){
        this.strRpFlag = strRpFlag;
    }


    public String getAddrName() {
        return m_strAddress;
    }
    public void setAddrName(String addrname){
        m_strAddress = addrname;
    }

    public String getStartPosName() {
        return m_strStartPosName;
    }
    public void setStartPosName(String name){
        m_strStartPosName = name;
    }

    public String getGoalPosName() {
        return m_strGoalPosName;
    }
    public void setGoalPosName(String name){
        m_strGoalPosName = name;
    }

}
