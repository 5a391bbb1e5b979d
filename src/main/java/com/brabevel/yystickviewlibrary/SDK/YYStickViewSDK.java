/*
 * Launches sticker-editing screens and hands them their inputs through public static fields, not
 * intent extras. addMark, startMarkByBitmap and startMarkByEmpty each first write the result
 * listener, the source bitmap, the sign bitmap and (for the two startMark methods) the sticker
 * list into shared static state, then start an activity. Because the fields are static and
 * overwritten on every call, only the most recent call's inputs are held. startMarkByEmpty passes
 * its canvas size as intent extras instead of a bitmap.
 */
package com.brabevel.yystickviewlibrary.SDK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brabevel.yystickviewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class YYStickViewSDK {

    private static final String TAG = "YYStickViewSDK";
    /**
     * Eagerly created single instance; the private constructor stops other code from making more.
     */
    private static final YYStickViewSDK ourInstance = new YYStickViewSDK();
    //回调接口
    public static OnMarkListener mOnMarkListener;
    //需要进行编辑的图片
    public static Bitmap mBitmap;

    //用于添加的标记贴图
    public static Bitmap mBitmapSign;

    /**
     * Sticker palette for the stick screen, set only by the startMark methods; addMark leaves
     * whatever an earlier call stored here.
     */
    public static List<Bitmap> mBitmapList;

    /**
     * Replaced by a new Intent on every launch, so it only ever refers to the last screen started.
     */
    private Intent mIntent;

    public static YYStickViewSDK getInstance() {
        return ourInstance;
    }

    private YYStickViewSDK() {
    }

    /**
     * 添加贴图
     *
     * @param context       上下文
     * @param bitmap        需要添加标记的图片
     * @param bitmapSign    已知用于添加的标记贴图
     * @param onMarkListener 结果返回监听
     */
    public void addMark(Context context, Bitmap bitmap, Bitmap bitmapSign, OnMarkListener onMarkListener) {
        // Overwrites the inputs of any previous call, since these fields are shared by every
        // caller.
        mOnMarkListener = onMarkListener;
        mBitmap = bitmap;
        mBitmapSign = bitmapSign;
        mIntent = new Intent(context, YYActivityAddSign.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * 制作贴图
     *
     * @param context           上下文
     * @param bitmap            需要添加标记的图片
     * @param onMarkListener    结果返回监听
     * @param list              贴图集合，为空时加载默认贴图
     */
    public void startMarkByBitmap(Context context, Bitmap bitmap, List<Bitmap> list, OnMarkListener onMarkListener) {
        mOnMarkListener = onMarkListener;
        mBitmap = bitmap;
        // A null list loads the default stickers; otherwise the given list is used.
        if (list == null) {
            setBitmap(context);
        } else {
            mBitmapList = list;
        }

        // Clears a sign bitmap left behind by an earlier addMark call.
        mBitmapSign = null;
        mIntent = new Intent(context, YYActivityStick.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * Builds a new list of 13 decoded drawables in the order written here (t3, t4, t2, t1, then t5
     * onward), replacing any earlier list; each call decodes them all again.
     */
    public void setBitmap(Context context) {
        mBitmapList = new ArrayList<>();
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t3));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t4));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t2));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t1));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t5));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t6));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t7));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t8));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t9));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t10));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t13));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t11));
        mBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.t12));
    }

    /**
     * 制作贴图
     *
     * @param context           上下文
     * @param width             贴图界面宽度
     * @param height            贴图界面高度
     * @param list              贴图集合，为空时加载默认贴图
     * @param onMarkListener    结果返回监听
     */
    public void startMarkByEmpty(Context context, int width, int height, List<Bitmap> list, OnMarkListener onMarkListener) {
        mOnMarkListener = onMarkListener;
        // A null source bitmap here means the screen gets no image, only the width and height
        // extras below.
        mBitmap = null;
        if (list == null) {
            setBitmap(context);
        } else {
            mBitmapList = list;
        }
        mBitmapSign = null;
        mIntent = new Intent(context, YYActivityStick.class);
        // Width and height travel as int extras under these exact key strings.
        mIntent.putExtra("widht", width);
        mIntent.putExtra("height", height);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * Callback through which a result is reported: a success flag plus a bitmap.
     */
    public interface OnMarkListener {
        void result(boolean isSuccess, Bitmap bitmap);
    }
}
