/*
 * Runs YYPeopleMattingSDK person matting on the image named by the "imgPath" extra, then lets the
 * user save or share the result. onCreate shows the original at once and starts matting behind a
 * loading dialog. When the callback reports success, the matted bitmap replaces the original on
 * screen and is kept in mBitmapResult. Saving writes a PNG through ImgUtil, publishes it to the
 * gallery and records it through DrawBeanSqlUtil, where IDCardPreActivity will list it. The screen
 * then closes, in some ADSDK states only after an ad.
 */
package com.drarovia.idcard.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.drarovia.idcard.AD.ADSDK;
import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.ImgUtil;
import com.drarovia.idcard.Utils.TimeUtils;
import com.brabevel.peoplemattinglibrary.YYPeopleMattingSDK;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.LoadingDialog;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

public class MagiccutActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private PhotoView mIdPhotoView;
    private LinearLayout mBtShare;
    private LinearLayout mBtSave;
    private String mImgPath;
    /**
     * The matted bitmap from the SDK, or the decoded original once save or share had to fall back
     * to it.
     */
    private Bitmap mBitmapResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magiccut);
        initView();
        mImgPath = getIntent().getStringExtra("imgPath");
        mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            // The title bar menu deletes the source file at mImgPath and closes the screen,
            // dropping any matting result.
            @Override
            public void onMenuClick(View view) {
                //删除图片
                new File(mImgPath).delete();
                finish();
            }
        });


        // Matting gets its own decoded copy of the source, separate from the bitmap already on
        // screen.
        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, false, "正在处理中");
        YYPeopleMattingSDK.getInstance().startMattingBtTrans(this, bitmap, new YYPeopleMattingSDK.OnMattingResult() {
            @Override
            public void result(boolean isSuccess, float progress, Bitmap bitmap, String resultStr) {
                /**
                 * 此次回调不在主线程中 ，需切换线程
                 */
                MagiccutActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog closes whether or not matting succeeded; on failure the
                        // original stays on screen and mBitmapResult stays null.
                        LoadingDialog.hidden();
                        if (isSuccess) {
                            mIdPhotoView.setImageBitmap(bitmap);
                            mBitmapResult = bitmap;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the matting SDK's shared instance when this screen is destroyed.
        YYPeopleMattingSDK.getInstance().release();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:

                // With no matting result, the original image is saved instead.
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }

                // The file name is a TimeUtils.createID() value followed by the source's base
                // name; for photo.jpg that is the ID followed by "photo".
                String imgPath = ImgUtil.saveBitmpToAPPFilePNG(mBitmapResult, TimeUtils.createID() + getFileName(new File(mImgPath)));
                noticSystem(imgPath);
                ToastUtil.success("已保存到系统相册");

                // Records the saved path with a second, separately generated createID() value, not
                // the one in the file name.
                DrawBeanSqlUtil.getInstance().add(new DrawBean(null, TimeUtils.createID(), imgPath, imgPath));

                // Closing depends on ADSDK state: with isCheck set it closes at once; when
                // nowCheckVersion starts with "OP", an ad is shown only if
                // TimeUtils.getAPKTime(this) is at least 1; in every other case an ad is shown
                // first, and the screen closes when the ad listener reports back.
                if (ADSDK.isCheck) {
                    //隐藏阶段
                    finish();
                } else if (ADSDK.nowCheckVersion.startsWith("OP")) {
                    if (TimeUtils.getAPKTime(this) >= 1) {
                        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {

                            @Override
                            public void result(boolean isClose) {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                } else {
                    ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {

                        @Override
                        public void result(boolean isClose) {
                            finish();
                        }
                    });
                }

                break;
            case R.id.bt_share:
                // Sharing writes its own copy under the source's base name, with no ID prefix.
                // Like save, it uses the original if matting did not succeed.
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }
                share(ImgUtil.saveBitmpToAPPFilePNG(mBitmapResult, getFileName(new File(mImgPath))));
                break;
        }
    }

    /**
     * 通知系统扫码添加
     */
    public static void noticSystem(String imgPath) {
        // Same two-step publish as IDCardPreActivity.noticSystem: a MediaStore copy, then a
        // scanner broadcast with a content URI from Android N on; errors are printed, not thrown.
        try {
            File file = new File(imgPath);
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), file.getAbsolutePath(),
                        file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Uri uri = Uri.fromFile(new File(imgPath));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider",
                        new File(imgPath));
            }
            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the name up to its last dot, so "a.b.png" gives "a.b"; a name with no dot makes
     * lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public String getFileName(File file) {
        String name = file.getName();
        return name.substring(0, name.lastIndexOf("."));
    }

    private void share(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri uri = Uri.fromFile(new File(url));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() +
                            ".fileprovider",
                    new File(url));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(shareIntent, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooser);
    }

    /**
     * Only save and share get click listeners here; the title bar gets its listener in onCreate.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mBtShare = (LinearLayout) findViewById(R.id.bt_share);
        mBtSave = (LinearLayout) findViewById(R.id.bt_save);
        mBtShare.setOnClickListener(this);
        mBtSave.setOnClickListener(this);
    }


}
