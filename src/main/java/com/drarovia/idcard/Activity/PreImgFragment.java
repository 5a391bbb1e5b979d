/*
 * Shows one saved image full screen in a zoomable PhotoView. The image path comes from a DrawBean
 * and is kept in the fragment arguments. Tapping the image asks the host IDCardPreActivity to show
 * its bottom bar. On Android N and later the file is loaded through a content URI from the app's
 * FileProvider; earlier versions use a plain file URI.
 */
package com.drarovia.idcard.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.R;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;

public class PreImgFragment extends Fragment {

    private static final String TAG = "PreImgFragment";

    /**
     * Set in onAttach and handed out by getMyActivity.
     */
    private Activity mActivity;
    private Context mContext;

    private Intent mIntent;

    public PreImgFragment() {
    }

    /**
     * Keeps only the context; no image path is put in the arguments.
     */
    public PreImgFragment(Context context) {
        mContext = context;
    }

    /**
     * The image path is kept in the arguments, which onCreateView reads, so a fragment that the
     * system makes again after a rotation still shows it.
     */
    public PreImgFragment(Context context, DrawBean drawBean) {
        mContext = context;
        Bundle args = new Bundle();
        args.putString("imgPath", drawBean.getImgPath());
        setArguments(args);
    }

    /**
     * 需复写onAttach方法
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pre_img, null);

        mIdYyPhotoview = (PhotoView) view.findViewById(R.id.id_yy_photoview);
        // Reads the path written by the DrawBean constructor.
        String imgPath = getArguments().getString("imgPath");
        Uri imgUri;
        // The authority is the package name plus ".fileprovider", so it has to match the provider
        // that the manifest declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(imgPath));
        } else {
            imgUri = Uri.fromFile(new File(imgPath));
        }
        mIdYyPhotoview.setImageURI(imgUri);
        mIdYyPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IDCardPreActivity) getActivity()).showBottom();
            }
        });
        return view;
    }

    PhotoView mIdYyPhotoview;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
