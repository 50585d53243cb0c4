/**
 * Stand-in for Google's CameraView sample (com.google.android.cameraview), a camera device.
 * There is no camera here: this is a plain view. start() opens nothing and reports no
 * onCameraOpened; takePicture() reports no picture; stop() has nothing to close.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    /** Camera events; all do nothing by default. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private boolean started;
    private int facing = FACING_BACK;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** No camera can be opened here, so no onCameraOpened follows. */
    public void start() {
        started = true;
    }

    /** Nothing was opened, so nothing is closed and onCameraClosed is not called. */
    public void stop() {
        started = false;
    }

    /** The camera is never open here: no picture is taken and onPictureTaken is not called. */
    public boolean isCameraOpened() {
        return false;
    }

    public void takePicture() {
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }
}
