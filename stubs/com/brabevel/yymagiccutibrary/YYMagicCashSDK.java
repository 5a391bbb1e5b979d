// Stand-in for the maker's cut-out SDK (no segmentation model to be had): hands on to YYPeopleMattingSDK.
package com.brabevel.yymagiccutibrary;

import android.content.Context;
import android.graphics.Bitmap;

import com.brabevel.peoplemattinglibrary.YYPeopleMattingSDK;

public class YYMagicCashSDK {

    private static final YYMagicCashSDK ourInstance = new YYMagicCashSDK();

    public static YYMagicCashSDK getInstance() {
        return ourInstance;
    }

    public void start(Context context, Bitmap bitmap, OnFileResult onFileResult) {
        YYPeopleMattingSDK.getInstance().startMattingBtTrans(context, bitmap, (isSuccess, progress, result, msg) -> {
            if (isSuccess) {
                onFileResult.result(result);
            } else {
                onFileResult.error(msg);
            }
        });
    }

    public interface OnFileResult {
        void result(Bitmap bitmap);

        void error(String error);
    }
}
