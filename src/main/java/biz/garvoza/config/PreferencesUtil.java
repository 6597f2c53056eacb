/*
 * Thin static helpers that read and write single int and string values in the app-private
 * preferences file named "pref", which every method opens by the same name.
 */
package biz.garvoza.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    public static void setPreferencesInteger(Context context, String key, int value){
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        // commit() writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }

    public static void setPreferencesString(Context context, String key, String value){
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static int getPreferencesInteger(Context context, String key){
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public static String getPreferencesString(Context context, String key){
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key yields "" here and 0 in the int getter, so callers can't tell absent from
        // stored empty or zero.
        return pref.getString(key, "");
    }
}
