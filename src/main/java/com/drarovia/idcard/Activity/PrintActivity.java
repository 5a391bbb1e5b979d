package com.drarovia.idcard.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.print.PrintHelper;
import android.view.View;
import android.widget.AdapterView;

/**
 * The saved photos as in history; a tap sends that photo to the system print service.
 */
public class PrintActivity extends HistoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIdTitleBar.setTitle("打印证件照");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrintHelper printHelper = new PrintHelper(this);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("证件照", BitmapFactory.decodeFile(mList.get(position).getImgPath()));
    }
}
