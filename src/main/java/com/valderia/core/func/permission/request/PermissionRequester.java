/*
 * Runs runtime permission requests for an activity through a headless delegate fragment attached
 * under the content view. It also shows a dialog that sends the user to system settings when
 * permissions are still missing. requestPermissions returns early when everything is already
 * granted. Otherwise it finds or adds the delegate fragment by tag, wraps the caller's callback so
 * the fragment is removed after either result, and hands off to askPermissions. showSettingsDialog
 * resets the static resumedFromSettings flag and registers lifecycle callbacks before opening
 * settings, so a later activity resume with all permissions granted dismisses the dialog and
 * reports completion.
 */
package com.valderia.core.func.permission.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.bridging.mutual.BasePermissionMutual;
import com.valderia.core.func.permission.inteface.IPermRequestCallBack;
import com.valderia.core.func.permission.inteface.IPermRequestCallBackExt;
import com.valderia.core.func.permission.inteface.PermissionCallBack;
import com.valderia.core.func.permission.settings.PermissionSettingsOpener;
import com.valderia.core.utils.app.ResourceUtil;
import com.valderia.core.utils.app.ThreadUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionRequester {
    public static AtomicInteger requestCounter = new AtomicInteger(0);

    private static final String delegateFragmentTag = "delegateFragment";

    /**
     * Cleared each time a settings dialog opens and set true once a resume finds every permission
     * granted; it keeps the resume handler from reporting twice before its delayed unregistration
     * runs.
     */
    private static boolean resumedFromSettings = false;

    public static void releaseDelegateFragment(Activity activity, PermissionDelegateFragment delegateFragment) {
        removeDelegateFragment(activity, delegateFragment);
    }

    private static void removeDelegateFragment(Activity activity, PermissionDelegateFragment delegateFragment) {
        if (activity != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state; a null activity is skipped without error.
            activity.getFragmentManager().beginTransaction().remove(delegateFragment).commitAllowingStateLoss();
        }
    }

    public static boolean getResumedFromSettings() {
        return resumedFromSettings;
    }

    public static boolean setResumedFromSettings(boolean r) {
        resumedFromSettings = r;
        // Returns the value passed in so a caller can set and test the flag in one expression.
        return r;
    }

    private static PermissionDelegateFragment getOrAddDelegateFragment(Activity activity) {
        // A null or finishing activity yields null, so requestPermissions then sends no request
        // and invokes neither callback method.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        FragmentManager activityFragmentManager = activity.getFragmentManager();
        PermissionDelegateFragment delegateFragment
                = (PermissionDelegateFragment) activityFragmentManager.findFragmentByTag(delegateFragmentTag);
        // Looking up by tag reuses a fragment that is already attached, for example when a second
        // request arrives before the first one has released it.
        if (delegateFragment == null) {
            delegateFragment = new PermissionDelegateFragment();

            // The transaction is scheduled rather than run at once; the new instance is returned
            // either way, and the tag is what lets the next lookup find it.
            activityFragmentManager.beginTransaction()
                    .add(android.R.id.content, delegateFragment, delegateFragmentTag)
                    .commitAllowingStateLoss();
        }

        return delegateFragment;

    }

    public static void requestPermissions(Activity activity, PermissionCallBack callBack, PermissionPurposeBean[] purposeBeans) {
        // if all requested permissions are granted, call callBack directly, and not request
        // permissions anymore
        if (PermissionUtils.hasAllPermissions(activity, purposeBeans)) {
            callBack.onGranted();
            return;
        }

        PermissionDelegateFragment delegateFragment = getOrAddDelegateFragment(activity);
        if (delegateFragment != null) {
            // Both outcomes forward to the caller first and then remove the fragment, so each
            // delegate fragment serves one request.
            delegateFragment.askPermissions(activity, new PermissionCallBack() {
                /**
                 * @param permissions list of permission which is requested but denied
                 */
                @Override
                public void onDenied(List<String> permissions) {
                    callBack.onDenied(permissions);
                    //請求完成後移除delegateFragment
                    releaseDelegateFragment(activity, delegateFragment);
                }

                @Override
                public void onGranted() {
                    callBack.onGranted();
                    //請求完成後移除delegateFragment
                    releaseDelegateFragment(activity, delegateFragment);
                }
            }, purposeBeans);
        }
    }

    public static void requestPermissionsFromFragment(Fragment fragment, PermissionCallBack callBack, PermissionPurposeBean[] purposeBeans) {
        // Delegates to the host activity, so the request behaves exactly as if the activity had
        // made it.
        requestPermissions(fragment.getActivity(), callBack, purposeBeans);
    }


    public static void showSettingsDialog(final Context context, BasePermissionMutual permissionMutual, final IPermRequestCallBack requestCallBack) {
        resumedFromSettings = false;
        final PermissionPurposeBean[] purposeBeans = permissionMutual.getPurposeBeans();
        // The message is the purpose text built from the beans, then a CRLF line break, then the
        // localized settings hint.
        String tipMessage = PermissionUtils.buildPurposeMessage(context, purposeBeans) + "\r\n" + ResourceUtil.getResourceString(context, "mobile_permission_setting_content");
        String title = PermissionUtils.buildPermissionTitle(context, purposeBeans);
        String confirmText = ResourceUtil.getResourceString(context, "mobile_permission_setting_deauthorize");
        String cancelText = ResourceUtil.getResourceString(context, "mobile_permission_setting_cancel");
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(tipMessage)
                .setPositiveButton(confirmText, null)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming every key, back included, together with setCancelable(false),
                        // means the dialog closes only through its buttons or the resume check.
                        return true;
                    }
                }).setCancelable(false);
        builder.setNegativeButton(cancelText, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Brings the dialog's decor view to the front of its parent view.
        alertDialog.getWindow().getDecorView().bringToFront();
        PermissionUtils.allowMultiLineDialog(context, alertDialog);

        final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(final Activity activity) {
                // After the first qualifying resume sets the flag, later resumes during the
                // one-second window before unregistration skip this branch, so
                // onFinishPermissionAsk runs only once.
                if (!getResumedFromSettings()) {
                    if (PermissionUtils.hasAllPermissions(context, purposeBeans)) {
                        alertDialog.dismiss();
                        requestCallBack.onFinishPermissionAsk();
                        final Application.ActivityLifecycleCallbacks callbacks = this;
                        // Unregistration is posted 1000 ms later on the main thread instead of
                        // happening inside the lifecycle callback itself.
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                            }
                        }, 1000);
                        setResumedFromSettings(true);
                    }

                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If the permissions were already granted by the time of the click, the dialog
                // simply closes and reports completion without opening settings.
                if (PermissionUtils.hasAllPermissions(context, purposeBeans)) {
                    alertDialog.dismiss();
                    requestCallBack.onFinishPermissionAsk();
                } else {
                    ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    PermissionSettingsOpener.openPermissionSettings(context);
                }
                // Click tracking for both analytics libraries runs after the handling, whichever
                // branch was taken.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                alertDialog.dismiss();
                // Callbacks implementing the extended interface learn that the user cancelled;
                // plain callbacks receive the same completion call as a grant.
                if (requestCallBack instanceof IPermRequestCallBackExt) {
                    ((IPermRequestCallBackExt) requestCallBack).onCancel();
                } else {
                    requestCallBack.onFinishPermissionAsk();
                }
                ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

}
