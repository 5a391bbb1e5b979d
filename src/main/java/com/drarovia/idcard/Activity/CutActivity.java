/*
 * Crops the source photo to a size from the size_bean table: a dialog lists each row as name and
 * pixel string, and a pick runs fitToSize on a fresh decode of the source and shows the result.
 * The dialog opens on start and again from bt_cut; every pick starts from the original file, so
 * picks never stack.
 */
package com.drarovia.idcard.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.drarovia.idcard.Bean.SQL.SizeBean;
import com.drarovia.idcard.Bean.SQL.SizeBeanSqlUtil;
import com.drarovia.idcard.R;

import java.util.List;

/**
 * Crops the photo to a size picked from the size table.
 */
public class CutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEditor(R.layout.activity_cut);
        findViewById(R.id.bt_cut).setOnClickListener(v -> choseSize());
        choseSize();
    }

    private void choseSize() {
        List<SizeBean> list = SizeBeanSqlUtil.getInstance().searchAll();
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.get(i).getName() + " " + list.get(i).getPixel();
        }
        new AlertDialog.Builder(this).setTitle("选择裁剪尺寸").setItems(items, (dialog, which) ->
                showResult(fitToSize(BitmapFactory.decodeFile(mImgPath), list.get(which).getPixel()))).show();
    }
}
