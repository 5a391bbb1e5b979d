/*
 * Bitmap helpers: rotate a bitmap, and write one into the app's external pictures folder as JPEG
 * or PNG at quality 100, returning the absolute path.
 */
package com.drarovia.idcard.Utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.drarovia.idcard.MyApp.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {
    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap with a matrix sizes the new bitmap to the rotated bounds, so 90 degrees
        // swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //覆盖写入,.png结尾存PNG,否则JPEG
    public static void saveBitmpToFile(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        // Appends ".jpg", so saveBitmpToFile picks JPEG.
        return saveToAPP(bitmap, name + ".jpg");
    }

    public static String saveBitmpToAPPFilePNG(Bitmap bitmap, String name) {
        // Appends ".png", so saveBitmpToFile picks PNG.
        return saveToAPP(bitmap, name + ".png");
    }

    private static String saveToAPP(Bitmap bitmap, String fileName) {
        // A null bitmap returns null without touching disk; shareResult in BaseActivity shows its
        // error on that null.
        if (bitmap == null) {
            return null;
        }
        File dir = MyApp.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, fileName);
        saveBitmpToFile(bitmap, file);
        return file.getAbsolutePath();
    }
}
