// Stand-in for the maker's colour picker (not served by any registry): a list of background colours.
package com.brabevel.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

public class YYColorPickerSDK {

    private static final YYColorPickerSDK ourInstance = new YYColorPickerSDK();

    public static YYColorPickerSDK getInstance() {
        return ourInstance;
    }

    public void choseColor(Context context, int color, boolean showAlpha, OnColorListener onColorListener) {
        int[] colors = {Color.RED, Color.WHITE, 0xFF438EDB, color};
        new AlertDialog.Builder(context).setTitle("选择背景色")
                .setItems(new String[]{"红", "白", "蓝", "当前颜色"}, (d, which) ->
                        onColorListener.result(colors[which], String.format("#%06X", colors[which] & 0xFFFFFF)))
                .show();
    }

    public interface OnColorListener {
        void result(int color, String hex);
    }
}
