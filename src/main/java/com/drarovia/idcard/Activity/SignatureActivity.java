/*
 * Lets the user put marks on the image named by the "imgPath" extra, preview the result, and then
 * save or share it. onCreate shows the original and opens the mark editor right away. Each
 * successful edit replaces both the displayed image and mBitmapResult. Save, share and later marks
 * all start from mBitmapResult, or decode the original when no mark has been made yet. Save writes
 * a new file, announces it to the gallery, records a DrawBean row, and then finishes either at
 * once or after an ad, depending on the ADSDK flags. The title-bar menu deletes the source file
 * and closes the screen.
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
import com.brabevel.yystickviewlibrary.SDK.YYStickViewSDK;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

public class SignatureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The source file. It supplies the base name of every saved file and is the file that the menu
     * action deletes.
     */
    private String mImgPath;

    /**
     * Stays null until the first successful mark, which save and share take to mean "use the
     * original".
     */
    private Bitmap mBitmapResult;

    /**
     * user interface area
     */
    private TitleBarView mIdTitleBar;
    private PhotoView mIdPhotoView;
    private LinearLayout mBtShare;
    private LinearLayout mBtSignature;
    private LinearLayout mBtSave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        initView();

        mImgPath = getIntent().getStringExtra("imgPath");
        mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));

        // 生成签名，返回签名bitmap
        Bitmap backBitmap = BitmapFactory.decodeFile(mImgPath);
        // When the editor fails or is cancelled, the original stays on screen and mBitmapResult
        // stays null.
        YYStickViewSDK.getInstance().addMark(this, backBitmap, null, new YYStickViewSDK.OnMarkListener() {
            @Override
            public void result(boolean isSuccess, Bitmap bitmap) {
                if (isSuccess) {
                    mIdPhotoView.setImageBitmap(bitmap);
                    mBitmapResult = bitmap;
                }
            }
        });

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                new File(mImgPath).delete();
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_save:// 保存
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }

                // 保存图像
                String imgPath = ImgUtil.saveBitmpToAPPFile(mBitmapResult, TimeUtils.createID() + getFileName(new File(mImgPath)));

                // The saved file is named createID() plus the source name without its extension;
                // for a source "photo.jpg" that is createID() + "photo". The new file is then
                // announced to the gallery.
                noticSystem(imgPath);
                ToastUtil.success("已保存到系统相册");
                // A fresh createID() is the record's id, and the saved path fills both path
                // fields, so the saved list can find the new image.
                DrawBean drawBean = new DrawBean(null, TimeUtils.createID(), imgPath, imgPath);
                DrawBeanSqlUtil.getInstance().add(drawBean);
                // When ADSDK.isCheck is set, the screen closes at once. Otherwise builds whose
                // nowCheckVersion starts with "OP" show an ad only once getAPKTime is at least 1,
                // and every other build always shows one. Example: isCheck false, version "OP…"
                // and getAPKTime 0 gives finish without an ad. After an ad the screen closes
                // whatever the ad's result.
                if (ADSDK.isCheck) {
                    finish();
                } else {
                    if (ADSDK.nowCheckVersion.startsWith("OP")) {
                        if (TimeUtils.getAPKTime(SignatureActivity.this) >= 1) {
                            ADSDK.getInstance().showAD(SignatureActivity.this, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean success) {
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }
                    } else {
                        ADSDK.getInstance().showAD(SignatureActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean success) {
                                finish();
                            }
                        });
                    }
                }
                break;

            case R.id.bt_share:
                // Like save, sharing before any mark is applied uses the original.
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }
                // 保存图像
                String sharePath = ImgUtil.saveBitmpToAPPFile(mBitmapResult, getFileName(new File(mImgPath)));
                share(sharePath);
                break;

            case R.id.bt_signature:
                // Starts from the current result, so each new mark is layered on the earlier ones;
                // before any mark it starts from the original.
                YYStickViewSDK.getInstance().addMark(this, mBitmapResult != null ? mBitmapResult : BitmapFactory.decodeFile(mImgPath), null, new YYStickViewSDK.OnMarkListener() {
                    @Override
                    public void result(boolean isSuccess, Bitmap bitmap) {
                        if (isSuccess) {
                            mIdPhotoView.setImageBitmap(bitmap);
                            mBitmapResult = bitmap;
                        }
                    }
                });
                break;
        }
    }

    /**
     * 通知系统相册
     *
     * @param imgPath
     */
    public static void noticSystem(String imgPath) {
        try {
            File file = new File(imgPath);
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(new File(imgPath));
            // On N and later the URI comes from the app's FileProvider instead of a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(imgPath));
            }
            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts the name at the last dot, so "id.v2.png" gives "id.v2". The name must contain a dot,
     * because with none lastIndexOf returns -1 and substring throws.
     */
    public String getFileName(File file) {
        String name = file.getName();
        return name.substring(0, name.lastIndexOf("."));
    }

    private void share(String img) {

        // An empty or null path shows an error toast instead of opening the chooser.
        if (TextUtils.isEmpty(img)) {
            ToastUtil.err("分享失败！");
        } else {
            // 由文件得到uri
            Uri imageUri = Uri.fromFile(new File(img));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(img));
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            // NEW_TASK is added both before and after createChooser, because the chooser is a new
            // intent and it is started from the application context, which is not an activity.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent = Intent.createChooser(shareIntent, "分享到");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(shareIntent);
        }
    }

    /**
     * Binds the views and routes the three buttons to onClick. It must run before onCreate sets
     * the image on mIdPhotoView.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mBtShare = (LinearLayout) findViewById(R.id.bt_share);
        mBtSignature = (LinearLayout) findViewById(R.id.bt_signature);
        mBtSave = (LinearLayout) findViewById(R.id.bt_save);

        mBtShare.setOnClickListener(this);
        mBtSignature.setOnClickListener(this);
        mBtSave.setOnClickListener(this);
    }
}
