package com.drarovia.idcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.Utils.ImgUtil;

import java.io.File;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/** Test helper: images made by the tests, and pictures of screens under target/screens. */
public class TestImages {

    /** A w x h photo: a plain background with a centred block of another colour (the "person"). */
    public static String photo(String name, int w, int h, int bg, int person) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bg);
        canvas.clipRect(w / 4, h / 4, w * 3 / 4, h);
        canvas.drawColor(person);
        File file = new File(MyApp.getContext().getCacheDir(), name);
        ImgUtil.saveBitmpToFile(bitmap, file);
        return file.getAbsolutePath();
    }

    /** Draws the view as it shows on screen into target/screens/NAME.png. */
    public static void shot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        ImgUtil.saveBitmpToFile(bitmap, new File(dir, name + ".png"));
    }

    /** FileProvider caches its roots statically, but each Robolectric test has its own folders. */
    public static void clearFileProviderCache() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
