// Stand-in for the maker's view SDK (not served by any registry): title bar with back, title and menu word.
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.yyviewsdklibrary.R;

public class TitleBarView extends LinearLayout {

    private TextView mBack;
    private TextView mTitle;
    private TextView mMenu;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        mBack = addText("返回", 0);
        mTitle = addText(a.getString(R.styleable.TitleBarView_tbTitle), 1);
        mTitle.setGravity(Gravity.CENTER);
        String menu = a.getString(R.styleable.TitleBarView_tbMenu);
        mMenu = addText(menu, 0);
        mMenu.setVisibility(menu == null ? INVISIBLE : VISIBLE);
        a.recycle();
    }

    private TextView addText(String text, float weight) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(16);
        textView.setPadding(30, 20, 30, 20);
        addView(textView, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return textView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mBack.setOnClickListener(listener::onBackClick);
        mTitle.setOnClickListener(listener::onTitleClick);
        mMenu.setOnClickListener(listener::onMenuClick);
    }

    public interface onItemClickListener {
        void onBackClick(View view);

        void onTitleClick(View view);

        void onMenuClick(View view);
    }
}
