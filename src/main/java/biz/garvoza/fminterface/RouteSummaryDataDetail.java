/*
 * Public-field record for one turn on a route: its text, lon/lat position, turn code, name,
 * length, time, speed and congestion. Its FMR_ codes repeat RouteSummaryData's.
 */
package biz.garvoza.fminterface;

public class RouteSummaryDataDetail {
    public static final int FMR_FAST = 0;
    public static final int FMR_CONGESTED = 1;
    public static final int FMR_AVERAGE = 2;

    public String strTurnInfoTextName; //경로타입명
    public double dLonX;
    public double dLatY;
    public int nTbtCode; //tbt코드
    public String strDongName; //tbt명
    public int nLength; //거리정보
    public int nTime;  //시간정보
    public int nAvgSpeed; //지역구분 정보
    public int nTurnCongestion; //구간혼잡도
}
