// Stand-in for the maker's image chooser SDK (not served by any registry): the system picker, copied to cache files.
package com.brabevel.yychosesdk.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brabevel.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class YYChoseSDK {

    private static final String TAG = "YYChoseSDK";
    private final FragmentActivity mActivity;

    private YYChoseSDK(Context context) {
        mActivity = (FragmentActivity) context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean showCamera, int count, OnSelectListener onSelectListener) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        PickFragment fragment = (PickFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.mListener = onSelectListener;
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    public static class PickFragment extends Fragment {

        OnSelectListener mListener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                mListener.onCancel();
                return;
            }
            // The picked image is copied into the cache dir so callers get a readable file path.
            File file = new File(getContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                mListener.onCancel();
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(file.getAbsolutePath()));
            mListener.onResult(photos, false);
        }
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
