/*
 * Has no screen of its own: onCreate asks the system camera to write a new .jpg into the app's
 * external pictures folder, and onActivityResult either forwards that path to EditIDCardActivity
 * as "imgPath" or deletes the file, then finishes.
 */
package com.drarovia.idcard.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.drarovia.idcard.Utils.TimeUtils;

import java.io.File;

/**
 * Takes a photo with the system camera into the app's picture folder, then opens EditIDCardActivity.
 */
public class IDCardCameraActivity extends BaseActivity {

    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG" + TimeUtils.createID() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a content URI from the ".fileprovider" authority, and the
        // write grant allows it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, EditIDCardActivity.class);
            intent.putExtra("imgPath", mFile.getAbsolutePath());
            startActivity(intent);
        } else {
            // A cancelled or failed capture removes the file so nothing is left behind.
            mFile.delete();
        }
        finish();
    }
}
