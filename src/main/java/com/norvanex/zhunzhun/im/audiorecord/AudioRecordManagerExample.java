/*
 * Wraps the AudioRecordManager returned by getInstance() for one screen. startRecord builds a
 * target file in the record directory, hands it to the manager and asks it to start; stopRecord
 * ends the session, and cancelRecord also deletes the file. The manager reports back through the
 * single OnRecordListener installed at construction. Its callbacks update mIsRecording and
 * mRecordStartTime at once and post every UI notification to the main looper, where the optional
 * OnRecordUIListener receives them. mCurrentRecordFile is state shared between the calling methods
 * and those posted runnables, and the nested static classes show lifecycle wiring ending in
 * release plus static file helpers.
 */
package com.norvanex.zhunzhun.im.audiorecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 录音管理器使用示例
 * 
 * 展示如何在Fragment或Activity中集成和使用AudioRecordManager
 * 包含完整的生命周期管理和错误处理
 */
public class AudioRecordManagerExample {
    
    private static final String TAG = "AudioRecordManagerExample";
    
    /**
     * Obtained once in initAudioRecordManager and then used by every recording call, the state
     * queries and release.
     */
    private AudioRecordManager mAudioRecordManager;
    /**
     * Bound to the main looper so listener callbacks, on whatever thread they arrive, reach the UI
     * listener and Toasts on the main thread.
     */
    private Handler mMainHandler;
    private Context mContext;
    
    // 录音相关变量
    private boolean mIsRecording = false;
    /**
     * Wall-clock millis set in onRecordStart; it keeps its last value after a stop, which is why
     * getRecordDuration also checks mIsRecording.
     */
    private long mRecordStartTime = 0;
    
    // 当前录音文件路径
    private String mCurrentRecordFile = "";
    
    // UI回调接口（示例）
    public interface OnRecordUIListener {
        void onRecordStateChanged(boolean isRecording);
        void onRecordTimeChanged(long duration);
        void onRecordComplete(String filePath);
        void onRecordError(String error);
        void onRecordCancelled();
    }
    
    /**
     * May be null or replaced at any time; each posted runnable reads it only when it runs, so
     * runnables still queued after release() clears it skip their UI call.
     */
    private OnRecordUIListener mUIListener;
    
    public AudioRecordManagerExample(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        initAudioRecordManager();
    }
    
    /**
     * 初始化录音管理器
     */
    private void initAudioRecordManager() {
        mAudioRecordManager = AudioRecordManager.getInstance();
        
        // 设置录音监听器
        mAudioRecordManager.setOnRecordListener(new AudioRecordManager.OnRecordListener() {
            @Override
            public void onRecordError(String error) {
                // Cleared before posting, so a startRecord called from the UI error handler passes
                // its guard and can begin a new recording.
                mIsRecording = false;
                
                // 在主线程更新UI
                mMainHandler.post(() -> {
                    Toast.makeText(mContext, "录音失败: " + error, Toast.LENGTH_SHORT).show();
                    if (mUIListener != null) {
                        mUIListener.onRecordError(error);
                    }
                });
            }
            
            @Override
            public void onRecordStart() {
                // The flag becomes true only here, in the manager's callback, not in startRecord;
                // until this fires, stopRecord and cancelRecord return false.
                mIsRecording = true;
                // Baseline for getRecordDuration; a start at 1,000,000 ms read at 1,004,250 ms
                // gives 4250.
                mRecordStartTime = System.currentTimeMillis();
                
                // 在主线程更新UI
                mMainHandler.post(() -> {
                    if (mUIListener != null) {
                        mUIListener.onRecordStateChanged(true);
                        // Resets the displayed time to zero before any progress update arrives.
                        mUIListener.onRecordTimeChanged(0);
                    }
                });
            }
            
            @Override
            public void onRecordStop() {
                // Cleared at once, so isRecording and the start and stop guards change before the
                // UI learns of the stop.
                mIsRecording = false;
                
                // 在主线程更新UI
                mMainHandler.post(() -> {
                    if (mUIListener != null) {
                        mUIListener.onRecordStateChanged(false);
                        // mCurrentRecordFile is read when this runnable runs, not when
                        // onRecordStop fires. A path change in between changes what is reported;
                        // cancelRecord() empties it, so a cancelled recording is not reported
                        // complete.
                        if (!mCurrentRecordFile.isEmpty()) {
                            mUIListener.onRecordComplete(mCurrentRecordFile);
                        }
                    }
                });
            }
            
            // The duration is forwarded unchanged, in whatever unit the manager reports it.
            @Override
            public void onRecordProgress(long duration) {
                // 在主线程更新UI
                mMainHandler.post(() -> {
                    if (mUIListener != null) {
                        mUIListener.onRecordTimeChanged(duration);
                    }
                });
            }
        });
    }
    
