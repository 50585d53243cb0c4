package com.valderia.core.utils.app;

/**
 * Size conversions.
 */
public final class SizeUtil {

    private SizeUtil() {
    }

    /**
     * Whole kilobytes (1024 bytes), rounded down: 2047 bytes give 1.
     */
    public static long bytes2kb(long bytes) {
        return bytes / 1024L;
    }
}
