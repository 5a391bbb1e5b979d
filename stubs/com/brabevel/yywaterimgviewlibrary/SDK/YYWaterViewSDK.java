// Stand-in for the maker's watermark library (not served by any registry): draws the user's text over the image.
package com.brabevel.yywaterimgviewlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;

public class YYWaterViewSDK {

    private static final YYWaterViewSDK ourInstance = new YYWaterViewSDK();

    public static YYWaterViewSDK getInstance() {
        return ourInstance;
    }

    public void startMarkByBitmap(Context context, Bitmap bitmap, OnMarkListener onMarkListener) {
        EditText editText = new EditText(context);
        editText.setHint("请输入水印文字");
        new AlertDialog.Builder(context).setTitle("添加水印").setView(editText).setCancelable(false)
                .setNegativeButton("取消", (d, w) -> onMarkListener.result(false, null))
                .setPositiveButton("确定", (d, w) -> onMarkListener.result(true, draw(bitmap, editText.getText().toString())))
                .show();
    }

    //半透明文字居中画在图片副本上，字号随图片宽度
    private Bitmap draw(Bitmap bitmap, String text) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99888888);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(result.getWidth() / (text.length() + 1f), result.getHeight() / 4f));
        new Canvas(result).drawText(text, result.getWidth() / 2f, (result.getHeight() + paint.getTextSize()) / 2f, paint);
        return result;
    }

    public interface OnMarkListener {
        void result(boolean isSuccess, Bitmap bitmap);
    }
}
