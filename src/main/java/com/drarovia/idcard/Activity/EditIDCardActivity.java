/*
 * Builds an ID photo from the source image. The size row named by SPUtils.Title gives the pixel
 * size for fitToSize and the colour code that decides which background buttons show. A button tap
 * sends the fitted photo to YYPeopleMattingSDK with that colour and shows the returned bitmap on
 * success.
 */
package com.drarovia.idcard.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.brabevel.peoplemattinglibrary.YYPeopleMattingSDK;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.drarovia.idcard.Bean.SQL.SizeBean;
import com.drarovia.idcard.Bean.SQL.SizeBeanSqlUtil;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.SPUtils;

/**
 * Makes the ID photo for the size in SPUtils.Title and swaps its background to an allowed colour.
 */
public class EditIDCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fitted photo, kept so every colour change starts from it rather than from an earlier
     * recoloured result.
     */
    private Bitmap mFitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEditor(R.layout.activity_edit_idcard);
        ((TitleBarView) findViewById(R.id.id_title_bar)).setTitle(SPUtils.Title);
        // searchOne returns the first row with this name, or null when none matches.
        SizeBean sizeBean = SizeBeanSqlUtil.getInstance().searchOne(SPUtils.Title);
        mFitted = fitToSize(BitmapFactory.decodeFile(mImgPath), sizeBean.getPixel());
        showResult(mFitted);
        // "0" red, "1" white, "2" blue, anything else all three
        String color = sizeBean.getColor();
        // Button i shows when the code equals i: "1" shows only bt_white, while a code like "3"
        // shows all three.
        boolean all = !color.equals("0") && !color.equals("1") && !color.equals("2");
        int[] ids = {R.id.bt_red, R.id.bt_white, R.id.bt_blue};
        for (int i = 0; i < ids.length; i++) {
            View bt = findViewById(ids[i]);
            bt.setVisibility(all || color.equals(String.valueOf(i)) ? View.VISIBLE : View.GONE);
            bt.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps button id to colour; any button other than bt_red and bt_white gets 0xFF438EDB.
        int color = view.getId() == R.id.bt_red ? Color.RED : view.getId() == R.id.bt_white ? Color.WHITE : 0xFF438EDB;
        YYPeopleMattingSDK.getInstance().startMattingByColor(this, mFitted, color, (isSuccess, progress, bitmap, msg) -> {
            if (isSuccess) {
                // The callback result is posted to the UI thread before the view is touched.
                runOnUiThread(() -> showResult(bitmap));
            }
        });
    }
}
