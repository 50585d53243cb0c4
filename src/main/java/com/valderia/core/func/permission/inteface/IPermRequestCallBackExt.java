package com.valderia.core.func.permission.inteface;

/**
 * A request callback that is told apart a refusal: onCancel instead of onFinishPermissionAsk.
 */
public interface IPermRequestCallBackExt extends IPermRequestCallBack {
    void onCancel();
}
