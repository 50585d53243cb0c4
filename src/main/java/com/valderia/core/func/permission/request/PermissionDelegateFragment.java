/*
 * Requests runtime permissions one at a time from a fragment that shows a hint line for the
 * current purpose. askPermissions keeps only the ungranted beans, stores the callback under a key
 * built from all requested names, and asks for the first one. Each onRequestPermissionsResult
 * saves the outcome, then either asks for the next permission or reports onGranted or onDenied
 * once the last is answered. Work submitted before the view exists is queued and run in
 * onViewCreated, because askPurpose writes to the hint view. The remaining overrides forward
 * lifecycle events to two analytics helpers.
 */
package com.valderia.core.func.permission.request;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valderia.core.R;
import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.inteface.PermissionCallBack;
import com.valderia.core.utils.LogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 以Fragment的方式进行运行时权限的申请，并接收权限申请的结果回调。
 * 按用途逐个申请权限，全部完成后回调结果。
 */

public class PermissionDelegateFragment extends Fragment {

    /**
     * Results that carry any other request code are ignored.
     */
    private final static int REQUEST_CODE = 10001;

    //权限用途数组对象
    private PermissionPurposeBean[] purposeBeans;

    //回调map
    private HashMap<String, PermissionCallBack> callbacks;

    //View创建前加入的待执行请求集合
    private List<Runnable> pendingTasks;

    //被拒绝的权限集合
    private final List<String> deniedPermissions = new ArrayList<>();

    //当前用途index
    private int index = 0;

    //权限提示文本
    private TextView hintView;

    //当前请求的回调key
    private String currentPermission;
    //标志View是否已经创建
    private boolean viewCreated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("permission", "PermissionDelegateFragment---onCreateView");
        // Inflated with the activity's inflater; the hint TextView kept here is the one askPurpose
        // writes into.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_permission_hint_view, container, false);
        hintView = inflate.findViewById(R.id.tv_hint_content);
        return inflate;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final Activity context = getActivity();

        if (requestCode == REQUEST_CODE) {

            //收集被拒绝的权限
            if (grantResults.length > 0) {
                // Each result adds a denied name to the list and also stores a per-permission
                // refused flag, true when not granted, so a later grant clears that flag.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                    //保存每个权限的拒绝标记
                    PermissionUtils.saveRefusedState(context, permissions[i], grantResults[i] != PackageManager.PERMISSION_GRANTED);
                }

                //继续申请下一个用途，全部完成后进行回调
                if (++index < purposeBeans.length) {
                    // index counts into the filtered purposeBeans array, so only the permissions
                    // that were missing get asked, one per system request.
                    askPurpose(purposeBeans[index]);
                } else {

                    //取出本次请求的回调
                    PermissionCallBack callBack = callbacks.get(currentPermission);

                    //如果回调对象不为空，表示请求有效，则进行回调
                    if (null != callBack) {
                        // The denied list covers every purpose of this round, not only the last
                        // answer, and the global refused flag is set as well.
                        if (deniedPermissions.size() > 0) {
                            PermissionUtils.markRefused(context);
                            callBack.onDenied(deniedPermissions);
                        } else {
                            callBack.onGranted();
                        }
                    }
                }
            }else{
                // The platform returns empty arrays when the interaction is interrupted. The
                // current purpose and all later ones are then reported as denied, e.g. with three
                // purposes and index 1, purposes 1 and 2 are added. No refused flags are saved on
                // this path.
                LogUtil.e("permission", "onRequestPermissionsResult---grant result size is 0");
                //请求被中断，剩余未申请的权限按拒绝回调
                PermissionCallBack callBack = callbacks.get(currentPermission);
                if (null != callBack) {
                    for (int i = index; i < purposeBeans.length; i++) {
                        deniedPermissions.add(purposeBeans[i].getPermissionName());
                    }
                    callBack.onDenied(deniedPermissions);
                }
            }
        }
    }

    /**
     * 请求权限
     */
    public void askPermissions(final Context context, final PermissionCallBack callback, final PermissionPurposeBean[] beans) {
        // Each call restarts the round: index and the denied list are reset, and purposeBeans is
        // replaced again below by the filtered array.
        index = 0;

        deniedPermissions.clear();

        purposeBeans = beans;

        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }

        if (callbacks == null) {
            callbacks = new HashMap<>();
        }

        //进行权限缺失检查，如果没有，表示所有权限都已经通过，不需要进入申请队列.
        Runnable r = new Runnable() {
            @Override
            public void run() {

                List<PermissionPurposeBean> mPerList = new ArrayList<>();

                // Holds every requested name, granted or not, so the callback key describes the
                // whole request.
                String[] name = new String[beans.length];

                for (int i = 0; i < beans.length; i++) {
                    name[i] = beans[i].getPermissionName();
                    if(androidx.core.content.ContextCompat.checkSelfPermission(context, beans[i].getPermissionName())!= PackageManager.PERMISSION_GRANTED)
                        mPerList.add(beans[i]);
                }

                //进入请求队列，进行权限请求。
                if (mPerList.size() > 0) {

                    // Names are joined with no separator, e.g. CAMERA and READ_SMS give
                    // "android.permission.CAMERAandroid.permission.READ_SMS". A later request for
                    // the same list replaces the stored callback.
                    currentPermission = PermissionUtils.joinPermissionNames(name);

                    callbacks.put(currentPermission, callback);

                    purposeBeans = mPerList.toArray(new PermissionPurposeBean[0]);

                    //从第一个对象开始进行询问
                    askPurpose(mPerList.get(index));
                } else {
                    // Nothing is missing, so the callback fires at once and is never stored.
                    callback.onGranted();
                }

            }
        };

        //如果View已经创建成功，不需要将请求放到延时队列，直接运行
        if (viewCreated) {
            // Once the view exists, the check and the first request run synchronously on the
            // calling thread.
            r.run();
        } else {
            pendingTasks.add(r);
        }

    }

    /**
     * 进行用途申请
     *
     * @param purposeBean 用途对象
     */
    private void askPurpose(PermissionPurposeBean purposeBean) {
        // Shows the prefix string followed by the purpose title, then asks the system for this
        // single permission. It needs hintView, which is why requests are queued until the view is
        // created.
        String permissionName = purposeBean.getPermissionName();
        hintView.setText(getResources().getString(R.string.mobile_permission_hint_for) + purposeBean.getPurposeTitle());
        requestPermissions(new String[]{permissionName}, REQUEST_CODE);
    }



    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("permission", "PermissionDelegateFragment---onViewCreated");
        // Set before the queue is drained, so later askPermissions calls run directly instead of
        // queueing.
        viewCreated = true;
        // An exception from a queued task is printed and swallowed so the analytics hooks below
        // still run; tasks after the failing one are skipped.
        try {
            //执行View创建前加入队列的请求
            if (null != pendingTasks && !pendingTasks.isEmpty()) {
                for (int i = 0; i < pendingTasks.size(); i++) {
                    pendingTasks.get(i).run();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        // Only defers to the framework; no state is cleared on detach.
        super.onDetach();
    }

    /**
     * 以下为埋点统计的处理代码
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each of these overrides calls super first and then reports the event to both analytics
        // helpers.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }
}
