/*
 * Checks the app's data helpers under Robolectric. It looks up the photo-size table by name and
 * stores saved-photo rows, then reads them back newest first and deletes one by its draw ID. It
 * also writes a bitmap under the app's external Pictures folder as PNG and as JPG and checks the
 * time helpers. Before each test, setUp runs MyApp.getInstance().init().
 */
package com.drarovia.idcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.drarovia.idcard.Activity.NewMainActivity;
import com.drarovia.idcard.Bean.SQL.DrawBean;
import com.drarovia.idcard.Bean.SQL.DrawBeanSqlUtil;
import com.drarovia.idcard.Bean.SQL.SizeBean;
import com.drarovia.idcard.Bean.SQL.SizeBeanSqlUtil;
import com.drarovia.idcard.MyApp.MyApp;
import com.drarovia.idcard.Utils.ImgUtil;
import com.drarovia.idcard.Utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Before
    public void setUp() {
        MyApp.getInstance().init();
    }

    @Test
    public void sizeTableFoundByName() {
        // The test sets up NewMainActivity before the lookups and expects the 二寸 row to be there
        // afterwards.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        SizeBean b = SizeBeanSqlUtil.getInstance().searchOne("二寸");
        assertEquals("35x49mm", b.getSize());
        assertEquals("413x579px", b.getPixel());
        assertEquals("3", b.getColor());
        // A name with no row gives null rather than an exception.
        assertNull(SizeBeanSqlUtil.getInstance().searchOne("三寸"));
    }

    @Test
    public void savedPhotosNewestFirstAndDeletedByDrawID() {
        for (String id : new String[]{"a", "b", "c"}) {
            DrawBeanSqlUtil.getInstance().add(new DrawBean(null, id, "/p/" + id, "/s/" + id));
        }
        // Rows come back newest first: after adding a, b and c in that order, c is at index 0 and
        // a at index 2.
        List<DrawBean> list = DrawBeanSqlUtil.getInstance().searchAllRangeDes();
        assertEquals("c", list.get(0).getDrawID());
        assertEquals("/p/c", list.get(0).getImgPath());
        assertEquals("a", list.get(2).getDrawID());
        // Deletion goes by the draw ID string. Removing "b" leaves c and a, so a moves up to index
        // 1.
        DrawBeanSqlUtil.getInstance().delByID("b");
        list = DrawBeanSqlUtil.getInstance().searchAllRangeDes();
        assertEquals(2, list.size());
        assertEquals("a", list.get(1).getDrawID());
    }

    @Test
    public void imageSavedToAppFolderReadsBack() {
        Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // A plain fill with one red pixel at (5, 5). The PNG is lossless, so both colours are
        // compared exactly. The JPG is lossy, so for it only the 30 x 20 size is checked.
        b.eraseColor(0xFF3366CC);
        b.setPixel(5, 5, 0xFFFF0000);
        File dir = MyApp.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String png = ImgUtil.saveBitmpToAPPFilePNG(b, "t");
        // The file is named from the given name plus the extension and placed straight in the
        // external Pictures files folder.
        assertEquals(new File(dir, "t.png").getAbsolutePath(), png);
        Bitmap r = BitmapFactory.decodeFile(png);
        assertEquals(0xFF3366CC, r.getPixel(20, 10));
        assertEquals(0xFFFF0000, r.getPixel(5, 5));
        String jpg = ImgUtil.saveBitmpToAPPFile(b, "t");
        assertEquals(new File(dir, "t.jpg").getAbsolutePath(), jpg);
        r = BitmapFactory.decodeFile(jpg);
        assertEquals(30, r.getWidth());
        assertEquals(20, r.getHeight());
        // A null bitmap makes the save return null instead of a path.
        assertNull(ImgUtil.saveBitmpToAPPFile(null, "n"));
    }

    private static String now(String f) {
        return new SimpleDateFormat(f).format(new Date());
    }

    @Test
    public void timeUtils() throws Exception {
        // One time is read before the call and one after. The result may match either, so the
        // check still passes if the minute or second rolls over between them.
        String before = now("HH:mm"), got = TimeUtils.getTimeTwo();
        assertTrue(Arrays.asList(before, now("HH:mm")).contains(got));
        before = now("yyyyMMddHHmmss");
        got = TimeUtils.createID();
        assertTrue(Arrays.asList(before, now("yyyyMMddHHmmss")).contains(got));

        Context c = MyApp.getContext();
        // The mutable package info lets the test set firstInstallTime directly.
        PackageInfo pi = shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName());
        pi.firstInstallTime = System.currentTimeMillis();
        assertEquals(0, TimeUtils.getAPKTime(c));
        // Moving the install time back 3 × 3600 × 1000 = 10,800,000 ms makes getAPKTime report 3,
        // so its result is counted in whole hours.
        pi.firstInstallTime -= 3 * 3600 * 1000L;
        assertEquals(3, TimeUtils.getAPKTime(c));
    }
}
