/*
 * Settings screen. One onClick switch handles every row: back closes the screen, feedback shows a
 * contact dialog, the version row runs the Bugly Beta upgrade check, and the agreement and privacy
 * rows open WebViewActivity with a title and a URL. The agreement page is a bundled asset, and the
 * privacy page is a remote page whose path depends on ADSDK.appFlag. The version label is filled
 * once in onCreate from getAppVersionName.
 */
package com.drarovia.idcard.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovia.idcard.AD.ADSDK;
import com.drarovia.idcard.R;
import com.tencent.bugly.beta.Beta;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mIdBack;
    private LinearLayout mIdMyFeedback;
    private TextView mIdVersion;
    private LinearLayout mIdMyEdition;
    private LinearLayout mIdMyAgreement;
    private LinearLayout mIdMySecret;
    private LinearLayout mIdMyShare;
    /**
     * Reused by the agreement and privacy cases; each case builds a new intent before starting it.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();

        // If getAppVersionName returns null, string concatenation shows the text "null" after the
        // prefix.
        mIdVersion.setText("软件当前版本为：" + getAppVersionName(this));
    }

    private void initView() {

        mIdMyFeedback = (LinearLayout) findViewById(R.id.id_my_feedback);
        mIdVersion = (TextView) findViewById(R.id.id_version);
        mIdMyEdition = (LinearLayout) findViewById(R.id.id_my_edition);
        mIdMyAgreement = (LinearLayout) findViewById(R.id.id_my_agreement);
        mIdMySecret = (LinearLayout) findViewById(R.id.id_my_secret);
        mIdMyShare = (LinearLayout) findViewById(R.id.id_my_share);
        mIdBack = (TextView) findViewById(R.id.id_back);

        mIdMyFeedback.setOnClickListener(this);
        // The version label gets the listener too, but no switch case matches its id, so tapping
        // it does nothing.
        mIdVersion.setOnClickListener(this);
        mIdMyEdition.setOnClickListener(this);
        mIdMyAgreement.setOnClickListener(this);
        mIdMySecret.setOnClickListener(this);
        mIdMyShare.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_my_feedback:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("软件使用过程中，如有问题、建议、个性化定制，欢迎联系作者:\n微信：demo_contact\nQQ：12345678");
                // The handler is empty because the dialog closes on its own when the positive
                // button is pressed.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alertDialog = builder.create();  //创建对话框
                alertDialog.show();
                break;
            case R.id.id_my_edition:
                // The Bugly Beta module checks for and offers a newer build.
                Beta.checkUpgrade();
                break;
            case R.id.id_my_agreement:
                intent = new Intent(this, WebViewActivity.class);
                // WebViewActivity reads the "title" and "url" extras.
                intent.putExtra("title", "《服务协议》");
                intent.putExtra("url", "file:///android_asset/server.html");
                startActivity(intent);
                break;
            case R.id.id_my_secret:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "《隐私政策》");
                // Only the appFlag segment of this URL changes between builds.
                intent.putExtra("url", "https://www.app.example/download/" + ADSDK.appFlag + "/private_new.html");
                startActivity(intent);
                break;
            case R.id.id_my_share:

                break;
        }
    }

    /**
     * Static, so it can be called with any Context. It reads this package's versionName with no
     * extra flags. Any failure, such as the package not being found, is logged and gives null.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            versionName = null;
        }
        return versionName;
    }
}
