package com.norvanex.zhunzhun.im.audiorecord;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone into an AAC file with MediaRecorder (one recording at a time, shared
 * instance). The listener hears onRecordStart, onRecordProgress every 100 ms (elapsed
 * milliseconds), onRecordStop, or onRecordError with a message when the recorder can't be set
 * up or fails (e.g. no microphone, no permission); callbacks come on the main thread.
 */
public class AudioRecordManager {

    public enum RecordState {
        IDLE,
        RECORDING
    }

    public interface OnRecordListener {
        void onRecordStart();

        void onRecordStop();

        void onRecordProgress(long duration);

        void onRecordError(String error);
    }

    private static final long PROGRESS_INTERVAL_MS = 100;
    private static volatile AudioRecordManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File recordFile;
    private volatile RecordState state = RecordState.IDLE;
    private volatile OnRecordListener listener;
    private long startTime;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state != RecordState.RECORDING) {
                return;
            }
            OnRecordListener l = listener;
            if (l != null) {
                l.onRecordProgress(SystemClock.elapsedRealtime() - startTime);
            }
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private AudioRecordManager() {
    }

    public static AudioRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * The app's recording folder (cache/audio_record), created when missing.
     */
    public static File createRecordDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "audio_record");
        dir.mkdirs();
        return dir;
    }

    /** A new file name from the current time, e.g. "record_20240118_093015_123.mp3". */
    public static String generateRecordFileName() {
        return "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp3";
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    /** The file the next startRecord writes to. */
    public void setRecordFile(File file) {
        this.recordFile = file;
    }

    public RecordState getCurrentState() {
        return state;
    }

    public boolean isRecording() {
        return state == RecordState.RECORDING;
    }

    /**
     * Starts recording into the file given to setRecordFile. Does nothing while a recording runs.
     * Failures of the recorder are reported to the listener and leave the state IDLE.
     *
     * @throws IOException when no file was set or its folder can't be created
     */
    public synchronized void startRecord() throws IOException {
        if (state == RecordState.RECORDING) {
            return;
        }
        if (recordFile == null) {
            throw new IOException("no record file set");
        }
        File parent = recordFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent.getAbsolutePath());
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(64000);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    fail("recorder error " + what + "/" + extra);
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            postError("无法录音: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()));
            return;
        }
        recorder = mediaRecorder;
        startTime = SystemClock.elapsedRealtime();
        state = RecordState.RECORDING;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnRecordListener l = listener;
                if (l != null) {
                    l.onRecordStart();
                }
            }
        });
        mainHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    /**
     * Stops the running recording and finishes its file, then reports onRecordStop. Does nothing
     * when not recording.
     */
    public synchronized void stopRecord() {
        if (state != RecordState.RECORDING) {
            return;
        }
        state = RecordState.IDLE;
        mainHandler.removeCallbacks(progressTask);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data: the file is unusable.
            ok = false;
        } finally {
            recorder.release();
            recorder = null;
        }
        if (ok) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnRecordListener l = listener;
                    if (l != null) {
                        l.onRecordStop();
                    }
                }
            });
        } else {
            postError("录音时间太短");
        }
    }

    private synchronized void fail(String error) {
        if (recorder != null) {
            mainHandler.removeCallbacks(progressTask);
            try {
                recorder.release();
            } catch (RuntimeException ignored) {
            }
            recorder = null;
        }
        state = RecordState.IDLE;
        postError(error);
    }

    private void postError(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnRecordListener l = listener;
                if (l != null) {
                    l.onRecordError(error);
                }
            }
        });
    }

    /** Stops any recording and drops the listener. */
    public synchronized void release() {
        if (state == RecordState.RECORDING) {
            mainHandler.removeCallbacks(progressTask);
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
            state = RecordState.IDLE;
        }
        listener = null;
    }
}
