/*
 * Static helpers store and read int values in the private preferences file named Cache. Each call
 * reopens the file and overwrites the shared static fields; writes and clear use commit, which
 * saves synchronously, and a missing key reads as 0.
 */
package com.quarorio.rongtuli.utility;

import android.content.Context;
import android.content.SharedPreferences;

 public class SharedPref {
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static void putKey(Context mContext, String key, int value) {

        sharedPreferences = mContext.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getKey(Context mContext, String key) {

        sharedPreferences = mContext.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key,0);

    }

    public static void clearSharedPreferences(Context context){
        sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }


}
