/*
 * Records microphone audio as AAC in an MPEG-4 file inside a Tarot-Talent_Android folder. The
 * folder sits in the app's external music directory when external storage is mounted, and in its
 * internal files directory otherwise. The singleton and the static MediaRecorder are shared.
 * pauseRecord releases the recorder and clears it, so a new recording needs getInstance first,
 * then startRecord, then pauseRecord. The static helpers build the same path to check for or
 * delete a recording.
 */
package com.norvanex.zhunzhun.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 单例
 * 创建的录音实例
 */
public class MediaRecorderManager {

    private static volatile MediaRecorderManager instance;
    private static volatile MediaRecorder recorder;
    private static final String TAG = MediaRecorderManager.class.getSimpleName();


    /**
     * @return 单例
     */
    public static MediaRecorderManager getInstance() {
        if (instance == null) {
            synchronized (MediaRecorderManager.class) {
                if (instance == null) {
                    instance = new MediaRecorderManager();
                }
            }
        }
        // Runs on every call, not just the first, so a recorder cleared by pauseRecord is rebuilt
        // before the next startRecord.
        getRecorder();
        return instance;
    }

    /**
     * 创建录音
     */
    private static MediaRecorder getRecorder() {
        if (recorder == null) {
            synchronized (MediaRecorderManager.class) {
                if (recorder == null) {
                    recorder = new MediaRecorder();
                }
            }
        }
        return recorder;
    }

    /**
     * 停止录音并释放
     */
    public void pauseRecord() {
        try {
            // stop throws if the recorder never started or captured no data. The finally block
            // still releases and clears the recorder, and the exception reaches the caller.
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 开始录音
     */
    public void startRecord(Context context, String fileName) {
        // MediaRecorder needs this order: source, then format, then output file and encoder, then
        // prepare and start.
        recorder.setAudioSource(android.media.MediaRecorder.AudioSource.MIC);
        // 设置输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置输出文件
        recorder.setOutputFile(getFilePath(context, fileName));
        //设置编码器
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 准备、开始
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // reset returns the recorder to its initial state and start is skipped, so a failed
            // prepare leaves no recording and throws nothing to the caller.
            recorder.reset();
            return;
        }
        recorder.start();
    }

    /**
     * 删除文件
     */
    public static void deleteFile(Context context, String fileName) {
        // The path goes through getFilePath, so deleting also creates the folder if it is missing.
        File file = new File(getFilePath(context, fileName));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isExistRecordFile(Context context, String fileName) {
        File file;
        // Picks the folder the same way getFilePath does but never creates it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/Tarot-Talent_Android/" + fileName);
        } else {
            file = new File(context.getFilesDir().getAbsolutePath() + "/Tarot-Talent_Android/" + fileName);
        }
        return file.exists();
    }

    /**
     * 获取文件路径，目录不存在时创建
     */
    private static String getFilePath(Context context, String fileName) {
        String flapjackPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            flapjackPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/Tarot-Talent_Android/";
        } else {
            flapjackPath = context.getFilesDir().getAbsolutePath() + "/Tarot-Talent_Android/";
        }
        File fileFlapjack = new File(flapjackPath);
        // mkdir creates only the last folder; its parent comes from getExternalFilesDir or
        // getFilesDir.
        if (!fileFlapjack.exists()) {
            //创建文件夹
            fileFlapjack.mkdir();
        }
        return flapjackPath + fileName;
    }

    /**
     * 获取文件路径，不创建目录
     */
    public static String getFilePathByNotJudge(Context context, String fileName) {
        String flapjackPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            flapjackPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/Tarot-Talent_Android/" + fileName;
        } else {
            flapjackPath = context.getFilesDir().getAbsolutePath() + "/Tarot-Talent_Android/" + fileName;
        }
        return flapjackPath;
    }
}
