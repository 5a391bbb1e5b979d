/*
 * Hosts a StickView over YYStickViewSDK.mBitmap and reports the outcome through
 * YYStickViewSDK.mOnMarkListener: ok sends true with the composed bitmap, while cancel and back
 * send false with null. Subclasses change the layout and setup by overriding initView, which
 * onCreate calls before wiring yy_ok and yy_cancel, so every layout used needs both ids.
 */
package com.brabevel.yystickviewlibrary.SDK;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brabevel.yystickviewlibrary.R;

/**
 * Places YYStickViewSDK.mBitmapSign on mBitmap to be dragged, or lets the user write a signature when it is null.
 */
public class YYActivityAddSign extends Activity implements View.OnClickListener {

    protected StickView mIdStickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        findViewById(R.id.yy_ok).setOnClickListener(this);
        findViewById(R.id.yy_cancel).setOnClickListener(this);
    }

    protected void initView() {
        setContentView(R.layout.yy_activity_add_sign);
        mIdStickView = findViewById(R.id.yy_stick_view);
        // setBase must run before addSticker, which sizes the sticker from the base.
        mIdStickView.setBase(YYStickViewSDK.mBitmap);
        if (YYStickViewSDK.mBitmapSign == null) {
            mIdStickView.setSignMode(true);
        } else {
            mIdStickView.addSticker(YYStickViewSDK.mBitmapSign, 0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yy_ok) {
            YYStickViewSDK.mOnMarkListener.result(true, mIdStickView.compose());
            finish();
        } else {
            // Cancel goes through onBackPressed so both exits report the same false result.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        YYStickViewSDK.mOnMarkListener.result(false, null);
        finish();
    }
}
