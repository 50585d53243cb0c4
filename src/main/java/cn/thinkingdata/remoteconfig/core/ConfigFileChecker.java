/*
 * Background job that stores an MD5 of the last-modified time of the appId's remote config
 * SharedPreferences file under storage key 1009. RemoteConfigCore.initialize later recomputes this
 * value and compares it to detect an outside change to that file.
 */
package cn.thinkingdata.remoteconfig.core;

import cn.thinkingdata.core.utils.MessageDigestUtils;

import java.io.File;

public final class ConfigFileChecker implements Runnable {

    public final RemoteConfigCore owner;

    public ConfigFileChecker(RemoteConfigCore core) {
        this.owner = core;
    }

    // 记录配置文件最后修改时间的校验值
    @Override
    public void run() {
        try {
            // Any exception, including interruption of this 200 ms wait, ends the run without
            // saving.
            Thread.sleep(200);
            File dataDir = new File(owner.context.getApplicationInfo().dataDir, "shared_prefs");
            File curConfigDir = new File(dataDir, "td.remote.config." + owner.appId + ".xml");
            if (curConfigDir.exists()) {
                long val = curConfigDir.lastModified();
                if (owner.storage != null) {
                    owner.storage.save(1009, MessageDigestUtils.calculateMD5(val + "td-remote-config"));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
