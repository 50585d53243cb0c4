package com.norvanex.zhunzhun;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norvanex.zhunzhun.activity.PrivateWebViewActivity;
import com.norvanex.zhunzhun.activity.SmsLoginActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs A1-A5: the app's start as the start command runs it, and the privacy agreement of the first launch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRunTest {
    /**
     * Reads the saved first-launch flag, which defaults to true when nothing is stored, so a fresh
     * install counts as a first launch.
     */
    private boolean firstEnter() {
        return SPUtils.getBoolean(RuntimeEnvironment.getApplication(), "SP_IS_FIRST_ENTER_APP", true);
    }

    @Test
    public void launcherStartsTheSplashScreen() {
        // A run with no steps only starts from the launcher; printed holds the run's log and is
        // also each assertion's failure message.
        Activity top = app.run();
        assertEquals("com.norvanex.zhunzhun.TarotApplication", RuntimeEnvironment.getApplication().getClass().getName());
        assertNotNull(printed.toString(), top);
        assertTrue(printed.toString(), printed.toString().contains("launcher: com.norvanex.zhunzhun.activity.SplashActivity"));
    }

    @Test
    public void agreeingStartsTheSdksAndGoesOnToSmsLogin() {
        // Agreeing is the only step, so the app runs on past the splash without a login.
        Activity top = app.run(LoginJobTest.AGREE);
        assertTrue(printed.toString(), printed.toString().contains("== dialog AlertDialog"));
        assertTrue(printed.toString().contains("started .activity.SplashTransitionActivity"));
        assertTrue(printed.toString(), top instanceof SmsLoginActivity); // the one-key page is not available
        // The flag is cleared only on agreeing, so later launches skip the dialog.
        assertFalse(firstEnter());
        // initAllWhenClickAgree ran to its last step (the live room permission) without throwing
        assertEquals(1, server().requests("getLiveRoomPermission").size());
        assertFalse(server().requests("getItemList").isEmpty()); // the splash's startup requests
    }

    @Test
    public void refusingTheAgreementLeavesTheApp() {
        // The wait lets the splash put up the agreement dialog before its cancel button is
        // clicked.
        app.run("wait:1600");
        SecurityManager before = System.getSecurityManager();
        // checkPermission does nothing, so installing this manager blocks no other operation; only
        // exiting is stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the app's System.exit into an exception that carries its status, so the
                // test's JVM survives and can read it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            app.steps("click:tv_cancel");
            fail("the app stayed");
        } catch (SecurityException e) {
            // The app left with status 0, meaning a normal exit rather than a crash code.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even if the assertion fails, so later tests in this JVM can exit normally.
            System.setSecurityManager(before);
        }
        // The splash was finished before the exit call was made.
        assertTrue(SplashActivity.instance.isFinishing());
        assertTrue(firstEnter()); // asked again next time
        assertFalse(printed.toString().contains("started"));
    }

    @Test
    public void theAgreementsLinksOpenTheTermsPage() {
        app.run("wait:1600");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView links = dialog.findViewById(R.id.tv_privacy);
        // The agreement's links are clickable spans inside the tv_privacy text, not separate
        // views, so they are found through the spanned text.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // Calls the first span directly, as a tap on that link would.
        spans[0].onClick(links);
        Activity top = app.steps("wait:100");
        assertTrue(printed.toString(), top instanceof PrivateWebViewActivity);
        assertEquals("https://docs.example/tmpl/terms.html", top.getIntent().getStringExtra("url"));
        // Opening the terms page does not count as agreeing.
        assertTrue(firstEnter());
    }
}
