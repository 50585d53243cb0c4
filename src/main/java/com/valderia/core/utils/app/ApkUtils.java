/*
 * Reads a JSON object stored in an APK's signing block. getChannelExtendObject calls
 * findEocdOffset to locate the end-of-central-directory record, reads the central directory offset
 * from it and checks the block magic just before that offset. It then walks the block's id-value
 * pairs and parses the value stored under one fixed id. Each method opens its own read-only handle
 * and closes it in finally, and any failure gives null.
 */
package com.valderia.core.utils.app;

import java.io.RandomAccessFile;

import org.json.JSONObject;

public class ApkUtils {

    private final static String logTag = "ApkUtils";

    /**
     * 查找 apk 的 eocd 标志。
     * eocd signature(4 bytes): 0x06054b50。
     * 从后向前搜索，先检查最后22个字节，找不到再逐字节向前查找。
     * @param path
     * @return
     */
    private static long findEocdOffset(String path) {
        RandomAccessFile apkFile = null;
        try {
            apkFile = new RandomAccessFile(path, "r");

            long apkFileLen = apkFile.length();
            // A record with no trailing archive comment is exactly 22 bytes long, so for such
            // files the first probe succeeds; for a 1000-byte file it reads at offset 978. A file
            // shorter than 22 bytes makes the seek throw, which is caught and gives -1.
            long offset = apkFileLen - 22; // 22 为 eocd 的长度。
            apkFile.seek(offset);

            byte[] eocdSignatureBuffer = new byte[4];
            apkFile.readFully(eocdSignatureBuffer);
            long eocdSignature = BinaryUtils.byteArrayToLong(eocdSignatureBuffer);
            if (eocdSignature == 0x06054b50) {
                apkFile.close();
                return offset;
            }

            // Otherwise each earlier offset is tried one byte at a time down to 0, and each probe
            // decodes 4 bytes little-endian.
            for (offset--; offset >= 0; offset--) {
                apkFile.seek(offset);
                apkFile.readFully(eocdSignatureBuffer);
                eocdSignature = BinaryUtils.byteArrayToLong(eocdSignatureBuffer);
                if (eocdSignature == 0x06054b50) {
                    apkFile.close();
                    return offset;
                }
            }

            apkFile.close();

        } catch (Exception ex) {
        } finally {
            closeQuietly(apkFile);
        }

        // -1 means the signature was not found or reading failed.
        return -1;
    }

    public static JSONObject getChannelExtendObject(String path) {
        long eocdOffset = findEocdOffset(path);
        RandomAccessFile apkFile = null;
        try {
            // 获取 apk 的 eocd 区中记录的 APK Sig Block 的位置信息。
            apkFile = new RandomAccessFile(path, "r");
            apkFile.seek(eocdOffset + 16); // eocd 中从 16 位开始接着的4个字节是中央目录的偏移，即 APK Sig Block 的结束位置。

            byte[] apkSigBlockOffsetBuffer = new byte[4];
            apkFile.readFully(apkSigBlockOffsetBuffer);
            // 按 int 组合后再转为 long
            long apkSigBlockOffset = (apkSigBlockOffsetBuffer[0] & 0xff)
                    | (apkSigBlockOffsetBuffer[1] & 0xff) << 8
                    | (apkSigBlockOffsetBuffer[2] & 0xff) << 16
                    | (apkSigBlockOffsetBuffer[3] & 0xff) << 24;
            apkFile.seek(apkSigBlockOffset);

            // 从 APK Sig Block 末尾开始读取，APK Sig Block 最后16字节为 signature： APK Sig Block 42。
            apkFile.seek(apkSigBlockOffset - 16);
            byte[] apkSigBuffer = new byte[16];
            apkFile.readFully(apkSigBuffer);

            String apkSig = new String(apkSigBuffer);
            // If the 16 bytes before the central directory are not this magic, the APK has no
            // signing block and null is returned.
            if (!apkSig.equals("APK Sig Block 42")) {
                apkFile.close();
                return null;
            }

            // 继续读取 APK Sig Block 的 size，APK Sig Block 的 size 为第一个值（占用8字节）与 Last size 的值（signature 前8字节）相同。
            apkFile.seek(apkSigBlockOffset - 24);
            // The stored size leaves out the leading 8-byte size field, so the central directory
            // offset minus this size lands exactly on the first pair.
            byte[] apkSigBlockSizeBuffer = new byte[8];
            apkFile.readFully(apkSigBlockSizeBuffer);

            // 获取 APK Sig Block size！
            long apkSigBlockSize = BinaryUtils.byteArrayToLong(apkSigBlockSizeBuffer);

            // 跳回到 pairs 的起始位置。
            apkFile.seek(apkSigBlockOffset - apkSigBlockSize);

            // 遍历 pairs 数据。
            String extendStr = null;
            // Each pair is an 8-byte length, a 4-byte id and a value that is the length minus 4
            // bytes long; a length of 20 gives a 16-byte value. The loop stops at the trailing
            // size field 24 bytes before the central directory.
            while (apkFile.getFilePointer() < apkSigBlockOffset - 24) {
                byte[] pairSizeBuffer = new byte[8];
                apkFile.readFully(pairSizeBuffer);
                long pairSize = BinaryUtils.byteArrayToLong(pairSizeBuffer);

                byte[] pairIdBuffer = new byte[4];
                apkFile.readFully(pairIdBuffer);
                long pairId = BinaryUtils.byteArrayToLong(pairIdBuffer);

                // 剔除 id field（4bytes）占去的长度
                pairSize = pairSize - 4;

                byte[] pairValueBuffer = new byte[(int) pairSize];
                apkFile.readFully(pairValueBuffer);

                // If the id appears more than once, the last value wins; the bytes are decoded
                // with the platform default charset.
                if (pairId == 0x66888888) {
                    extendStr = new String(pairValueBuffer);
                }
            }

            apkFile.close();

            // Malformed JSON throws inside the try, so the method returns null.
            if (extendStr != null) {
                JSONObject object = new JSONObject(extendStr);

                return object;
            }

        } catch (Exception ex) {
        } finally {
            closeQuietly(apkFile);
        }

        return null;
    }

    private ApkUtils() {

    }

    /**
     * Errors on close are ignored, and closing a handle that was already closed has no effect, so
     * the close in finally is harmless after an earlier explicit close.
     */
    private static void closeQuietly(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (Exception ignored) {
            }
        }
    }

}
