/*
 * Holds the selected size name in a static field, and the agreement flag under "agree" in the
 * private "idcard" preferences, false until set.
 */
package com.drarovia.idcard.Utils;

import android.content.Context;

public class SPUtils {
    //当前选择的证件照尺寸(首页直接拍照时为一寸)
    public static String Title = "一寸";

    //是否已同意协议
    public static boolean getBooleanData(Context context) {
        return context.getSharedPreferences("idcard", Context.MODE_PRIVATE).getBoolean("agree", false);
    }

    public static void setBooleanData(Context context, boolean agree) {
        context.getSharedPreferences("idcard", Context.MODE_PRIVATE).edit().putBoolean("agree", agree).apply();
    }
}
