package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.tts.ThreadSafeList;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 주행 중 교차로 이름, 현재 위치, 잔여 거리와 시간 등의 안내 정보를 처리하는
 * 클래스
 */

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment  implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private TextView m_DirectionTxt = null;
    private TextView m_AddressTxt;  //현재 위치 동이름

    private TextView m_ReminDist;
    private TextView m_CurSpeed;

    private ANaviApplication m_gApp = null;
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";
    private boolean m_bMapMoveMode = false;
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        // 빠른 메뉴의 종료를 처리하기 위한 리시버
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    @Override
    public void updateCurTbtCrossName(String strCrossName) {
        /**
         * 현재 턴바이턴의 교차로 이름을 업데이트하는 메소드
         */
        if(strCrossName != null){

            final String strDivision = "[|]";
            boolean bKor = true;
            switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                case 0:
                    break;
                case 1:
                    bKor = false;
                    break;
                default:
                    bKor = false;
                    break;
            }

            // The "[|]" pattern is a regex character class, so the pipe is split on as a literal
            // character rather than read as alternation. Trailing empty pieces are dropped by
            // split.
            String[] arr = strCrossName.split(strDivision);

            if (arr.length > 0) {
                //교차로 이름이 있는 경우
                m_strDirName = "";
                m_strTurnName = "";
                for (int i = 0; i < arr.length; i++) {

                    // The first piece fills both the direction and turn names and the second piece
                    // overrides only the turn name; anything after that is ignored. For example,
                    // "A|B" gives direction A and turn B, while "A" alone gives A for both.
                    switch (i) {
                        case 0:
                            m_strDirName = arr[0];
                            m_strTurnName = arr[0];
                            break;
                        case 1:
                            m_strTurnName = arr[1];
                            break;
                        default:
                            break;
                    }
                }

                if (m_gApp.getRoutePathInfo().m_nServiceType != 34
                        || m_gApp.getRoutePathInfo().m_nServiceType == 26
                        ) {
                    // The cross name is written here only while the label is still empty, so a
                    // text already shown is not replaced.
                    if (m_DirectionTxt.getText().length() < 1) {
                        m_DirectionTxt.setText(strCrossName);
                    }
                }
                // The direction/turn refresh runs 5 seconds (1000 * 5 ms) after a cross name
                // arrives.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 1000 * 5);
            } else {
                //교차로 이름이 없는 경우
                m_strDirName = "";
                m_strTurnName = "";
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34){
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
                        m_DirectionTxt.setText(strCrossName);
                    }
                }else{
                    m_DirectionTxt.setText(strCrossName);
                }
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    private String m_strFPS = "60";
    @Override
    public void updateFPSText(String strFPS) {
        m_strFPS = strFPS;
    }

    @Override
    public void updateCurSpeed(String strSpeed) {
        if(strSpeed == null || m_CurSpeed == null)
            return;

        m_CurSpeed.setText(strSpeed);
    }

    @Override
    public void updateCurDongName(String strDongName) {
        /**
         * 현재 위치한 행정동 이름을 업데이트하는 메소드
         */
        if(m_bMapMoveMode == true){
            //줌인,아웃 또는 지도이동 등의 동작이 일어나서 해당 이벤트가 무시되어야 하는 경우
            if(m_AddressTxt!=null){
                m_AddressTxt.setText("");
            }
            return;
        }

        // Null, empty and one-character names are ignored, as are calls made while the fragment is
        // hidden.
        if(strDongName == null || strDongName.isEmpty() || strDongName.length() <= 1 || isVisible() == false || m_gApp == null)
            return;

        String noHtml = m_gApp.RemoveHTMLTag(strDongName);

        if(m_AddressTxt!=null){
            m_AddressTxt.setText(noHtml);
        }

        // The notification text is updated only for service types outside this list.
        if(m_gApp.getRoutePathInfo().m_nServiceType != 8
                && m_gApp.getRoutePathInfo().m_nServiceType != 9
                && m_gApp.getRoutePathInfo().m_nServiceType != 2
                && m_gApp.getRoutePathInfo().m_nServiceType != 1
                && m_gApp.getRoutePathInfo().m_nServiceType != 30
                && m_gApp.getRoutePathInfo().m_nServiceType != 12
                && m_gApp.getRoutePathInfo().m_nServiceType != 31){

            if(m_gApp.getNotiHandler() != null){
                m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml + " 주행 중");
            }

        }
    }

    //현재 표시 중인 동 이름을 반환한다.
    public String getCurDongName(){

        return m_AddressTxt.getText().toString();
    }

    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    private void updateTimeNDistManual(int distance, int secTime) {
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }

    @Override
    public void updateTimeNDist(int distance, int sectime) {
        m_nSecTimeTemp = sectime;
        m_nTotalDistTemp = distance;
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }

    private double m_fCurDestLatY = -180.0, m_fCurDestLonX = -180.0;
    @Override
    public void updateDistProgress(int distance, int totaldistance) {
        int nProgress = 0;

        // The destination coordinates identify the route. On the same destination the stored total
        // only grows, so progress measured against it does not jump back when a later total is
        // smaller.
        if(m_fCurDestLatY == AMapPositionManager.getDestLatY() && m_fCurDestLonX == AMapPositionManager.getDestLongX()){
            //같은 경로이면, 초기화 하지 않는다.
            if(m_gApp.m_nTotalRouteDist < totaldistance) {
                m_gApp.m_nTotalRouteDist = totaldistance;
            }
        }else{
            //다른 경로가 진행됨으로 초기화하고 정보를 받아드린다.
            m_gApp.m_nTotalRouteDist = totaldistance;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        }

        // Progress stays 0 when either the total or the remaining distance is 0, which also avoids
        // dividing by a zero total.
        if(m_gApp.m_nTotalRouteDist != 0 && distance != 0){
            // Large distances are divided by 1000 first so that distance * 100 stays well inside
            // int range. At 10,000,000 m the meter product would already be 1,000,000,000, and int
            // overflows above 2,147,483,647.
            if(distance >= 10000000){
                //kilo 단위로 계산해야 제대로 계산 된다.
                int nTotalDist = m_gApp.m_nTotalRouteDist/1000;
                distance = distance / 1000;
                nProgress = 100 - ((distance * 100) / nTotalDist);
            }else{
                //미터 단위 계산
                nProgress = 100 - ((distance * 100) / m_gApp.m_nTotalRouteDist);
            }
        }

        // The flag is set once per run, only outside simulation and only after more than 1000 m of
        // the route has been covered.
        if(m_gApp.m_bSaveTripInfoProgress == false && m_gApp.IsSimulateMode() == false && (m_gApp.m_nTotalRouteDist - distance) > 1000){
            m_gApp.m_bSaveTripInfoProgress = true;
        }
    }

    /**
     * 잔여 거리 연산을 위한 함수
     */
    @Override
    public String updateTotalRemainDist(int distance) {
        String strResult = "";
        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0)
        {
            //Kilo
            if(distance>=1000){
                // Example: 123,456 m shows "123 km" and 12,345 m shows "12.3 km".
                float km = distance/1000.0f;
                if(km>=100.0f){
                    strResult = String.format("%d km", (int)km);
                }else if(km>=10.0f){
                    strResult = String.format("%.1f km",distance/1000.0f);
                }else{
                    strResult = String.format("%.1f km",distance/1000.0f);
                }
            }else{
                int temp;
                // Negative distances show as 0 m.
                if(distance<=0){
                    temp = 0;
                }else{
                    temp = distance;
                }
                // Meters are rounded down to a multiple of 10, so 457 becomes "450 m".
                if(temp>=10){
                    temp -= (temp%10);
                    strResult = String.format("%d m",temp);
                }else{
                    strResult = String.format("%d m",temp);
                }
            }
        }
        else
        {
            //1미터 = 3.28084피트, 1km = 0.6214마일
            if(distance>=300){
                float km = distance/1000.0f;
                if(km>=100.0f){
                    strResult = String.format("%d mi", (int)(km * 0.6214f));
                }else if(km>=10.0f){
                    strResult = String.format("%.1f mi",km * 0.6214f);
                }else{
                    strResult = String.format("%.2f mi",km * 0.6214f);
                }
            }else{
                int temp;
                if(distance<=0){
                    temp = 0;
                }else{
                    temp = distance;
                }
                if(temp>=10){
                    // The meters are rounded down to 10 before converting, so 287 m becomes 280 m
                    // and shows "918 ft".
                    temp -= (temp%10);
                    strResult = String.format("%d ft",(int)(temp * 3.28084f));
                }else{
                    strResult = String.format("%d ft",(int)(temp * 3.28084f));
                }
            }
        }

        return  strResult;
    }

    @Override
    public String updateTotalRemainTime(int secTime) {

        String strResult = "";
        Calendar cal = Calendar.getInstance();
        // Times under a minute are raised to 60 s, so the display never shows 0 minutes.
        if(secTime < 60) secTime = 60;
        if(m_gApp.getAppSettingInfo().m_bArriveTime)
        {
            //도착 시간 업데이트
            Calendar calPlus = (Calendar) cal.clone();
            calPlus.add(Calendar.SECOND, secTime);
            Calendar arriveCal = calPlus;
            // The locale is fixed to en-US so the AM/PM markers exist for the lower-casing that
            // follows. An arrival at 14:05 shows "02:05 pm".
            DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en","us"));
            String strTemp = outputFormat.format(arriveCal.getTime() );
            strResult =  strTemp.replace("AM","am").replace("PM","pm");
        }
        else
        {
            //잔여시간 업데이트
            int second = secTime;
            int minutes= 0;
            minutes = second/60;
            int hour=0;
            // Example: 3725 s is 62 minutes and shows "01h 02m", while 7200 s shows "02hour".
            if(60>minutes)
                strResult = String.format("%02dmin",minutes);
            else
            {
                hour = minutes/60;
                int tmp=hour;
                minutes=minutes%60;
                if(minutes==0)
                    strResult = String.format("%02dhour",tmp);
                else
                    strResult = String.format("%02dh %02dm",tmp,minutes);
            }
        }

        return strResult;
    }

    /**
     * 도로명 업데이트 전용 스레드
     */
    class LocationNameUpdateThread extends Thread{
        /**
         * This worker thread turns positions into dong names through a queue. Entries use the
         * format "xy,lat,lon" to request a lookup and "dong,name" to show the result.
         */
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
        private double fLatY=0.0, longitude=0.0;

        /**
         * @return 스레드 상태 반환
         */
        public boolean isRunning(){
            return mIsRun;
        }

        /**
         * 스레드 종료.
         */
        public void closeThread(){
            mUpdateList.close();
        }

        /*
           두 좌표 사이의 거리 반환 함수 (m 단위로 반환함)
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2) {
            // Spherical law of cosines. The angle in degrees is converted with 60 * 1.1515 statute
            // miles per degree. Example: one degree of latitude is about 111,189 m.
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) +
                    Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) *
                            Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;    // 단위 mile 에서 km 변환.
            dist = dist * 1000.0;      // 단위  km 에서 m 로 변환
            return dist;
        }

        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }
        private  double rad2deg(double rad) {
            return (rad * 180 / Math.PI);
        }

        private void calcDistUpdate(){
            class ParamRunable implements Runnable {
                public double latitude = 0.0, longitude = 0.0;
                @Override
                public void run() {
                    // A 0.0 coordinate means no lookup has been queued yet, so the first call
                    // always queues one. After that, a new lookup is queued only after moving more
                    // than 1000 m.
                    if(latitude != 0.0 && longitude != 0.0) {
                        double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(),AMapPositionManager.getCurrentLonX());
                        if(dist > 1000.0) {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
                            String strUpdate = "xy," + latitude + "," + longitude;
                            mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    } else {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String strUpdate = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }

                }
            };

            ParamRunable paramRun =  new ParamRunable();
            paramRun.latitude = fLatY;
            paramRun.longitude = longitude;
            // This runs on the UI thread. The last looked-up position (fLatY, longitude) changes
            // only when the worker pops an "xy" entry.
            getActivity().runOnUiThread(paramRun);
        }




        private void updateDongName(String strNewDongName){
            class ParamRunable implements Runnable {
                public String mStrDongName = null;
                @Override
                public void run() {
                    String strCurrentDong = m_AddressTxt.getText().toString();
                    // The name is applied only when it is non-empty and differs from what is
                    // already shown, which avoids redundant updates and notifications.
                    if(mStrDongName != null && strCurrentDong != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") && !strCurrentDong.equals(mStrDongName)){
                        updateCurDongName(mStrDongName);
                    }
                }
            };

            ParamRunable paramRun =  new ParamRunable();
            paramRun.mStrDongName = strNewDongName;
            getActivity().runOnUiThread(paramRun);
        }

        public void run(){
            mIsRun = true;
            do{
                try{
                    // A 1 s timeout with an empty queue triggers the distance check, so position
                    // polling happens about once per second while idle.
                    String strUpdateText = mUpdateList.pop_front_timeout(1000L, TimeUnit.MILLISECONDS);
                    if(strUpdateText == null) {
                        calcDistUpdate();
                        continue;
                    }

                    // Only the text up to the first comma after "dong" is used, so a name
                    // containing commas is cut short.
                    String[] tokens = strUpdateText.split(",");
                    if(tokens[0].equals("xy")) {
                        fLatY = Double.parseDouble(tokens[1]);
                        longitude = Double.parseDouble(tokens[2]);
                        String strDong = m_SearchUtil.getAddress(fLatY, longitude);

                        // Addresses that resolve empty are dropped without showing anything.
                        if((strDong.isEmpty() || strDong.length() == 0)) {
                            continue;
                        }

                        String strUpdate = String.format("dong,%s",strDong);
                        mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    } else if(tokens[0].equals("dong")) {
                        updateDongName(tokens[1]);
                    }

                } catch (InterruptedException e) {
                }
            }while(!mUpdateList.isExit());

            mIsRun = false;

        }

    }

    /**
     * 도로명 업데이트에 사용할 검색 유틸을 준비하는 메소드
     */
    public synchronized void startLocationNameUpdateThread(){
        if(m_SearchUtil == null)
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
    }

    /**
     * 도로명 업데이트 쓰레드를 종료하기 위해 내부 맴버 변수 설정 메소드
     */
    public synchronized void endLocationNameUpdateThread(){
        // This expects the thread field to be non-null. It closes the queue, which ends the run
        // loop.
        if(mLocationNameUpdateThread.isRunning()){
            mLocationNameUpdateThread.closeThread();
        }
    }

    /**
     * 도로명 업데이트 쓰레드를 종료 및 리소스 해제
     */
    private void stopLocationNameUpdateThread(){
        endLocationNameUpdateThread();
        boolean retry = true;
        // The join is retried until it returns, so the caller waits until the worker has fully
        // stopped.
        while(retry){
            try{
                mLocationNameUpdateThread.join();
                retry = false;
            }catch(Exception e){}
        }

        synchronized (LocationNameUpdateThread.class) {
            if(mLocationNameUpdateThread != null){
                mLocationNameUpdateThread = null;
            }
        }
    }

    private void CloseNavi() {
        // The receiver is unregistered first. Pending handler work is then dropped before the
        // worker is stopped, so no queued runnable touches the views afterwards.
        getActivity().unregisterReceiver(quickMenuFinishReceiver);

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        stopLocationNameUpdateThread();
    }

    /**
     * 현재 경로의 목적지 정보를 마지막 경로 정보로 저장한다.
     */
    private void SaveLastRouteData(){
        poiDataItemDetailList item_details = new poiDataItemDetailList();
        double glatY = AMapPositionManager.getDestLatY();
        double glonX = AMapPositionManager.getDestLongX();
        // The coordinates are stored as strings, with longitude as X and latitude as Y.
        String strGoalX = "" + glonX;
        String strGoalY = "" + glatY;
        item_details.setPlusCount();
        item_details.setCoordX(strGoalX);
        item_details.setCoordY(strGoalY);
        item_details.setGoalPosName(AMapPositionManager.getGoalName());
        item_details.setAddrName(AMapPositionManager.getGoalAddrName());
        item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
        item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
        item_details.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.saveLastRouteInfo(getContext(), item_details);
    }
}
