/*
 * Process-wide singleton holding the analytics settings in effect. configure copies a
 * JMConfiguration, fills a blank puid from the device and a blank host from CoreUrlManager, and
 * makes the host end in a slash. Until configure runs, the getters return empty strings or null.
 */
package com.valderia.core.func.analysis.config;

import android.content.Context;

import com.valderia.core.func.analysis.JMConfiguration;
import com.valderia.core.func.analysis.config.api.IAnalysisConfig;
import com.valderia.core.network.CoreUrlManager;
import com.valderia.core.utils.device.Puid;
import com.valderia.core.utils.text.StringUtil;

public class AnalysisConfig implements IAnalysisConfig {
    private static final AnalysisConfig instance = new AnalysisConfig();

    private String cpid = "";
    private String gameid = "";
    private String puid = "";
    private String host = "";
    private String postMaskKey;
    private String postUrl;
    private String timeUrl;

    public void configure(Context context, JMConfiguration configuration) {
        // configuration must be non-null because it is read immediately; the device id lookup runs
        // only when no puid was supplied.
        if (StringUtil.isBlank(configuration.getPuid())) {
            puid = Puid.getPuid(context);
        } else {
            puid = configuration.getPuid();
        }
        postUrl = configuration.getPostUrl();
        timeUrl = configuration .getTimeUrl();
        postMaskKey = configuration.getPostMaskKey();
        if(StringUtil.isBlank(configuration.getHost())){
            host = CoreUrlManager.getAnalyzeHost();
        }else{
            host = configuration.getHost();
        }
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        // cpid can become null here, for example when the configuration was built with
        // init(gameid).
        cpid = configuration.getCpid();
        gameid = configuration.getGameid();
    }


    @Override
    public String getTimeUrl() {
        return timeUrl;
    }

    public static AnalysisConfig getInstance() {
        return instance;
    }

    @Override
    public String getPuid() {
        return puid;
    }

    @Override
    public String getGameid() {
        return gameid;
    }

    @Override
    public String getPostUrl() {
        return postUrl;
    }

    @Override
    public String getCpid() {
        return cpid;
    }

    @Override
    public String getHost() {
        return host;
    }

    public String getPostMaskKey() {
        return postMaskKey;
    }
}
