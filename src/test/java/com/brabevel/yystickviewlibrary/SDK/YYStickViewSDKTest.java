/*
 * Robolectric tests drive YYStickViewSDK from its entry calls through the launched activities to
 * the listener. Each entry call is expected to start an activity; start reads the next started
 * intent from the shadow application, checks its class and builds that activity with the same
 * intent. mListener stores the bitmap on success and null otherwise in mResult, which each test
 * then checks.
 */
package com.brabevel.yystickviewlibrary.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.brabevel.yystickviewlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YYStickViewSDKTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * A one-slot array so the anonymous listener can write a result the test reads.
     */
    private final Bitmap[] mResult = new Bitmap[1];
    private final YYStickViewSDK.OnMarkListener mListener = new YYStickViewSDK.OnMarkListener() {
        @Override
        public void result(boolean isSuccess, Bitmap bitmap) {
            mResult[0] = isSuccess ? bitmap : null;
        }
    };

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private Activity start(Class<? extends Activity> cls) {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void addMarkComposesSticker() {
        // With a 200x100 white base and a 20x20 red mark at fraction 0.5, the sticker covers x
        // 75..125 and y 25..75, so the centre (100, 50) is red and the corner (2, 2) stays white.
        YYStickViewSDK.getInstance().addMark(mApp, solid(200, 100, Color.WHITE), solid(20, 20, Color.RED), mListener);
        Activity activity = start(YYActivityAddSign.class);
        activity.findViewById(R.id.yy_ok).performClick();
        assertEquals(200, mResult[0].getWidth());
        assertEquals(Color.RED, mResult[0].getPixel(100, 50));
        assertEquals(Color.WHITE, mResult[0].getPixel(2, 2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelReturnsFalse() {
        // Seeded non-null so the assertion proves cancel cleared it.
        mResult[0] = solid(1, 1, Color.RED);
        YYStickViewSDK.getInstance().addMark(mApp, solid(50, 50, Color.WHITE), null, mListener);
        start(YYActivityAddSign.class).findViewById(R.id.yy_cancel).performClick();
        assertEquals(null, mResult[0]);
    }

    @Test
    public void startMarkByEmptyGivesCanvasOfSize() {
        YYStickViewSDK.getInstance().startMarkByEmpty(mApp, 300, 120, null, mListener);
        Activity activity = start(YYActivityStick.class);
        ViewGroup strip = activity.findViewById(R.id.yy_strip);
        // With a null list, the strip is expected to hold 13 thumbnails.
        assertEquals(13, strip.getChildCount());
        strip.getChildAt(0).performClick();
        activity.findViewById(R.id.yy_ok).performClick();
        assertEquals(300, mResult[0].getWidth());
        assertEquals(120, mResult[0].getHeight());
        assertEquals(Color.WHITE, mResult[0].getPixel(2, 2));
        // The first thumbnail is added centred, so the canvas centre should no longer be white
        // while the corner still is.
        assertNotEquals(Color.WHITE, mResult[0].getPixel(150, 60));
    }

    @Test
    public void startMarkByBitmapLists() {
        YYStickViewSDK.getInstance().startMarkByBitmap(mApp, solid(10, 10, Color.WHITE), null, mListener);
        assertEquals(13, YYStickViewSDK.mBitmapList.size());
        // Checks at (32, 32) that the first two default bitmaps differ.
        assertNotEquals(YYStickViewSDK.mBitmapList.get(0).getPixel(32, 32), YYStickViewSDK.mBitmapList.get(1).getPixel(32, 32));
        List<Bitmap> list = new ArrayList<>();
        YYStickViewSDK.getInstance().startMarkByBitmap(mApp, solid(10, 10, Color.WHITE), list, mListener);
        // A caller's list is kept by reference, not copied, for both entry calls.
        assertTrue(YYStickViewSDK.mBitmapList == list);
        list = new ArrayList<>();
        YYStickViewSDK.getInstance().startMarkByEmpty(mApp, 30, 20, list, mListener);
        assertTrue(YYStickViewSDK.mBitmapList == list);
    }
}
