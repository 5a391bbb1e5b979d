/*
 * Shows the input image at once and replaces it with the YYMagicCashSDK output once OnFileResult
 * delivers it. The result callback is the only place that sets imgPathTemp, and the error callback
 * does nothing, so after a failure there is no result file to share. Save first falls back to the
 * decoded original if needed, then writes and publishes a PNG. It records that file through
 * DrawBeanSqlUtil and closes through the same ADSDK-dependent sequence as MagiccutActivity.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drarovia.idcard.AD.ADSDK;
import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.ImgUtil;
import com.drarovia.idcard.Utils.TimeUtils;
import com.brabevel.yymagiccutibrary.YYMagicCashSDK;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

/**
 * Runs YYMagicCashSDK on the image from the "imgPath" extra. The result is written to a PNG named
 * "temp", whose path share uses; save writes its own PNG copy of the result.
 */
public class MattingActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private PhotoView mIdPhotoView;
    private LinearLayout mBtShare;
    private LinearLayout mBtSave;
    private String mImgPath;
    /**
     * Path of the "temp" PNG holding the latest SDK result; share sends this file.
     */
    private String imgPathTemp;
    private Bitmap mBitmapResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matting);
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

            // The title bar menu deletes the source file at mImgPath and closes the screen.
            @Override
            public void onMenuClick(View view) {
                //删除图片
                new File(mImgPath).delete();
                finish();
            }
        });

        // Decoded again for the SDK instead of reusing the bitmap already shown.
        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
        YYMagicCashSDK.getInstance().start(this, bitmap, new YYMagicCashSDK.OnFileResult() {
            @Override
            public void result(Bitmap bitmap) {
                // imgPathTemp and mBitmapResult stay null until this callback runs; share and save read them,
                // and save then falls back to the original.
                imgPathTemp = ImgUtil.saveBitmpToAPPFilePNG(bitmap, "temp");
                mBitmapResult = bitmap;
                // Memory cache is skipped and disk caching is off because every result is written
                // to the same "temp" file; a cached entry for that path could show an older
                // result.
                Glide.with(MyApp.getContext())
                        .load(imgPathTemp)
                        .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter())
                        .into(mIdPhotoView);
            }

            // Failures are ignored: the original image stays on screen and no temp file is
            // written.
            @Override
            public void error(String error) {


            }
        });


    }

    @Override
    protected void onDestroy() {
        // Unlike MagiccutActivity, no SDK instance is released here; only the base teardown runs.
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:

                // Saving writes its own copy, named like the other editors' saves, so a later
                // matting that rewrites "temp" leaves it unchanged; that copy is listed and recorded.
                // Like MagiccutActivity, the original is saved if no matting result has come back.
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }
                // Named as the TimeUtils.createID() value followed by the source's base name; for
                // photo.jpg that is the ID followed by "photo".
                String imgPath = ImgUtil.saveBitmpToAPPFilePNG(mBitmapResult, TimeUtils.createID() + getFileName(new File(mImgPath)));
                noticSystem(imgPath);
                ToastUtil.success("已保存到系统相册");

                // Records the saved copy, not the "temp" file, with a second, separately generated
                // createID() value.
                DrawBeanSqlUtil.getInstance().add(new DrawBean(null, TimeUtils.createID(), imgPath, imgPath));

                // With isCheck set the screen closes at once; for a nowCheckVersion starting with
                // "OP", an ad is shown only when getAPKTime is at least 1; otherwise an ad always
                // comes before closing.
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
                // Sends the "temp" file rather than a saved copy; before a result arrives the path
                // is null and share shows its error toast.
                share(imgPathTemp);
                break;
        }
    }

    /**
     * 通知系统扫码添加
     */
    public static void noticSystem(String imgPath) {
        // Adds a MediaStore copy, then sends a scanner broadcast, using a content URI from Android
        // N on; each failure is printed and does not stop the caller.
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
     * Cuts the name at its last dot: "a.b.png" gives "a.b"; with no dot, substring(0, -1) throws
     * StringIndexOutOfBoundsException.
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
     * Wires only the save and share buttons; the title bar's listener is set in onCreate.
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
