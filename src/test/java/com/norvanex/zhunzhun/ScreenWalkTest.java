package com.norvanex.zhunzhun;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norvanex.zhunzhun.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the start on a 360 x 740 dp phone, by touch: each control a user touches on the way
 * (privacy dialog, SMS login, the main screen's tabs, an expert card) has a size, lies on the screen
 * (scrolled into sight, as a finger scrolls first) and takes a finger put down at its middle, as the
 * window hands the touch on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends AppRunTest {
    @Test
    public void eachControlOnTheWayInIsShownAndTakesATouch() {
        String phone = "13900004301";
        app.run("wait:1600");
        touch("cb_privacy", "tv_confirm");
        app.steps("wait:5000");
        touch("et_phone");
        app.steps("et_phone=" + phone);
        touch("checkbox_agree_to_login", "tv_get_captcha");
        app.steps("wait:500", "et_captcha=sms:" + phone, "wait:500");
        touch("et_captcha", "btn_login_sms");
        app.steps("wait:1000");
        assertTrue(printed.toString(), app.top() instanceof MainActivity);
        touch("layout_home", "layout_message", "layout_person", "layout_constellation");
        app.steps("wait:1000");
        touch("btn_consult");
        assertTrue(printed.toString(), printed.toString().contains("started .im.activity.ChatActivity"));
    }

    /**
     * For each view id in turn, the first shown view with it on the dialog on top, else on the top
     * screen: it has a size, its middle is on the screen, and a finger put down there (through the
     * window's root, as Android hands it on) presses it; lifting the finger taps it.
     */
    private void touch(String... ids) {
        for (String idName : ids) {
            View v = app.find(idName);
            assertNotNull("no shown view " + idName + "\n" + printed, v);
            // as a finger does first: a scrolling page brings the view into sight
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            int[] rootAt = new int[2];
            v.getLocationOnScreen(at);
            View root = v.getRootView();
            root.getLocationOnScreen(rootAt);
            String where = idName + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
            assertTrue(where + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
            int x = at[0] + v.getWidth() / 2;
            int y = at[1] + v.getHeight() / 2;
            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = v.getResources().getDisplayMetrics().heightPixels;
            assertTrue(where + " is off the " + screenWidth + "x" + screenHeight + " screen", x >= 0 && x < screenWidth && y >= 0 && y < screenHeight);
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - rootAt[0], y - rootAt[1], 0);
            root.dispatchTouchEvent(down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
            assertTrue(where + ": a finger at its middle does not reach it", v.isPressed());
            MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - rootAt[0], y - rootAt[1], 0);
            root.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
            app.steps("wait:600");
        }
    }
}
