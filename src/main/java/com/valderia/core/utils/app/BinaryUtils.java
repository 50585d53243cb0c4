/*
 * Converts between byte arrays and long values in little-endian order, as the APK reader in
 * ApkUtils needs, and copies a file through file channels.
 */
package com.valderia.core.utils.app;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class BinaryUtils {

    /**
     * 将字节数组的值转为长整型。
     * @param buffer
     * @return
     */
    public static long byteArrayToLong(byte[] buffer) {
        // buffer[0] is the lowest byte, so {0x01, 0x02} gives 0x0201 = 513; masking with 0xff
        // keeps negative bytes from sign-extending.
        long value = 0;
        for (int i = 0; i < buffer.length; i++) {
            value += ((long) buffer[i] & 0xff) << (8 * i);
        }

        return value;
    }

    /**
     * 将长整型的值转为字节数组。
     * @param value
     * @param buffer
     */
    public static void longToByteArray(long value, byte[] buffer) {
        // The inverse of byteArrayToLong: the buffer is filled lowest byte first, so a 4-byte
        // buffer keeps only the low 32 bits of the value.
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) ((value >> (8 * i)) & 0xff);
        }
    }

    /**
     * 复制文件。
     * @param srcPath
     * @param destPath
     * @return
     */
    public static boolean copyFile(String srcPath, String destPath) {
        // The destination is created or truncated. Any exception returns false and may leave a
        // partly written copy, while try-with-resources still closes both streams.
        try (FileInputStream fis = new FileInputStream(srcPath);
             FileOutputStream fos = new FileOutputStream(destPath)) {

            FileChannel inFile = fis.getChannel();
            FileChannel outFile = fos.getChannel();

            // One 16 KB direct buffer is reused: flip before each write to expose the bytes just
            // read, clear after it to refill.
            ByteBuffer bb = ByteBuffer.allocateDirect(16 * 1024);

            while (inFile.read(bb) != -1) {
                bb.flip();
                outFile.write(bb);
                bb.clear();
            }

            inFile.close();
            outFile.close();
            fis.close();
            fos.close();

            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    private BinaryUtils() {

    }

}
