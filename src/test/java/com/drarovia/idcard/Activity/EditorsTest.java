/*
 * Robolectric tests that drive each photo-editing screen end to end. Each test opens an activity
 * on a generated W×H image (white background, green figure), clicks its buttons, and checks pixels
 * in the shown bitmap, the shared file and the saved file. The helpers click and await idle the
 * main looper, so posted work and dialogs settle before the assertions run. Screens from the
 * sticker and mosaic libraries are reached through next, which consumes the next started intent.
 * save requires exactly one DrawBean in the store, so a test saves at most once.
 */
package com.drarovia.idcard.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicActivity;
import com.brabevel.yystickviewlibrary.SDK.YYActivityAddSign;
import com.brabevel.yystickviewlibrary.SDK.YYStickViewSDK;
import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.Bean.bean.ClothesBean;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.R;
import com.drarovia.idcard.TestImages;
import com.drarovia.idcard.Utils.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * The two colours of the generated photo. The tests treat (0, 0) as background and (W/2, 3H/4)
     * as a point on the figure.
     */
    private static final int BG = Color.WHITE, PERSON = 0xFF2E7D32, W = 90, H = 120;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Path sent as the "imgPath" extra by open. A test may reassign it before open to feed a
     * different file, as the bad-file case does.
     */
    private String src;

    @Before
    public void setUp() {
        // Order matters: the app is initialised and the FileProvider cache cleared before the
        // source photo is written.
        MyApp.getInstance().init();
        TestImages.clearFileProviderCache();
        src = TestImages.photo("p.png", W, H, BG, PERSON);
    }

    private <T extends Activity> T open(Class<T> c) {
        // setup() runs create, start and resume, so views, dialogs and started intents exist when
        // this returns.
        return Robolectric.buildActivity(c, new Intent(app, c).putExtra("imgPath", src)).setup().get();
    }

    /**
     * Consumes the application's next started intent and fails unless it targets c. The activity
     * is built from that exact intent so its extras carry over.
     */
    private <T extends Activity> T next(Class<T> c) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void idle() {
        // Robolectric's main looper does not run posted runnables by itself, so this flushes them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns null while the view holds no BitmapDrawable. The matting test's await relies on
     * this.
     */
    private static Bitmap bitmap(ImageView v) {
        Drawable d = v.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static Bitmap shown(Activity a) {
        return bitmap(a.findViewById(R.id.id_photo_view));
    }

    /**
     * Polls up to 100 times with a 50 ms sleep, about 5 s in all, and idles the looper each round
     * so results posted from background threads get delivered. Fails if the condition never holds.
     */
    private static void await(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(ok.getAsBoolean());
    }

    //保存：关闭页面，记录一条 DrawBean，文件存在；返回文件
    private static Bitmap save(Activity a) {
        // The decoded bitmap comes from the path stored in the record, so callers don't depend on
        // where or under what name the screen writes.
        click(a, R.id.bt_save);
        assertTrue(a.isFinishing());
        List<DrawBean> list = DrawBeanSqlUtil.getInstance().searchAllRangeDes();
        assertEquals(1, list.size());
        assertTrue(new File(list.get(0).getImgPath()).exists());
        return BitmapFactory.decodeFile(list.get(0).getImgPath());
    }

    //分享：打开选择器；返回分享的文件
    private Bitmap shared(String name) {
        // Consumes the chooser intent, then reads the shared file by name from the app's external
        // Pictures directory: "p.jpg" for most screens, "p.png" for magiccut.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        return BitmapFactory.decodeFile(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).getPath());
    }

    /**
     * Compares one byte at a time: shifts 0, 8, 16 and 24 select blue, green, red and alpha, each
     * allowed to differ by 24 to absorb JPEG loss. For example, 0xFF2E7D32 against 0xFF307A30
     * passes, since no channel is off by more than 3.
     */
    private static void near(int exp, int act) {
        for (int s = 0; s < 32; s += 8) {
            assertEquals(exp >> s & 255, act >> s & 255, 24);
        }
    }

    /**
     * Types into the EditText that is the first child of the dialog's custom container, then
     * presses the given button.
     */
    private static void water(String text, int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
        d.getButton(button).performClick();
        idle();
    }

    //马赛克页：0 按钮栏(取消, 完成)，1 图片
    private static ViewGroup mosaic(Activity m) {
        // The first child of android.R.id.content is the root view that the mosaic library builds.
        return (ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void changeColorPaintsBackgroundRedAndSaves() throws Exception {
        // Sharing before any edit must give the untouched figure.
        ChangeColorActivity a = open(ChangeColorActivity.class);
        click(a, R.id.bt_share);
        near(PERSON, shared("p.jpg").getPixel(W / 2, H * 3 / 4));
        click(a, R.id.bt_bg);
        // Item 0 of the background list is red. The recolour arrives asynchronously, hence the
        // await. The figure pixel must then match exactly, the colour must be stored in DataUtil,
        // and the JPEG save must broadcast a media scan.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        await(() -> shown(a).getPixel(0, 0) == Color.RED);
        assertEquals(PERSON, shown(a).getPixel(W / 2, H * 3 / 4));
        assertEquals(Color.RED, DataUtil.getBgColor(app));
        near(Color.RED, save(a).getPixel(0, 0));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));

        // A file that can't be decoded: matting fails, and the wait dialog still goes.
        src = new File(new File(src).getParent(), "bad.png").getPath();
        // Creates a zero-length file, which cannot decode.
        new FileOutputStream(src).close();
        ChangeColorActivity b = open(ChangeColorActivity.class);
        click(b, R.id.bt_bg);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // Only checks that the progress dialog closes; the pixels are not examined.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clothesTabsListsAndTappedItemIsPlaced() {
        // The girls tab is selected on open and lists 5 items. Switching to boys replaces the
        // adapter data and recolours both tab labels.
        ClothesActivity a = open(ClothesActivity.class);
        click(a, R.id.bt_share);
        near(PERSON, shared("p.jpg").getPixel(W / 2, H * 3 / 4));
        GridView g = a.findViewById(R.id.id_gridview);
        assertEquals(5, g.getAdapter().getCount());
        assertEquals(R.drawable.girl1, ((ClothesBean) g.getAdapter().getItem(0)).getImg());
        click(a, R.id.id_boys);
        assertEquals(5, g.getAdapter().getCount());
        assertEquals(R.drawable.boy1, ((ClothesBean) g.getAdapter().getItem(0)).getImg());
        assertEquals(0xFFFF0000, ((TextView) a.findViewById(R.id.id_boys)).getCurrentTextColor());
        assertEquals(0xFF8A8A8A, ((TextView) a.findViewById(R.id.id_girls)).getCurrentTextColor());
        // getChildAt works only because setup() has already laid out the grid.
        g.getChildAt(1).performClick();
        Bitmap boy2 = BitmapFactory.decodeResource(app.getResources(), R.drawable.boy2);
        // Tapping item 1 hands boy2 to the sticker screen through the static
        // YYStickViewSDK.mBitmapSign.
        Activity s = next(YYActivityAddSign.class);
        assertTrue(YYStickViewSDK.mBitmapSign.sameAs(boy2));
        click(s, R.id.yy_ok);
        // After OK, the centre of the photo equals boy2's pixel at (48, 48), so the sticker is
        // placed with that point on the photo centre.
        assertEquals(boy2.getPixel(48, 48), shown(a).getPixel(W / 2, H / 2));
        near(boy2.getPixel(48, 48), save(a).getPixel(W / 2, H / 2));
    }

    @Test
    public void magiccutMakesBackgroundTransparentAndSavesPng() {
        MagiccutActivity a = open(MagiccutActivity.class);
        // The background is already transparent right after open, with no await.
        assertEquals(0, Color.alpha(shown(a).getPixel(0, 0)));
        assertEquals(PERSON, shown(a).getPixel(W / 2, H * 3 / 4));
        click(a, R.id.bt_share);
        // Share and save keep alpha, so both outputs must be PNG.
        assertEquals(0, Color.alpha(shared("p.png").getPixel(0, 0)));
        Bitmap b = save(a);
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
        assertEquals(PERSON, b.getPixel(W / 2, H * 3 / 4));
    }

    @Test
    public void mattingWritesTempPngShownByGlideAndSavesOwnCopy() throws Exception {
        MattingActivity a = open(MattingActivity.class);
        File t = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.png");
        // temp.png in the Pictures directory already exists with a transparent background when
        // setup() returns. Display goes through an async loader, hence the await.
        assertEquals(0, Color.alpha(BitmapFactory.decodeFile(t.getPath()).getPixel(0, 0)));
        await(() -> shown(a) != null && Color.alpha(shown(a).getPixel(0, 0)) == 0);
        assertEquals(0, Color.alpha(save(a).getPixel(0, 0)));
        // The saved record must point to its own file, not to temp.png, which later runs may
        // overwrite.
        assertNotEquals(t.getPath(), DrawBeanSqlUtil.getInstance().searchAllRangeDes().get(0).getImgPath());
    }

    @Test
    public void mosaicTouchPixelatesAndButtonReopensOnOriginal() {
        // The mosaic screen starts as soon as the editor opens.
        MosaicActivity a = open(MosaicActivity.class);
        ViewGroup m = mosaic(next(YYMosaicActivity.class));
        ImageView iv = (ImageView) m.getChildAt(1);
        // Image coordinates (W/4, H/2) plus 0.5 to hit the pixel centre, mapped to view
        // coordinates through the ImageView's matrix.
        float[] p = {W / 4 + .5f, H / 2 + .5f};
        iv.getImageMatrix().mapPoints(p);
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        ((ViewGroup) m.getChildAt(0)).getChildAt(1).performClick();
        // Child 1 of the button bar is the finish button. This point is figure-coloured in the
        // original (checked below) and reads background after the touch, so the mosaic changed it.
        assertEquals(BG, shown(a).getPixel(W / 4, H / 2));
        click(a, R.id.bt_mosaic);
        m = mosaic(next(YYMosaicActivity.class));
        // Reopening the mosaic hands over the original image, not the edited one.
        assertEquals(PERSON, bitmap((ImageView) m.getChildAt(1)).getPixel(W / 4, H / 2));
    }

    @Test
    public void signatureStrokeIsComposedOntoPhoto() {
        SignatureActivity a = open(SignatureActivity.class);
        // The sign screen opens on start and is cancelled first, which leaves the photo unchanged
        // for the share check.
        click(next(YYActivityAddSign.class), R.id.yy_cancel);
        click(a, R.id.bt_share);
        near(PERSON, shared("p.jpg").getPixel(W / 2, H * 3 / 4));
        click(a, R.id.bt_signature);
        Activity s = next(YYActivityAddSign.class);
        // No sign bitmap is left over from the cancelled session.
        assertNull(YYStickViewSDK.mBitmapSign);
        View v = s.findViewById(R.id.yy_stick_view);
        // A horizontal stroke across the whole view at mid-height. The MOVE event's later time
        // lets it register as movement.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, v.getWidth(), y, 0));
        click(s, R.id.yy_ok);
        // The black stroke appears on the photo near its left edge at mid-height.
        assertEquals(Color.BLACK, shown(a).getPixel(5, H / 2));
    }

    @Test
    public void waterTextMarksImageAndButtonReopensDialog() {
        // The watermark dialog shows on open. d is kept so the dialog after bt_water can be shown
        // to be a new one.
        WaterActivity a = open(WaterActivity.class);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        water("水印", DialogInterface.BUTTON_POSITIVE);
        // Confirming with text changes the shown bitmap compared with the decoded source.
        assertFalse(shown(a).sameAs(BitmapFactory.decodeFile(src)));
        click(a, R.id.bt_water);
        assertNotSame(d, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareBeforeEditSharesOriginal() {
        MosaicActivity a = open(MosaicActivity.class);
        // The mosaic screen is left open while sharing, so the share uses the original.
        Activity m = next(YYMosaicActivity.class);
        click(a, R.id.bt_share);
        near(PERSON, shared("p.jpg").getPixel(W / 2, H * 3 / 4));
        ((ViewGroup) mosaic(m).getChildAt(0)).getChildAt(1).performClick();
        click(a, R.id.bt_share);
        assertNotNull(shared("p.jpg"));
    }

    @Test
    public void saveWithNothingAppliedWritesOriginal() {
        WaterActivity a = open(WaterActivity.class);
        // The negative button closes the dialog without a watermark. Save then writes the
        // original, checked per channel because the output is lossy.
        water("x", DialogInterface.BUTTON_NEGATIVE);
        click(a, R.id.bt_share);
        near(PERSON, shared("p.jpg").getPixel(W / 2, H * 3 / 4));
        Bitmap b = save(a);
        near(BG, b.getPixel(0, 0));
        near(PERSON, b.getPixel(W / 2, H * 3 / 4));
    }

    @Test
    public void menuDeletesSourceBackKeepsIt() {
        Activity a = open(ChangeColorActivity.class);
        ((ViewGroup) a.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertTrue(new File(src).exists());
        a = open(ChangeColorActivity.class);
        // Child 2 of the title bar is the text menu labelled "删除". Tapping it finishes the screen
        // and removes the source file.
        TextView menu = (TextView) ((ViewGroup) a.findViewById(R.id.id_title_bar)).getChildAt(2);
        assertEquals("删除", menu.getText().toString());
        menu.performClick();
        assertTrue(a.isFinishing());
        assertFalse(new File(src).exists());
    }
}
