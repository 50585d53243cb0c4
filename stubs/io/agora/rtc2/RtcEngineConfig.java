/**
 * Stand-in for Agora RTC's engine configuration (io.agora.rtc2).
 */
package io.agora.rtc2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public int mAudioScenario = Constants.AUDIO_SCENARIO_DEFAULT;
    public final List<String> mExtensionList = new ArrayList<>();

    public void addExtension(String providerName) {
        if (providerName != null && !mExtensionList.contains(providerName)) {
            mExtensionList.add(providerName);
        }
    }
}
