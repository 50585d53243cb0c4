package com.valderia.core.func.permission.inteface;

/**
 * End of a permission request flow. Plain callbacks get this both when the permissions were
 * granted and when the user gave up.
 */
public interface IPermRequestCallBack {
    void onFinishPermissionAsk();
}
