/*
 * Home screen that routes each tapped tile to another screen. Photo-size tiles open
 * PictureActivity with a size title. Tool tiles first need storage permission and a single gallery
 * pick, then open their editor with the picked path under "imgPath". The remaining tiles open
 * settings, history, print or the camera. On creation the size table is seeded with standard sizes
 * when it holds no rows.
 */
package com.drarovia.idcard.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarovia.idcard.Bean.SQL.SizeBean;
import com.drarovia.idcard.Bean.SQL.SizeBeanSqlUtil;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.ActivityUtil;
import com.drarovia.idcard.Utils.SPUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;

import java.util.ArrayList;

public class NewMainActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView midTitle;
	private TextView midTuku;
	private LinearLayout mIdHistory;
	private ImageView midCamera;
	private LinearLayout mIdIdcard;
	private LinearLayout mIdCar;
	private LinearLayout mIdAdult;
	private LinearLayout mIdTeacher;
	private LinearLayout mIdMarry;
	private LinearLayout mIdHouse;
	private LinearLayout mIdVisa;
	private LinearLayout mIdDocter;
	private LinearLayout mIdComputer;
	private LinearLayout mIdAccount;
	private LinearLayout mIdEnglish;
	/**
	 * Holds the intent of the last tool launched from the picker callback.
	 */
	private Intent mIntent;
	private TextView mIdTitle;
	private TextView mIdTuku;
	private ImageView mIdCamera;
	private RelativeLayout mIdOne;
	private RelativeLayout mIdLittleOne;
	private RelativeLayout mIdTwo;
	private RelativeLayout mIdBigOne;
	private RelativeLayout mIdClothes;
	private RelativeLayout mIdCut;
	private RelativeLayout mIdMosaic;
	private RelativeLayout mIdMatting;
	private RelativeLayout mIdColor;
	private RelativeLayout mIdSkin;
	private RelativeLayout mIdWater;
	private RelativeLayout mIdPrint;
	private RelativeLayout mIdMagiccut;
	private RelativeLayout mIdSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		initView();
		// The underline flag is added to the paint's flags, so anti-aliasing stays.
		midTitle.getPaint().setFlags(midTitle.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		midTuku.getPaint().setFlags(midTuku.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// Seeding runs only when searchAll returns no rows, so later launches don't add the same
		// sizes again.
		if (SizeBeanSqlUtil.getInstance().searchAll().size() == 0){
			ADDList();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The underlined title text opens settings.
			case R.id.id_title:
				Intent intent = new Intent();
				intent.setClass(NewMainActivity.this, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.id_history:
				intent = new Intent();
				intent.setClass(NewMainActivity.this, HistoryActivity.class);
				startActivity(intent);
				break;
			case R.id.id_print:
				intent = new Intent();
				intent.setClass(NewMainActivity.this, PrintActivity.class);
				startActivity(intent);
				break;
			case R.id.id_camera:
				// The camera screen opens only after camera permission is granted; a refusal does
				// nothing.
				YYPerUtils.camera(this, "拍摄图片需要申请相机权限哦", new OnPerListener() {
					@Override
					public void result(boolean b, String s) {
						if (b) {
							ActivityUtil.skipActivity(NewMainActivity.this, IDCardCameraActivity.class);
						}
					}
				});
				break;

			// Each size tile passes a title equal to one of the names seeded in ADDList, so the
			// two lists must be changed together.
			case R.id.id_one:
				takeAPicture("一寸");
				break;
			case R.id.id_little_one:
				takeAPicture("小一寸");
				break;
			case R.id.id_two:
				takeAPicture("二寸");
				break;
			case R.id.id_big_one:
				takeAPicture("大一寸");
				break;
			case R.id.id_idcard:
				takeAPicture("身份证");
				break;
			case R.id.id_car:
				takeAPicture("驾驶证");
				break;
			case R.id.id_adult:
				takeAPicture("成人自考");
				break;
			case R.id.id_teacher:
				takeAPicture("教师资格证");
				break;
			case R.id.id_marry:
				takeAPicture("结婚证");
				break;
			case R.id.id_house:
				takeAPicture("居住证");
				break;
			case R.id.id_visa:
				takeAPicture("中国签证");
				break;
			case R.id.id_docter:
				takeAPicture("执业药师证");
				break;
			case R.id.id_computer:
				takeAPicture("计算机等级");
				break;
			case R.id.id_account:
				takeAPicture("注册会计师");
				break;
			case R.id.id_english:
				takeAPicture("英语四六级");
				break;

			// Tool tiles all go through photoMethod, differing only in the editor class placed in
			// the intent.
			case R.id.id_clothes:
				photoMethod(new Intent(this, ClothesActivity.class));
				break;
			case R.id.id_cut:
				photoMethod(new Intent(this, CutActivity.class));
				break;
			case R.id.id_mosaic:
				photoMethod(new Intent(this, MosaicActivity.class));
				break;
			case R.id.id_matting:
				photoMethod(new Intent(this, MattingActivity.class));
				break;
			case R.id.id_color:
				photoMethod(new Intent(this, ChangeColorActivity.class));
				break;
			case R.id.id_skin:
				photoMethod(new Intent(this, FaceBuetyActivity.class));
				break;
			case R.id.id_water:
				photoMethod(new Intent(this, WaterActivity.class));
				break;
			case R.id.id_magiccut:
				photoMethod(new Intent(this, MagiccutActivity.class));
				break;
			case R.id.id_signature:
				photoMethod(new Intent(this, SignatureActivity.class));
				break;
		}
	}

	/**
	 * 拍照片
	 */
	private void takeAPicture(String title) {
		Intent intent = new Intent(this, PictureActivity.class);
		intent.putExtra("title", title);
		startActivity(intent);
		// SPUtils.Title is a static shared beyond this screen; startActivity only queues the
		// launch, so the value is already set when PictureActivity is created.
		SPUtils.Title = title;
	}

	private void photoMethod(Intent intent) {
		// The passed intent starts only after permission is granted and a picture is picked; a
		// refusal or cancel does nothing.
		YYPerUtils.sd(this, "选择本地图片需要申请存储权限哦", new OnPerListener() {
			@Override
			public void result(boolean b, String s) {
				if (b) {
					// The arguments false and 1 ask for one picture, and onResult reads only entry
					// 0, so it relies on the list holding at least one photo.
					YYChoseSDK.getInstance(NewMainActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
						@Override
						public void onResult(ArrayList<Photo> arrayList, boolean b) {
							mIntent = intent;
							// Editors such as MosaicActivity read the picked file from this
							// "imgPath" extra.
							mIntent.putExtra("imgPath", arrayList.get(0).path);
							startActivity(mIntent);

						}

						@Override
						public void onCancel() {

						}
					});

				}
			}
		});
	}

	/**
	 * 添加要证件的标准数据
	 */
	private static void ADDList() {
		// Fifteen rows, one for each title passed by takeAPicture, are built in memory and stored
		// with a single addList call. Each row gives a name, a print size in millimetres, a pixel
		// size, a numeric field and the photo rules.
		ArrayList<SizeBean> sizeBeans = new ArrayList<>();
		sizeBeans.add(new SizeBean(null, "一寸", "25x35mm ", "295x413px", "3", "免冠，照片可看见两耳轮廓和相当于男士喉结处的地方"));
		sizeBeans.add(new SizeBean(null, "执业药师证", "25x35mm ", "295x413px", "3", "免冠、正面、露出双耳"));
		sizeBeans.add(new SizeBean(null, "教师资格证", "25x35mm ", "295x413px", "3", "照片中不允许戴帽子、头巾、发带、墨镜，照片中显示考生头部和肩的上部"));
		sizeBeans.add(new SizeBean(null, "二寸", "35x49mm", "413x579px", "3", "免冠，照片可看见两耳轮廓和相当于男士喉结处的地方"));
		sizeBeans.add(new SizeBean(null, "小一寸", "22x32mm", "260x378px", "3", "免冠，照片可看见两耳轮廓和相当于男士喉结处的地方"));
		sizeBeans.add(new SizeBean(null, "驾驶证", "22x32mm", "260x378px", "3", "不得佩戴帽子、太阳镜、口罩等物品，不得戴耳环。如果需要视力矫正，应佩戴眼镜"));
		sizeBeans.add(new SizeBean(null, "身份证", "26x32mm", "358x441px", "3", "头部占照片尺寸的2/3"));
		sizeBeans.add(new SizeBean(null, "居住证", "26x32mm", "358x441px", "3", "头部占照片尺寸的2/3"));
		sizeBeans.add(new SizeBean(null, "大一寸", "35x45mm", "390x567px", "3", "免冠，照片可看见两耳轮廓和相当于男士喉结处的地方"));
		sizeBeans.add(new SizeBean(null, "中国签证", "35x45mm", "390x567px", "1", "白底，头发不能遮住眉毛，要求露出耳朵，并且只能淡妆"));
		// This is the only row wider than tall, 53x35mm and 626x413px; every other row lists the
		// smaller side first.
		sizeBeans.add(new SizeBean(null, "结婚证", "53x35mm", "626x413px", "0", "双人免冠合照）"));
		sizeBeans.add(new SizeBean(null, "计算机等级", "37x49mm", "432x576px", "1", "请勿佩戴粗框眼镜"));
		sizeBeans.add(new SizeBean(null, "成人自考", "41x54mm", "480x640px", "1", "免冠、正面、露出双耳"));
		sizeBeans.add(new SizeBean(null, "注册会计师", "20x29mm", "178x220px", "1", "免冠，照片可看见两耳轮廓和相当于男士喉结处的地方"));
		sizeBeans.add(new SizeBean(null, "英语四六级", "12x16mm", "144x192px", "3", "免冠，照片可看见两耳轮廓和相当于男士喉结处的地方"));
		SizeBeanSqlUtil.getInstance().addList(sizeBeans);
	}

	/**
	 * Looks up each tile by id and makes this activity its click listener. The id_title, id_tuku
	 * and id_camera views are each looked up twice, and both fields of a pair hold the same view.
	 */
	private void initView() {
		midTitle = (TextView) findViewById(R.id.id_title);
		midTuku = (TextView) findViewById(R.id.id_tuku);
		mIdHistory = (LinearLayout) findViewById(R.id.id_history);
		midCamera = (ImageView) findViewById(R.id.id_camera);
		mIdOne = (RelativeLayout) findViewById(R.id.id_one);
		mIdLittleOne = (RelativeLayout) findViewById(R.id.id_little_one);
		mIdTwo = (RelativeLayout) findViewById(R.id.id_two);
		mIdBigOne = (RelativeLayout) findViewById(R.id.id_big_one);

		mIdHistory.setOnClickListener(this);
		// id_tuku gets no click listener, so it only carries the underline set in onCreate.
		midTitle.setOnClickListener(this);

		mIdOne.setOnClickListener(this);
		mIdLittleOne.setOnClickListener(this);
		mIdTwo.setOnClickListener(this);
		mIdBigOne.setOnClickListener(this);

		mIdIdcard = (LinearLayout) findViewById(R.id.id_idcard);
		mIdCar = (LinearLayout) findViewById(R.id.id_car);
		mIdAdult = (LinearLayout) findViewById(R.id.id_adult);
		mIdTeacher = (LinearLayout) findViewById(R.id.id_teacher);
		mIdMarry = (LinearLayout) findViewById(R.id.id_marry);
		mIdHouse = (LinearLayout) findViewById(R.id.id_house);
		mIdVisa = (LinearLayout) findViewById(R.id.id_visa);
		mIdDocter = (LinearLayout) findViewById(R.id.id_docter);
		mIdComputer = (LinearLayout) findViewById(R.id.id_computer);
		mIdAccount = (LinearLayout) findViewById(R.id.id_account);
		mIdEnglish = (LinearLayout) findViewById(R.id.id_english);

		midCamera.setOnClickListener(this);
		mIdIdcard.setOnClickListener(this);
		mIdCar.setOnClickListener(this);
		mIdAdult.setOnClickListener(this);
		mIdTeacher.setOnClickListener(this);
		mIdMarry.setOnClickListener(this);
		mIdHouse.setOnClickListener(this);
		mIdVisa.setOnClickListener(this);
		mIdDocter.setOnClickListener(this);
		mIdComputer.setOnClickListener(this);
		mIdAccount.setOnClickListener(this);
		mIdEnglish.setOnClickListener(this);

		mIdTitle = (TextView) findViewById(R.id.id_title);
		mIdTuku = (TextView) findViewById(R.id.id_tuku);
		mIdCamera = (ImageView) findViewById(R.id.id_camera);
		mIdClothes = (RelativeLayout) findViewById(R.id.id_clothes);
		mIdCut = (RelativeLayout) findViewById(R.id.id_cut);
		mIdMosaic = (RelativeLayout) findViewById(R.id.id_mosaic);
		mIdMatting = (RelativeLayout) findViewById(R.id.id_matting);
		mIdColor = (RelativeLayout) findViewById(R.id.id_color);
		mIdSkin = (RelativeLayout) findViewById(R.id.id_skin);
		mIdWater = (RelativeLayout) findViewById(R.id.id_water);
		mIdPrint = (RelativeLayout) findViewById(R.id.id_print);
		mIdMagiccut = (RelativeLayout) findViewById(R.id.id_magiccut);
		mIdSignature = (RelativeLayout) findViewById(R.id.id_signature);

		mIdClothes.setOnClickListener(this);
		mIdCut.setOnClickListener(this);
		mIdMosaic.setOnClickListener(this);
		mIdMatting.setOnClickListener(this);
		mIdColor.setOnClickListener(this);
		mIdSkin.setOnClickListener(this);
		mIdWater.setOnClickListener(this);
		mIdMagiccut.setOnClickListener(this);
		// Print goes to the same listener but opens its screen directly, without a permission
		// request or photo pick.
		mIdPrint.setOnClickListener(this);
		mIdSignature.setOnClickListener(this);
	}
}
