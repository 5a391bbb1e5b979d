/*
 * Shows a base bitmap scaled to fit and centred in the view, with sticker bitmaps and freehand
 * paths stored in the base image's own pixel coordinates. onDraw and onTouchEvent both call fit
 * first, so one scale and offset maps touches into image space and maps content back out. A
 * touch-down picks the topmost sticker under the finger to drag, or starts a new path in sign
 * mode; later moves shift that rectangle or extend that path. compose redraws the same content at
 * the base's size, so setBase must come before any method that reads mBase.
 */
package com.brabevel.yystickviewlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the base bitmap fitted into the view, with stickers and finger strokes kept in image coordinates.
 */
public class StickView extends View {

    private Bitmap mBase;
    /**
     * mStickers and mRects are parallel lists: index i of each describes the same sticker, and
     * later entries are drawn on top of earlier ones.
     */
    private final List<Bitmap> mStickers = new ArrayList<>();
    private final List<RectF> mRects = new ArrayList<>();
    private final List<Path> mPaths = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSign;
    /**
     * Index into mRects of the sticker being dragged, or -1 when the current gesture drags
     * nothing.
     */
    private int mDrag = -1;
    private float mScale, mDx, mDy, mLastX, mLastY;

    public StickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBase(Bitmap base) {
        mBase = base;
        // Width is in image pixels, since paths are drawn after the canvas is scaled: an
        // 800-px-wide base gives 10, and any base under 240 px wide gets the floor of 3.
        mPaint.setStrokeWidth(Math.max(3, base.getWidth() / 80f));
        invalidate();
    }

    public void setSignMode(boolean sign) {
        mSign = sign;
    }

    //放在图片中央，缩放到图片的 fraction 大小
    public void addSticker(Bitmap bitmap, float fraction) {
        // Example: base 200x100, sticker 20x20 and fraction 0.5 give min(10, 5) = 5, times 0.5 =
        // 2.5, so a 50x50 rectangle placed at (75, 25).
        float s = fraction * Math.min(mBase.getWidth() / (float) bitmap.getWidth(), mBase.getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        float l = (mBase.getWidth() - w) / 2, t = (mBase.getHeight() - h) / 2;
        mStickers.add(bitmap);
        mRects.add(new RectF(l, t, l + w, t + h));
        invalidate();
    }

    public Bitmap compose() {
        Bitmap out = Bitmap.createBitmap(mBase.getWidth(), mBase.getHeight(), Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(out));
        return out;
    }

    private void drawContent(Canvas canvas) {
        canvas.drawBitmap(mBase, 0, 0, null);
        for (int i = 0; i < mStickers.size(); i++) {
            canvas.drawBitmap(mStickers.get(i), null, mRects.get(i), null);
        }
        for (Path path : mPaths) {
            canvas.drawPath(path, mPaint);
        }
    }

    private void fit() {
        // One uniform scale makes the whole base fit, and the leftover space is split evenly: a
        // 400x400 view with a 200x100 base gives scale 2, dx 0 and dy 100.
        mScale = Math.min(getWidth() / (float) mBase.getWidth(), getHeight() / (float) mBase.getHeight());
        mDx = (getWidth() - mBase.getWidth() * mScale) / 2;
        mDy = (getHeight() - mBase.getHeight() * mScale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fit();
        canvas.translate(mDx, mDy);
        canvas.scale(mScale, mScale);
        drawContent(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fit();
        // Inverts the onDraw transform, so x and y are base-image pixels, the same space as mRects
        // and mPaths.
        float x = (event.getX() - mDx) / mScale, y = (event.getY() - mDy) / mScale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDrag = -1;
            // Walks from the last sticker backwards so the topmost drawn one wins; the loop ends
            // as soon as mDrag is set.
            for (int i = mRects.size() - 1; i >= 0 && mDrag < 0; i--) {
                if (mRects.get(i).contains(x, y)) {
                    mDrag = i;
                }
            }
            if (mDrag < 0 && mSign) {
                mPaths.add(new Path());
                mPaths.get(mPaths.size() - 1).moveTo(x, y);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (mDrag >= 0) {
                mRects.get(mDrag).offset(x - mLastX, y - mLastY);
            } else if (mSign) {
                // Extends the newest path, the one begun at the last sign-mode ACTION_DOWN that
                // hit no sticker.
                mPaths.get(mPaths.size() - 1).lineTo(x, y);
            }
        }
        // The last point is kept in image space for every event, so each MOVE offsets a sticker by
        // the delta since the previous event.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}
