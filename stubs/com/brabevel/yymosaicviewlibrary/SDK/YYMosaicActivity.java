// Stand-in for the maker's mosaic library (not served by any registry): touches pixelate the image.
package com.brabevel.yymosaicviewlibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class YYMosaicActivity extends Activity {

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final Paint mPaint = new Paint();
    private ImageView mImageView;
    private int mBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBitmap = YYMosaicViewSDK.mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBitmap);
        mBlock = Math.max(1, mBitmap.getWidth() / 30);
        LinearLayout bar = new LinearLayout(this);
        addButton(bar, "取消", false);
        addButton(bar, "完成", true);
        mImageView = new ImageView(this);
        mImageView.setImageBitmap(mBitmap);
        mImageView.setOnTouchListener((v, event) -> mosaic(event));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(mImageView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    private void addButton(LinearLayout bar, String text, boolean done) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> finishWith(done));
        bar.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
    }

    //把触点换算到图片坐标，整块填成块左上角的颜色
    private boolean mosaic(MotionEvent event) {
        Matrix matrix = new Matrix();
        mImageView.getImageMatrix().invert(matrix);
        float[] p = {event.getX(), event.getY()};
        matrix.mapPoints(p);
        int x = (int) p[0] / mBlock * mBlock;
        int y = (int) p[1] / mBlock * mBlock;
        if (p[0] >= 0 && p[1] >= 0 && x < mBitmap.getWidth() && y < mBitmap.getHeight()) {
            mPaint.setColor(mBitmap.getPixel(x, y));
            mCanvas.drawRect(x, y, x + mBlock, y + mBlock, mPaint);
            mImageView.invalidate();
        }
        return true;
    }

    private void finishWith(boolean done) {
        YYMosaicViewSDK.mOnMarkListener.result(done, done ? mBitmap : null);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }
}
