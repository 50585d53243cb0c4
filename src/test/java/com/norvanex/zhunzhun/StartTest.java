package com.norvanex.zhunzhun;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Starts the app as the start command does and checks what the launcher shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void launcherStartsTheSplashScreen() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Activity top = new AppRun(new PrintStream(printed, true)).run();
        assertEquals("com.norvanex.zhunzhun.TarotApplication", RuntimeEnvironment.getApplication().getClass().getName());
        assertNotNull(printed.toString(), top);
        assertTrue(printed.toString(), printed.toString().contains("launcher: com.norvanex.zhunzhun.activity.SplashActivity"));
    }
}
