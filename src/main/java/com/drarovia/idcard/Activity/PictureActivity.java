/*
 * Shows the photo specification for the item named by the "title" extra and lets the user pick a
 * source image from the album or the camera. onCreate binds the views, fills the size, pixel and
 * detail labels and the colour swatches from the matching SizeBean row, and builds a tip-image
 * timer. onResume starts that timer and onPause cancels it, so the tips rotate only while the
 * screen is in front. The album path asks for storage permission, opens the picker for one photo
 * and passes its path to EditIDCardActivity as "imgPath". The camera path asks for camera
 * permission and opens IDCardCameraActivity. Each path finishes this screen once the next one is
 * started.
 */
package com.drarovia.idcard.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovia.idcard.Bean.SQL.SizeBean;
import com.drarovia.idcard.Bean.SQL.SizeBeanSqlUtil;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.ActivityUtil;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;

public class PictureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only after the picker returns a photo; it is the intent that photoMethod was given, with
     * the "imgPath" extra added.
     */
    private Intent mIntent;
    private CountDownTimer tipTimer;
    /**
     * Index of the next tip to show. onTick keeps it in 0..tipImages.length-1 by wrapping back to
     * 0.
     */
    private int tipIndex = 0;
    /**
     * The tips are shown in this order and repeat.
     */
    private int[] tipImages = {R.drawable.tips1, R.drawable.tips2, R.drawable.tips3};
    private SizeBean sizeBean;
    /**
     * Used both as the text of the title bar and as the key for the SizeBean lookup.
     */
    private String Title;

    /**
     * user interface area
     */
    private TitleBarView mIdTitleBar;
    private TextView mIdSize;
    private TextView mIdBig;
    private TextView mIdDetail;
    private ImageView mIdImg;
    private TextView mIdAlbum;
    private TextView mIdCamera;
    private TextView mIdRed;
    private TextView mIdBlue;
    private TextView mIdWhite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        initView();

        Title = getIntent().getStringExtra("title");
        mIdTitleBar.setTitle(Title);

        // When no row matches, the labels keep their layout text and the swatches keep their
        // layout visibility.
        sizeBean = SizeBeanSqlUtil.getInstance().searchOne(Title);
        if (sizeBean != null) {
            mIdSize.setText(sizeBean.getSize());
            mIdBig.setText(sizeBean.getPixel());
            mIdDetail.setText(sizeBean.getDetail());

            /**
             * size color
             */
            String color = sizeBean.getColor();
            // The colour code picks the swatches: "0" shows only red, "1" only white and "2" only
            // blue, and any other value shows all three. For example, "1" hides red and blue and
            // leaves white visible.
            if (color.equals("0")) {
                mIdRed.setVisibility(View.VISIBLE);
                mIdBlue.setVisibility(View.GONE);
                mIdWhite.setVisibility(View.GONE);
            } else if (color.equals("1")) {
                mIdRed.setVisibility(View.GONE);
                mIdBlue.setVisibility(View.GONE);
                mIdWhite.setVisibility(View.VISIBLE);
            } else if (color.equals("2")) {
                mIdRed.setVisibility(View.GONE);
                mIdBlue.setVisibility(View.VISIBLE);
                mIdWhite.setVisibility(View.GONE);
            } else {
                mIdRed.setVisibility(View.VISIBLE);
                mIdBlue.setVisibility(View.VISIBLE);
                mIdWhite.setVisibility(View.VISIBLE);
            }
        }

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });

        // Runs for 10 minutes (600000 ms) with a tick every 3000 ms, which gives about 200 tip
        // changes per start.
        tipTimer = new CountDownTimer(10 * 60 * 1000, 3 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mIdImg.setImageResource(tipImages[tipIndex]);
                mIdImg.refreshDrawableState();
                // Moves to the next tip and wraps. After index 2 is shown, tipIndex becomes 3,
                // which equals the length, so it is reset to 0 and tips1 comes next.
                tipIndex++;
                if (tipIndex == tipImages.length) {
                    tipIndex = 0;
                }
            }

            @Override
            public void onFinish() {
                // Shows the tip at the index the last tick left, which is the one that would have
                // come next.
                mIdImg.setImageResource(tipImages[tipIndex]);
                mIdImg.refreshDrawableState();
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tipTimer != null) {
            // Stops the ticks while the screen is hidden. tipIndex is kept, so after onResume the
            // rotation continues from the same tip, with a new 10-minute window.
            tipTimer.cancel();
        }
    }

    /**
     * Starts the tips each time the screen shows, after onCreate and after onPause cancelled them.
     */
    @Override
    public void onResume() {
        super.onResume();
        tipTimer.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_album:
                // The album result is handed to the edit screen instead of coming back here.
                photoMethod(new Intent(this, EditIDCardActivity.class));
                break;
            case R.id.id_camera:
                // Opens the camera screen and closes this one only when permission is granted. The
                // message is logged whether permission was granted or not.
                YYPerUtils.camera(this, "拍摄图片需要申请相机权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String mess) {
                        if (isSuccess) {
                            ActivityUtil.skipActivity(PictureActivity.this, IDCardCameraActivity.class);
                            finish();
                        }
                        Log.d("PictureActivity00", "mess:" + mess);
                    }
                });
                break;
        }
    }

    /**
     * Chains three asynchronous steps: the storage permission, then a single-photo pick, then
     * starting the given intent with the photo's path. If permission is denied or the pick is
     * cancelled, nothing happens and this screen stays open.
     */
    private void photoMethod(Intent intent) {
        YYPerUtils.sd(this, "选择本地图片需要申请存储权限哦", new OnPerListener() {
            @Override
            public void result(boolean isSuccess, String mess) {
                if (isSuccess) {
                    YYChoseSDK.getInstance(PictureActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photoList, boolean isOriginal) {

                            mIntent = intent;
                            // Takes the first photo. The picker was asked for at most one.
                            mIntent.putExtra("imgPath", photoList.get(0).path);
                            startActivity(mIntent);
                            finish();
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
     * Must run before onCreate touches any view field. Only the album and camera buttons are
     * routed to onClick; the title bar has its own listener.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdSize = (TextView) findViewById(R.id.id_size);
        mIdBig = (TextView) findViewById(R.id.id_big);
        mIdDetail = (TextView) findViewById(R.id.id_detail);
        mIdImg = (ImageView) findViewById(R.id.id_img);
        mIdAlbum = (TextView) findViewById(R.id.id_album);
        mIdCamera = (TextView) findViewById(R.id.id_camera);
        mIdRed = (TextView) findViewById(R.id.id_red);
        mIdBlue = (TextView) findViewById(R.id.id_blue);
        mIdWhite = (TextView) findViewById(R.id.id_white);

        mIdAlbum.setOnClickListener(this);
        mIdCamera.setOnClickListener(this);
    }
}
