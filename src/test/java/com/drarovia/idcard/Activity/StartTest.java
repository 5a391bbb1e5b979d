/*
 * Walks a first launch through the consent dialog under Robolectric. The dialog from
 * SplashActivity is checked in order: its service-agreement link opens WebViewActivity on a
 * bundled page, and agreeing without the tick box is refused. Agreeing with the box ticked stores
 * the consent flag, closes the dialog and opens NewMainActivity after a one-second delay. A second
 * SplashActivity then shows no new dialog and goes straight home.
 */
package com.drarovia.idcard.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.drarovia.idcard.R;
import com.drarovia.idcard.TestImages;
import com.drarovia.idcard.Utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the app's start from SplashActivity; also writes target/screens/1_consent.png and 2_home.png. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentOpensHomeAndIsRemembered() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs the work posted to the main thread, so the dialog's state is settled before
        // isShowing is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        TestImages.shot(dialog.getWindow().getDecorView(), "1_consent");

        dialog.findViewById(R.id.id_server).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/server.html", web.getStringExtra("url"));

        // The tick box is still clear here, so agreeing must leave the dialog up, show the
        // reminder toast and store no consent flag.
        dialog.findViewById(R.id.id_agreement).performClick();
        assertEquals("请先阅读并勾选《服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(SPUtils.getBooleanData(splash));

        ((CheckBox) dialog.findViewById(R.id.id_radiobutton)).setChecked(true);
        dialog.findViewById(R.id.id_agreement).performClick();
        assertTrue(SPUtils.getBooleanData(splash));
        assertFalse(dialog.isShowing());
        // The home screen is not started at once: nothing is queued until the main looper has run
        // 1000 ms forward.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The screenshot uses a NewMainActivity built from the captured intent, so it opens with
        // the same extras the splash sent.
        TestImages.shot(Robolectric.buildActivity(NewMainActivity.class, home).setup().get().getWindow().getDecorView(), "2_home");

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the first one, which shows that the stored flag stopped the
        // second launch from opening the consent dialog again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(NewMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
