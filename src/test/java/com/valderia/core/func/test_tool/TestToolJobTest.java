/*
 * Runs one Robolectric scenario with a created LogMonitorService and the JDTestHelper calls. It
 * first makes the log folder, returns the service's binder for binds to its component and grants
 * the overlay permission. Then it calls init, opens an activity, writes a log line and shows the
 * panel, in that order. Results are read through Robolectric shadows and the static getters of the
 * delegate and FloatingPanel, and the main looper is idled by hand so posted work runs at known
 * points.
 */
package com.valderia.core.func.test_tool;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valderia.core.func.test_tool.component.LogMonitorService;
import com.valderia.core.func.test_tool.inner.JDTestHelperDelegate;
import com.valderia.core.func.test_tool.overlay.FloatingPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U3: the test tool. With its log folder present, init starts collecting and binds the log
 * monitor service when an activity resumes; the panel's handle floats over the app; a click stops
 * collecting, shows the loading mask and lets the service save the log, after which the mask goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valderia.core.sandbox.u3")
public class TestToolJobTest {

    @Test
    public void panelOpensAndSavesTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // mkdirs returns false when the folder already exists or cannot be made, so the test stops
        // here unless it made the folder itself.
        assertTrue(new File(JDTestHelperDelegate.getInstance().getLogDirectory()).mkdirs());
        LogMonitorService service = Robolectric.buildService(LogMonitorService.class).create().get();
        // Any bindService to this component now gets this service's binder, so a bind by the tool
        // reaches the instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogMonitorService.class), service.onBind(null));
        // Settings.canDrawOverlays reports true from here on, as if the overlay permission had
        // been granted.
        ShadowSettings.setCanDrawOverlays(true);
        // Kept so the finally block can put back the default handler that was in place before init
        // ran.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            JDTestHelper.init(app);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Runs the main-thread work queued while launching the activity, before the current
            // activity is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(activity, JDTestHelperDelegate.getCurrentActivity());
            JDTestHelper.writeLogToFile("hello log");

            JDTestHelper.showPanel();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            // Takes the most recently added window, which the test expects to be the panel's
            // handle.
            View handle = views.get(views.size() - 1);
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    ((WindowManager.LayoutParams) handle.getLayoutParams()).type);

            // a slow drag, half a pixel per move, still carries the handle along
            long t = android.os.SystemClock.uptimeMillis();
            // Four moves of 0.5 px take x from 10 to 12, a total of 2 px that the handle has to
            // follow even though no single step reaches a whole pixel.
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
            for (int i = 1; i <= 4; i++) {
                handle.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10f + i * 0.5f, 10f, 0));
            }
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 12f, 10f, 0));
            assertEquals("a slow drag left the handle behind", 302, ((WindowManager.LayoutParams) handle.getLayoutParams()).x);

            // performClick runs the click listener at once on this thread, so the mask can be
            // checked straight after.
            handle.performClick();
            assertNotNull(FloatingPanel.getMaskLayer());
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertSame(content, FloatingPanel.getMaskLayer().getParent());
            // the service saves on its writer thread, then the delegate clears the mask
            for (int i = 0; i < 200 && FloatingPanel.getMaskLayer() != null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(FloatingPanel.getMaskLayer());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
