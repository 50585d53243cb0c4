package cn.thinkingdata.remoteconfig.core;

/**
 * Queued after stored config changes: records the new checksum of the app's config file, as
 * ConfigFileChecker does, so the next start does not report the change as outside tampering.
 */
public final class ConfigChangedTask implements Runnable {

    public final RemoteConfigCore core;

    public ConfigChangedTask(RemoteConfigCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        new ConfigFileChecker(core).run();
    }
}
