package com.norvanex.zhunzhun.im;

import android.app.Activity;
import android.content.Intent;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ActivityNotificationListActivity;
import com.norvanex.zhunzhun.activity.AnswerNotifyListActivity;
import com.norvanex.zhunzhun.activity.AskQuestionsActivity;
import com.norvanex.zhunzhun.activity.MajorFestivalActivity;
import com.norvanex.zhunzhun.activity.OfficialNotifyListActivity;

import com.norvanex.zhunzhun.events.NotifyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L6-L8: the official, answer and activity notice lists, opened as the message tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends AppTest {
    @Before
    public void logIn() {
        ChatLogin.login("13800001505");
    }

    private static Activity open(Class<? extends Activity> screen, String shows) {
        server().clearRequests();
        Activity a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        assertTrue(ChatLogin.waitFor(() -> ChatLogin.shows(a, shows)));
        return a;
    }

    /** The list's row that shows the title. */
    private static android.view.View row(Activity a, String title) {
        android.view.ViewGroup list = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) if (ChatLogin.shows(list.getChildAt(i), title)) return list.getChildAt(i);
        throw new AssertionError("no row " + title + ": " + ChatLogin.texts(list));
    }

    /** The screen the tap started. */
    private static String tapped(Activity a, android.view.View v) {
        ChatLogin.idle(1100); // the lists drop taps within 1 s of the last
        v.performClick();
        Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static long typeAsked() {
        return server().requests("getNotifyList").get(0).json().get("type").getAsLong();
    }

    /** Hears what the app posts for the red dots. */
    public static class Dots {
        final java.util.List<NotifyEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Subscribe
        public void on(NotifyEvent e) {
            events.add(e);
        }
    }

    /** S6: logged in, the app polls getMessageInfo every 10 s and posts the notices for the red dots. */
    @Test
    public void noticePollPostsTheNotices() {
        Dots dots = new Dots();
        EventBus.getDefault().register(dots);
        try {
            server().clearRequests();
            dots.events.clear();
            ChatLogin.idle(10_500);
            assertTrue(ChatLogin.waitFor(() -> !server().requests("getMessageInfo").isEmpty()
                    && dots.events.stream().anyMatch(e -> Integer.valueOf(0).equals(e.getCode()) && e.getNotifys() != null)));
        } finally {
            EventBus.getDefault().unregister(dots);
        }
    }

    @Test
    public void officialNotices() {
        Activity a = open(OfficialNotifyListActivity.class, "欢迎来到准准，有问题可随时联系客服");
        assertEquals(0, typeAsked());
        // a notice without a picture opens its link from its 查看
        assertEquals(AskQuestionsActivity.class.getName(), tapped(a, row(a, "塔罗问答").findViewById(R.id.tv_url)));
    }

    /**
     * The list shows its own title bar, whose back closes it; a user with no answered question has no answer notices.
     */
    @Test
    public void answerNotices() {
        Activity a = open(AnswerNotifyListActivity.class, "问答通知");
        MultipleStatusView status = a.findViewById(R.id.multipleStatusView);
        assertTrue(ChatLogin.waitFor(() -> status.getViewStatus() == MultipleStatusView.STATUS_EMPTY));
        assertEquals(1, typeAsked());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void activityNotices() {
        Activity a = open(ActivityNotificationListActivity.class, "本周塔罗活动");
        assertEquals(2, typeAsked());
        assertTrue(ChatLogin.shows(a, "参与活动领取提问券"));
        // a notice without a picture opens its page from its card
        assertEquals(MajorFestivalActivity.class.getName(), tapped(a, row(a, "塔罗节").findViewById(R.id.cv_card)));
    }
}
