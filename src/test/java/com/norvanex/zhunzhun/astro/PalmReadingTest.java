package com.norvanex.zhunzhun.astro;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.CheckBox;

import com.donkingliang.labels.LabelsView;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryCameraActivity;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryProfileSettingsActivity;
import com.norvanex.zhunzhun.pay.PayPopupWin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1/G2: palmistry (tab 1's rl_palmistry opens PalmistryPredictionMainActivity.launch). */
@RunWith(RobolectricTestRunner.class)
public class PalmReadingTest extends AppTest {
    @Test
    public void profileAndSavedPhotoLeadToThePalmPayPopup() throws IOException {
        AstroSteps.login("13811110005");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PalmistryPredictionMainActivity.Companion.launch(host);
        PalmistryPredictionMainActivity main = AstroSteps.next(host, PalmistryPredictionMainActivity.class);
        AstroSteps.click(main, R.id.btn_palmistry_start);
        assertEquals("请先阅读协议再使用", AstroSteps.toast());
        ((CheckBox) main.findViewById(R.id.checkbox_agree_to_read)).setChecked(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AstroSteps.click(main, R.id.btn_palmistry_start);
        PalmistryCameraActivity camera = AstroSteps.next(main, PalmistryCameraActivity.class);
        // no camera here: the picture the camera would save goes to the app's files, where the app reads it
        File dir = new File(camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Tarot_Android");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, PalmistryCameraActivity.Companion.getFileName()))) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        AstroSteps.click(camera, R.id.btn_astro_ask);
        PalmistryProfileSettingsActivity profile = AstroSteps.next(camera, PalmistryProfileSettingsActivity.class);
        AstroSteps.click(profile, R.id.palm_check_male);
        AstroSteps.click(profile, R.id.btn_page_gender_next);
        AstroSteps.click(profile, R.id.ll_select_date);
        AstroSteps.submitPicker(profile);
        AstroSteps.click(profile, R.id.btn_page_date_next);
        AstroSteps.waitFor(() -> !AppTest.server().requests("getPalmsOptions").isEmpty());
        AstroSteps.pause(300);
        LabelsView labels = profile.findViewById(R.id.constellation_labels);
        labels.getChildAt(1).performClick();
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        int orders = AppTest.server().requests("createOrder").size();
        AstroSteps.click(profile, R.id.btn_constellation_page_to_photo);
        AstroSteps.waitFor(() -> PayPopupWin.Companion.getInstance() != before);
        assertTrue(AstroSteps.toast(), PayPopupWin.Companion.getInstance() != before);
        assertEquals(orders, AppTest.server().requests("createOrder").size());
    }
}
