/**
 * Stand-in for Google's CameraView sample (com.google.android.cameraview), a camera device.
 * The device here is a placeholder camera: start() opens it when the app holds the CAMERA
 * permission (onCameraOpened follows), stop() closes it (onCameraClosed), and takePicture() on an
 * open camera delivers one picture to onPictureTaken: a small solid-colour JPEG, made with
 * Bitmap.compress. Callbacks come on the main looper, after the call that caused them.
 */
package com.google.android.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    /** The placeholder picture's size and colour. */
    private static final int PICTURE_WIDTH = 640;
    private static final int PICTURE_HEIGHT = 480;
    private static final int PICTURE_COLOR = Color.rgb(200, 170, 150);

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
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean opened;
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

    /** Opens the camera; without the CAMERA permission it stays closed. */
    public void start() {
        if (opened || getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        opened = true;
        main.post(() -> {
            for (Callback c : new ArrayList<>(callbacks)) c.onCameraOpened(this);
        });
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        main.post(() -> {
            for (Callback c : new ArrayList<>(callbacks)) c.onCameraClosed(this);
        });
    }

    public boolean isCameraOpened() {
        return opened;
    }

    /** On an open camera, takes the placeholder picture; a closed camera takes none. */
    public void takePicture() {
        if (!opened) return;
        Bitmap frame = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(PICTURE_COLOR);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        byte[] data = jpeg.toByteArray();
        main.post(() -> {
            for (Callback c : new ArrayList<>(callbacks)) c.onPictureTaken(this, data);
        });
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }
}
