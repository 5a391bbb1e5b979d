/*
 * Shows a full-screen launch screen that, until the user has agreed, first asks them to accept the
 * service agreement and privacy policy. onCreate reads a stored boolean through SPUtils: while it
 * is false a non-cancelable dialog is shown, and its agree button stores true and calls jumpMain;
 * otherwise jumpMain runs at once. jumpMain initializes app data, shows an ad, and one delay after
 * the ad callback opens NewMainActivity and closes this screen. The two agreement links open
 * WebViewActivity with "title" and "url" extras.
 */
package com.drarovia.idcard.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarovia.idcard.AD.ADSDK;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.R;
import com.drarovia.idcard.Utils.HandlerUtil;
import com.drarovia.idcard.Utils.SPUtils;
import com.brabevel.yyviewsdklibrary.YYSDK;

//开屏广告
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity00";
    /**
     * Shared by all click listeners and by jumpMain; each use builds a new Intent and overwrites
     * it.
     */
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the splash layout is drawn without the status bar from the
        // start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_splash);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning replaces any earlier systemUiVisibility bits in these params rather than
        // adding to them.
        params.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.setAttributes(params);
        setStatusBarTranslucent(this);//透明状态栏

        //显示'服务协议'与'隐私政策'
        if (!SPUtils.getBooleanData(this)) {
            // Runs while the stored flag is false; only the agree button below sets it to true, so
            // the dialog returns on every launch until then.
            showDialog();
        } else {
            //初始化数据,跳转AD
            jumpMain();
        }
    }

    //询问使用协议
    private void showDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        // Back presses and outside taps cannot close the dialog, so the user must either agree or
        // quit.
        dialog.setCancelable(false);
        dialogView.findViewById(R.id.horizontalScrollViewItemContainer);


        TextView id_server = dialogView.findViewById(R.id.id_server);//服务协议
        TextView id_private = dialogView.findViewById(R.id.id_private);//隐私政策
        TextView id_agreement = dialogView.findViewById(R.id.id_agreement);//同意
        TextView id_quit = dialogView.findViewById(R.id.id_quit);//拒绝
        final CheckBox id_radiobutton = dialogView.findViewById(R.id.id_radiobutton);//多选框

        //服务协议
        id_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(SplashActivity.this,WebViewActivity.class);
                intent.putExtra("title","《服务协议》");
                intent.putExtra("url","file:///android_asset/server.html");
                startActivity(intent);
            }
        });

        //隐私政策
        id_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(SplashActivity.this,WebViewActivity.class);
                intent.putExtra("title","《隐私政策》");
                intent.putExtra("url","https://www.app-vendor.example/download/" + ADSDK.appFlag + "/private_new.html");
                startActivity(intent);
            }
        });

        //同意
        id_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement counts only with the checkbox ticked; the flag is stored before
                // jumpMain so the next launch skips the dialog.
                if (id_radiobutton.isChecked()) {
                    SPUtils.setBooleanData(SplashActivity.this, true);
                    dialog.dismiss();
                    jumpMain();
                } else {
                    // The dialog stays open after this error toast, so the user can tick the box
                    // and press agree again.
                    YYSDK.toast(YYSDK.YToastEnum.err, "请先阅读并勾选《服务协议》和《隐私政策》");
                }
            }
        });

        //拒绝
        id_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the process without storing the flag, so the dialog is shown again on the
                // next launch.
                System.exit(0);
            }
        });
        dialog.show();
    }


    //跳转
    private void jumpMain() {

        // In this activity, data initialization runs only after agreement, whether stored earlier
        // or just given.
        MyApp.getInstance().init();//初始化数据

        //显示AD
        ADSDK.getInstance().showAD(this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean success) {
                // The ad's success value is ignored; navigation happens after the 1000 delay
                // whether the ad showed or not.
                HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
                    @Override
                    public void result(boolean success) {
                        intent = new Intent(SplashActivity.this, NewMainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so back from the main
                        // screen does not return here.
                        finish();
                    }
                });
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key events so they do not reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //透明状态栏
    public static void setStatusBarTranslucent(Activity activity) {
        // On Lollipop and later the layout extends under a transparent status bar; on KitKat a
        // translucent flag is used; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
