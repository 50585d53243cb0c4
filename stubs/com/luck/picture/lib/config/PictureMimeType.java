/** Stand-in for PictureSelector v2's PictureMimeType (io.github.lucksiege:pictureselector). */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {}

    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
    public static int ofVideo() { return 2; }
    public static int ofAudio() { return 3; }

    /** The MIME type for a file name's extension ("image/jpeg" for unknown image names). */
    public static String getImageMimeType(String path) {
        String p = path == null ? "" : path.toLowerCase(java.util.Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".bmp")) return "image/bmp";
        if (p.endsWith(".heic")) return "image/heic";
        return "image/jpeg";
    }
}
