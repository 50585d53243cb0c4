/**
 * Stand-in for PictureSelector v2's PictureSelectionModel. forResult picks, with no screen and no
 * camera, the newest files of the chosen kind from the app's own pictures folders
 * (getExternalFilesDir(DIRECTORY_PICTURES), then filesDir/pictures): up to maxSelectNum (1 in
 * single mode). Images are measured, and with isCompress(true) re-encoded as JPEG into
 * cacheDir/picture_compress unless smaller than minimumCompressSize KB. The listener gets the list
 * on the main thread, or onCancel when fewer than minSelectNum files are found (an empty list
 * instead when isReturnEmpty(true)).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PictureSelectionModel {
    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic");
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");
    private static final List<String> AUDIO_EXT = Arrays.asList("mp3", "m4a", "aac", "wav", "amr", "ogg");

    private final PictureSelector selector;
    private final int chooseMode;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int maxVideoSelectNum = 1;
    private int selectionMode = 2;
    private boolean isCompress;
    private int minimumCompressSize = 100;
    private int compressQuality = 80;
    private boolean isReturnEmpty;
    private boolean isOriginalImageControl;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    /**
     * This setter and every other setter below that returns this without storing anything ignores
     * its argument in this stub; the library applies them to its gallery screen, engines and
     * camera.
     */
    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel loadCacheResourcesCallback(CacheResourcesEngine engine) { return this; }
    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) { return this; }
    public PictureSelectionModel isWeChatStyle(boolean v) { return this; }
    public PictureSelectionModel isUseCustomCamera(boolean v) { return this; }
    public PictureSelectionModel setLanguage(int language) { return this; }
    public PictureSelectionModel setRecyclerAnimationMode(int mode) { return this; }
    public PictureSelectionModel isWithVideoImage(boolean v) { return this; }
    public PictureSelectionModel isMaxSelectEnabledMask(boolean v) { return this; }
    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { minSelectNum = n; return this; }
    public PictureSelectionModel maxVideoSelectNum(int n) { maxVideoSelectNum = n; return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel isReturnEmpty(boolean v) { isReturnEmpty = v; return this; }
    public PictureSelectionModel closeAndroidQChangeWH(boolean v) { return this; }
    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean v) { return this; }
    public PictureSelectionModel setRequestedOrientation(int orientation) { return this; }
    public PictureSelectionModel isOriginalImageControl(boolean v) { isOriginalImageControl = v; return this; }
    /** 1 single, 2 multiple. */
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel isPreviewImage(boolean v) { return this; }
    public PictureSelectionModel isPreviewVideo(boolean v) { return this; }
    public PictureSelectionModel isEnablePreviewAudio(boolean v) { return this; }
    public PictureSelectionModel isCamera(boolean v) { return this; }
    public PictureSelectionModel isZoomAnim(boolean v) { return this; }
    /**
     * Ignored in this stub, so no picture is cropped and cutPath and cut are never set, unlike the
     * library, which opens a crop screen.
     */
    public PictureSelectionModel isEnableCrop(boolean v) { return this; }
    public PictureSelectionModel isCompress(boolean v) { isCompress = v; return this; }
    /**
     * Ignored in this stub: compression always runs synchronously in pick, on the thread that
     * calls forResult.
     */
    public PictureSelectionModel synOrAsy(boolean v) { return this; }
    public PictureSelectionModel cutOutQuality(int quality) { return this; }
    public PictureSelectionModel compressQuality(int quality) { compressQuality = quality; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { minimumCompressSize = kb; return this; }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = selector.activity;
        if (activity == null || listener == null) return;
        // Scanning, measuring and compressing all run on the calling thread before the post, with
        // no screen shown; the library does this inside its own activity while the user chooses.
        List<LocalMedia> picked = pick(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (picked.isEmpty() && isReturnEmpty) listener.onResult(picked);
            else if (picked.isEmpty() || picked.size() < minSelectNum) listener.onCancel();
            else listener.onResult(picked);
        });
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private boolean wanted(String e) {
        switch (chooseMode) {
            case 1: return IMAGE_EXT.contains(e);
            case 2: return VIDEO_EXT.contains(e);
            case 3: return AUDIO_EXT.contains(e);
            default: return IMAGE_EXT.contains(e) || VIDEO_EXT.contains(e);
        }
    }

    private List<LocalMedia> pick(Context context) {
        List<File> files = new ArrayList<>();
        File ext = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (File dir : new File[]{ext, new File(context.getFilesDir(), "pictures")}) {
            File[] list = dir == null ? null : dir.listFiles();
            if (list == null) continue;
            for (File f : list) {
                if (f.isFile() && f.length() > 0 && wanted(ext(f.getName()))) files.add(f);
            }
        }
        files.sort((a, b) -> {
            int c = Long.compare(b.lastModified(), a.lastModified());
            return c != 0 ? c : a.getName().compareTo(b.getName());
        });
        int limit = selectionMode == 1 ? 1 : Math.max(1, chooseMode == 2 ? maxVideoSelectNum : maxSelectNum);
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < files.size() && result.size() < limit; i++) {
            result.add(toMedia(context, files.get(i), i));
        }
        return result;
    }

    private LocalMedia toMedia(Context context, File f, int index) {
        String e = ext(f.getName());
        LocalMedia m = new LocalMedia();
        m.setId(index + 1);
        m.setPath(f.getAbsolutePath());
        m.setRealPath(f.getAbsolutePath());
        m.setFileName(f.getName());
        m.setSize(f.length());
        m.setChooseModel(chooseMode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) m.setAndroidQToPath(f.getAbsolutePath());
        if (isOriginalImageControl) m.setOriginalPath(f.getAbsolutePath());
        if (IMAGE_EXT.contains(e)) {
            m.setMimeType(PictureMimeType.getImageMimeType(f.getName()));
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
            m.setWidth(Math.max(0, o.outWidth));
            m.setHeight(Math.max(0, o.outHeight));
            if (isCompress) compress(context, f, m);
        } else if (VIDEO_EXT.contains(e)) {
            // Videos and audio get no width, height or duration in this stub, while the library
            // fills them in from the media store.
            m.setMimeType("video/" + (e.equals("3gp") ? "3gpp" : e));
        } else {
            m.setMimeType("audio/" + (e.equals("mp3") ? "mpeg" : e));
        }
        return m;
    }

    private void compress(Context context, File f, LocalMedia m) {
        m.setCompressed(true);
        if (f.length() / 1024 < minimumCompressSize) {
            m.setCompressPath(f.getAbsolutePath());
            return;
        }
        Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
        if (bmp == null) {
            m.setCompressPath(f.getAbsolutePath());
            return;
        }
        File dir = new File(context.getCacheDir(), "picture_compress");
        if (!dir.exists()) dir.mkdirs();
        String base = f.getName();
        int dot = base.lastIndexOf('.');
        File out = new File(dir, (dot < 0 ? base : base.substring(0, dot)) + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, compressQuality, os);
            m.setCompressPath(out.getAbsolutePath());
        } catch (Exception ex) {
            m.setCompressPath(f.getAbsolutePath());
        }
    }
}
