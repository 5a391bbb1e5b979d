/*
 * Applies skin smoothing and lightening from a SeekBar: each progress change rebuilds the result
 * from the decoded source and shows it, so levels never compound.
 */
package com.drarovia.idcard.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.SeekBar;

import com.drarovia.idcard.R;

/**
 * Skin: the level 0..100 smooths and lightens the photo.
 */
public class FaceBuetyActivity extends BaseActivity {

    /**
     * Source decoded once in onCreate; beauty copies it for each level.
     */
    private Bitmap mSrc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEditor(R.layout.activity_face_buety);
        mSrc = BitmapFactory.decodeFile(mImgPath);
        ((SeekBar) findViewById(R.id.id_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int level, boolean fromUser) {
                showResult(beauty(level));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private Bitmap beauty(int level) {
        int w = mSrc.getWidth(), h = mSrc.getHeight();
        Bitmap out = mSrc.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Blur layer alpha is twice the level: 0 hides it, 50 gives 100 of 255, and 100 gives 200.
        paint.setAlpha(level * 2);
        // 缩小再放大得到模糊图,按等级叠加(磨皮)
        Bitmap small = Bitmap.createScaledBitmap(mSrc, Math.max(1, w / 8), Math.max(1, h / 8), true);
        canvas.drawBitmap(small, null, new Rect(0, 0, w, h), paint);
        // 按等级叠加白色(美白)
        canvas.drawColor(Color.argb(level, 255, 255, 255));
        return out;
    }
}
