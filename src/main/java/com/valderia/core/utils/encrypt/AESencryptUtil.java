/*
 * Provides AES encryption and decryption of strings, producing and accepting either Base64 text or
 * lowercase hex. An instance holds one encrypt and one decrypt Cipher built from the same
 * 16-character key. The one-argument constructor uses ECB with PKCS5 padding, and the two-argument
 * one uses CBC with no padding and the given IV. The static EncryptP7/DecryptP7 pair instead
 * builds a fresh ECB/PKCS7 cipher per call from the raw key bytes, without padKey.
 */
package com.valderia.core.utils.encrypt;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESencryptUtil {
	private static AESencryptUtil defaultInstance;

	/**
	 * Cipher objects keep state between calls, so one instance should not be used from several
	 * threads at once.
	 */
	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	public AESencryptUtil(String key) throws Exception {
		// A key of "abc" becomes "abc" plus thirteen '0' characters. A key longer than 16
		// characters is cut to its first 16.
		key = padKey(16, key);

		SecretKeySpec skey = new SecretKeySpec(key.getBytes("utf-8"), "AES");

		encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, skey);

		decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, skey);
	}

	public AESencryptUtil(String key, String offset) throws Exception {
		key = padKey(16, key);

		SecretKeySpec skey = new SecretKeySpec(key.getBytes("utf-8"), "AES");

		// With NoPadding, input to encrypt64, encryptForHexString and the decrypt methods must be
		// a whole number of 16-byte blocks, or doFinal throws. encryptZeroPaddingForHexString
		// meets this by padding first.
		encryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
		// The IV comes from offset in the platform default charset and must be exactly 16 bytes.
		encryptCipher.init(Cipher.ENCRYPT_MODE, skey,
				new IvParameterSpec(offset.getBytes()));

		decryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
		decryptCipher.init(Cipher.DECRYPT_MODE, skey,
				new IvParameterSpec(offset.getBytes()));
	}

	/**
	 * PKCS7 填充解密
	 * @param data data
	 * @param key key
	 * @return 解密结果
	 */
	public static String DecryptP7(String data, String key) {
		// Every failure, including bad Base64 or a wrong key, is printed and returned as null
		// instead of thrown.
		if (key == null) {
			return null;
		}
		try {
			byte[] raw = key.getBytes("utf-8");
			SecretKey skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] encrypted = Base64.decode(data);
			try {
				byte[] original = cipher.doFinal(encrypted);
				String originalString = new String(original, "utf-8");
				return originalString;
			} catch (Exception e) {
				System.out.println(e.toString());
				return null;
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return null;
		}
	}

	/**
	 * PKCS7 填充加密
	 * @param srcString srcString
	 * @param key key
	 * @return 加密结果
	 * @throws Exception e
	 */
	public static String EncryptP7(String srcString, String key)
			throws Exception {
		// Unlike DecryptP7, failures propagate to the caller, apart from a null key, which returns
		// null.
		if (key == null) {
			return null;
		}
		byte[] raw = key.getBytes("utf-8");
		SecretKey skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(srcString.getBytes("utf-8"));
		return Base64.encode(encrypted);
	}

	private String bytesToHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns a negative byte into 0..255. A byte of -1 gives "ff", and 5
			// gives "5", which the branch below widens to "05".
			String s = Integer.toHexString(b[i] & 0xFF);
			if (s.length() == 1) {
				sb.append("0");
				sb.append(s);
			} else {
				sb.append(s);
			}
		}
		return sb.toString();
	}

	public static AESencryptUtil getDefaultInstance() {
		// The check is unsynchronised, so concurrent first calls may each build an instance. If
		// construction fails, null is returned and the next call tries again.
		if (defaultInstance == null) {
			try {
				defaultInstance = new AESencryptUtil("AES_KEY_16_CHARS");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultInstance;
	}

	public String decrypt64(String in) throws Exception {
		byte[] rawData = Base64.decode(in);
		return new String(decryptCipher.doFinal(rawData), "UTF-8");
	}

	public String decryptForHexString(String in) throws Exception {
		byte[] rawData = hexToBytes(in);
		// Decodes with the platform default charset, unlike decrypt64, which uses UTF-8.
		return new String(decryptCipher.doFinal(rawData));
	}

	public String encrypt64(String in) {
		byte[] raw = null;
		try {
			raw = encryptCipher.doFinal(in.getBytes("utf-8"));
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Encryption failures are printed, and null is returned instead of a Base64 string.
		return raw == null ? null : Base64.encode(raw);
	}

	public String encryptForHexString(String in) throws Exception {
		byte[] raw = encryptCipher.doFinal(in.getBytes("utf-8"));
		return bytesToHex(raw);
	}

	public String encryptZeroPaddingForHexString(String in) throws Exception {
		int blockSize = encryptCipher.getBlockSize();
		byte[] dataBytes = in.getBytes("utf-8");
		int plaintextLength = dataBytes.length;
		// Pads with zero bytes up to the next block boundary. With a block size of 16, 20 bytes
		// give 20 % 16 = 4, so 12 zeros are added for 32. With the ECB/PKCS5 instance the cipher
		// then adds its own padding block on top.
		if (plaintextLength % blockSize != 0) {
			plaintextLength = plaintextLength
					+ (blockSize - (plaintextLength % blockSize));
		}
		byte[] plaintext = new byte[plaintextLength];
		System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

		byte[] raw = encryptCipher.doFinal(plaintext);
		return bytesToHex(raw);
	}

	private byte[] hexToBytes(String hexString) {

		// An odd-length string loses its last character. Each pair is high digit times 16 plus low
		// digit, so "0a" gives 0*16+10 = 10, and non-hex characters throw NumberFormatException.
		byte[] bytes = new byte[hexString.length() / 2];

		for (int i = 0; i < hexString.length() / 2; i++) {
			int positon = i * 2;
			bytes[i] = (byte) (Integer.parseInt(
					hexString.substring(positon, positon + 1), 16) * 16 + Integer
					.parseInt(
							hexString.substring(positon + 1, positon + 2), 16));
		}
		return bytes;
	}

	private String padKey(int neededLen, String key) {
		if (key.length() < neededLen) {
			int needed = neededLen - key.length();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < needed; i++) {
				sb.append('0');
			}
			key = key + sb.toString();
		} else if (key.length() > 16) {
			key = key.substring(0, 16);
		}

		return key;
	}
}
