/** Stand-in for versionchecklib's AllenVersionChecker: starts version requests and cancels running missions. */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

import java.util.ArrayList;
import java.util.List;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private final List<DownloadBuilder> missions = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }

    public DownloadBuilder downloadOnly(com.allenliu.versionchecklib.v2.builder.UIData uiData) {
        return new DownloadBuilder(uiData);
    }

    public synchronized void register(DownloadBuilder builder) {
        missions.add(builder);
    }

    public synchronized void unregister(DownloadBuilder builder) {
        missions.remove(builder);
    }

    /**
     * Cancels only the builders passed to register; the library's own cancelAllMission also
     * cancels its HTTP calls and stops its download service.
     */
    public void cancelAllMission() {
        List<DownloadBuilder> copy;
        synchronized (this) {
            copy = new ArrayList<>(missions);
            missions.clear();
        }
        for (DownloadBuilder b : copy) b.cancel();
    }
}
