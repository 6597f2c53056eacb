/*
 * Static helpers that fetch driving-history data from native methods as JSON strings and parse it
 * with Gson or org.json. Month arguments arrive as display labels such as 2024년7월 and are split
 * into year and month numbers before the native call. The month list is built in that same label
 * form, so its entries can be passed straight back. Single trips are looked up by a
 * colon-separated key of six numbers.
 */
package biz.garvoza.navi;

import android.util.Log;

import biz.garvoza.navi.NaviDto.DtoDrivingHabitDetailInfo;
import biz.garvoza.navi.NaviDto.DtoDrivingHabitInfo;
import biz.garvoza.navi.NaviDto.DtoDrivingHabitTotalInfo;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DrivingHabit {
	
	private static final String TAG = "DrivingHabit";
	protected static DrivingHabit mSingleton = null;

	DtoDrivingHabitTotalInfo dtoDrivingHabitTotalInfo;	



	//총 운행시간, 평균속도, 안전운행 점수 등 정보
	public static DtoDrivingHabitTotalInfo getDrivingHabitTotalInfo() {

		Gson gson = new Gson();
		String res = nativeDriveHabitTotalInfo(); 

		Log.e(TAG, "getDrivingHabitTotalInfo : " + res);

		return gson.fromJson(res, DtoDrivingHabitTotalInfo.class);
	}

	public static DtoDrivingHabitTotalInfo getDriveHabitMonthInfo(String yearMonth) {

		Gson gson = new Gson();

		// Example: 2024년7월 splits into 2024 and 7월, and removing 월 leaves 7. The label must
		// contain 년 with digits on each side, or parsing throws.
		int year = Integer.parseInt(yearMonth.split("년")[0]);
		int month = Integer.parseInt(yearMonth.split("년")[1].replace("월",""));

		String res = nativeDriveHabitMonthInfo(year,month);

		Log.e(TAG, "getDriveHabitMonthInfo : " + res);

		return gson.fromJson(res, DtoDrivingHabitTotalInfo.class);
	}




	//운행 날짜 목록. (5 월 : 년 , 월 만 리턴)
	public static ArrayList<String> getDriveHabitMonthList() {

		String res = nativeDriveHabitMonthList(); 
		ArrayList<String> resList = new ArrayList<String>();

		if(res != null && !res.equals("")) {

			try {
				JSONArray jarr = new JSONArray(res);
				if(jarr != null && jarr.length() > 0) {
					for(int i=0; i< jarr.length(); i++) {
						// Stops after index 4, so at most five months are returned.
						if(i > 4) break;
						String str = jarr.get(i).toString();	//2024:7
						// For example, 2024:7 becomes 2024년7월, the label form the month lookups
						// parse.
						resList.add(str.replace(":", "년") + "월");
					}
				}
			}catch(Exception e) {
				// Parse errors are logged, and any months added before the failure are still
				// returned.
				Log.e(TAG, "getDriveHabitMonthList Exception : " + e.toString()) ;
			}
		}


		Log.e(TAG, "getDriveHabitMonthList : " + res);

		return resList;		
	}



	//운행 날짜 목록 및 운행 요약 정보
	public static ArrayList<DtoDrivingHabitInfo> getDriveHabitMonthInfoList(String yearMonth) {

		Gson gson = new Gson();
		ArrayList<DtoDrivingHabitInfo> resList = new ArrayList<DtoDrivingHabitInfo>();

		int year = Integer.parseInt(yearMonth.split("년")[0]);
		int month = Integer.parseInt(yearMonth.split("년")[1].replace("월",""));

		String res = nativeDriveHabitMonthInfoList(year,month); 

		try {
			JSONArray jar = new JSONArray(res);
			for(int i=0; i<jar.length(); i++) {
				JSONObject jobj = new JSONObject();
				jobj = jar.getJSONObject(i);
				DtoDrivingHabitInfo dto = new DtoDrivingHabitInfo();
				dto = gson.fromJson(jobj.toString(), DtoDrivingHabitInfo.class);
				if (dto != null) {
					resList.add(dto);
				}
			}
		}catch(Exception e) {
			// Any failure, including unparseable JSON, is logged, and the trips parsed so far are
			// returned, possibly none.
			Log.e(TAG, "getDriveHabitMonthInfoList exception : " + e.toString()) ;
		}

		Log.e(TAG, "getDriveHabitMonthInfoList : " + res);

		return resList;

	}


	//개별 운행 이력 정보 
	public static DtoDrivingHabitDetailInfo getDriveHabitDetailInfo(String Key) {

		Gson gson = new Gson();

		// The key holds six colon-separated numbers, passed to the native call as start year,
		// month, date, hour, minute and second; a key with fewer parts returns null.
		String[] str_arr = Key.split(":");
		int[] int_arr = new int[6];
		if(str_arr.length < 6) return null;
		for(int i=0; i<str_arr.length; i++) {
			int_arr[i] = Integer.parseInt(str_arr[i]);
		}

		String res = nativeDriveHabitDetailInfo(int_arr[0], int_arr[1],int_arr[2],int_arr[3],int_arr[4],int_arr[5] ); 
		Log.e(TAG, "getDriveHabitDetailInfo : " + res);
		DtoDrivingHabitDetailInfo dto = new DtoDrivingHabitDetailInfo();

		dto = gson.fromJson(res, DtoDrivingHabitDetailInfo.class);

		return dto;
	}



	public static native String nativeDriveHabitTotalInfo();
	public static native String nativeDriveHabitMonthList();

	public static native String nativeDriveHabitMonthInfo(int year, int month);
	public static native String nativeDriveHabitMonthInfoList(int year, int month);
	public static native String nativeDriveHabitDetailInfo(int startYear, int startMonth, int startDate,int startHour, int startMin, int startSec);

}
