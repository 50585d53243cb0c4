package com.norvanex.zhunzhun.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.im.adapter.ChatMessageListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4: the message tab lists the user's chats from the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobsTest extends AppTest {
    @Test
    public void messageTabListsTheChat() {
        ChatLogin.login("13800001506");
        // a chat with 星语 exists: the user wrote to her
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.launch(host, "9001", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.et_message)).setText("最近感情不太顺");
        ChatLogin.idle(600);
        chat.findViewById(R.id.tv_send).performClick();
        assertTrue(ChatLogin.waitFor(() -> !server().requests("reportChatMessage").isEmpty()));

        // the message tab, as the app opens it (MainActivity from=1003)
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.launch(other, 1003);
        Intent main = shadowOf(other).getNextStartedActivity();
        Activity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // the list's rows (the screen here is too short to lay out more than the first ones)
        RecyclerView list = tabs.findViewById(R.id.recyclerViewTarotist);
        assertTrue(ChatLogin.waitFor(() -> list.getAdapter() != null && ((ChatMessageListAdapter) list.getAdapter()).getData().stream()
                .anyMatch(r -> "9001".equals(r.getPeer_id()) && "最近感情不太顺".equals(r.getLast_msg_content()) && "星语".equals(r.getPeer_name()))));

        // the chat row's expert part opens her page
        int at = -1;
        java.util.List<com.norvanex.zhunzhun.im.model.ChatMessageListBean.DataBean> rows = ((ChatMessageListAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) if ("9001".equals(rows.get(i).getPeer_id())) at = i;
        list.scrollToPosition(at);
        ChatLogin.idle(600);
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.dialog).performClick();
        Intent page = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), page.getComponent().getClassName());
    }
}
