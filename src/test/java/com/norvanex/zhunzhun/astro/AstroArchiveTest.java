/*
 * Checks the gate in front of the astrolabe screens and the birth archives behind it. A bare host
 * activity launches the screens. Until the user's own archive is complete, Global.hadAllInfo is
 * false and the gate opens the add form, whose save updates the user record. The profile reaches
 * the app only after AstroSteps.queryUser, after which the gate opens the Q&A hub. Later tests
 * check the form's rules, the own row in the archive list, and that adding a second archive leaves
 * the own profile unchanged.
 */
package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity;
import com.norvanex.zhunzhun.activity.LuckofTransitActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleInfoManagerActivity;
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** F1/F2: the birth archive gate of the astrolabe screens. */
@RunWith(RobolectricTestRunner.class)
public class AstroArchiveTest extends AppTest {
    @Test
    public void gateOpensOwnArchiveAndSavingItOpensTheQaHub() {
        String phone = "13811110001";
        AstroSteps.login(phone);
        // A plain Activity serves as the host, so the intents it starts can be read without the
        // main screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A freshly logged-in user has no complete profile here, so the gate must open the form
        // rather than the hub.
        assertFalse(Global.hadAllInfo(host));
        NewConstellationFragmentC.Companion.gotoAstrolabeQA(host);
        AstrolabeAddInfoActivity add = AstroSteps.next(host, AstrolabeAddInfoActivity.class);
        // the own archive: relation 自己, which the user may not change
        assertEquals("自己", ((TextView) add.findViewById(R.id.tv_sort)).getText().toString());
        AstroSteps.fillArchive(add, "小星");
        AstroSteps.click(add, R.id.btn_save_info);
        // Saving finishes the form after the server replies, so waitFor polls until it does.
        AstroSteps.waitFor(add::isFinishing);
        JsonObject user = AppTest.server().userByPhone(phone);
        assertEquals("小星", user.get("nickname").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
        // Only the prefix is checked, so any text after the date does not matter.
        assertTrue(user.get("birthday").getAsString(), user.get("birthday").getAsString().startsWith("1995-01-01"));
        assertFalse(user.get("birth_place").getAsString().isEmpty());
        assertEquals("修改档案成功~", AstroSteps.toast());
        assertTrue(add.isFinishing());

        // the profile comes back with the next queryUser (the Me tab's resume); then the gate opens the hub
        AstroSteps.queryUser(host);
        // hadAllInfo turns true only after the profile has been re-read.
        assertTrue(Global.hadAllInfo(host));
        NewConstellationFragmentC.Companion.gotoAstrolabeQA(host);
        AstrolabeAskMainActivity hub = AstroSteps.next(host, AstrolabeAskMainActivity.class);
        AstroSteps.waitFor(() -> !AppTest.server().requests("getSingleDrawInfo").isEmpty());
        // The hub's first getSingleDrawInfo request must carry the saved birth date.
        assertTrue(AppTest.server().requests("getSingleDrawInfo").get(0).body.contains("1995-01-01"));
        assertFalse(hub.isFinishing());
    }

    /** C1: with the own archive complete, the fortune tab's card greets the user by its name. */
    @Test
    public void fortuneCardShowsTheArchiveName() {
        AstroSteps.login("13900350103");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The own archive is completed before MainActivity is built, so the fortune card has a
        // name to show.
        AstroSteps.ownArchive(host, "小星");
        Activity main = Robolectric.buildActivity(MainActivity.class, new android.content.Intent(host, MainActivity.class)).setup().get();
        TextView name = main.findViewById(R.id.layout_luck_of_astrolabe).findViewById(R.id.tv_user_name);
        AstroSteps.waitFor(() -> "小星".equals(name.getText().toString()));
        assertEquals("小星", name.getText().toString());
    }

    @Test
    public void ownArchiveRulesAndTheArchiveList() {
        AstroSteps.login("13811110006");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the transit fortune needs the profile: a toast, no screen
        LuckofTransitActivity.Companion.launch(host);
        assertEquals("请先完善个人信息~", AstroSteps.toast());
        assertNull(shadowOf(host).getNextStartedActivity());

        NewConstellationFragmentC.Companion.gotoAstrolabeQA(host);
        AstrolabeAddInfoActivity add = AstroSteps.next(host, AstrolabeAddInfoActivity.class);
        // The first archive's relation cannot be changed, so tapping the labels row only shows a
        // toast.
        AstroSteps.click(add, R.id.rl_labels);
        assertEquals("首个添加的档案只能是自己的哦", AstroSteps.toast());
        ((EditText) add.findViewById(R.id.et_nick_name)).setText("小辰");
        AstroSteps.click(add, R.id.rl_check_male);
        // The count before saving lets the test show that a save without a birth time sends no
        // updateArchive.
        int updates = AppTest.server().requests("updateArchive").size();
        AstroSteps.click(add, R.id.btn_save_info);
        assertEquals("请选择出生时间", AstroSteps.toast());
        assertEquals(updates, AppTest.server().requests("updateArchive").size());
        AstroSteps.fillArchive(add, "小辰");
        AstroSteps.click(add, R.id.btn_save_info);
        AstroSteps.waitFor(add::isFinishing);
        AstroSteps.queryUser(host);

        // the list shows the own archive first, as 自己, without a delete button
        AstrolabeSingleInfoManagerActivity.Companion.launch(host);
        AstrolabeSingleInfoManagerActivity list = AstroSteps.next(host, AstrolabeSingleInfoManagerActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.info_recyclerView);
        // The list is filled asynchronously, so the test waits until at least one row is laid out.
        AstroSteps.waitFor(() -> rows.getChildCount() > 0);
        android.view.View row = rows.getChildAt(0);
        assertEquals("小辰", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("自己", ((TextView) row.findViewById(R.id.tv_labels)).getText().toString());
        // The own row's delete control must not be visible.
        assertFalse(row.findViewById(R.id.ll_delete).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void addingAnArchiveCreatesItAndLeavesTheOwnProfile() {
        String phone = "13811110026";
        AstroSteps.login(phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstroSteps.ownArchive(host, "小舟");
        AstrolabeSingleInfoManagerActivity.Companion.launch(host);
        AstrolabeSingleInfoManagerActivity list = AstroSteps.next(host, AstrolabeSingleInfoManagerActivity.class);
        AstroSteps.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.info_recyclerView)).getChildCount() > 0);
        // the list holds the own archive: its add button opens an empty form
        AstroSteps.click(list, R.id.tv_add_info);
        AstrolabeAddInfoActivity add = AstroSteps.next(list, AstrolabeAddInfoActivity.class);
        AstroSteps.fillArchive(add, "周航");
        AstroSteps.click(add, R.id.rl_labels);
        // The labels row opens a popup, and its confirm button keeps the default choice, which the
        // server then holds as labels 1.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure).performClick();
        // The updateUser count is taken before saving, to show that adding an archive sends no
        // updateUser.
        int updates = AppTest.server().requests("updateUser").size();
        AstroSteps.click(add, R.id.btn_save_info);
        AstroSteps.waitFor(add::isFinishing);
        assertEquals("新增档案成功~", AstroSteps.toast());
        // The first archive listed for the user must be the one just added.
        JsonObject archive = AppTest.server().archives(Global.USER_ID).get(0);
        assertEquals("周航", archive.get("nickname").getAsString());
        assertEquals(1, archive.get("labels").getAsInt()); // 恋人
        assertEquals(updates, AppTest.server().requests("updateUser").size());
        // The own nickname set earlier must be unchanged.
        assertEquals("小舟", AppTest.server().userByPhone(phone).get("nickname").getAsString());
    }
}
