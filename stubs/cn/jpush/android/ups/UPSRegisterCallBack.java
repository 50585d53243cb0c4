/**
 * Stand-in for JPush UPS's result callback (cn.jpush.android.ups).
 */
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult tokenResult);
}
