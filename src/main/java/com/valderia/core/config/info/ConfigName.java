/*
 * Holds the key names that the config managers look up in the settings asset. The annotation is
 * kept only in source, and its members serve as plain string constants.
 */
package com.valderia.core.config.info;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 配置常量文件
 */

@Retention(RetentionPolicy.SOURCE)
public @interface ConfigName {
    /***SDK原有配置文件参数***/
    String KEY_GAMEID = "game_id";
    String KEY_PUBLISHER = "publisher";
    /**
     * Read by getFinalDistributor only when no channel was set through setJodoChannel.
     */
    String KEY_DISTRIBUTOR = "distributor";
    String KEY_RELEASE_CHANNEL = "release_channel";
    String KEY_ENABLE_ATTRIBUTE = "attribute_domestic";//att模块参数
    String KEY_ATT_HOST = "attribute_host";//att模块参数
    String KEY_ANALYZE_HOST = "analyze_host";
    String KEY_ANALYZE_FLOW = "analyze_flow";
    String KEY_APPSFLYER_KEY = "appsflyer_dev_key";//AppsFlyer参数
    String KEY_FACEBOOK_APPID = "facebook_appid";//Facebook参数
    String KEY_PERMISSION_READ_PHONE_STATE = "permission_read_phone_state";
    /**
     * Its value is itself a JSON string, which SDKConfigManager parses for the extern lookups.
     */
    String KEY_EXTERN_INFO = "extern_info";
    String KEY_MODULE_HANDLE_PRIORITY = "modules_handle_priority";
    String KEY_ALL_MODULE_IMPORTED = "all_modules_imported";//所有模块是否均已集成
    String KEY_REPACKAGE_TASK_ID = "repackage_task_id";//重打包任务标识
}
