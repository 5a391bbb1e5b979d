/*
 * Robolectric tests for the ID-photo editor, the camera capture flow, cropping to a picked size,
 * skin smoothing and printing. setUp builds the home screen before each test, so whatever it
 * prepares on create exists first. The static SPUtils.Title chooses the size spec before an editor
 * opens. Results are checked through the records in DrawBeanSqlUtil and the saved bitmaps' sizes
 * and pixels.
 */
package com.drarovia.idcard.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.R;
import com.drarovia.idcard.TestImages;
import com.drarovia.idcard.Utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5, 13, 14, 15, 17. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    /**
     * setup() creates, starts and resumes the activity, so dialogs shown on create are already up.
     */
    private static <T extends Activity> T open(Class<T> cls, String path) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("imgPath", path)).setup().get();
    }

    /**
     * searchAllRangeDes lists newest first, so saved(0) is the most recent save.
     */
    private static Bitmap saved(int index) {
        return BitmapFactory.decodeFile(DrawBeanSqlUtil.getInstance().searchAllRangeDes().get(index).getImgPath());
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.id_photo_view)).getDrawable()).getBitmap();
    }

    /**
     * Comparing a "WxH" string makes a failure show both dimensions at once.
     */
    private static void assertSize(String size, Bitmap b) {
        assertEquals(size, b.getWidth() + "x" + b.getHeight());
    }

    private static void assertBlue(int blue, int pixel) {
        assertEquals(blue, Color.blue(pixel), 20);
    }

    /**
     * Red drop across x = 49 (background) to x = 50 (face) at y = 150. For rgb(120, …) against
     * rgb(40, …) it starts at 80; smoothing lowers it.
     */
    private static int edge(Bitmap b) {
        return Color.red(b.getPixel(49, 150)) - Color.red(b.getPixel(50, 150));
    }

    @Before
    public void setUp() throws Exception {
        TestImages.clearFileProviderCache();
        Robolectric.buildActivity(NewMainActivity.class).setup();
    }

    @Test
    public void idPhotoIsFittedRecolouredSavedAndShownInHistory() {
        // "一寸" selects 295x413 and shows the red button. After choosing blue, the background
        // corner reads blue 0xDB ± 20 and the point near the bottom centre stays black.
        SPUtils.Title = "一寸";
        EditIDCardActivity edit = open(EditIDCardActivity.class, TestImages.photo("a.jpg", 600, 800, Color.GREEN, Color.BLACK));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bt_red).getVisibility());
        edit.findViewById(R.id.bt_blue).performClick();
        edit.findViewById(R.id.bt_save).performClick();
        assertTrue(edit.isFinishing());
        assertSize("295x413", saved(0));
        assertBlue(0xDB, saved(0).getPixel(5, 5));
        assertBlue(0, saved(0).getPixel(147, 400));

        SPUtils.Title = "中国签证";
        // The landscape 400x300 source is still fitted to the portrait 390x567 spec; this spec
        // hides red and offers white.
        edit = open(EditIDCardActivity.class, TestImages.photo("b.jpg", 400, 300, Color.GREEN, Color.BLACK));
        assertEquals(View.GONE, edit.findViewById(R.id.bt_red).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bt_white).getVisibility());
        edit.findViewById(R.id.bt_save).performClick();
        assertSize("390x567", saved(0));

        // History shows both saves. Tapping position 1 starts the preview with that position as an
        // extra.
        Activity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        GridView grid = history.findViewById(R.id.id_gridview);
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 1);
        Intent pre = shadowOf(history).getNextStartedActivity();
        assertEquals(1, pre.getIntExtra("position", -1));
    }

    @Test
    public void cancelledCaptureSavesNothingAndTakenPhotoOpensEditor() throws Exception {
        IDCardCameraActivity cam = Robolectric.buildActivity(IDCardCameraActivity.class).setup().get();
        // The camera screen requests a capture as soon as it starts.
        Intent capture = shadowOf(cam).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture finishes the screen, starts nothing and leaves the Pictures
        // directory empty.
        shadowOf(cam).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(cam.isFinishing());
        assertNull(shadowOf(cam).getNextStartedActivity());
        assertEquals(0, cam.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);

        cam = Robolectric.buildActivity(IDCardCameraActivity.class).setup().get();
        capture = shadowOf(cam).getNextStartedActivity();
        // Writes a JPEG to the URI given in EXTRA_OUTPUT, standing in for the camera app.
        try (OutputStream out = cam.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            BitmapFactory.decodeFile(TestImages.photo("c.jpg", 480, 640, Color.WHITE, Color.RED)).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        Intent next = shadowOf(cam).getNextStartedActivity();
        assertEquals(EditIDCardActivity.class.getName(), next.getComponent().getClassName());
        // Set only after the capture, before the editor is built, so the editor takes the "二寸"
        // spec of 413x579.
        SPUtils.Title = "二寸";
        Robolectric.buildActivity(EditIDCardActivity.class, next).setup().get().findViewById(R.id.bt_save).performClick();
        assertSize("413x579", saved(0));
    }

    @Test
    public void cutToPickedSize() {
        // The size list dialog opens on create.
        CutActivity cut = open(CutActivity.class, TestImages.photo("d.jpg", 600, 800, Color.GREEN, Color.BLACK));
        // item 10: 结婚证 626x413px
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 10, 10);
        assertSize("626x413", shown(cut));
        cut.findViewById(R.id.bt_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(cut).getNextStartedActivity().getAction());
        cut.findViewById(R.id.bt_save).performClick();
        assertSize("626x413", saved(0));
    }

    @Test
    public void skinLevelSmoothsAndLightens() {
        FaceBuetyActivity skin = open(FaceBuetyActivity.class, TestImages.photo("e.png", 200, 240, Color.rgb(120, 60, 40), Color.rgb(40, 40, 40)));
        skin.findViewById(R.id.bt_share).performClick();
        // Sharing before any change shows this failure toast.
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
        Bitmap before = shown(skin);
        SeekBar bar = skin.findViewById(R.id.id_seekbar);
        // Progress changes apply synchronously; the new bitmap is read straight away.
        bar.setProgress(100);
        Bitmap after = shown(skin);
        // At full level the background pixel gains more than 20 in green and the edge contrast
        // drops by more than 10. Back at 0, the exact original pixel returns.
        assertTrue(Color.green(after.getPixel(10, 10)) > Color.green(before.getPixel(10, 10)) + 20);
        // the edge between background (x 49) and face (x 50) is softened
        assertTrue(edge(after) < edge(before) - 10);
        bar.setProgress(0);
        assertEquals(before.getPixel(10, 10), shown(skin).getPixel(10, 10));
    }

    /**
     * Replaces PrintManager.print so the test records the job name instead of printing. Returning
     * null means no job object is created.
     */
    @Implements(PrintManager.class)
    public static class ShadowPrint {
        /**
         * Static so the test can read it after the shadowed call returns.
         */
        static String sJob;

        @Implementation
        protected PrintJob print(String job, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            sJob = job;
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowPrint.class)
    public void printTapSendsPhotoToPrintService() {
        String path = TestImages.photo("f.jpg", 295, 413, Color.BLUE, Color.BLACK);
        // A record added directly gives the print screen exactly one image to list.
        DrawBeanSqlUtil.getInstance().add(new DrawBean(null, "1", path, path));
        GridView grid = Robolectric.buildActivity(PrintActivity.class).setup().get().findViewById(R.id.id_gridview);
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals("证件照", ShadowPrint.sJob);
    }
}
