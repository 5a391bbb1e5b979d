/*
 * Shared base for the photo editors. initEditor loads the image at the "imgPath" extra into a
 * PhotoView and wires the title bar and the save and share buttons; subclasses call it from
 * onCreate, then pass each edit to showResult, which records the bitmap that saveResult and
 * shareResult write out. fitToSize gives subclasses a centre crop to a "WxHpx" size string, and
 * baseName builds output names from the source file name.
 */
package com.drarovia.idcard.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.drarovia.idcard.AD.ADSDK;
import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.ImgUtil;
import com.drarovia.idcard.Utils.TimeUtils;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    /**
     * Source image path from the intent; baseName and the fallback in saveResult read it, so
     * initEditor must run before them.
     */
    protected String mImgPath;
    /**
     * Latest edited bitmap; stays null until showResult is called.
     */
    protected Bitmap mBitmapResult;
    protected PhotoView mIdPhotoView;

    /**
     * The new editors' common part: shows "imgPath", back closes, the menu deletes the source, 保存 and 分享.
     */
    protected void initEditor(int layoutId) {
        setContentView(layoutId);
        mImgPath = getIntent().getStringExtra("imgPath");
        mIdPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));
        ((TitleBarView) findViewById(R.id.id_title_bar)).setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                // The menu action removes the source file from disk before closing.
                new File(mImgPath).delete();
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(v -> saveResult());
        findViewById(R.id.bt_share).setOnClickListener(v -> shareResult());
    }

    protected void showResult(Bitmap bitmap) {
        mBitmapResult = bitmap;
        mIdPhotoView.setImageBitmap(bitmap);
    }

    protected void saveResult() {
        // With no edit applied, the untouched source is what gets saved.
        if (mBitmapResult == null) {
            mBitmapResult = BitmapFactory.decodeFile(mImgPath);
        }
        // The file name is a createID() value followed by the source's base name, and
        // saveBitmpToAPPFile adds .jpg.
        String path = ImgUtil.saveBitmpToAPPFile(mBitmapResult, TimeUtils.createID() + baseName());
        MosaicActivity.noticSystem(path);
        ToastUtil.success("已保存到系统相册");
        // Both path columns of the history row get the saved file's path.
        DrawBeanSqlUtil.getInstance().add(new DrawBean(null, TimeUtils.createID(), path, path));
        // When ADSDK.isCheck is set, or the version string starts with "OP" and getAPKTime returns
        // under 1, the activity closes at once; otherwise it closes from the showAD callback.
        if (ADSDK.isCheck || (ADSDK.nowCheckVersion.startsWith("OP") && TimeUtils.getAPKTime(this) < 1)) {
            finish();
        } else {
            ADSDK.getInstance().showAD(this, false, b -> finish());
        }
    }

    protected void shareResult() {
        // Uses the plain base name, so each share rewrites one file; with no edit yet, saveToAPP
        // gets null and returns null, which leads to the error toast.
        String path = ImgUtil.saveBitmpToAPPFile(mBitmapResult, baseName());
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The file is exposed through the app's ".fileprovider" authority, and the read grant lets
        // the receiving app open it.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    //居中裁剪并缩放到 "295x413px" 这样的像素尺寸
    protected static Bitmap fitToSize(Bitmap src, String pixel) {
        String[] wh = pixel.replace("px", "").trim().split("x");
        int w = Integer.parseInt(wh[0]), h = Integer.parseInt(wh[1]);
        // The larger ratio makes the scaled source cover the target in both directions. Example:
        // 1000x1000 to 295x413 gives scale 0.413 and a 714x1000 crop from x 143, which is then
        // scaled to 295x413.
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        // Math.min keeps rounding from pushing the crop past the source edge.
        int cw = Math.min(src.getWidth(), Math.round(w / scale)), ch = Math.min(src.getHeight(), Math.round(h / scale));
        Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - cw) / 2, (src.getHeight() - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(crop, w, h, true);
    }

    private String baseName() {
        String name = new File(mImgPath).getName();
        // Drops the last extension: "IMG1.jpg" becomes "IMG1".
        return name.substring(0, name.lastIndexOf("."));
    }
}
