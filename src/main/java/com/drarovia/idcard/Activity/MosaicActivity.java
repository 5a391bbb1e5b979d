/*
 * Shows an image whose path arrives in the "imgPath" intent extra, opens the mosaic editor on it
 * at once, and lets the user re-edit, share, save or delete it. Each accepted edit replaces both
 * the preview and mBitmapResult, which share and save then write out. When no edit has been
 * accepted, share and save decode the original file instead. Saving copies the bitmap into app
 * storage, asks the gallery to index it, records it through DrawBeanSqlUtil and then closes the
 * screen, in some cases after an ad.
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
import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicViewSDK;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

/**
 * 马赛克页面
 */
public class MosaicActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarView mIdTitleBar;
	private PhotoView mIdPhotoView;
	private LinearLayout mBtShare;
	private LinearLayout mBtMosaic;
	private LinearLayout mBtSave;
	/**
	 * Source path from the launching intent; every button reads this file again, so it must stay
	 * in place while the screen is open.
	 */
	private String mImgPath;
	private Bitmap mBitmapResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mosaic);
		initView();

		mImgPath = getIntent().getStringExtra("imgPath");
		mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));

		Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
		// The editor opens straight from onCreate; a cancelled or failed edit (b false) leaves the
		// preview and mBitmapResult as they were.
		YYMosaicViewSDK.getInstance().startMarkByBitmap(this, bitmap, new YYMosaicViewSDK.OnMarkListener() {
			@Override
			public void result(boolean b, Bitmap bitmap) {
				if (b) {
					mIdPhotoView.setImageBitmap(bitmap);
					mBitmapResult = bitmap;
				}
			}
		});

		mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
			@Override
			public void onTitleClick(View view) {
			}

			@Override
			public void onBackClick(View view) {
				finish();
			}

			@Override
			public void onMenuClick(View view) {
				//删除图片
				new File(mImgPath).delete();
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.bt_share:
				// The share copy is named after the source's base name, with no time prefix,
				// unlike save. Like save, an unedited image shares the original.
				if (mBitmapResult == null){
					mBitmapResult = BitmapFactory.decodeFile(mImgPath);
				}
				share(ImgUtil.saveBitmpToAPPFile(mBitmapResult, getFileName(new File(mImgPath))));
				break;
			case R.id.bt_mosaic:
				// Each new pass decodes the original file again, so it starts from the unedited
				// image rather than the last result; only the newest accepted result is kept.
				Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
				YYMosaicViewSDK.getInstance().startMarkByBitmap(this, bitmap, new YYMosaicViewSDK.OnMarkListener() {
					@Override
					public void result(boolean b, Bitmap bitmap) {
						if (b) {
							mIdPhotoView.setImageBitmap(bitmap);
							mBitmapResult = bitmap;
						}
					}
				});
				break;
			case R.id.bt_save:
				if (mBitmapResult == null){
					mBitmapResult = BitmapFactory.decodeFile(mImgPath);
				}
				// Prefixing TimeUtils.createID() gives repeat saves of one image separate files,
				// e.g. an ID followed by "photo" for "photo.jpg".
				String imgPath = ImgUtil.saveBitmpToAPPFile(mBitmapResult,TimeUtils.createID()+getFileName(new File(mImgPath)));
				//通知系统相册刷新
				noticSystem(imgPath);
				ToastUtil.success("已保存到系统相册");
				DrawBeanSqlUtil.getInstance().add(new DrawBean(null,TimeUtils.createID(),imgPath,imgPath));
				// With ADSDK.isCheck set the screen closes at once. Otherwise finish runs from the
				// ad callback whatever its outcome, and for a version string starting with "OP"
				// the ad is shown only when TimeUtils.getAPKTime returns at least 1.
				if (ADSDK.isCheck){
					finish();
				}else {
					if (ADSDK.nowCheckVersion.startsWith("OP")) {
						if (TimeUtils.getAPKTime(this) >= 1) {
							ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
								@Override
								public void result(boolean b) {
									finish();
								}
							});
						}else {
							finish();
						}
					} else {
						ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
							@Override
							public void result(boolean b) {
								finish();
							}
						});
					}
				}
				break;
		}
	}

	public static void noticSystem(String nowPhotoPath) {
		// 最后通知图库更新
		try {
			File file = new File(nowPhotoPath);
			try {
				MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), file.getAbsolutePath(),
						file.getName(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Uri aimUri = Uri.fromFile(new File(nowPhotoPath));
			if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){//判断版本
				aimUri = FileProvider.getUriForFile(MyApp.getContext(),
						MyApp.getContext().getPackageName()+".fileprovider", new File(nowPhotoPath));
			}

			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, aimUri);
			MyApp.getContext().sendBroadcast(intent);

		} catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 *@describe：获取文件名字
	 */
	public String getFileName(File file) {
		String filen = file.getName();
		// The name must contain a dot; the text before the last dot is returned, so "a.b.jpg"
		// gives "a.b".
		return filen.substring(0, filen.lastIndexOf("."));
	}

	private void share(String path) {
		// A null or empty path from the save step shows an error toast instead of opening the
		// chooser.
		if (TextUtils.isEmpty(path)) {
			ToastUtil.err("分享失败！");
		} else {
			Uri aimUri = Uri.fromFile(new File(path));
			if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){//判断版本是否在7.0以上
				aimUri = FileProvider.getUriForFile(MyApp.getContext(),
						MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
			}
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, aimUri);
			shareIntent.setType("image/*");
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent = Intent.createChooser(shareIntent, "分享到");
			// The chooser is started from the application context, not this activity, which
			// Android allows only with FLAG_ACTIVITY_NEW_TASK.
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApp.getContext().startActivity(shareIntent);
		}
	}



	private void initView() {
		mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
		mIdPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
		mBtShare = (LinearLayout) findViewById(R.id.bt_share);
		mBtMosaic = (LinearLayout) findViewById(R.id.bt_mosaic);
		mBtSave = (LinearLayout) findViewById(R.id.bt_save);

		mBtShare.setOnClickListener(this);
		mBtMosaic.setOnClickListener(this);
		mBtSave.setOnClickListener(this);
	}
}
