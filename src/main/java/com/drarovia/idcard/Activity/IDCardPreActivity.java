/*
 * Full-screen browser for the images recorded through DrawBeanSqlUtil, with one PreImgFragment
 * page per record in the order searchAllRangeDes returns them. showViewPager reloads the list and
 * rebuilds the pager. It runs again after a delete or a rotate, so the pages match the database
 * and the files on disk. mPosition and mDrawBean follow the page in view: they are set when the
 * pager is built and updated in onPageSelected, and the toolbar actions read them. Save and share
 * hand the image file to the system gallery and to a share chooser, using a FileProvider URI from
 * Android N on.
 */
package com.drarovia.idcard.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.ImgUtil;
import com.brabevel.yymosaicviewlibrary.Core.StateBarUtil;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IDCardPreActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout mIdRemain;
    ImageView mIdBack;
    TextView mIdPath;
    TextView mIdPositonNow;
    LinearLayout mIdTopLayout;
    ViewPager mIdViewPager;
    ImageView mIdShare;
    ImageView mIdEdit;
    ImageView mIdRotate;
    ImageView mIdDel;
    LinearLayout mIdBottomLayout;
    private ImageView mIdSave;
    /**
     * Records as last read from DrawBeanSqlUtil; page i of the pager shows element i, so indexes
     * into this list and into mFragmentArrayList refer to the same record.
     */
    private List<DrawBean> mDrawBeanList;
    /**
     * Index of the page in view: first the "position" extra (0 if absent), then updated by page
     * selection and by the delete handler.
     */
    private int mPosition;
    private DrawBean mDrawBean;
    private PreImgFragment mPreImgFragment;
    private ArrayList<Fragment> mFragmentArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_pre);
        initView();
        //全面屏
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);
        mPosition = getIntent().getIntExtra("position", 0);
        showViewPager();
    }

    private void showViewPager() {
        // The list is read again on every call, so a rebuild after delete or rotate shows the
        // current rows; with no rows left there is nothing to page through and the screen closes.
        mDrawBeanList = DrawBeanSqlUtil.getInstance().searchAllRangeDes();
        if (mDrawBeanList.size() == 0) {
            finish();
            return;
        }

        mFragmentArrayList = new ArrayList<>();

        // The position must lie in 0..size-1; a larger extra makes get throw
        // IndexOutOfBoundsException before any page is built.
        mIdPath.setText(mDrawBeanList.get(mPosition).getImgPath());
        // The counter is 1-based: position 0 of 3 records reads "(1/3)".
        mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mDrawBeanList.size() + ")");
        mDrawBean = mDrawBeanList.get(mPosition);

        // Every call builds new fragments for all records, so no page from an earlier build is
        // reused.
        for (DrawBean drawBean : mDrawBeanList) {
            mFragmentArrayList.add(new PreImgFragment(this, drawBean));
        }

        MyPagerAdpater myPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        mIdViewPager.setAdapter(myPagerAdpater);
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selection state in step with swiping, because delete, rotate, share
                // and save read these fields instead of asking the pager.
                mPosition = position;
                mPreImgFragment = (PreImgFragment) mFragmentArrayList.get(position);
                mDrawBean = mDrawBeanList.get(position);
                mIdPath.setText(mDrawBean.getImgPath());
                mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mDrawBeanList.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the stored page without animation, and sets mPreImgFragment directly rather
        // than waiting for the listener.
        mIdViewPager.setCurrentItem(mPosition, false);
        mPreImgFragment = (PreImgFragment) mFragmentArrayList.get(mPosition);
    }

    /**
     * Shows or hides the top and bottom bars together; the top bar's current visibility decides
     * the new state of both, so they stay matched.
     */
    public void showBottom() {
        if (mIdTopLayout.getVisibility() == View.VISIBLE) {
            mIdTopLayout.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
        } else {
            mIdTopLayout.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mIdRemain = findViewById(R.id.id_remain);
        mIdBack = findViewById(R.id.id_back);
        mIdPath = findViewById(R.id.id_path);
        mIdPositonNow = findViewById(R.id.id_positon_now);
        mIdTopLayout = findViewById(R.id.id_top_layout);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mIdShare = findViewById(R.id.id_share);
        mIdEdit = findViewById(R.id.id_edit);
        mIdRotate = findViewById(R.id.id_rotate);
        mIdDel = findViewById(R.id.id_del);
        mIdBottomLayout = findViewById(R.id.id_bottom_layout);
        mIdSave = (ImageView) findViewById(R.id.id_save);

        mIdBack.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdEdit.setOnClickListener(this);
        mIdRotate.setOnClickListener(this);
        mIdDel.setOnClickListener(this);
        mIdSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                this.finish();
                break;
            case R.id.id_del:
                // The record is deleted only after the user confirms in the dialog; cancelling
                // does nothing.
                YYSDK.getInstance().showSure(this, "温馨提示：", "确定要删除这张图片吗？", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            // Removes the record of the page in view by its draw ID.
                            DrawBeanSqlUtil.getInstance().delByID(mDrawBeanList.get(mPosition).getDrawID());
                            // Steps back one page and clamps at 0: deleting index 2 then shows
                            // index 1, and deleting index 0 stays at 0 and shows the record that
                            // moves up.
                            mPosition = mPosition - 1;
                            if (mPosition <= 0) {
                                mPosition = 0;
                            }
                            // Any exception in these steps is printed and closes the screen
                            // instead of leaving a half-built pager.
                            mDrawBeanList = DrawBeanSqlUtil.getInstance().searchAllRangeDes();
                            if (mDrawBeanList.size() == 0) {
                                finish();
                                return;
                            }
                            showViewPager();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.id_rotate:
                // Rotates the current image 90 degrees by overwriting its own file, then rebuilds
                // the pager so the page redraws from disk; each tap adds another 90 degrees.
                Bitmap bitmap = BitmapFactory.decodeFile(mDrawBean.getImgPath());
                Bitmap rotated = ImgUtil.rotateBitMap(bitmap, 90);
                ImgUtil.saveBitmpToFile(rotated, new File(mDrawBean.getImgPath()));
                showViewPager();
                break;
            case R.id.id_share:
                share(mDrawBean.getImgPath());
                break;
            case R.id.id_save:

                // Publishes the existing file to the gallery without writing a new copy; the
                // success toast appears either way, because noticSystem catches its own errors.
                noticSystem(mDrawBeanList.get(mPosition).getImgPath());
                ToastUtil.success("已保存到系统相册");


                break;
            default:
                break;
        }
    }

    /**
     * Adapter over a fixed fragment list; FragmentStatePagerAdapter may destroy off-screen
     * fragments and keep only their saved state.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {

        ArrayList<Fragment> mFragmentList;

        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        /**
         * POSITION_NONE tells ViewPager that no existing page keeps its place when the data set
         * changes, so each page is removed and recreated through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * 通知系统扫码添加
     */
    public static void noticSystem(String imgPath) {
        // Publishes imgPath in two independent steps: insertImage adds a copy to MediaStore, and
        // the broadcast asks the media scanner to index the file. Each step catches its own
        // exceptions, so a failed insert still sends the broadcast.
        try {
            File file = new File(imgPath);
            // 插入到系统相册
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), file.getAbsolutePath(),
                        file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 最后通知图库更新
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

    private void share(String url) {
        // A null or empty path shows an error toast and starts nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri uri = Uri.fromFile(new File(url));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider",
                    new File(url));
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // The chooser is started from MyApp.getContext() rather than this activity, so both
        // intents carry FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not
        // an Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(shareIntent, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooser);

    }
}
