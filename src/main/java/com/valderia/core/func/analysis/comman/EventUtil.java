/*
 * Small analytics helpers: a key built from the configured cpid and gameid, and the current time
 * in whole seconds.
 */
package com.valderia.core.func.analysis.comman;

import android.content.Context;

import com.valderia.core.func.analysis.config.AnalysisConfig;
import com.valderia.core.utils.text.StringUtil;

/**
 * 分析相关工具类
 */

class EventUtil {
    /**
     * Joins the two with "_", e.g. "a" and "b" give "a_b"; a blank cpid gives gameid alone.
     */
    public static String getEventKey(Context context) {
        String cpid = AnalysisConfig.getInstance().getCpid();

        String gameid = AnalysisConfig.getInstance().getGameid();

        String key = cpid + "_" + gameid;

        if (StringUtil.isBlank(cpid)) {
            key = gameid;
        }

        return key;
    }

    /**
     * @return 当前秒
     */
    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000L;
    }

}
