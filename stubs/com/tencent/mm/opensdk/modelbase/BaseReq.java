/**
 * Stand-in for the WeChat open SDK's request base (com.tencent.mm.opensdk.modelbase).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** The command type (ConstantsAPI.COMMAND_*: 2 send message, 5 pay). */
    public abstract int getType();

    public abstract boolean checkArgs();
}
