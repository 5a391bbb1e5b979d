/*
 * Shows an image given by the "imgPath" extra and immediately starts watermarking it through
 * YYWaterViewSDK, then lets the user save, share, re-mark or delete the original. A successful
 * mark stores the marked bitmap in mBitmapResult, which save and share use; until a mark succeeds
 * they fall back to decoding the original file. Saving writes the bitmap to app storage, registers
 * it with the media store, records it in the DrawBean table, and then closes the screen, sometimes
 * after an ad chosen by ADSDK flags. Sharing writes under the plain original name and opens a
 * system share chooser.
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
import com.drarovia.idcard.Utils.ImgUtil;
import com.drarovia.idcard.Utils.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yywaterimgviewlibrary.SDK.YYWaterViewSDK;

import java.io.File;

/**
 * 水印页
 */
public class WaterActivity extends BaseActivity implements View.OnClickListener {


    private TitleBarView mIdTitleBar;
    /**
     * Source of every decode and of the saved file names; the title bar menu deletes this file.
     */
    private String mImgPath;
    private PhotoView mIdPhotoView;
    private LinearLayout mBtShare;
    private LinearLayout mBtWater;
    private LinearLayout mBtSave;
    /**
     * Null until a mark succeeds or save or share decodes the original into it.
     */
    private Bitmap mBitmapResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        initView();

        mImgPath = getIntent().getStringExtra("imgPath");//原始图片
        // The original is decoded twice, once for display and once as a separate bitmap handed to
        // the marker.
        mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));//显示原图
        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);


        //加印
        YYWaterViewSDK.getInstance().startMarkByBitmap(this, bitmap, new YYWaterViewSDK.OnMarkListener() {
            @Override
            public void result(boolean success, Bitmap bitmap) {
                // On failure the original stays on screen and mBitmapResult stays null.
                if (success) {
                    mIdPhotoView.setImageBitmap(bitmap);//显示加印图片
                    mBitmapResult = bitmap;//加印图片结果
                }
            }
        });



        //标题栏
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                //删除原图
                File file = new File(mImgPath);
                // Closes after deleting the original, so no marked result is saved on this path.
                file.delete();
                finish();
            }
        });


    }


    //点击事件
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //保存
            case R.id.bt_save:
                //保存图片
                if (mBitmapResult == null) {
                    // With no successful mark, the unmarked original is saved instead.
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }

                // The name is a fresh ID plus the original name without its extension, so
                // "photo.jpg" becomes that ID followed by "photo" and repeated saves do not share
                // a name.
                String savePath = ImgUtil.saveBitmpToAPPFile(mBitmapResult, TimeUtils.createID() + getFileName(new File(mImgPath)));
                //通知系统
                noticSystem(savePath);
                // The toast is shown without checking the returned path.
                ToastUtil.success("已保存到系统相册");
                //存入数据库
                DrawBeanSqlUtil.getInstance().add(new DrawBean(null, TimeUtils.createID(), savePath, savePath));

                //广告
                if(ADSDK.isCheck) {
                    // When ADSDK.isCheck is set, no ad is shown and the screen just closes.
                    finish();
                } else if(ADSDK.nowCheckVersion.startsWith("OP")) {
                    // For versions starting with "OP", the ad is shown only when getAPKTime
                    // returns at least 1; otherwise the screen closes at once.
                    if (TimeUtils.getAPKTime(this) >= 1) {
                        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean success) {
                                finish();
                            }
                        });
                    } else
                        finish();
                }else{//其他版本,安装时间无限制展示广告
                    // Every other version always shows the ad; in every branch the screen
                    // finishes, after the ad callback whatever its result.
                    ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean success) {
                            finish();
                        }
                    });
                }
                break;

            //分享
            case R.id.bt_share:
                //保存图片
                String name = getFileName(new File(mImgPath));
                // Sharing saves under the plain original name, without the time prefix, so sharing
                // the same image again reuses that name. Like save, an unmarked image shares the
                // original.
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }
                String path = ImgUtil.saveBitmpToAPPFile(mBitmapResult, name);
                // A null or empty path from the save makes share show an error toast and send
                // nothing.
                share(path);//分享
                break;

            //加印
            case R.id.bt_water:
                // Re-marking always starts from the original file, so marks do not stack; a failed
                // attempt keeps the previous result.
                Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
                YYWaterViewSDK.getInstance().startMarkByBitmap(this, bitmap, new YYWaterViewSDK.OnMarkListener() {
                    @Override
                    public void result(boolean success, Bitmap bitmap) {
                        if (success) {
                            mIdPhotoView.setImageBitmap(bitmap);//显示加印图片
                            mBitmapResult = bitmap;//加印图片结果
                        }
                    }
                });
                break;
        }

    }

    //通知系统更新图库
    public static void noticSystem(String filePath) {
        // Registers the file in two ways: insertImage adds it to the media store, then a scan
        // broadcast is sent. The inner try lets the broadcast still go out if insertImage throws.
        try {
            File file = new File(filePath);
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(new File(filePath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android N and later a content URI from the app's ".fileprovider" authority
                // replaces the file URI.
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(filePath));
            }
            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取文件名称
    public String getFileName(File file) {
        String fileName = file.getName();
        // The name must contain a dot: text from the last dot on is cut, so "a.b.jpg" gives "a.b",
        // and with no dot lastIndexOf returns -1 and substring throws.
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    //分享
    private void share(String FilePath) {

        if (TextUtils.isEmpty(FilePath)) {
            ToastUtil.err("分享失败！");
            return;
        }

        Uri uri_path = Uri.fromFile(new File(FilePath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri_path = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(FilePath));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri_path);
        intent.setType("image/*");
        // NEW_TASK is needed on the chooser because it is started from the application context
        // rather than this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent = Intent.createChooser(intent, "分享到");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(intent);
    }


    //findView
    private void initView() {
        // Must run right after setContentView, because onCreate uses these views next.
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mBtShare = (LinearLayout) findViewById(R.id.bt_share);
        mBtWater = (LinearLayout) findViewById(R.id.bt_water);
        mBtSave = (LinearLayout) findViewById(R.id.bt_save);

        mBtShare.setOnClickListener(this);
        mBtWater.setOnClickListener(this);
        mBtSave.setOnClickListener(this);

    }
}
