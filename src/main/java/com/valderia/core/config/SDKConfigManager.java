/*
 * Reads SDK settings from the sdkinfo.res asset through BaseConfigManager and works out the
 * channel (distributor) the app was packaged for. getFinalDistributor starts from a channel set by
 * setJodoChannel, or else from the distributor key. For toutiao, gdt or kuaishou names it asks a
 * matching channel reader for the real value, and it caches the result on the shared instance.
 * Extra settings under extern_info, or an object given to setExternalObject, are read through the
 * getExtern methods.
 */
package com.valderia.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.monitor.payload.TurboHelper;
import com.valderia.core.config.base.BaseConfigManager;
import com.valderia.core.config.info.ConfigName;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.text.StringUtil;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class SDKConfigManager extends BaseConfigManager {
    private static SDKConfigManager instance = null;

    /**
     * When set, this replaces the parsed extern_info entry for every extern lookup.
     */
    private static JSONObject externalObject;

    private static String jodoChannel;

    private String finalDistributor;

    @Override
    public String getConfigFileName() {
        return "sdkinfo.res";
    }

    /**
     * Without an injected object, the extern_info string is parsed again on each call because the
     * parsed result is not stored. Blank or unparsable content gives null, which callers turn into
     * their defaults.
     */
    private JSONObject getExternPropertyContent(Context context) {
        if (externalObject != null) {
            return externalObject;
        }
        String content = getStringConfig(ConfigName.KEY_EXTERN_INFO, context);
        if (StringUtil.isBlank(content)) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (Exception ex) {
        }
        return null;
    }

    public static SDKConfigManager getInstance() {
        if (instance == null) {
            instance = new SDKConfigManager();
        }
        return instance;
    }

    public boolean getExternBooleanConfig(String key, Context context, boolean defaultParam) {
        JSONObject propObj = getExternPropertyContent(context);
        if (propObj == null) {
            return defaultParam;
        }
        try {
            return propObj.optBoolean(key, defaultParam);
        } catch (Exception ex) {
        }
        return defaultParam;
    }

    public String getExternStringConfig(String key, Context context) {
        JSONObject propObj = getExternPropertyContent(context);
        if (propObj == null) {
            return "";
        }
        try {
            return propObj.optString(key.toString());
        } catch (Exception ex) {
        }
        return "";
    }


    /**
     * Returns the cached value once it is non-null, so setJodoChannel has no effect after the
     * first call that produced a value.
     */
    public String  getFinalDistributor(Context context){
        if(this.finalDistributor!=null)
            return this.finalDistributor;
        String distributor;
        if (!TextUtils.isEmpty(jodoChannel)) {//公模指定渠道号
            distributor = jodoChannel;
        }
        else {
            distributor = getStringConfig(ConfigName.KEY_DISTRIBUTOR, context);
        }
        if (distributor != null) {
            // Example: distributor "toutiao_cps" with HumeSDK absent makes the reflective lookup
            // throw, which is logged. finalDistributor stays null, and the blank check below falls
            // back to "toutiao_cps".
            if (distributor.toLowerCase().contains("toutiao")) {
                try {
                    Class delegateClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    Method tmpMeth = delegateClass.getMethod(
                            "getChannel", new Class[]{Context.class});
                    Object[] otherParams = new Object[1];
                    otherParams[0] = context;
                    this.finalDistributor = (String) tmpMeth.invoke(null, otherParams);
                    LogUtil.e("HumeSDK return channelName:"+this.finalDistributor);
                } catch (Exception ex) {
                    LogUtil.e("No integrated SupereraMarketSDK:"+ ex);
                }
            }else if(distributor.toLowerCase().contains("gdt")){
                this.finalDistributor =  ChannelReaderUtil.getChannel(context.getApplicationContext());
            }else if(distributor.toLowerCase().contains("kuaishou")){
                this.finalDistributor =  TurboHelper.getChannel(context);
            }
        }
        // Covers both an unmatched name and a reader that returned blank. If distributor was null
        // too, the null result is not cached and the next call recomputes it.
        if (StringUtil.isBlank(finalDistributor)) {
            this.finalDistributor = distributor;
        }
        LogUtil.i("final distributor:" + finalDistributor);
        return this.finalDistributor;
    }

    /**
     * A null context counts as valid. Otherwise game_id, publisher and the resolved distributor
     * must all be non-blank.
     */
    public boolean  isSDKConfigFileValidate(Context context){
        if(context==null)
            return true;
        String game_id = getStringConfig(ConfigName.KEY_GAMEID,context);
        if(StringUtil.isBlank(game_id))
            return false;
        String publisher = getStringConfig(ConfigName.KEY_PUBLISHER,context);
        if(StringUtil.isBlank(publisher))
            return false;
        String distributor = getFinalDistributor(context);
        if(StringUtil.isBlank(distributor))
            return false;
        return true;
    }


    public static void setExternalObject(JSONObject externalObject) {
        SDKConfigManager.externalObject = externalObject;
    }

    public static void setJodoChannel(String jodoChannel) {
        SDKConfigManager.jodoChannel = jodoChannel;
    }
}
