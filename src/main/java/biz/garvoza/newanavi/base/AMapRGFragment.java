/*
 * Provides route-guidance update hooks on top of AMapBaseFragment, each with a default that does
 * nothing. Every update and set method returns without acting, and the two remaining-distance and
 * remaining-time builders return an empty string. Code holding any AMapRGFragment can therefore
 * push compass, turn, speed, lane, toll and other guidance data without checking the concrete
 * type. A subclass overrides only the hooks it needs.
 */
package biz.garvoza.newanavi.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.navi.rgdata.SERVICE_LINK;

public class AMapRGFragment extends AMapBaseFragment {

    public static final String TAG = "AMAP";

    /**
     * Does nothing unless overridden.
     */
    public void updateActivityListener() {
        return;
    }

    /**
     * Each lifecycle override only calls the base implementation, so AMapBaseFragment's handling
     * applies unchanged.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 자차 각도 값 업데이트
    public void updateCompass(int nAngle){
        return;
    }

    // 실시간 NtBT 값을 업데이트
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
        return ;
    }

    // 실시간 CurTnt 값을 업데이트
    public void updateCurTbt(int nType, int nDist) {
        return ;
    }

    // AR 모드 변경
    public void updateHybridStatus() {
        return;
    }

    // 안내 값 업데이트
    public void updateRouteInfoTxt() {
        return;
    }

    // 실시간 교차로 이름 변경
    public void updateCurTbtCrossName(String strCrossName) {
        return ;
    }

    // 실시간 현재 속도 업데이트
    public void updateCurSpeed(String strSpeed) {
        return ;
    }

    // GPS 상태 업데이트
    public void updateGpsStatus(final boolean bIsGpsBad) {
        return ;
    }

    // 복합업데이트
    public void updateComplexImgData(byte[] imgBytes) {
        return ;
    }

    // 현재 동이름 업데이트
    public void updateCurDongName(String strDongName) {
        return ;
    }

    // 안내 UI ON/OFF 상태 변경
    public void updateUIStatus() {
        return;
    }

    // 목적지까지 남은 시간 및 거리 업데이트
    public void updateTimeNDist(int distance, int secTime) {
        return;
    }

    // Progress Dist Bar 업데이트
    public void updateDistProgress(int distance, int totaldistance) {
        return;
    }

    // 하단 남은거리 설정
    public String updateTotalRemainDist(int distance) {
        // Returns "", never null, so callers can concatenate or display it directly; the distance
        // argument is ignored in this default.
        String strResult = "";
        return strResult;
    }

    // 하단 남은시간 설정
    public String updateTotalRemainTime(int secTime) {
        // Same as the distance builder: the seconds are ignored and "" is returned.
        String strResult = "";
        return strResult;
    }

    // 고속도로 링크 업데이트
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {
        return ;
    }

    // 고속도로 Turntype 업데이트
    public void updateRoadTurnString(String str) {
        return ;
    }

    // 폐색구간 여부 업데이트
    public void updateServiceLinkIdx(int m_nServiceLinkIdx, boolean m_bIsExistAhead) {
        return ;
    }

    // FPS, Device Density 업데이트
    public void updateFPSText(String str) {
        return ;
    }

    // 길안내 종료
    public void updateRouteCancel(boolean bUserCancel) {
        return ;
    }

    // Mobilizer 정보 업데이트
    public void updateMobilizerInfo(String[] straInfo) {
        return;
    }

    // TBT 레이아웃 표시 여부
    public void showTbtLayout(boolean bShow) {
        return ;
    }

    // UI 모드 설정
    public void setUIMode(final int nUIMode) {
        return ;
    }

    // GPS 앱 모드 설정
    public void setGpsAppMode(final int nGpsAppMode) {
        return ;
    }

    /**
     * updateSDIServiceVol2 takes the identical parameter list; both are empty here, so a subclass
     * must override each one it wants to respond to.
     */
    public void updateSDIService(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist, int nGuganTotalDist,int nGuganAvgSpeed, int nGuganReminTimeMillis, String strHeight, String strWeight) {
        return;
    }

    public void updateSDIServiceVol2(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist, int nGuganTotalDist,int nGuganAvgSpeed, int nGuganReminTimeMillis, String strHeight, String strWeight) {
        return;
    }

    public void updatePickerInfo(String strID, int nLong, int nLat) {
        return;
    }

    public void updateFixMapCenter() {
        return;
    }

    // 실제 디바이스에 입력되는 볼륨업 다운 이벤트
    public void keyDown() {
        // Takes no arguments, so an override cannot tell from the call alone which key or stream
        // triggered it.
        return ;
    }

    // 실제 디바이스에 입력되는 볼륨업 다운 이벤트
    public void keyUp() {
        return ;
    }

    //안내 활성화 이후 주야간 정보 업데이트
    public void updateNightMode(boolean isNightMode){
        return;
    }

    //경로 유형 정보 업데이트
    public void updateRoadCate(int m_RoadCateAheadRemainer){
        return;
    }

    // 안내 설정이 초기화 되고 나서
    public void updateInitRGService() {
        return;
    }

    // 차선을 다시 그려야 한다고 들어오는 것
    public void updateLaneUI(final LANEINFO rgInfo){
        // final on the parameter only prevents reassignment inside the method body; callers may
        // pass any LANEINFO, including null, and this default ignores it.
        return;
    }

    // 경로이탈 정보 업데이트
    public void updateAroundVia(boolean isAroundVia){
        return ;
    }

    // 통행료 정보 업데이트
    public void updateTollFee(int nTollFee, int nDist){
        return;
    }

    // 하이패스 안내 여부 업데이트
    public void updateHipassUI(final HIPASSINFO hipassInfo){
        return ;
    }

    // 수도권 경고 시
    public void updateTruckWarnning(boolean bExistAheadTunnel){
        return ;
    }

    /**
     * The link ID and coordinates are discarded here; only an override can act on them.
     */
    public void updateKSLinkID(long nKsLinkID, double fPosLon, double fPosLat)
    {
        return ;
    }

    public void updateTMSDGWayPointState()
    {
       return;
    }

    // 보호지역 진입 시
    public void updateTMSDGProtectionAreaEvent(int nType, boolean bIn)
    {
        return;
    }

    // 안내 유도선 버전 설정에 따라 변경 UI 필요
    public void updateRouteParam()
    {
        return;
    }

    /**
     * Ignores the type value; the final modifier only prevents reassignment of i_nType inside an
     * override's body.
     */
    public void setCopyrightLocation(final int i_nType)
    {
        return;
    }
}
