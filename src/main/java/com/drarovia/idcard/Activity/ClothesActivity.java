/*
 * Lets the user pick a clothing overlay from three fixed sets of five drawables and stamp it onto
 * a person photo given by the "imgPath" extra, then save or share the result. A tab click changes
 * ClothesType, setData rebuilds clothesList for that type, and setGridView lays the list out as
 * one horizontal row with a new GridViewAdapter. Tapping an item passes the original photo and the
 * clothing bitmap to YYStickViewSDK.addMark. A successful result becomes both the displayed image
 * and mBitmapResult. Save and share then write mBitmapResult or the decoded original; save also
 * updates the media store, adds a DrawBean record and runs the ad flow.
 */
package com.drarovia.idcard.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovia.idcard.AD.ADSDK;
import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.Bean.bean.ClothesBean;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.ImgUtil;
import com.drarovia.idcard.Utils.TimeUtils;
import com.brabevel.yystickviewlibrary.SDK.YYStickViewSDK;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClothesActivity extends BaseActivity implements View.OnClickListener {

    private TextView mIdGirls;
    private TextView mIdBoys;
    private TextView mIdKids;
    private GridView mIdGridview;
    private List<ClothesBean> clothesList;
    /**
     * Starts as the same value the id_girls tab assigns, so the girl drawables fill the grid on
     * first display. setData compares against this string, so the tab handlers and setData must
     * use identical literals.
     */
    private String ClothesType = "女装";
    private String mImgPath;
    private LinearLayout mBtSave, mBtShare;
    private PhotoView mIdPhotoView;
    private LinearLayout mIdShowclothes;
    private TitleBarView mIdTitleBar;
    /**
     * Last successful addMark output; null until an overlay is applied or save/share decodes the
     * original into it.
     */
    private Bitmap mBitmapResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothes);

        initView();
        mImgPath = getIntent().getStringExtra("imgPath");
        mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));//默认先拿到原图
        //返回点击监听
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                ClothesActivity.this.finish();
            }

            @Override
            public void onMenuClick(View view) {
                new File(mImgPath).delete();
                ClothesActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
        // setData must run before setGridView, which reads clothesList for its size and its
        // adapter.
        setData();
        setGridView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab sets the type and rebuilds the list and adapter. It then colours itself red
            // and the other two grey (0xFF8A8A8A), so exactly one tab is highlighted.
            case R.id.id_girls:
                ClothesType = "女装";
                setData();
                setGridView();
                mIdGirls.setTextColor(Color.RED);
                mIdBoys.setTextColor(0xFF8A8A8A);
                mIdKids.setTextColor(0xFF8A8A8A);
                break;
            case R.id.id_boys:
                ClothesType = "男装";
                setData();
                setGridView();
                mIdGirls.setTextColor(0xFF8A8A8A);
                mIdBoys.setTextColor(Color.RED);
                mIdKids.setTextColor(0xFF8A8A8A);
                break;
            case R.id.id_kids:
                ClothesType = "童装";
                setData();
                setGridView();
                mIdGirls.setTextColor(0xFF8A8A8A);
                mIdBoys.setTextColor(0xFF8A8A8A);
                mIdKids.setTextColor(Color.RED);
                break;
            // With no overlay applied yet, the original file is decoded so the saved copy matches
            // the source image.
            case R.id.bt_save:
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }
                // The name is createID() plus the source name without extension, e.g. "me.png"
                // becomes createID() + "me", keeping repeated saves apart.
                String savePath = ImgUtil.saveBitmpToAPPFile(mBitmapResult, TimeUtils.createID() + getFileName(new File(mImgPath)));
                // The success toast and DrawBean record follow whatever noticSystem does, since it
                // never reports failure.
                noticSystem(savePath);
                ToastUtil.success("已保存到系统相册");
                DrawBeanSqlUtil.getInstance().add(new DrawBean(null, TimeUtils.createID(), savePath, savePath));
                // When ADSDK.isCheck is set, the break leaves the switch right after finish(),
                // skipping the ad branch below.
                if (ADSDK.isCheck) {
                    finish();
                    break;
                }
                // For an "OP"-prefixed nowCheckVersion the ad shows only when TimeUtils.getAPKTime
                // is at least 1; otherwise the screen just closes. Any other version always shows
                // the ad and closes in its callback, whatever isFinish is.
                if (ADSDK.nowCheckVersion.startsWith("OP")){
                    if (TimeUtils.getAPKTime(this) >= 1){
                        ADSDK.getInstance().showAD(ClothesActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isFinish) {
                                ClothesActivity.this.finish();
                            }
                        });
                    }else {
                        finish();
                    }
                }else {
                    ADSDK.getInstance().showAD(ClothesActivity.this, false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean isFinish) {
                            ClothesActivity.this.finish();
                        }
                    });
                }
                break;
            case R.id.bt_share:
                // Like save, sharing before any clothing is applied uses the original.
                if (mBitmapResult == null) {
                    mBitmapResult = BitmapFactory.decodeFile(mImgPath);
                }
                // Shares under the plain base name, without the createID prefix that save adds.
                share(ImgUtil.saveBitmpToAPPFile(mBitmapResult, getFileName(new File(mImgPath))));
                break;
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Builds a fresh list of five ClothesBean entries with ids "1" to "5"; any ClothesType
        // other than the two strings tested here falls through to the kid drawables.
        if (ClothesType.equals("男装")) {
            clothesList = new ArrayList<>();
            clothesList.add(new ClothesBean("1", "男装", R.drawable.boy1));
            clothesList.add(new ClothesBean("2", "男装", R.drawable.boy2));
            clothesList.add(new ClothesBean("3", "男装", R.drawable.boy3));
            clothesList.add(new ClothesBean("4", "男装", R.drawable.boy4));
            clothesList.add(new ClothesBean("5", "男装", R.drawable.boy5));
        } else if (ClothesType.equals("女装")) {
            clothesList = new ArrayList<>();
            clothesList.add(new ClothesBean("1", "女装", R.drawable.girl1));
            clothesList.add(new ClothesBean("2", "女装", R.drawable.girl2));
            clothesList.add(new ClothesBean("3", "女装", R.drawable.girl3));
            clothesList.add(new ClothesBean("4", "女装", R.drawable.girl4));
            clothesList.add(new ClothesBean("5", "女装", R.drawable.girl5));
        } else {
            clothesList = new ArrayList<>();
            clothesList.add(new ClothesBean("1", "童装", R.drawable.kid1));
            clothesList.add(new ClothesBean("2", "童装", R.drawable.kid2));
            clothesList.add(new ClothesBean("3", "童装", R.drawable.kid3));
            clothesList.add(new ClothesBean("4", "童装", R.drawable.kid4));
            clothesList.add(new ClothesBean("5", "童装", R.drawable.kid5));
        }
    }

    /**
     * 根据数据量，动态调整GridView的宽度
     */
    private void setGridView() {
        // Sizes the grid so every item sits in one row: the grid is 84dp wide per item, each
        // column is 80dp, and spacing is a fixed 5px. Example: 5 items at density 3.0 give
        // (int)(84*5*3.0) = 1260px total width and 240px columns.
        int size = clothesList.size();
        /**计算并设置列表宽度*/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams((int) (84 * size * density), ViewGroup.LayoutParams.MATCH_PARENT);
        mIdGridview.setLayoutParams(paramsLinear);
        /**每个列的宽度*/
        mIdGridview.setColumnWidth((int) (80 * density));
        /**列表间距*/
        mIdGridview.setHorizontalSpacing(5);
        /**不拉伸列宽*/
        mIdGridview.setStretchMode(GridView.NO_STRETCH);
        /**设置列数*/
        mIdGridview.setNumColumns(size);
        // A new adapter is created on every tab switch, replacing the previous list entirely.
        GridViewAdapter gridViewAdapter = new GridViewAdapter(this, clothesList);
        mIdGridview.setAdapter(gridViewAdapter);
    }

    /**
     * Adapter over a list of ClothesBean; each cell shows the bean's drawable and applies it to
     * the photo when tapped.
     */
    public class GridViewAdapter extends BaseAdapter {

        List<ClothesBean> typeBeanlist;
        Context context;

        public GridViewAdapter(Context context, List<ClothesBean> typeBeanlist) {
            this.typeBeanlist = typeBeanlist;
            this.context = context;
        }

        @Override
        public int getCount() {
            return typeBeanlist.size();
        }

        @Override
        public Object getItem(int position) {
            return typeBeanlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_clothes, null);
            ImageView typeImg = (ImageView) view.findViewById(R.id.id_img);
            // Held in a final local so the click listener below captures the bean for this cell's
            // position.
            final ClothesBean typeBean = typeBeanlist.get(position);
            typeImg.setImageResource(typeBean.getImg());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both bitmaps are decoded on every tap, and the base is always the untouched
                    // source file, so choosing another outfit replaces the previous one instead of
                    // stacking.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
                    Bitmap clothes = BitmapFactory.decodeResource(getResources(),typeBean.getImg());
                    YYStickViewSDK.getInstance().addMark(ClothesActivity.this, bitmap, clothes, new YYStickViewSDK.OnMarkListener() {
                        @Override
                        public void result(boolean isSuccess, Bitmap mapBitmap) {
                            // A failed addMark leaves the shown image and mBitmapResult unchanged.
                            if (isSuccess){
                                mIdPhotoView.setImageBitmap(mapBitmap);
                                mBitmapResult = mapBitmap;
                            }
                        }
                    });
                }
            });
            return view;
        }

    }


    //刷新媒体库中的图片
    public static void noticSystem(String imgPath) {
        // Adds the file to the media store through insertImage, then broadcasts a scan request for
        // it. A failure in insertImage is printed and the broadcast still runs; any other
        // exception is printed and swallowed.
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
        // Cuts at the last dot, e.g. "id.photo.jpg" gives "id.photo"; the name must contain a dot.
        String name = file.getName();
        return name.substring(0, name.lastIndexOf("."));
    }

    //分享图片
    private void share(String sharePath) {
        // An empty path means ImgUtil returned no file, so only the error toast appears.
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
            // NEW_TASK is needed because startActivity is called on MyApp.getContext() rather than
            // on the activity.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(shareIntent);
        }
    }

    /**
     * Binds views and routes share, save and the three tab views to onClick; onCreate calls it
     * before using any of these fields.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mBtShare = (LinearLayout) findViewById(R.id.bt_share);
        mIdGirls = (TextView) findViewById(R.id.id_girls);
        mIdBoys = (TextView) findViewById(R.id.id_boys);
        mIdKids = (TextView) findViewById(R.id.id_kids);
        mIdShowclothes = (LinearLayout) findViewById(R.id.id_show_clothes);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mBtSave = (LinearLayout) findViewById(R.id.bt_save);

        mBtShare.setOnClickListener(this);
        mBtSave.setOnClickListener(this);
        mIdGirls.setOnClickListener(this);
        mIdBoys.setOnClickListener(this);
        mIdKids.setOnClickListener(this);
    }

}
