/*
 * Sits between a permission action and the request flow. The constructor links the action back to
 * this mutual and adopts the global config from PermissionUtils, building a default only when none
 * is set. askPermission drops calls made within one second of the previous one, answers at once
 * when every permission is granted, and otherwise resets the request counter and hands off to the
 * subclass's showView. loopRequestPermission repeats that check without the debounce or the reset.
 * Any exception ends in notifyAskFailed, so the caller's flow still completes.
 */
package com.valderia.core.func.permission.bridging.mutual;

import android.content.Context;

import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.action.ActivityPermissionAction;
import com.valderia.core.func.permission.bean.PermissionBean;
import com.valderia.core.func.permission.inteface.IPermRequestCallBack;
import com.valderia.core.func.permission.inteface.IPermRequestCallBackExt;
import com.valderia.core.func.permission.inteface.IPermissionAction;
import com.valderia.core.func.permission.request.PermissionRequester;
import com.valderia.core.func.permission.request.PermissionUtils;
import com.valderia.core.utils.LogUtil;

import java.util.Arrays;

/**
 * 权限申请的媒介基类，桥接界面与数据。
 * 外部可以通过setConfig方法修改此次请求的配置
 */
public abstract class BasePermissionMutual implements IPermissionAction {

    final private PermissionPurposeBean[] purposeBeans;

    /**
     * When a global config exists this is that same object, so changes made through it, such as
     * setForce in the subclasses, reach every holder of that config.
     */
    private PermissionBean  config;

    /**
     * Static, so the one-second debounce spans all instances; -1 means no request has been made
     * yet.
     */
    private static long lastAskTime = -1;

    public IPermissionAction  action;


    public BasePermissionMutual(IPermissionAction action , PermissionPurposeBean[] purposeBeans ) {
        this.purposeBeans = purposeBeans;
        this.action = action;
        action.setMutual(this);
        // A global config keeps its own purpose beans and window flag; the defaults below apply
        // only when none was set.
        config = PermissionUtils.getConfig();
        if (config == null) {
            config = new PermissionBean();
            config.setPurposeBeans(purposeBeans);
            //非Activity环境时，优先展示sdk内部的权限界面
            config.setSdkWindowFirst( !(action instanceof ActivityPermissionAction) );
        }
    }

    @Override
    public void askPermission(Context context, IPermRequestCallBack callBack) {
        long l = System.currentTimeMillis() - lastAskTime;

        LogUtil.d("permission", "askPermission---costTime:" + l+"---purposeBean:"+ Arrays.toString(purposeBeans));

        //距上次申请不足1秒时视为重复点击
        if (lastAskTime != -1 && l < 1000L){
            LogUtil.d("permission", "askPermission---duplicate click");
            return;
        }
        // Stamped before the grant check, so even a call that finds everything granted blocks
        // other calls for the next second.
        lastAskTime = System.currentTimeMillis();


        // Only the callback handed to showView is wrapped; the granted path and the failure path
        // use the original callback.
        IPermRequestCallBack wrappedCallBack = callBack;
        if(callBack instanceof IPermRequestCallBackExt ){
            wrappedCallBack = new IPermRequestCallBackExt() {
                @Override
                public void onCancel() {
                    ((IPermRequestCallBackExt)callBack).onCancel();
                }

                @Override
                public void onFinishPermissionAsk() {
                    callBack.onFinishPermissionAsk();
                }
            };
        }

        try {
            if(PermissionUtils.hasAllPermissions(context,purposeBeans)){
                callBack.onFinishPermissionAsk();
            }else{
                PermissionRequester.requestCounter.set(0);
                showView(context, wrappedCallBack);
            }
        }catch (Exception e){
            // On an exception the caller is notified so its flow can complete.
            LogUtil.e("permission", "askPermission---showView error:" + e);
            notifyAskFailed(callBack);
        }
    }

    public PermissionBean getConfig() {
        return config;
    }


    public void setConfig(PermissionBean config) {
        this.config = config;
    }

    @Override
    public void setMutual(BasePermissionMutual mutual) {
    }

    /**
     * Unlike askPermission, it has no debounce, leaves the request counter as it is and passes the
     * callback unwrapped.
     */
    public void loopRequestPermission(Context context, IPermRequestCallBack callBack) {
        try {
            if(PermissionUtils.hasAllPermissions(context,purposeBeans)){
                callBack.onFinishPermissionAsk();
            }else{
                showView(context,callBack);
            }
        }catch (Exception e){
            LogUtil.e("permission", "loopRequestPermission---showView error:" + e);
            notifyAskFailed(callBack);
        }
    }

    /**
     * A null callback is ignored. An extended callback gets onCancel, and a plain one gets
     * onFinishPermissionAsk as if the ask had ended.
     */
    private static void notifyAskFailed(IPermRequestCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (callBack instanceof IPermRequestCallBackExt) {
            ((IPermRequestCallBackExt) callBack).onCancel();
        } else {
            callBack.onFinishPermissionAsk();
        }
    }

    public IPermissionAction getAction() {
        return action;
    }

    public PermissionPurposeBean[] getPurposeBeans() {
        return purposeBeans;
    }

}
