/**
 * Stand-in for the ThinkingData core SDK's zip helper (cn.thinkingdata.core.utils): gzip gives the
 * Base64 text of the gzipped UTF-8 bytes, unGzip reverses it. Both return null for null input, and
 * unGzip returns text that is not Base64 gzip unchanged.
 */
package cn.thinkingdata.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    public static String gzip(String text) {
        if (text == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (Exception e) {
            return text;
        }
    }

    public static String unGzip(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] zipped = Base64.getDecoder().decode(text);
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return text;
        }
    }
}
