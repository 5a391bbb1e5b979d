// Stand-in for the maker's mosaic library (not served by any registry): opens the mosaic editor.
package com.brabevel.yymosaicviewlibrary.SDK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class YYMosaicViewSDK {

    private static final YYMosaicViewSDK ourInstance = new YYMosaicViewSDK();
    //待编辑的图片与回调，由编辑页读取
    static Bitmap mBitmap;
    static OnMarkListener mOnMarkListener;

    public static YYMosaicViewSDK getInstance() {
        return ourInstance;
    }

    public void startMarkByBitmap(Context context, Bitmap bitmap, OnMarkListener onMarkListener) {
        mBitmap = bitmap;
        mOnMarkListener = onMarkListener;
        context.startActivity(new Intent(context, YYMosaicActivity.class));
    }

    public interface OnMarkListener {
        void result(boolean isSuccess, Bitmap bitmap);
    }
}
