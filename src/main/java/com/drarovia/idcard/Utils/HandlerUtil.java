/*
 * Posts a callback to the main looper after a delay; the callback always receives true.
 */
package com.drarovia.idcard.Utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    //延时ms毫秒后在主线程回调
    public static void start(long ms, final OnTimeResult onTimeResult) {
        // Even a delay of 0 queues the call rather than running it inline.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeResult.result(true);
            }
        }, ms);
    }

    public interface OnTimeResult {
        void result(boolean success);
    }
}
