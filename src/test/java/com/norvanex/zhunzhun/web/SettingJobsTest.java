/*
 * Exercises the settings screen's jobs: logging out, the fortune-push switch, the about page, the
 * teen-mode password and account log-off. Each test goes through settings(phone), which logs in by
 * SMS and opens NewSettingActivity the way the "me" tab does. Sub-screens are opened by clicks and
 * built with WebFlow.next. Results are checked in toasts, the login state, and the server's stored
 * user and request log.
 */
package com.norvanex.zhunzhun.web;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.LogOffAccountActivity;
import com.norvanex.zhunzhun.activity.NewSettingAboutTarotActivity;
import com.norvanex.zhunzhun.activity.NewSettingActivity;
import com.norvanex.zhunzhun.activity.NewSettingNotifyActivity;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelCloseActivity;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelStepOneActivity;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelStepThreeActivity;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelStepTwoActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.wynsbin.vciv.VerificationCodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** R1–R6, R9: the settings screen as the "me" tab opens it (NewSettingActivity.launch), after an SMS login. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends AppTest {
    /**
     * Logs in with the given phone and returns the settings screen built from the intent its
     * launch helper started.
     */
    private NewSettingActivity settings(String phone) {
        WebFlow.login(phone);
        Activity host = WebFlow.host();
        NewSettingActivity.launch(host);
        return WebFlow.next(host, NewSettingActivity.class);
    }

    /**
     * Writes the whole code into the input view's first child EditText, then idles 300 ms so
     * whatever the view does on a full code runs on the looper.
     */
    private static void type(Activity a, String code) {
        VerificationCodeInputView v = a.findViewById(R.id.vciv_code);
        ((EditText) v.getChildAt(0)).setText(code);
        WebFlow.idle(300);
    }

    @Test
    public void logOutEndsTheSession() {
        NewSettingActivity s = settings("13800007101");
        // A new user's teen mode starts off.
        assertTrue(WebFlow.shows(s, "未开启"));
        WebFlow.click(s, R.id.logout);
        assertTrue(WebFlow.waitFor(() -> !Global.isLogin(RuntimeEnvironment.getApplication())));
        // Exactly one logout request reaches the server, and the screen finishes.
        assertEquals(1, server().requests("/logout").size());
        assertTrue(s.isFinishing());
    }

    @Test
    public void fortunePushSwitchIsStoredOnTheServer() {
        NewSettingActivity s = settings("13800007102");
        WebFlow.click(s, R.id.ll_notify_new);
        // Waits in wall-clock time because the notify screen opens only after the server's stored
        // status arrives.
        WebFlow.settle(1500);
        NewSettingNotifyActivity n = WebFlow.next(s, NewSettingNotifyActivity.class);
        Switch sw = n.findViewById(R.id.switch_notify);
        assertFalse(sw.isChecked());
        // Turning the switch on sends the subscription; the failure message prints the toast
        // count, the last toast and the subscribeFortune requests.
        sw.setChecked(true);
        assertTrue(String.valueOf(ShadowToast.shownToastCount()) + ShadowToast.getTextOfLatestToast() + server().requests("subscribeFortune"),
                WebFlow.waitFor(() -> "消息通知已开启".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // the settings screen asks the server again and opens the switch as stored there
        WebFlow.click(s, R.id.ll_notify_new);
        WebFlow.settle(1500);
        assertTrue(WebFlow.next(s, NewSettingNotifyActivity.class).<Switch>findViewById(R.id.switch_notify).isChecked());
    }

    @Test
    public void aboutChecksTheVersionWithTheServer() {
        NewSettingActivity s = settings("13800007103");
        WebFlow.click(s, R.id.about_tarot);
        NewSettingAboutTarotActivity about = WebFlow.next(s, NewSettingAboutTarotActivity.class);
        WebFlow.click(about, R.id.ll_check_update);
        assertTrue(WebFlow.waitFor(() -> "当前已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The version check makes exactly one getLinkInfo request.
        assertEquals(1, server().requests("getLinkInfo").size());
        WebFlow.click(about, R.id.ll_terms_of_service);
        assertEquals("com.norvanex.zhunzhun.activity.QuestionnaireActivity", WebFlow.started(about));
        // The permission row is clicked on the settings screen, not on the about page.
        WebFlow.click(s, R.id.ll_permission_of_system);
        assertEquals("com.norvanex.zhunzhun.activity.SystemPermissionActivity", WebFlow.started(s));
    }

    @Test
    public void teenModePasswordTurnsTheModeOnAndOff() {
        NewSettingActivity s = settings("13800007104");
        WebFlow.click(s, R.id.rl_adolescent_model);
        AdolescentModelStepOneActivity one = WebFlow.next(s, AdolescentModelStepOneActivity.class);
        WebFlow.click(one, R.id.btn_set);
        AdolescentModelStepTwoActivity two = WebFlow.next(one, AdolescentModelStepTwoActivity.class);
        type(two, "2468");
        AdolescentModelStepThreeActivity three = WebFlow.next(two, AdolescentModelStepThreeActivity.class);
        type(three, "1357");
        // A confirm code unlike 2468 is refused, and the field is cleared before retyping so the
        // new code does not add to the old one.
        assertEquals("确认密码错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) three.<VerificationCodeInputView>findViewById(R.id.vciv_code).getChildAt(0)).setText("");
        type(three, "2468");
        String uid = Global.getLoginUserId();
        // A matching confirm stores 2468 as the user's teen_password on the server.
        assertTrue(WebFlow.waitFor(() -> "2468".equals(server().user(uid).get("teen_password").getAsString())));
        WebFlow.waitFor(() -> three.isFinishing());
        assertTrue(three.isFinishing());
        // onResume is called directly so the settings screen refreshes its label without being
        // rebuilt.
        s.onResume();
        assertEquals("已开启", ((TextView) s.findViewById(R.id.tv_adolescent_model)).getText().toString());

        // turning it off needs the same password
        WebFlow.click(s, R.id.rl_adolescent_model);
        // With the mode on, the same row opens the close screen, which needs the stored password.
        AdolescentModelCloseActivity close = WebFlow.next(s, AdolescentModelCloseActivity.class);
        type(close, "0000");
        assertEquals("密码错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) close.<VerificationCodeInputView>findViewById(R.id.vciv_code).getChildAt(0)).setText("");
        type(close, "2468");
        // Turning the mode off stores an empty teen_password.
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + server().requests("updateUser") + " " + Global.getLoginUserId() + " " + uid,
                WebFlow.waitFor(() -> "".equals(server().user(uid).get("teen_password").getAsString())));
    }

    @Test
    public void logOffNeedsAllBoxesAndTheSmsCode() {
        NewSettingActivity s = settings("13800007105");
        String uid = Global.getLoginUserId();
        WebFlow.click(s, R.id.rl_cancel_account);
        ((CheckBox) WebFlow.dialog().findViewById(R.id.rb_reason_1)).setChecked(true);
        WebFlow.dialog().findViewById(R.id.btn_apply_log_off).performClick();
        LogOffAccountActivity off = WebFlow.next(s, LogOffAccountActivity.class);
        // The log-off screen shows the phone's last four digits.
        assertTrue(WebFlow.shows(off, "7105"));
        WebFlow.click(off, R.id.tv_get_captcha);
        assertTrue(WebFlow.waitFor(() -> server().smsCode("13800007105") != null));
        ((EditText) off.findViewById(R.id.et_captcha_log_off)).setText("0000".equals(server().smsCode("13800007105")) ? "1111" : "0000");
        WebFlow.click(off, R.id.btn_log_off);
        // With the four boxes unticked the app refuses locally, before asking the server.
        assertEquals("请勾选全部协议并填写验证码才可注销", String.valueOf(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[]{R.id.checkbox_agree_to_untie, R.id.checkbox_agree_close_wallet, R.id.checkbox_agree_delete_data, R.id.checkbox_agree_delete_all}) {
            ((CheckBox) off.findViewById(id)).setChecked(true);
        }
        // a wrong code: the server refuses and the account stays
        WebFlow.click(off, R.id.btn_log_off);
        assertTrue(WebFlow.waitFor(() -> "验证码错误，请重新输入。".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // After the wrong code the user still exists on the server.
        assertTrue(server().user(uid) != null);
        ((EditText) off.findViewById(R.id.et_captcha_log_off)).setText(server().smsCode("13800007105"));
        WebFlow.click(off, R.id.btn_log_off);
        assertTrue(WebFlow.waitFor(() -> server().user(uid) == null));
        assertTrue(WebFlow.waitFor(() -> !Global.isLogin(RuntimeEnvironment.getApplication())));
        // With the right code the user is deleted, the session ends and no user is left for the
        // phone.
        assertNull(server().userByPhone("13800007105"));
    }
}
