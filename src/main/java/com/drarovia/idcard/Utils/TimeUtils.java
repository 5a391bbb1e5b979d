/*
 * Static helpers built on SimpleDateFormat with the default locale. They format the current time
 * in several patterns and compute how many whole hours have passed since this app's first install.
 */
package com.drarovia.idcard.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    //获得程序已安装的时长（小时）
    public static int getAPKTime(Context context) {
        try {
            // Looks up this app's own package; if the lookup throws NameNotFoundException, the
            // method returns 0.
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            //获得改程序的首次安装时间(毫秒值)
            long firstInstallTime = pi.firstInstallTime;
            //转化为我们熟悉的时间类型 yyyy-MM-dd HH:mm:ss
            Date date = new Date(firstInstallTime);
            //时间格式转化类
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            sdf.format(date);

            //也可以进行时间的计算 获得程序安装时长 (毫秒)
            long time = System.currentTimeMillis() - firstInstallTime;
            //毫秒换算为小时 (60*60*1000)
            long t=time/60;
            t=t/60;
            t=t/1000;
            // Each integer division truncates, so partial hours are dropped: 7,200,000 ms gives 2,
            // and 5,399,999 ms gives 89999, then 1499, then 1.
            return (int)t;

       } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * 得到时间字符串 格式 yyyy年MM月dd日
     * @return
     */
    public static String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        long time = new Date().getTime();
        return format.format(time);
    }
    /**
     * Fourteen digits accurate to the second, so two calls within the same second return the same
     * string.
     */
    public static String createID() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        long time = new Date().getTime();
        return format.format(time);
    }

    /**
     * 得到当前时间的字符串 格式 HH:mm
     * @return
     */
    public static String getTimeTwo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss", Locale.getDefault());
        long time = new Date().getTime();
        String text = format.format(time);
        // The first eleven characters are "yyyy.MM.dd.", so characters 11 to 15 are exactly
        // "HH:mm".
        return text.substring(11, 16);
    }
    /**
     * 获得当前时间的字符串 格式 yyyy年MM月dd日HH时mm分ss秒
     * @return
     */
    public static String getTimeThree() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.getDefault());
        long time = new Date().getTime();
        return format.format(time);
    }
    //获得当前时间格式 yyyy-MM-dd HH:mm:ss
    public static String getCurrentTime() {
        // The one-argument constructor falls back to the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }
}
