package com.norvanex.zhunzhun.ask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.customview.OrderTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M2: on a later launch, the popup chain of the main screen shows the question whose answer arrived. */
@RunWith(RobolectricTestRunner.class)
public class AskAnswerPopupTest extends AppTest {
    /** A launch from the launcher, agreeing to the privacy terms if asked; the splash page ends as the system ends it. */
    private static boolean launch() {
        // Built from an explicit intent, as the launcher would start it; setup runs create, start
        // and resume.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(AskFlow.app(), SplashActivity.class)).setup();
        AskFlow.settle(1600);
        Dialog agree = ShadowDialog.getLatestDialog();
        // The agreement only shows on a first launch; checking for tv_confirm makes sure the
        // latest dialog is the agreement and not another dialog.
        if (agree != null && agree.isShowing() && agree.findViewById(R.id.tv_confirm) != null) {
            ((CheckBox) agree.findViewById(R.id.cb_privacy)).setChecked(true);
            AskFlow.tap(agree.findViewById(R.id.tv_confirm));
        }
        // Waits up to 8000 ms for the splash to finish itself; it is destroyed only if it did, and
        // false is returned otherwise.
        boolean left = AskFlow.until(() -> splash.get().isFinishing(), 8000);
        if (left) splash.pause().stop().destroy();
        return left;
    }

    @Test
    public void answeredQuestionPopsUpOnALaterLaunch() {
        launch();
        AskFlow.login("13800000095");
        Activity main = AskFlow.open(new Intent(AskFlow.app(), MainActivity.class));
        String id = AskTarotTest.askTarot(main, "我们会复合吗").get("order_id").getAsString();
        AppTest.server().markPaid(id);
        AppTest.server().answerOrder(id, "9001", "", 30);
        // Clears earlier starts, so the wait below sees only the start made from the popup.
        AskFlow.drain(main);
        AskFlow.settle(1100);
        // This second launch finds the flag cleared, so no agreement dialog appears.
        assertTrue(launch());
        assertTrue(AskFlow.paths(), AskFlow.until(() -> AskFollowUpTest.shownDialog(OrderTipsDialog.class) != null, 6000));
        Dialog tips = AskFollowUpTest.shownDialog(OrderTipsDialog.class);
        assertTrue(AskFlow.dump(tips.getWindow().getDecorView()).contains("我们会复合吗"));
        AskFlow.tap(tips.findViewById(R.id.tv_checkMyReport));
        // awaitStarted also reads the application's started intents, so the start is caught even
        // when it does not go through main.
        Intent detail = AskFlow.awaitStarted(main, 2000);
        assertEquals(ConsultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("order_id"));
    }
}
