/*
 * Public-field record that summarises one route choice (type, name, colour option, length, time,
 * fee, speed and congestion), with FMR_ codes for nType.
 */
package biz.garvoza.fminterface;

public class RouteSummaryData {
    public static final int FMR_FAST = 0;
    public static final int FMR_CONGESTED = 1;
    public static final int FMR_AVERAGE = 2;

    public int nType; //경로타입
    public String strTypeName; //경로타입명
    public int nOptionColor; //경류옵션
    public int nLength; //경로거리
    public int nTime;  //걸린시간
    public int nFee;  //요금정보
    public int nAvgSpeed; //지역구분 정보
    public int nTurnCongestion; //구간혼잡도
}
