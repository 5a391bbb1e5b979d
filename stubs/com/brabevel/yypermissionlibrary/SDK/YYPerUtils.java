// Stand-in for the maker's permission SDK (not served by any registry): check, and ask when not granted.
package com.brabevel.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class YYPerUtils {

    private static final String TAG = "YYPerUtils";

    public static void camera(Context context, String reason, OnPerListener onPerListener) {
        request(context, Manifest.permission.CAMERA, reason, onPerListener);
    }

    public static void sd(Context context, String reason, OnPerListener onPerListener) {
        request(context, Manifest.permission.READ_EXTERNAL_STORAGE, reason, onPerListener);
    }

    private static void request(Context context, String permission, String reason, OnPerListener onPerListener) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            onPerListener.result(true, "已授权");
            return;
        }
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        PerFragment fragment = (PerFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PerFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.mListener = onPerListener;
        fragment.requestPermissions(new String[]{permission}, 1);
    }

    public static class PerFragment extends Fragment {

        OnPerListener mListener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            mListener.result(granted, granted ? "已授权" : "权限被拒绝");
        }
    }
}
