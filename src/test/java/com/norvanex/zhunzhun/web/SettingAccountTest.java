/*
 * Drives the profile editor, the black list, the contact page and the store-rating button under
 * Robolectric against the test server from AppTest's server(), each test logging in by SMS with
 * its own phone number. Screens are started from a bare host activity with their launch helpers,
 * then built from the started intent by WebFlow.next. Clicks, looper idling and waitFor polling
 * bring replies from other threads onto the main looper. Checks cover what the screen shows
 * (toasts, visible text, started intents) and what the server recorded (request lists, stored user
 * fields).
 */
package com.norvanex.zhunzhun.web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ContactUsActivity;
import com.norvanex.zhunzhun.activity.EditPersonInfoActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.function.blacklist.BlackListActivity;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R7, R8, R10 and the black list, opened as the "me" tab and the settings screen open them, after an SMS login. */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountTest extends AppTest {
    /**
     * Depth-first search that returns the first visible view whose tag equals the given tag, or
     * null. Visibility is checked only on the match, so children of an invisible group are still
     * searched. The tag must not be null because equals is called on it.
     */
    private static View tagged(View v, Object tag) {
        if (tag.equals(v.getTag()) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = tagged(((ViewGroup) v).getChildAt(i), tag);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void editProfileSavesNicknameAndBirthday() {
        WebFlow.login("13800007201");
        Activity host = WebFlow.host();
        EditPersonInfoActivity.Companion.launch(host);
        EditPersonInfoActivity edit = WebFlow.next(host, EditPersonInfoActivity.class);
        // The default nickname carries the phone's last four digits: 13800007201 gives 7201.
        assertEquals("用户7201", ((EditText) edit.findViewById(R.id.et_nick_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_nick_name)).setText("小星");
        // the title bar's right word is the save; without a birthday nothing is sent
        assertEquals("保存", ((TextView) edit.findViewById(R.id.custom_title_rightTx)).getText().toString());
        WebFlow.click(edit, R.id.custom_title_rightTx);
        // The first save has no birthday, so it must be refused with this toast and nothing sent.
        assertEquals("请填写全部资料后提交", String.valueOf(ShadowToast.getTextOfLatestToast()));
        WebFlow.click(edit, R.id.tv_birthday);
        // The birthday picker's confirm view is found by its tag, not by an id, and it accepts the
        // picker's preset date.
        tagged(edit.getWindow().getDecorView(), "submit").performClick();
        WebFlow.click(edit, R.id.custom_title_rightTx);
        // The uid is read after login so the server's stored record for this user can be looked
        // up.
        String uid = Global.getLoginUserId();
        assertTrue(WebFlow.waitFor(() -> "提交资料成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("小星", server().user(uid).get("nickname").getAsString());
        Calendar now = Calendar.getInstance();
        // The picker was confirmed unchanged, so the stored birthday should start with the current
        // year; the message shows the stored value if it does not.
        assertTrue(server().user(uid).get("birthday").getAsString(), server().user(uid).get("birthday").getAsString().startsWith(String.valueOf(now.get(Calendar.YEAR))));
        // A successful save closes the editor.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void blackListShowsBlockedExpertsAndRemovesThem() {
        WebFlow.login("13800007202");
        // Blocks expert 9002 straight through RetrofitUtils; the callbacks do nothing, and the
        // test waits on the server's request count instead.
        RetrofitUtils.Companion.blockExpertRequest(WebFlow.host(), "9002", Global.action_type[0], new RetrofitHttpCallback() {
            @Override public void onSuccess(Object o) { }
            @Override public void onFail() { }
            @Override public void onLoginExpired() { }
        });
        String uid = Global.getLoginUserId();
        assertTrue(WebFlow.waitFor(() -> server().requests("blockExpert").size() == 1));
        Activity host = WebFlow.host();
        BlackListActivity.Companion.launch(host);
        BlackListActivity list = WebFlow.next(host, BlackListActivity.class);
        assertTrue(WebFlow.waitFor(() -> WebFlow.shows(list, "月见")));
        RecyclerView rv = list.findViewById(R.id.black_list_recycler_view);
        // Removing the only row should bring the success toast and then drop the name from the
        // list.
        rv.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertTrue(WebFlow.waitFor(() -> "移除黑名单成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(WebFlow.waitFor(() -> !WebFlow.shows(list, "月见")));
        // The list request must carry the logged-in user's id.
        assertTrue(server().requests("getBlockExpertList").get(0).userId.equals(uid));
    }

    @Test
    public void contactUsOpensTheServicePageWhenLoggedIn() {
        Activity host = WebFlow.host();
        // logged out: a login prompt instead of the page
        ContactUsActivity.start(host, Global.CONTACT_US_URL());
        WebFlow.idle(500);
        // While logged out, start opens nothing within 500 ms and shows the login dialog instead.
        assertEquals(null, WebFlow.started(host));
        assertTrue(WebFlow.shows(WebFlow.dialog().getWindow().getDecorView(), "去登录"));
        WebFlow.login("13800007203");
        ContactUsActivity.start(host, Global.CONTACT_US_URL());
        ContactUsActivity page = WebFlow.next(host, ContactUsActivity.class);
        WebView web = page.findViewById(R.id.webView);
        // Once logged in, the page's WebView loads exactly the contact URL, and that URL points at
        // the test server.
        assertEquals(Global.CONTACT_US_URL(), shadowOf(web).getLastLoadedUrl());
        assertTrue(Global.CONTACT_US_URL().startsWith(server().url()));
    }

    @Test
    public void rateInStoreCountsOnlyAfterTimeInTheStore() {
        WebFlow.login("13800007204");
        Activity host = WebFlow.host();
        MainActivity.launch(host);
        // MainActivity is built through a controller kept in c, so the test can later pause, stop,
        // restart and resume it as if the user left for the store and came back.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        MainActivity main = c.get();
        // Opening the "me" tab makes the app ask getPopStatus; what it starts meanwhile is then
        // drained.
        WebFlow.click(main, R.id.layout_person);
        assertTrue(WebFlow.waitFor(() -> server().requests("getPopStatus").size() > 0));
        while (WebFlow.started(main) != null) WebFlow.idle(0);
        // The store is an outside app, so the started intent has no component and WebFlow.started
        // gives back its data string, this market URI.
        String store = "market://details?id=" + main.getPackageName();
        // first time: the explanation, then the store (an outside app)
        WebFlow.click(main, R.id.btn_goto_store);
        // On the first tap a dialog explains first; its button then opens the store.
        WebFlow.dialog().findViewById(R.id.btn_to_store).performClick();
        assertEquals(store, WebFlow.started(main));
        c.pause().stop();
        WebFlow.settle(6500); // longer than POP_STATUS_TIME in the store
        // Coming back after the long stay must send one updatePopStatus with task_status 3 and
        // hide the rating title.
        c.restart().resume();
        assertTrue(WebFlow.waitFor(() -> server().requests("updatePopStatus").size() == 1));
        assertEquals(3, server().requests("updatePopStatus").get(0).json().get("task_status").getAsInt());
        assertTrue(WebFlow.waitFor(() -> main.findViewById(R.id.tv_haoping_title).getVisibility() == View.GONE));
        // rated: the button now goes straight to the store; a quick return reports nothing
        WebFlow.click(main, R.id.btn_goto_store);
        assertEquals(store, WebFlow.started(main));
        c.pause().stop();
        c.restart().resume();
        // A return without the long stay must send no second report, so the count stays at 1.
        WebFlow.settle(1000);
        assertEquals(1, server().requests("updatePopStatus").size());
    }

    @Test
    public void blackListRemovesBothExpertsWhenTwoRowsAreRemovedQuickly() throws InterruptedException {
        WebFlow.login("13800007205");
        int before = server().requests("blockExpert").size();
        String[] ids = {"9001", "9002"};
        for (int i = 0; i < ids.length; i++) {
            RetrofitUtils.Companion.blockExpertRequest(WebFlow.host(), ids[i], Global.action_type[0], new RetrofitHttpCallback() {
                @Override public void onSuccess(Object o) { }
                @Override public void onFail() { }
                @Override public void onLoginExpired() { }
            });
            // asked is a fresh local so the lambda can capture it; with before = 0 it is 1 and
            // then 2 as the loop blocks 9001 and 9002.
            int asked = before + i + 1;
            assertTrue(WebFlow.waitFor(() -> server().requests("blockExpert").size() == asked));
            WebFlow.settle(500);
        }
        Activity host = WebFlow.host();
        BlackListActivity.Companion.launch(host);
        BlackListActivity list = WebFlow.next(host, BlackListActivity.class);
        RecyclerView rv = list.findViewById(R.id.black_list_recycler_view);
        // Reads the adapter's data list, which holds the items, not just the rows drawn on screen.
        java.util.function.Supplier<java.util.List<?>> shown = () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        assertTrue(WebFlow.waitFor(() -> shown.get().size() == 2));
        // the second row's remove is tapped before the first removal's answer is handled
        rv.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        // Removals also show up as blockExpert requests, so before + 3 means the first removal
        // reached the server. Waiting on the wall clock with sleeps does not run the main looper,
        // so its reply stays unhandled.
        long end = System.currentTimeMillis() + 10_000;
        while (server().requests("blockExpert").size() < before + 3 && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(300);
        // the second row lies below the screen's first row; its remove button calls this with its item and position
        list.removeBlackList(((com.norvanex.zhunzhun.function.blacklist.BlackExpertListBean.DataBean) shown.get().get(1)).getExpert_id(), 1);
        assertTrue(WebFlow.waitFor(() -> server().requests("blockExpert").size() == before + 4));
        // Both removals must end in an empty list; the message prints whatever data is left.
        boolean emptied = WebFlow.waitFor(() -> shown.get().isEmpty());
        assertTrue("both removed experts leave the list: " + shown.get(), emptied);
    }
}
