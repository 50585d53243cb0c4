/*
 * Drives PermissionFactory requests in a Robolectric activity whose package info is made to
 * declare CAMERA. The system request is answered by calling onRequestPermissionsResult directly on
 * the delegate fragment, found by its tag. The first test runs the granted path with the SDK
 * purpose dialog, then the denied path ending in the settings dialog. The second answers with
 * empty arrays and checks that the fragment is removed and that the negative button of the dialog
 * left showing ends the request with onCancel. Result records which callback ran, and the main
 * looper is idled after each step so posted work runs.
 */
package com.valderia.core.func.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.valderia.core.R;
import com.valderia.core.func.permission.inteface.IPermRequestCallBackExt;
import com.valderia.core.func.permission.request.PermissionDelegateFragment;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U2: a permission request through PermissionFactory. With the SDK window the purpose dialog comes
 * first; the system request runs in the delegate fragment, which shows the purpose as a hint; the
 * outcome reaches the caller as onFinishPermissionAsk (granted) or onCancel (denied, then the
 * settings dialog refused).
 */
@RunWith(RobolectricTestRunner.class)
// in name order: a request within one second of the last one is ignored, so the later case waits
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(instrumentedPackages = "com.valderia.core.sandbox.u2")
public class PermissionJobTest {

    /**
     * Records each callback by name, so a test can check both which one ran and that it ran only
     * once.
     */
    private static class Result implements IPermRequestCallBackExt {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onFinishPermissionAsk() {
            calls.add("finish");
        }
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PermissionDelegateFragment delegate(Activity activity) {
        // Looked up in the framework fragment manager; null once the fragment has been removed.
        return (PermissionDelegateFragment) activity.getFragmentManager().findFragmentByTag("delegateFragment");
    }

    @Test
    public void purposeDialogThenGrant_systemPromptThenDeny() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Declares CAMERA as requested by the app, as a manifest would, before the activity is
        // built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.CAMERA};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionPurposeBean[] beans = {new PermissionPurposeBean("拍摄手相", Manifest.permission.CAMERA)};

        // 1. SDK purpose dialog -> allow -> system request -> granted
        Result granted = new Result();
        // The two true flags choose the path that shows the SDK purpose dialog before the system
        // request.
        PermissionFactory.create(activity, true, true, beans).askPermission(activity, granted);
        AlertDialog purpose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(purpose);
        // The title puts the camera's display name into mobile_permission_title, and the message
        // ends with the bean's purpose text.
        assertEquals(activity.getString(R.string.mobile_permission_title, activity.getString(R.string.mobile_permission_camera)),
                shadowOf(purpose).getTitle().toString());
        assertTrue(shadowOf(purpose).getMessage().toString().endsWith("拍摄手相"));
        // Allowing starts the system request; idling lets the delegate fragment be added.
        purpose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        PermissionDelegateFragment fragment = delegate(activity);
        assertNotNull(fragment);
        // The hint is mobile_permission_hint_for followed directly by the purpose text.
        TextView hint = fragment.getView().findViewById(R.id.tv_hint_content);
        assertEquals(activity.getString(R.string.mobile_permission_hint_for) + "拍摄手相", hint.getText().toString());
        // The shadow is granted too, so any check of the permission after the result agrees with
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        fragment.onRequestPermissionsResult(10001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("[finish]", granted.calls.toString());
        // After a grant the fragment is gone and only onFinishPermissionAsk ran.
        assertNull(delegate(activity));

        // 2. system prompt -> denied -> settings dialog -> cancel
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Thread.sleep(1100); // askPermission ignores a second request within one second
        Result denied = new Result();
        // Without the flags the request goes straight to the system step, so one idle is enough to
        // find the fragment.
        PermissionFactory.create(activity, beans).askPermission(activity, denied);
        idle();
        fragment = delegate(activity);
        assertNotNull(fragment);
        fragment.onRequestPermissionsResult(10001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denial opens the settings dialog, which names the purpose in its message.
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertTrue(shadowOf(settings).getMessage().toString().contains("拍摄手相"));
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Checked right after the click with no idle, so onCancel runs within the click itself.
        assertEquals("[cancel]", denied.calls.toString());
    }

    @Test
    public void systemPromptInterrupted_askStillEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.CAMERA};
        // Denied before the activity is built, so the request starts from a denied state.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread.sleep(1100); // askPermission ignores a second request within one second
        Result result = new Result();
        PermissionFactory.create(activity, new PermissionPurposeBean[]{new PermissionPurposeBean("拍摄手相", Manifest.permission.CAMERA)})
                .askPermission(activity, result);
        idle();
        // an interrupted system prompt answers with empty arrays
        delegate(activity).onRequestPermissionsResult(10001, new String[0], new int[0]);
        idle();
        // Empty arrays must still remove the fragment; otherwise the request would stay open.
        assertNull("delegate fragment left waiting after an interrupted request", delegate(activity));
        AlertDialog purpose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The request falls back to a dialog that is still showing, and its negative button gives
        // onCancel.
        assertTrue(purpose.isShowing());
        purpose.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Only onCancel ran, and only once.
        assertEquals("[cancel]", result.calls.toString());
    }
}
