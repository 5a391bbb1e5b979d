/*
 * Shows a web page whose title and address come from the "title" and "url" extras. onCreate hides
 * the system bars through StatusBar before setting the layout, then applies the same immersive and
 * translucent settings as the splash screen. It binds the views in initView, and only then
 * configures the title bar and the WebView. JavaScript is enabled and each link the page navigates
 * to loads inside the same WebView.
 */
package com.drarovia.idcard.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.drarovia.idcard.R;
import com.drarovia.idcard.StatusBar;

//WebView页
public class WebViewActivity extends AppCompatActivity{

    //titleBar
    LmiotTitleBar mIdTitleBar;
    //WebView
    WebView mWebView;
    private String mUrl;//WebView加载URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏系统栏
        StatusBar statusBarUtil = new StatusBar(this);
        statusBarUtil.setColor(R.color.transparent);
        // Called before setContentView, so the bars are already hidden when the layout first
        // draws.
        statusBarUtil.hide();

        setContentView(R.layout.activity_webview);

        //全屏
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.setAttributes(params);
        setStatusBarTranslucent(this);//透明状态栏

        String title = getIntent().getStringExtra("title");//标题
        mUrl = getIntent().getStringExtra("url");//URL
        initView();


        // The title bar shows the "title" extra; its back button finishes the page and title or
        // menu clicks do nothing.
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });


        //配置 WebView
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address here and returning true keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        //加载 URL
        mWebView.loadUrl(mUrl);


    }


    //透明状态栏
    public static void setStatusBarTranslucent(Activity activity) {
        // Same behavior as the splash screen's helper: transparent status bar from Lollipop,
        // translucent flag on KitKat, nothing on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    //findView
    private void initView() {
        mIdTitleBar = (LmiotTitleBar) findViewById(R.id.id_title_bar);
        mWebView = (WebView) findViewById(R.id.webView);

    }
}
