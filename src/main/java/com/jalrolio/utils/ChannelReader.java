/*
 * Reads a channel string stored at the end of an APK file and decrypts it with DES when flagged.
 * Working backwards from the last byte, readTrailer checks a 4-byte magic, a little-endian 2-byte
 * version length and the version text. readEncryptedChannel continues backwards from the version's
 * start to an encrypted-flag byte, a 2-byte channel length and the channel bytes. Only version
 * "1.1" yields a channel; readChannel turns any failure into null, and getChannelOrDefault
 * substitutes a default.
 */
package com.jalrolio.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ChannelReader {
	/**
	 * Eight bytes, one DES block, used as the CBC initialisation vector in runDesCipher;
	 * decryption only succeeds if encryption used the same vector.
	 */
	private static final byte [] ivBytes = {
        0x01, 0x03, 0x01, 0x04, 0x05, 0x02, (byte)0, 0x01
    };

	// 读取渠道号,加密的渠道号会被解密
	public static String readChannel(File apk, String encryptKey) {
		String channel = null;
		try {
			// Any I/O, format or decryption exception leaves channel null; the decrypted bytes are
			// read as UTF-8.
			byte[] encrypted = readEncryptedChannel(apk, encryptKey);
			if (encrypted != null)
				channel = new String(encrypted, "UTF-8");
		} catch (Exception e) {
			;
		}
		return channel;
	}

	// apk path
	private static String getApkPath(Object context) {
		String apkFile = null;
		try {
			// Reflection lets any object with a public getPackageCodePath(), such as an Android
			// Context, supply the APK path; failure yields null.
			java.lang.reflect.Method method = context
					.getClass()
					.getMethod("getPackageCodePath");
			apkFile = (String) method.invoke(context);
		} catch (Exception e) {
			;
		}
		return apkFile;
	}

	// read channel from file,if we fail to read channel number, we use default one
	public static String getChannelOrDefault(Object context, String encryptKey, String defChannel) {
		String apkPath = getApkPath(context);
		String channel = readChannel(new File(apkPath), encryptKey);
		// Both a missing and an empty channel fall back to defChannel.
		if (channel == null || channel.length() == 0)
			channel = defChannel;
		return channel;
	}

	private static short readShortLittleEndian(byte[]data, int offset) {
		final ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(data[offset]);
	    buffer.put(data[offset + 1]);
	    // Bytes 0x05, 0x00 give 5. The result is a signed short, so a stored length above 32767
	    // reads negative, the later array allocation throws, and readChannel returns null.
	    return buffer.getShort(0);
	}

	private static void readFullyAt(RandomAccessFile file, long offset, byte[]data) throws IOException {
		file.seek(offset);
		file.readFully(data);
	}

	// Decrypte/Encrypt data using DES/CBC/PKCS5Padding
	private static byte[] runDesCipher(int opmode, String encryptKey, byte[]data) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
		// there are fewer.
		DESKeySpec spec = new DESKeySpec(encryptKey.getBytes("UTF-8"));
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec dps = new IvParameterSpec(ivBytes);
		cipher.init(opmode, key, dps);
		return cipher.doFinal(data);
	}

	private static byte[] decryptDes(String encryptKey, byte[]encrypted) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return runDesCipher(Cipher.DECRYPT_MODE, encryptKey, encrypted);
	}

	private static Object[] readTrailer(RandomAccessFile file) throws IOException {
		// 0. read trailer('MCPT') (4 bytes)
		final byte[]MagicCode = "MCPT".getBytes("UTF-8");
		final byte[]MagicCodeData = new byte[MagicCode.length];

		// Positions count back from the end of the file; a file shorter than 4 bytes gives a
		// negative seek, which throws.
		long offset = file.length() - MagicCodeData.length;
		readFullyAt(file, offset, MagicCodeData);
		String version = null;
		if (Arrays.equals(MagicCodeData, MagicCode)){
			// 1. read version length (2 bytes)
			byte[]lenData = new byte[2];
			readFullyAt(file, offset - lenData.length, lenData);
			short versionLen = readShortLittleEndian(lenData, 0);

			// 2. read version
			offset = offset - lenData.length - versionLen;
			byte[]versionData = new byte[versionLen];
			readFullyAt(file, offset, versionData);
			version = new String(versionData, "UTF-8");
		}
		return new Object[]{offset, version};
	}

	private static byte[] readEncryptedChannel(File apk, String encryptKey) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		RandomAccessFile file = new RandomAccessFile(apk, "r");
		try {
		Object[] trailer = readTrailer(file);
		long offset = (Long)trailer[0];
		String version = (String)trailer[1];

		byte [] decryptedChannel = null;
		// Reading back from offset: one flag byte, a 2-byte length, then the channel; e.g. offset
		// 1000 and length 6 place the channel at bytes 991 to 996.
		if (version != null && version.equals("1.1")){
			// 3.1 is encrypted
			byte[]isEncryptedFlagData = new byte[1];
			readFullyAt(file, offset - isEncryptedFlagData.length, isEncryptedFlagData);
			boolean isEncrpted = isEncryptedFlagData[0] == (byte)1;

			// 3.2 read channel length (2 bytes)
			byte[]channelLenghData = new byte[2];
			readFullyAt(file, offset - isEncryptedFlagData.length - channelLenghData.length, channelLenghData);
			short channelLength = readShortLittleEndian(channelLenghData, 0);

			// 4. read channel (Encode bytes)
			byte[]channelData = new byte[channelLength];
			readFullyAt(file,
						offset - isEncryptedFlagData.length - channelLenghData.length - channelLength,
						channelData);
			if (isEncrpted){
				// 4.1 decrypt channel(bytes)
				if (encryptKey != null && encryptKey.length() > 0){
					decryptedChannel = decryptDes(encryptKey, channelData);
				} else {
					decryptedChannel = channelData;
				}
			} else {
				decryptedChannel = channelData;
			}
		}
		return decryptedChannel;
		} finally {
			// Runs on every path, including exceptions from reads or decryption.
			file.close();
		}
	}
}
