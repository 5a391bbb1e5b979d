/*
 * Reads and writes the background colour int under "bgColor" in the private "idcard" preferences;
 * apply writes it asynchronously.
 */
package com.drarovia.idcard.Utils;

import android.content.Context;

public class DataUtil {
    //证件照背景色,默认蓝色
    public static int getBgColor(Context context) {
        return context.getSharedPreferences("idcard", Context.MODE_PRIVATE).getInt("bgColor", 0xFF438EDB);
    }

    public static void setBgColor(Context context, int color) {
        context.getSharedPreferences("idcard", Context.MODE_PRIVATE).edit().putInt("bgColor", color).apply();
    }
}
