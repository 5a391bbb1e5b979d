/*
 * Shows the saved photos from draw_bean in a grid, newest row first, and opens IDCardPreActivity
 * with the tapped position. The list is reloaded and a new adapter set on every onResume, so
 * photos saved while another screen was in front appear on return. mList and mIdTitleBar are
 * protected so subclasses can reuse the grid and change only the title and the tap action.
 */
package com.drarovia.idcard.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.bumptech.glide.Glide;
import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.R;

import java.util.List;

/**
 * The saved photos, newest first. A tap opens the preview at that position.
 */
public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected TitleBarView mIdTitleBar;
    /**
     * Rows in id-descending order; grid positions index straight into this list.
     */
    protected List<DrawBean> mList;
    private GridView mIdGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        // Taps go to onItemClick, which subclasses may override.
        mIdGridview.setOnItemClickListener(this);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded here rather than in onCreate so each return to the screen picks up new saves.
        mList = DrawBeanSqlUtil.getInstance().searchAllRangeDes();
        mIdGridview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are always ImageViews made below, so the cast holds; a null
                // convertView builds a new cell.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(HistoryActivity.this);
                    // Full column width and a fixed 400-px height, with centre crop filling the
                    // cell.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 400));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Glide loads the file at the row's image path into the cell.
                Glide.with(HistoryActivity.this).load(mList.get(position).getImgPath()).into(imageView);
                return imageView;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, IDCardPreActivity.class);
        // Only the grid position is sent, counted in this newest-first order.
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
