/*
 * Exercises palmistry from agreement through the camera, the profile steps, the photo upload,
 * payment and the answer, plus the public answer page. toPalmAspect walks the path up to picking
 * an aspect. toPayPopup carries on to the pay popup and checks that the upload landed in the local
 * OSS cache. The tests reuse these helpers with different phones. One test takes the server
 * offline to see the upload failure toast and restores it in finally. Another feeds the paid
 * order's palm fields to the result page.
 */
package com.norvanex.zhunzhun.astro;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.donkingliang.labels.LabelsView;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig;
import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmCommunityDetailActivity;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmConsultDetailActivity;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryCameraActivity;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryProfileSettingsActivity;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryResultActivity;
import com.norvanex.zhunzhun.pay.PayPopupWin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1-G4: palmistry (tab 1's rl_palmistry opens PalmistryPredictionMainActivity.launch). */
@RunWith(RobolectricTestRunner.class)
public class PalmReadingTest extends AppTest {
    /** G1/G2 up to a palm aspect: agree, the camera's photo (saved, previewed), gender, birthday, an aspect. */
    private static PalmistryProfileSettingsActivity toPalmAspect(String phone) {
        AstroSteps.login(phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PalmistryPredictionMainActivity.Companion.launch(host);
        PalmistryPredictionMainActivity main = AstroSteps.next(host, PalmistryPredictionMainActivity.class);
        // The first press, with the agreement box unchecked, must be refused with this toast.
        AstroSteps.click(main, R.id.btn_palmistry_start);
        assertEquals("请先阅读协议再使用", AstroSteps.toast());
        ((CheckBox) main.findViewById(R.id.checkbox_agree_to_read)).setChecked(true);
        // Grants the camera permission so the second press opens the camera page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AstroSteps.click(main, R.id.btn_palmistry_start);
        PalmistryCameraActivity camera = AstroSteps.next(main, PalmistryCameraActivity.class);
        // the camera takes the picture; the app saves and previews it
        AstroSteps.click(camera, R.id.btn_take_photo);
        ImageView preview = camera.findViewById(R.id.iv_show_picture);
        // The preview arrives asynchronously, so this waits for a drawable. The live camera view
        // must then be hidden.
        AstroSteps.waitFor(() -> preview.getDrawable() != null);
        assertTrue(preview.getDrawable() != null && camera.findViewById(R.id.camera_view).getVisibility() == View.GONE);
        // The saved photo at the camera's image path must be a non-empty file.
        assertTrue(new File(PalmistryCameraActivity.Companion.getImgFilePath()).length() > 0);
        AstroSteps.click(camera, R.id.btn_astro_ask);
        PalmistryProfileSettingsActivity profile = AstroSteps.next(camera, PalmistryProfileSettingsActivity.class);
        // The picture url is static, so clearing it means the upload checked in toPayPopup must
        // happen in this run rather than reuse a url left by an earlier test.
        PalmistryProfileSettingsActivity.Companion.setPictureUrl(null); // a new process: nothing uploaded yet
        AstroSteps.click(profile, R.id.palm_check_male);
        AstroSteps.click(profile, R.id.btn_page_gender_next);
        AstroSteps.click(profile, R.id.ll_select_date);
        // Confirms the birthday picker before moving past the date page.
        AstroSteps.submitPicker(profile);
        AstroSteps.click(profile, R.id.btn_page_date_next);
        // The aspect labels come from getPalmsOptions. So this waits for that request, pauses for
        // the labels to lay out, then clicks the label at index 1.
        AstroSteps.waitFor(() -> !AppTest.server().requests("getPalmsOptions").isEmpty());
        AstroSteps.pause(300);
        LabelsView labels = profile.findViewById(R.id.constellation_labels);
        labels.getChildAt(1).performClick();
        return profile;
    }

    /** G1/G2 on to the pay popup: the photo uploaded, pay. */
    private static PalmistryProfileSettingsActivity toPayPopup(String phone) {
        PalmistryProfileSettingsActivity profile = toPalmAspect(phone);
        // Keeps the current popup instance. A different instance afterwards is the sign that a new
        // pay popup opened.
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        int orders = AppTest.server().requests("createOrder").size();
        AstroSteps.click(profile, R.id.btn_constellation_page_to_photo);
        AstroSteps.waitFor(() -> PayPopupWin.Companion.getInstance() != before);
        assertTrue(AstroSteps.toast(), PayPopupWin.Companion.getInstance() != before);
        // Opening the popup must not have created an order.
        assertEquals(orders, AppTest.server().requests("createOrder").size());
        // the photo was uploaded before the pay sheet opened
        String url = PalmistryProfileSettingsActivity.Companion.getPictureUrl();
        // Maps the uploaded url onto the local OSS cache: the part from USER_PALM_PATH on, under
        // oss/ and the bucket name in the cache dir. A url without that path gives indexOf -1, and
        // substring then throws.
        File uploaded = new File(profile.getCacheDir(), "oss/" + OSSConfig.BUCKET_NAME + "/" + url.substring(url.indexOf(OSSConfig.USER_PALM_PATH)));
        assertTrue(url, uploaded.length() > 0);
        return profile;
    }

    @Test
    public void profileAndPhotoLeadToThePalmPayPopup() {
        toPayPopup("13811110005");
    }

    /** Offline when the aspect is sent: no upload token, so the photo isn't uploaded and the page says so. */
    @Test
    public void palmPhotoUploadOfflineSaysItFailed() {
        PalmistryProfileSettingsActivity profile = toPalmAspect("13811110025");
        // With the server unreachable, no upload token can be fetched.
        AppTest.server().setReachable(false);
        try {
            AstroSteps.click(profile, R.id.btn_constellation_page_to_photo);
            AstroSteps.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("上传失败"));
            assertTrue(AstroSteps.toast(), org.robolectric.shadows.ShadowToast.showedToast("上传失败"));
        } finally {
            // Restores the server even when the wait or the assertion fails, so later tests find
            // it online.
            AppTest.server().setReachable(true);
        }
    }

    @Test
    public void paidPalmQuestionOpensItsAnswerAndResult() throws Exception {
        AstroSteps.tallScreen();
        PalmistryProfileSettingsActivity profile = toPayPopup("13811110015");
        JsonObject order = AstroSteps.payInPopup(profile, true, "9001");
        // The paid order must carry palmInfo, whose fields feed the result page below.
        assertTrue(order.toString(), order.has("palmInfo"));
        PalmConsultDetailActivity answer = AstroSteps.next(profile, PalmConsultDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(answer, "星语"));
        assertTrue(AstroSteps.shows(answer, "星语"));
        // the result page (PalmistryPayActivity's pay success opens it with the order) reads the order's palm
        JsonObject palm = order.getAsJsonObject("palmInfo");
        org.json.JSONObject params = new org.json.JSONObject();
        // Copies four palm fields as strings, plus the order id, into the launch params. A missing
        // field makes get return null, and getAsString then throws.
        for (String k : new String[]{"sex", "birthday", "picture_url", "aspect"}) params.put(k, palm.get(k).getAsString());
        params.put("order_id", order.get("order_id").getAsString());
        PalmistryResultActivity.Companion.launch(answer, params);
        PalmistryResultActivity result = AstroSteps.next(answer, PalmistryResultActivity.class);
        String birthday = palm.get("birthday").getAsString();
        AstroSteps.waitFor(() -> AstroSteps.shows(result, birthday));
        // Requiring a non-empty birthday stops an empty string from passing the shows check. 男
        // matches the male choice made in toPalmAspect.
        assertTrue(birthday, !birthday.isEmpty() && AstroSteps.shows(result, birthday) && AstroSteps.shows(result, "男"));
    }

    @Test
    public void publicPalmAnswerShowsWithoutLogin() {
        AstroSteps.tallScreen();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the public page from a bare host with the order id 700016 and no login.
        PalmCommunityDetailActivity.Companion.start(host, "700016");
        PalmCommunityDetailActivity page = AstroSteps.next(host, PalmCommunityDetailActivity.class);
        AstroSteps.waitFor(() -> AstroSteps.shows(page, "星语"));
        assertTrue(AstroSteps.shows(page, "我的感情线怎么样？") && AstroSteps.shows(page, "星语"));
    }
}
