package com.norvanex.zhunzhun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers for the palm photos and the WeChat share thumbnails.
 */
public class BitmapUtils {

    /** Longest side of the bitmaps decoded by getSmallBitmap and compressImage. */
    private static final int MAX_SIDE = 1280;
    /** compressImage lowers the JPEG quality until the file is below this size. */
    private static final int MAX_FILE_BYTES = 500 * 1024;

    private BitmapUtils() {
    }

    /**
     * The clockwise rotation (0, 90, 180 or 270) stored in the image's EXIF orientation, 0 when
     * there is none or the file can't be read.
     */
    public static int getRotateAngle(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A copy of bitmap rotated clockwise by angle degrees; bitmap itself when it is null or the
     * angle is 0.
     */
    public static Bitmap setRotateAngle(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image at path scaled down by a power of two so that its longer side is at most
     * about 1280 px. Null when the file can't be decoded.
     */
    public static Bitmap getSmallBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        int longer = Math.max(width, height);
        while (longer / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Rewrites the image at path as an upright JPEG with its longer side at most about 1280 px and
     * the file below about 500 KB. Returns path, also when the file could not be read (it is then
     * left as it was).
     */
    public static String compressImage(String path) {
        Bitmap bitmap = getSmallBitmap(path);
        if (bitmap == null) {
            return path;
        }
        bitmap = setRotateAngle(getRotateAngle(path), bitmap);
        byte[] bytes = compressToSize(bitmap, MAX_FILE_BYTES);
        FileOutputStream out = null;
        File tmp = new File(path + ".tmp");
        boolean written = false;
        try {
            out = new FileOutputStream(tmp);
            out.write(bytes);
            out.flush();
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (!written || !tmp.renameTo(new File(path))) {
            tmp.delete();
        }
        return path;
    }

    private static byte[] compressToSize(Bitmap bitmap, int maxBytes) {
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Re-encodes image bytes as a JPEG of at most targetSize bytes, lowering the quality first
     * and then halving the size. Returns the input when it already fits or can't be decoded.
     */
    public static byte[] compressBitmapBytes2TargetSize(byte[] bytes, int targetSize) {
        if (bytes == null || bytes.length <= targetSize) {
            return bytes;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return bytes;
        }
        byte[] result = compressToSize(bitmap, targetSize);
        while (result.length > targetSize && bitmap.getWidth() > 16 && bitmap.getHeight() > 16) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            result = compressToSize(bitmap, targetSize);
        }
        return result;
    }

    /**
     * Downloads the image at url (http/https) or reads it from a local path and returns its bytes;
     * an empty array on failure. Blocks, so it must not run on the main thread.
     */
    public static byte[] imgPathBytes(String url) {
        if (url == null || url.isEmpty()) {
            return new byte[0];
        }
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                in = connection.getInputStream();
            } else {
                in = new java.io.FileInputStream(url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * bmp re-encoded as a JPEG (quality 80) and decoded again; bmp itself when that fails.
     */
    public static Bitmap compressJPGToBitmap(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : bmp;
    }

    /**
     * bmp encoded as a JPEG (quality 100); the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        bmp.recycle();
        return out.toByteArray();
    }
}
