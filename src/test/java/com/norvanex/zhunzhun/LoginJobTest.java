package com.norvanex.zhunzhun;

import android.app.Activity;
import android.app.Application;


import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.SmsLoginActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs B1-B4: login through LoginManager's SMS fallback, the stored session, and the kick-out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AppRunTest {
    /** First launch: the agreement dialog after 1.5 s, agree, then the transition (up to 2 s) and the one-key wait (2 s). */
    public static final String[] AGREE = {"wait:1600", "click:cb_privacy", "click:tv_confirm", "wait:5000"};

    /** On the SMS login page: phone, terms, send code, type the code the server sent, log in. */
    public static String[] smsLogin(String phone) {
        // The wait after tv_get_captcha gives the send-code request time to reach the server, so
        // the sms: step can find the code sent to this phone.
        return new String[]{"et_phone=" + phone, "click:checkbox_agree_to_login", "click:tv_get_captcha", "wait:500",
                "et_captcha=sms:" + phone, "wait:500", "click:btn_login_sms", "wait:1000"};
    }

    /**
     * Joins the parts in argument order; with no parts the result is an empty array.
     */
    public static String[] steps(String[]... parts) {
        List<String> all = new ArrayList<>();
        for (String[] p : parts) all.addAll(Arrays.asList(p));
        return all.toArray(new String[0]);
    }

    @Test
    public void smsLoginOpensTheMainScreenWithTheSession() {
        Activity top = app.run(steps(AGREE, smsLogin("13900000001")));
        assertTrue(printed.toString(), top instanceof MainActivity);
        assertTrue(printed.toString().contains("started .activity.SmsLoginActivity"));
        assertEquals("13900000001", server().requests("/login").get(0).json().get("phone_num").getAsString());
        Application a = RuntimeEnvironment.getApplication();
        assertTrue(Global.isLogin(a));
        assertEquals(server().userByPhone("13900000001").get("user_id").getAsString(), SPUtils.getString(a, Global.USER_ID_KEY, ""));
    }

    @Test
    public void smsLoginNeedsAWholePhoneNumberAndTheCodeTheServerSent() {
        // A seven-digit number is refused on the page itself, so no send-code request reaches the
        // server.
        app.run(steps(AGREE, new String[]{"et_phone=1390000", "click:checkbox_agree_to_login", "click:tv_get_captcha", "wait:900"}));
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server().requests("sendVerifyCode").isEmpty());
        // steps continues the same running app, so the terms box is still checked; the wrong code
        // still causes one /login request but leaves the user logged out on the login page.
        Activity top = app.steps("et_phone=13900000002", "click:tv_get_captcha", "wait:500",
                "et_captcha=0000", "wait:500", "click:btn_login_sms", "wait:1000");
        assertTrue(printed.toString(), top instanceof SmsLoginActivity);
        assertEquals(1, server().requests("/login").size());
        assertFalse(Global.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void secondLaunchGoesStraightToTheMainScreen() {
        // Finishing the top screen and resetting the trace and requests means the checks below see
        // only the second launch, which has no AGREE steps because no dialog is expected.
        app.run(steps(AGREE, smsLogin("13900000003"))).finish();
        printed.reset();
        server().clearRequests();
        AppRun again = new AppRun(new PrintStream(printed, true));
        try {
            Activity top = again.run("wait:3500");
            assertTrue(printed.toString(), top instanceof MainActivity);
            assertFalse(printed.toString(), printed.toString().contains("== dialog"));
            assertFalse(printed.toString().contains("SmsLoginActivity"));
            // the splash's startup requests go out under the stored session
            assertEquals(server().userByPhone("13900000003").get("user_id").getAsString(),
                    server().requests("queryUser").get(0).userId);
        } finally {
            // Closes the second app even when an assertion fails, since endApp closes only app.
            again.close();
        }
    }

    @Test
    public void expiredSessionLogsOutAndTheNextGatedTapOpensLogin() {
        app.run(steps(AGREE, smsLogin("13900000004")));
        server().expireSessions();
        server().clearRequests();
        // The message tab's request gets 1302, the expired-session answer, which logs the user
        // out.
        app.steps("click:layout_message", "wait:500"); // the message tab asks for the answer notices: 1302
        assertFalse(server().requests("getMessageInfo").isEmpty());
        assertFalse(Global.isLogin(RuntimeEnvironment.getApplication()));
        Activity top = app.steps("click:layout_person", "wait:600", "click:my_ask_order", "wait:3000");
        assertTrue(printed.toString(), top instanceof SmsLoginActivity);
    }
}
