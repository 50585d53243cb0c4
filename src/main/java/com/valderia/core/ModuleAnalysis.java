/*
 * Static facade that starts an analytics client and passes events to it. init must run first: it
 * stores the context, records the two hosts, and fills the shared header store with game id, SDK
 * version and device id. The client itself is initialized only inside the device-info callback,
 * after the idfa header and the URLs are set on config. The logging, global-parameter and
 * pause/resume methods pass straight through to JMData, and each log call also writes a line to
 * LogUtil.
 */
package com.valderia.core;

import android.content.Context;

import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.analysis.JMConfiguration;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.network.CoreUrlManager;
import com.valderia.core.network.HeaderManager;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.device.FingerInfo;
import com.valderia.core.utils.device.Puid;

import java.util.Map;

public class ModuleAnalysis {

    public static void enableLogDetailEvent(boolean enabled){
        LogUtil.i("enableLogDetailEvent---" + enabled);
        JMData.enableLogDetailEvent(enabled);
    }

    public static void init(final Context application,JMConfiguration config, String postUrl, String timeUrl) {
        ApplicationContextHolder.holdContext(application);
        CoreUrlManager.setAnalyzeHost(postUrl);
        CoreUrlManager.setAnalyzeFlow(timeUrl);
        HeaderManager.getInstance().init(application,config.getGameid());
        HeaderManager.getInstance().putHeader("sdk_version", BuildConfig.VERSION_NAME);
        HeaderManager.getInstance().putHeader("device-id", Puid.getPuid(application));
        // JMData.init runs only when this listener fires, not when init returns.
        FingerInfo.getFinger(application).complete(application, new FingerInfo.CompleteListener<FingerInfo>() {
            @Override
            public void onFinish(FingerInfo info) {
                HeaderManager.getInstance().putHeader("idfa",info.getIdfa());
                // The post and time URLs are read back from CoreUrlManager rather than taken from
                // postUrl and timeUrl directly, and a fixed mask key is set alongside them.
                config.setPostUrl(CoreUrlManager.getAnalyzePostUrl()).setTimeUrl(CoreUrlManager.getAnalyzeTimeUrl()).setPostMaskKey("qhy80ai27y0umrv3pxiczktibaxh6lrh");
                JMData.init(application,config);
            }
        });
    }

    public static void logCustomEvent(String eventName, Map params) {
        LogUtil.i("logCustomEvent---eventName:" + eventName + "---params:" + params);
        JMData.onEvent(eventName, params);
    }

    public static void logDetailEvent(String eventName, Map params) {
        LogUtil.i("logDetailEvent---eventName:" + eventName + "---params:" + params);
        JMData.onDetailEvent(eventName, params);
    }

    public static void setGlobalParams(Map params) {
        JMData.setGlobalParams(params);
    }

    public static void onPause() {
        JMData.onPause();
    }

    public static void onResume() {
        JMData.onResume();
    }
}