    /**
     * 开始录音
     * @return true成功，false失败
     */
    public boolean startRecord() {
        // Rejects a second start only once onRecordStart has set the flag; a repeated call before
        // that relies on the state check below.
        if (mIsRecording) {
            return false;
        }
        
        try {
            // 创建录音目录
            File recordDir = AudioRecordManager.createRecordDirectory(mContext);
            
            // 生成录音文件路径
            String fileName = AudioRecordManager.generateRecordFileName();
            File recordFile = new File(recordDir, fileName);
            // The path is stored and passed to the manager before the state check, so a false
            // return for a non-IDLE manager still leaves getCurrentRecordFile pointing at this new
            // path.
            mCurrentRecordFile = recordFile.getAbsolutePath();
            
            // 设置录音文件
            mAudioRecordManager.setRecordFile(recordFile);
            
            // 检查当前状态
            if (mAudioRecordManager.getCurrentState() != AudioRecordManager.RecordState.IDLE) {
                return false;
            }
            
            // 开始录音
            mAudioRecordManager.startRecord();
            // True means only that the start was requested; the UI learns that recording really
            // began through onRecordStart.
            return true;
            
        } catch (IOException e) {
            // Shown directly on the calling thread, not through mMainHandler, and the UI
            // listener's onRecordError is not called for this failure.
            Toast.makeText(mContext, "开始录音失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    
    /**
     * 停止录音
     * @return true成功，false失败
     */
    public boolean stopRecord() {
        if (!mIsRecording) {
            return false;
        }
        
        try {
            // Returns right after the request; mIsRecording is cleared and completion is reported
            // only when the manager calls onRecordStop.
            mAudioRecordManager.stopRecord();
            return true;
        } catch (Exception e) {
            // Any exception is turned into false, and mIsRecording stays true in that case.
            Toast.makeText(mContext, "停止录音失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    
    /**
     * 取消录音
     * @return true成功，false失败
     */
    public boolean cancelRecord() {
        if (!mIsRecording) {
            return false;
        }
        
        // The steps run in order: stop, delete, reset, notify. An exception at any step skips the
        // rest and returns false.
        try {
            // 先停止录音
            mAudioRecordManager.stopRecord();
            
            // 删除录音文件
            if (!mCurrentRecordFile.isEmpty()) {
                File recordFile = new File(mCurrentRecordFile);
                // A missing file is skipped, and the outcome of delete does not change the return
                // value, so the cancel still counts as successful.
                if (recordFile.exists()) {
                    boolean deleted = recordFile.delete();
                }
            }
            
            // 重置状态
            mCurrentRecordFile = "";
            // Cleared here as well as in onRecordStop, because the UI is told of the cancel right
            // away rather than after the manager's callback.
            mIsRecording = false;
            
            // 通知UI
            if (mUIListener != null) {
                // Called directly on the caller's thread rather than posted, so it can reach the
                // UI before the posted state change from onRecordStop.
                mUIListener.onRecordCancelled();
            }
            
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 获取录音时长（毫秒）
     * @return 录音时长
     */
    public long getRecordDuration() {
        // Zero when not recording or before onRecordStart has set a start time; otherwise the
        // elapsed wall-clock millis since that callback.
        if (!mIsRecording || mRecordStartTime <= 0) {
            return 0;
        }
        return System.currentTimeMillis() - mRecordStartTime;
    }
    
    /**
     * 获取当前录音文件路径
     * @return 录音文件路径
     */
    public String getCurrentRecordFile() {
        return mCurrentRecordFile;
    }
    
    /**
     * 获取录音状态
     * @return 录音状态
     */
    public AudioRecordManager.RecordState getRecordState() {
        return mAudioRecordManager.getCurrentState();
    }
    
    /**
     * 是否正在录音
     * @return true正在录音，false未录音
     */
    public boolean isRecording() {
        // True only when this wrapper's flag and the manager agree, so it turns false as soon as
        // either side sees the recording end.
        return mIsRecording && mAudioRecordManager.isRecording();
    }
    
    /**
     * 设置UI监听器
     * @param listener UI监听器
     */
    public void setOnRecordUIListener(OnRecordUIListener listener) {
        this.mUIListener = listener;
    }
    
    /**
     * 释放资源
     * 在Fragment的onDestroyView或Activity的onDestroy中调用
     */
    public void release() {
        if (mAudioRecordManager != null) {
            mAudioRecordManager.release();
        }
        // Cleared after releasing the manager, so runnables still queued on mMainHandler find no
        // listener and do nothing.
        mUIListener = null;
    }
    
    // ========== 使用示例 ==========
    
    /**
     * Fragment中的使用示例
     */
    public static class FragmentUsageExample {
        /**
         * Created in onViewCreated and released in onDestroyView, matching the lifetime of the
         * view.
         */
        private AudioRecordManagerExample mRecordExample;
        
        public void onViewCreated(Context context) {
            // 初始化录音管理器
            mRecordExample = new AudioRecordManagerExample(context);
            
            // 设置UI监听器
            mRecordExample.setOnRecordUIListener(new OnRecordUIListener() {
                @Override
                public void onRecordStateChanged(boolean isRecording) {
                    // 更新录音按钮状态
                }
                
                @Override
                public void onRecordTimeChanged(long duration) {
                    // 更新录音时长显示
                }
                
                @Override
                public void onRecordComplete(String filePath) {
                    // 处理录音完成
                }
                
                @Override
                public void onRecordError(String error) {
                    // 处理录音错误
                }
                
                @Override
                public void onRecordCancelled() {
                    // 处理录音取消
                }
            });
        }
        
        public void onDestroyView() {
            // 释放资源
            if (mRecordExample != null) {
                mRecordExample.release();
            }
        }
    }
    
    /**
     * Activity中的使用示例
     */
    public static class ActivityUsageExample {
        private AudioRecordManagerExample mRecordExample;
        /**
         * Mirrors onRecordStateChanged, so it changes only when a posted state callback runs, not
         * when startRecord or stopRecord returns.
         */
        private boolean mIsRecording = false;
        
        public void onCreate(Context context) {
            // 初始化录音管理器
            mRecordExample = new AudioRecordManagerExample(context);
            
            // 设置UI监听器
            mRecordExample.setOnRecordUIListener(new OnRecordUIListener() {
                @Override
                public void onRecordStateChanged(boolean isRecording) {
                    mIsRecording = isRecording;
                    updateRecordButton(isRecording);
                }
                
                @Override
                public void onRecordTimeChanged(long duration) {
                    updateRecordTime(duration);
                }
                
                @Override
                public void onRecordComplete(String filePath) {
                    showRecordComplete(filePath);
                }
                
                @Override
                public void onRecordError(String error) {
                    showRecordError(error);
                }
                
                @Override
                public void onRecordCancelled() {
                    showRecordCancelled();
                }
            });
        }
        
        /**
         * 录音按钮点击事件
         */
        public void onRecordButtonClick() {
            // Chooses start or stop from the mirrored flag; a second tap before onRecordStart
            // arrives calls startRecord again, and that method's own guards decide the result.
            if (!mIsRecording) {
                // 检查录音权限等前置条件
                if (checkRecordPermission()) {
                    boolean started = mRecordExample.startRecord();
                    if (!started) {
                        // mContext is private to the outer class but readable here because this
                        // class is nested in it; after an IOException this Toast follows the one
                        // startRecord already showed.
                        Toast.makeText(mRecordExample.mContext, "开始录音失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 请求录音权限
                    requestRecordPermission();
                }
            } else {
                // 停止录音
                mRecordExample.stopRecord();
            }
        }
        
        /**
         * 取消录音按钮点击事件
         */
        public void onCancelButtonClick() {
            // Guarded by the mirrored flag, and cancelRecord also checks its own flag.
            if (mIsRecording) {
                mRecordExample.cancelRecord();
            }
        }
        
        public void onDestroy() {
            // 释放资源
            if (mRecordExample != null) {
                mRecordExample.release();
            }
        }
        
        // ========== 辅助方法 ==========
        private void updateRecordButton(boolean isRecording) {
            // 更新录音按钮UI
            // 例如：改变按钮文字、颜色、图标等
        }
        
        /**
         * Splits milliseconds into minutes and seconds: 125,400 ms gives 125 s, then 2 minutes and
         * 5 s, formatted as "02:05". Minutes are not capped, so 3,600,000 ms gives "60:00".
         */
        private void updateRecordTime(long duration) {
            // 更新录音时长显示
            // 例如：格式化时间并显示在UI上
            long seconds = duration / 1000;
            long minutes = seconds / 60;
            seconds = seconds % 60;
            String timeStr = String.format("%02d:%02d", minutes, seconds);
        }
        
        private void showRecordComplete(String filePath) {
            // 显示录音完成信息
            Toast.makeText(mRecordExample.mContext, "录音完成", Toast.LENGTH_SHORT).show();
        }
        
        private void showRecordError(String error) {
            // 显示录音错误信息
            Toast.makeText(mRecordExample.mContext, "录音错误: " + error, Toast.LENGTH_SHORT).show();
        }
        
        private void showRecordCancelled() {
            // 显示录音取消信息
            Toast.makeText(mRecordExample.mContext, "录音已取消", Toast.LENGTH_SHORT).show();
        }
        
        private boolean checkRecordPermission() {
            // 检查录音权限
            // 实际项目中需要检查具体的权限
            return true;
        }
        
        private void requestRecordPermission() {
            // 请求录音权限
            // 实际项目中需要实现权限请求逻辑
        }
    }
    
    /**
     * 录音配置示例
     */
    public static class RecordConfigExample {
        
        /**
         * 创建自定义配置的录音文件
         */
        public static File createCustomRecordFile(Context context, String customName) {
            File recordDir = AudioRecordManager.createRecordDirectory(context);
            // The name is used as given with ".mp3" appended; this method only builds a File
            // object and does not create the file.
            String fileName = customName + ".mp3";
            return new File(recordDir, fileName);
        }
        
        /**
         * 删除录音文件
         */
        public static boolean deleteRecordFile(String filePath) {
            // Deletes only an existing file that has content; a missing or zero-length file
            // returns false with no delete attempted.
            if (isRecordFileExists(filePath)) {
                File file = new File(filePath);
                return file.delete();
            }
            return false;
        }
        
        /**
         * 获取录音文件信息
         */
        public static long getRecordFileSize(String filePath) {
            // A null or empty path, a missing file and a zero-length file all give 0.
            if (isRecordFileExists(filePath)) {
                File file = new File(filePath);
                return file.length();
            }
            return 0;
        }
        
        /**
         * 录音文件是否存在且非空
         */
        public static boolean isRecordFileExists(String filePath) {
            if (filePath == null || filePath.isEmpty()) {
                return false;
            }
            File file = new File(filePath);
            // Stricter than File.exists, because a zero-length file counts as absent; the delete
            // and size helpers above inherit this rule.
            return file.exists() && file.length() > 0;
        }
    }
}
