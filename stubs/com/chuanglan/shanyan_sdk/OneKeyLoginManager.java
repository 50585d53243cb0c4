/**
 * Stand-in for ShanYan's one-key login SDK (com.chuanglan.shanyan_sdk). One-key login needs the
 * carrier's network and a SIM, which this build never has, so:
 * - init answers success (1022, as the app expects);
 * - getPhoneInfo (number pre-fetch) answers failure {@link #CODE_UNAVAILABLE} ("no SIM / unavailable");
 * - openLoginAuth answers failure {@link #CODE_UNAVAILABLE} to the open listener (the app treats any
 *   code but 1000 as "use SMS login"), the auth page never opens and the login listener is not called.
 * Answers are posted on the main looper. The other calls keep state only.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    public static final int CODE_INIT_SUCCESS = 1022;
    public static final int CODE_UNAVAILABLE = 1023;
    static final String UNAVAILABLE_RESULT =
            "{\"innerCode\":" + CODE_UNAVAILABLE + ",\"innerDesc\":\"no SIM / one-key login unavailable\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    private String appId;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private ActionListener actionListener;
    private LoginActivityStatusListener loginActivityStatusListener;
    private boolean checkBoxValue;
    private boolean loadingVisible;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
        if (listener != null) {
            main.post(() -> listener.getInitStatus(CODE_INIT_SUCCESS, "{\"innerCode\":0,\"innerDesc\":\"init success\"}"));
        }
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        if (listener != null) {
            main.post(() -> listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE_RESULT));
        }
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            main.post(() -> openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, UNAVAILABLE_RESULT));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait) {
        setAuthThemeConfig(portrait, null);
    }

    public void setLoadingVisibility(boolean visible) {
        this.loadingVisible = visible;
    }

    public void setCheckBoxValue(boolean checked) {
        this.checkBoxValue = checked;
    }

    /** No auth page is ever open here. */
    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        actionListener = null;
        loginActivityStatusListener = null;
    }

    /** There is no pre-fetched number to drop. */
    public void clearScripCache(Context context) {
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setLoginActivityStatusListener(LoginActivityStatusListener listener) {
        this.loginActivityStatusListener = listener;
    }

    public String getAppId() { return appId; }
    public ShanYanUIConfig getPortraitConfig() { return portraitConfig; }
    public ShanYanUIConfig getLandscapeConfig() { return landscapeConfig; }
    public boolean getCheckBoxValue() { return checkBoxValue; }
    public boolean isLoadingVisible() { return loadingVisible; }
    public ActionListener getActionListener() { return actionListener; }
    public LoginActivityStatusListener getLoginActivityStatusListener() { return loginActivityStatusListener; }
}
