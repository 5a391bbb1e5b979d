/*
 * Lets the user replace the background colour of a person photo whose path arrives in the
 * "imgPath" intent extra, then save or share the result. A colour chosen through YYColorPickerSDK
 * is stored with DataUtil, and resloveData then runs YYPeopleMattingSDK on a background task
 * against the original file. The returned bitmap goes into both mBitmapResult and the PhotoView.
 * Save and share write mBitmapResult, or the decoded original if no colour was applied, into app
 * storage via ImgUtil. Save also notifies the media store, records a DrawBean and may show an ad
 * before finishing.
 */
package com.drarovia.idcard.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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
import com.drarovia.idcard.Utils.DataUtil;
import com.drarovia.idcard.Utils.ImgUtil;
import com.drarovia.idcard.Utils.TimeUtils;
import com.brabevel.peoplemattinglibrary.YYPeopleMattingSDK;
import com.brabevel.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.LoadingDialog;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

public class ChangeColorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Source image path from the intent; every matting run and fallback decode reads this file,
     * and the title-bar menu deletes it.
     */
    private String mImgPath;
    private PhotoView mIdPhotoView;
    private LinearLayout mBtBg;
    private LinearLayout mBtSave;
    private TitleBarView mIdTitleBar;
    private LinearLayout mBtShare;
    /**
     * Latest processed image; null until a matting succeeds or save/share decodes the original
     * into it.
     */
    private Bitmap mBitmapResult;
    private int mRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_color);
        initView();
        mImgPath = getIntent().getStringExtra("imgPath");
        mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));//默认先拿到原图
        //返回点击监听
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                ChangeColorActivity.this.finish();
            }

            @Override
            public void onMenuClick(View view) {
                // The menu item discards the photo by deleting the source file before closing; any
                // result bitmap is dropped unsaved.
                new File(mImgPath).delete();
                ChangeColorActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bg:
                // The picker opens on the last stored colour, so the previous choice is
                // preselected.
                YYColorPickerSDK.getInstance().choseColor(ChangeColorActivity.this, DataUtil.getBgColor(MyApp.getContext()), true, new YYColorPickerSDK.OnColorListener() {
                    @Override
                    public void result(int color, String hex) {
                        // The colour must be stored before resloveData runs, because resloveData
                        // reads it back from DataUtil rather than taking it as an argument.
                        DataUtil.setBgColor(MyApp.getContext(), color);
                        resloveData();
                    }
                });
                break;
            case R.id.bt_save:
                // With no colour applied yet, the original file is decoded so the saved copy
                // matches the source image.
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }
                // The name is a fresh TimeUtils.createID() followed by the source name without
                // extension, e.g. source "photo.jpg" gives createID() + "photo", so repeated saves
                // of one photo get distinct names.
                String savePath = ImgUtil.saveBitmpToAPPFile(mBitmapResult, TimeUtils.createID() + getFileName(new File(mImgPath)));
                // The toast and database record follow whatever noticSystem does, since it
                // swallows its own exceptions.
                noticSystem(savePath);
                ToastUtil.success("已保存到系统相册");
                // The saved path fills both path arguments of the DrawBean, with a second
                // createID() call as its id value.
                DrawBeanSqlUtil.getInstance().add(new DrawBean(null, TimeUtils.createID(), savePath, savePath));
                // With ADSDK.isCheck set the screen closes at once. Otherwise an ad is shown and
                // the screen closes in its callback, but for an "OP"-prefixed nowCheckVersion the
                // ad appears only when TimeUtils.getAPKTime returns at least 1.
                if (ADSDK.isCheck) {
                    ChangeColorActivity.this.finish();
                } else {
                    if (ADSDK.nowCheckVersion.startsWith("OP")) {
                        if (TimeUtils.getAPKTime(ChangeColorActivity.this) >= 1) {
                            ADSDK.getInstance().showAD(ChangeColorActivity.this, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isFinish) {
                                    // Closes regardless of isFinish, so an ad that fails or is
                                    // skipped still ends the screen.
                                    ChangeColorActivity.this.finish();
                                }
                            });
                        } else {
                            ChangeColorActivity.this.finish();
                        }
                    } else {
                        ADSDK.getInstance().showAD(ChangeColorActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isFinish) {
                                ChangeColorActivity.this.finish();
                            }
                        });
                    }
                }
                break;
            case R.id.bt_share:
                // Like save, sharing before any colour is chosen uses the original.
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }
                // Sharing writes without the createID prefix that save adds, so every share of one
                // photo uses the same base name.
                share(ImgUtil.saveBitmpToAPPFile(mBitmapResult, getFileName(new File(mImgPath))));
                break;
        }
    }

    /**
     * Shows a blocking loading dialog, then on BackgroundExecutor decodes the original image again
     * and asks YYPeopleMattingSDK to place the person on the stored colour. Because the input is
     * always the untouched source file, a second colour replaces the first rather than being
     * layered on top of it.
     */
    private void resloveData() {
        LoadingDialog.show(ChangeColorActivity.this, LoadingDialog.DialogType.CENTER, false, "正在替换背景色……");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                YYPeopleMattingSDK.getInstance().startMattingByColor(ChangeColorActivity.this, BitmapFactory.decodeFile(mImgPath), DataUtil.getBgColor(MyApp.getContext()), new YYPeopleMattingSDK.OnMattingResult() {
                    @Override
                    public void result(boolean isSuccess, float progress, Bitmap bitmap, String errMsg) {
                        if (isSuccess) {
                            mBitmapResult = bitmap;
                            // The view and dialog are touched only through runOnUiThread, since
                            // this work was started from BackgroundExecutor.
                            ChangeColorActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.hidden();
                                    mIdPhotoView.setImageBitmap(mBitmapResult);
                                }
                            });
                        } else {
                            // A failed matting keeps the current image; only the dialog goes.
                            ChangeColorActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.hidden();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the views and routes all three buttons to onClick; onCreate calls it before using
     * mIdPhotoView or mIdTitleBar.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mBtShare = (LinearLayout) findViewById(R.id.bt_share);
        mBtBg = (LinearLayout) findViewById(R.id.bt_bg);
        mBtSave = (LinearLayout) findViewById(R.id.bt_save);

        mBtShare.setOnClickListener(this);
        mBtBg.setOnClickListener(this);
        mBtSave.setOnClickListener(this);
    }

    //刷新媒体库中的图片
    public static void noticSystem(String imgPath) {
        // Registers the saved file with the gallery in two ways: MediaStore.insertImage adds it to
        // the media store, and a scan broadcast is sent for the file itself. Every exception is
        // printed and dropped, so callers get no failure signal.
        try {
            File file = new File(imgPath);
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri localUri = Uri.fromFile(new File(imgPath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //转成7.0的URI
                localUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(imgPath));
            }
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            MyApp.getContext().sendBroadcast(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //去掉扩展名的文件名
    public String getFileName(File file) {
        // Expects a dot in the name and cuts at the last one only: "img.2.png" gives "img.2".
        String name = file.getName();
        return name.substring(0, name.lastIndexOf("."));
    }

    //分享图片
    private void share(String sharePath) {
        // An empty path from ImgUtil is treated as a failed write, and only the error toast is
        // shown.
        if (TextUtils.isEmpty(sharePath)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri u = Uri.fromFile(new File(sharePath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //转成7.0的URI
                u = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(sharePath));
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);    //action设置为send
            intent.putExtra(Intent.EXTRA_STREAM, u);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent shareIntent = Intent.createChooser(intent, "分享到");
            // NEW_TASK is set because the chooser is started from MyApp.getContext() rather than
            // the activity, and Android requires this flag when starting an activity from a
            // non-activity context.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(shareIntent);
        }
    }

}
