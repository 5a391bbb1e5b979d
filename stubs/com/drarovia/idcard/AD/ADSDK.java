// Stand-in for the ad service (no ad network here): shows no ad and reports it finished.
package com.drarovia.idcard.AD;

import android.app.Activity;

public class ADSDK {

    //审核中时不展示广告
    public static boolean isCheck = false;
    //当前审核渠道版本，"OP"开头的版本按安装时长决定是否展示广告
    public static String nowCheckVersion = "";
    //隐私政策地址中的应用标识
    public static String appFlag = "idcard";

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    public void showAD(Activity activity, boolean isSplash, OnADFinishListener onADFinishListener) {
        onADFinishListener.result(true);
    }

    public interface OnADFinishListener {
        void result(boolean success);
    }
}
