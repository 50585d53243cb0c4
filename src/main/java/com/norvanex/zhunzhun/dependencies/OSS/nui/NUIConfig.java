/*
 * Holds the speech-recognizer settings as constants: the app key and the mp3 audio format.
 */
package com.norvanex.zhunzhun.dependencies.OSS.nui;

public class NUIConfig {

    /** 语音识别 AppKey */
    public static final String FLASH_RECOGNIZER_APP_KEY = "YOUR_NUI_APP_KEY";
    /** asr音频格式 **/
    public static final String FLASH_RECOGNIZER_FORMAT = "mp3";

}
