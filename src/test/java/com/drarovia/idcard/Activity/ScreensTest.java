/*
 * Robolectric tests for navigation and the small screens: home tiles, permission gates, the size
 * spec screen with its rotating tips, the preview pager, and the settings and web pages. pick
 * answers a content picker with a generated image w pixels wide, and assertImg checks that the
 * next screen's "imgPath" extra decodes to that width. This shows the picked file is passed on.
 * picture opens home, taps a tile and builds PictureActivity from the resulting intent.
 */
package com.drarovia.idcard.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovia.idcard.AD.ADSDK;
import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.Bean.SQL.SizeBeanSqlUtil;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.R;
import com.drarovia.idcard.TestImages;
import com.drarovia.idcard.Utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MyApp.getInstance().init();
    }

    private static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int tip(Activity a) {
        // The pixel at (80, 60) of the tip image serves as a fingerprint; a change means the tip
        // rotated.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.id_img)).getDrawable()).getBitmap().getPixel(80, 60);
    }

    private void grant(String... p) {
        // Grants at the application level before a click, so the screen's permission check passes.
        shadowOf(mApp).grantPermissions(p);
    }

    // Answers the picker with a made image; returns its width.
    private static void pick(Activity a, int w) {
        // Uses the for-result record so receiveResult matches the picker's request code.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, i.getAction());
        // Height is fixed at 50; only the width identifies the file downstream.
        File f = new File(TestImages.photo("src" + w + ".png", w, 50, 0xFF0000FF, 0xFFFFCC99));
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static void assertImg(Intent i, int w) {
        assertEquals(w, BitmapFactory.decodeFile(i.getStringExtra("imgPath")).getWidth());
    }

    private ActivityController<PictureActivity> picture(int tile) {
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        return Robolectric.buildActivity(PictureActivity.class, next(home, PictureActivity.class)).setup();
    }

    @Test
    public void homeSeedsOnceAndOpensScreens() {
        // The home screen is built twice and 15 sizes still exist, so seeding happens only once.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertEquals(15, SizeBeanSqlUtil.getInstance().searchAll().size());
        home.findViewById(R.id.id_visa).performClick();
        assertEquals("中国签证", next(home, PictureActivity.class).getStringExtra("title"));
        // The visa tile sets both the "title" extra and the static SPUtils.Title.
        assertEquals("中国签证", SPUtils.Title);
        home.findViewById(R.id.id_title).performClick();
        next(home, SettingActivity.class);
        home.findViewById(R.id.id_history).performClick();
        next(home, HistoryActivity.class);
        home.findViewById(R.id.id_print).performClick();
        next(home, PrintActivity.class);
        grant(Manifest.permission.CAMERA);
        home.findViewById(R.id.id_camera).performClick();
        next(home, IDCardCameraActivity.class);
    }

    @Test
    public void homeToolPicksOnlyAfterStoragePermission() {
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.id_mosaic).performClick();
        ShadowActivity sa = shadowOf(home);
        // Without storage permission, the mosaic tile requests permission and shows a toast; it
        // does not start the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", sa.getNextStartedActivityForResult().intent.getAction());
        assertNull(sa.getNextStartedActivityForResult());
        assertEquals("选择本地图片需要申请存储权限哦", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, r.requestedPermissions[0]);
        // Simulates the user granting; only then is the picker started.
        home.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        pick(home, 64);
        assertImg(next(home, MosaicActivity.class), 64);
    }

    @Test
    public void sizeSpecForOneInchCyclesTipsAndOpensCamera() {
        ActivityController<PictureActivity> c = picture(R.id.id_one);
        Activity a = c.get();
        assertEquals("25x35mm", text(a, R.id.id_size).trim());
        assertEquals("295x413px", text(a, R.id.id_big));
        for (int id : new int[]{R.id.id_red, R.id.id_blue, R.id.id_white}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        int first = tip(a);
        // Advancing the clock 3 s rotates the tip. While paused the tip stays put, and after
        // resume it changes without waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int second = tip(a);
        assertNotEquals(first, second);
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(second, tip(a));
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(second, tip(a));
        grant(Manifest.permission.CAMERA);
        a.findViewById(R.id.id_camera).performClick();
        next(a, IDCardCameraActivity.class);
        // The spec screen finishes after handing off to the camera.
        assertTrue(a.isFinishing());
    }

    @Test
    public void sizeSpecForVisaShowsWhiteAndAlbumPicks() {
        Activity a = picture(R.id.id_visa).get();
        // The visa spec offers only white.
        assertEquals(View.GONE, a.findViewById(R.id.id_red).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.id_blue).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_white).getVisibility());
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.id_album).performClick();
        pick(a, 72);
        assertImg(next(a, EditIDCardActivity.class), 72);
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewSwipesTogglesSharesSavesRotatesDeletes() {
        // Three records, 40, 50 and 60 px wide and 90 px high, added in order d0, d1, d2.
        String[] p = new String[3];
        for (int i = 0; i < 3; i++) {
            p[i] = TestImages.photo("pre" + i + ".png", 40 + i * 10, 90, 0xFF00FF00, 0xFF112233);
            DrawBeanSqlUtil.getInstance().add(new DrawBean(null, "d" + i, p[i], p[i]));
        }
        ActivityController<IDCardPreActivity> c = Robolectric.buildActivity(IDCardPreActivity.class,
                new Intent(mApp, IDCardPreActivity.class).putExtra("position", 1)).setup();
        // As after turning the device: the pages' fragments are made again from saved state.
        Activity a = c.recreate().get();
        assertEquals("(2/3)", text(a, R.id.id_positon_now));
        assertEquals(p[1], text(a, R.id.id_path));
        ViewPager pager = a.findViewById(R.id.id_view_pager);
        pager.setCurrentItem(0);
        assertEquals("(1/3)", text(a, R.id.id_positon_now));
        assertEquals(p[2], text(a, R.id.id_path));

        View photo = a.findViewById(R.id.id_yy_photoview);
        // Tapping the photo toggles both bars between gone and visible.
        photo.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.id_top_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.id_bottom_layout).getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_top_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_bottom_layout).getVisibility());

        a.findViewById(R.id.id_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(mApp).getNextStartedActivity().getAction());
        a.findViewById(R.id.id_save).performClick();
        // Saving broadcasts a media scan for the current image.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(mApp).getBroadcastIntents().get(0).getAction());

        a.findViewById(R.id.id_rotate).performClick();
        // Rotate rewrites p[2] on disk, turning 60x90 into 90x60.
        assertEquals(90, BitmapFactory.decodeFile(p[2]).getWidth());
        assertEquals(60, BitmapFactory.decodeFile(p[2]).getHeight());

        a.findViewById(R.id.id_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete asks for confirmation first, so all three records remain until the positive
        // button is pressed.
        assertEquals(3, DrawBeanSqlUtil.getInstance().searchAllRangeDes().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, DrawBeanSqlUtil.getInstance().searchAllRangeDes().size());
        // The current page's record (d2) is removed, d1 becomes first and the counter reads (1/2).
        assertEquals("d1", DrawBeanSqlUtil.getInstance().searchAllRangeDes().get(0).getDrawID());
        assertEquals("(1/2)", text(a, R.id.id_positon_now));

        a.findViewById(R.id.id_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsAndWebPages() {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("软件当前版本为：1.0", text(a, R.id.id_version));
        a.findViewById(R.id.id_my_feedback).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.id_my_edition).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.id_my_agreement).performClick();
        Intent terms = next(a, WebViewActivity.class);
        assertEquals("file:///android_asset/server.html", terms.getStringExtra("url"));
        a.findViewById(R.id.id_my_secret).performClick();
        Intent privacy = next(a, WebViewActivity.class);
        // The privacy URL carries ADSDK.appFlag as a path segment.
        assertTrue(privacy.getStringExtra("url").contains("/" + ADSDK.appFlag + "/"));
        a.findViewById(R.id.id_back).performClick();
        assertTrue(a.isFinishing());

        // The web page is built from the agreement intent and shows its title in child 1 of the
        // bar. The WebView loads the same URL that was passed in.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        ViewGroup bar = web.findViewById(R.id.id_title_bar);
        assertEquals("《服务协议》", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(terms.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
