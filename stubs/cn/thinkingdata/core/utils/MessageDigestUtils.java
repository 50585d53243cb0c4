/**
 * Stand-in for the ThinkingData core SDK's digest helper (cn.thinkingdata.core.utils): lower-case hex
 * MD5 and SHA-256 of a string's UTF-8 bytes ("" when the digest is unavailable).
 */
package cn.thinkingdata.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MessageDigestUtils {
    private MessageDigestUtils() {
    }

    public static String calculateMD5(String text) {
        return digest("MD5", text);
    }

    public static String calculateSHA256(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
