package cn.thinkingdata.remoteconfig.sysconfig;

import java.util.List;

/**
 * One system config entry: an app id's switch for one client key (rcc_client, strategy_client),
 * with the SDK versions it disables.
 */
final class SystemConfigItem {
    String appId;
    String key;
    boolean disabled;
    List<String> disabledVersionList;
}
