/*
 * Wraps an Activity's window: setColor resolves a colour resource and applies it to the status
 * bar, and hide sets the fullscreen flag.
 */
package com.drarovia.idcard;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

public class StatusBar {
    private final Activity mActivity;

    public StatusBar(Activity activity) {
        mActivity = activity;
    }

    public void setColor(int colorRes) {
        mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
    }

    public void hide() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
