/**
 * Stand-in for the ThinkingData core SDK's asynchronous HTTP callback (cn.thinkingdata.core.network).
 */
package cn.thinkingdata.core.network;

public abstract class TEHttpCallback {
    public abstract void onSuccess(TDNetResponse response);

    public abstract void onFailure(int state, String data);
}
