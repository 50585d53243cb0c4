/*
 * Starts the floating call bubble service directly and follows it through four stages: showing an
 * attached view, updating the call time, tapping back to the call and being destroyed. The
 * companion's static members (isStart, the view, the task count) tie the service, the activity's
 * counter and the assertions together.
 */
package com.norvanex.zhunzhun.im;

import android.content.Intent;
import android.view.View;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity;
import com.norvanex.zhunzhun.im.floatingwindow.IMFloatingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S8: the floating bubble of a voice call (IMFloatingService, started as VoiceChatActivity starts it). */
@RunWith(RobolectricTestRunner.class)
public class ChatBubbleJobsTest extends AppTest {
    @Test
    public void bubbleShowsOverOtherAppsAndReopensTheCall() {
        ServiceController<IMFloatingService> service = Robolectric.buildService(IMFloatingService.class,
                new Intent(RuntimeEnvironment.getApplication(), IMFloatingService.class)).create();
        // Runs queued main-thread work so the bubble view gets attached.
        ChatLogin.idle(100);
        assertTrue(IMFloatingService.Companion.isStart());
        View bubble = IMFloatingService.Companion.getFloatingWindowView();
        assertTrue(bubble.isAttachedToWindow());

        // the call's seconds show on the bubble
        VoiceChatActivity.Companion.setTaskCount(125);
        // setChatTime writes the task count into the bubble. 125 seconds is two whole minutes and
        // five seconds, shown as 02:05.
        IMFloatingService.Companion.setChatTime();
        assertTrue(ChatLogin.shows(bubble, "02:05"));

        // a tap on the bubble goes back to the call
        bubble.findViewById(R.id.ll_floating_window).performClick();
        // The tap starts an activity through the application. The next started intent must target
        // the call screen.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceChatActivity.class.getName(), call.getComponent().getClassName());

        // the call ends: the bubble goes away
        service.destroy();
        // Runs pending work after destroy. The flag must then be false and the view detached.
        ChatLogin.idle(100);
        assertFalse(IMFloatingService.Companion.isStart());
        assertFalse(bubble.isAttachedToWindow());
    }
}
