/*
 * Swaps the parent's setup for a sticker strip. The base is YYStickViewSDK.mBitmap or, when that
 * is null, a white bitmap sized from the "widht" and "height" extras. Each bitmap in
 * YYStickViewSDK.mBitmapList becomes a thumbnail that, when tapped, adds itself centred at 0.3 of
 * its fit to the base. Ok, cancel and back keep the parent's behaviour.
 */
package com.brabevel.yystickviewlibrary.SDK;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabevel.yystickviewlibrary.R;

/**
 * Stickers from YYStickViewSDK.mBitmapList on mBitmap, or on a white canvas of the "widht"/"height" extras.
 */
public class YYActivityStick extends YYActivityAddSign {

    @Override
    protected void initView() {
        setContentView(R.layout.yy_activity_stick);
        mIdStickView = findViewById(R.id.yy_stick_view);
        Bitmap base = YYStickViewSDK.mBitmap;
        if (base == null) {
            base = Bitmap.createBitmap(getIntent().getIntExtra("widht", 0), getIntent().getIntExtra("height", 0), Bitmap.Config.ARGB_8888);
            base.eraseColor(Color.WHITE);
        }
        mIdStickView.setBase(base);
        LinearLayout strip = findViewById(R.id.yy_strip);
        // 56 dp converted to pixels and used for both thumbnail sides; at density 2 that is 112.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        for (final Bitmap bitmap : YYStickViewSDK.mBitmapList) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIdStickView.addSticker(bitmap, 0.3f);
                }
            });
            strip.addView(imageView, size, size);
        }
    }
}
