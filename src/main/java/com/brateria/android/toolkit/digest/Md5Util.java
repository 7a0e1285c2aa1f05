/*
 * Computes the lowercase hex MD5 of a file's contents. fileMd5 streams the file through a
 * MessageDigest in 1024-byte chunks, then toHex and appendHexByte turn each digest byte into two
 * characters.
 */
package com.brateria.android.toolkit.digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 计算文件md5值
	 * @param file 文件对象
	 * @return md5
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest messagedigest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = in.read(buf)) > 0) {
				messagedigest.update(buf, 0, len);
			}
		} finally {
			// The finally block closes the stream even when a read throws, and the exception still
			// reaches the caller.
			in.close();
		}

		return toHex(messagedigest.digest());
	}

	private static String toHex(byte[] buffer) {
		return toHex(buffer, 0, buffer.length);
	}

	private static String toHex(byte[] buffer, int start, int len) {
		// Each byte gives two characters, so the 16-byte MD5 digest always gives a 32-character
		// string.
		StringBuffer stringbuffer = new StringBuffer(2 * len);
		int i = start;
		for (int l = start + len; i < l; i++) {
			appendHexByte(buffer[i], stringbuffer);
		}

		return stringbuffer.toString();
	}

	private static void appendHexByte(byte byte0, StringBuffer stringbuffer) {
		// Masking before shifting keeps the index in 0..15 for negative bytes: byte 0xA5 (-91) &
		// 0xf0 is 160, and 160 >> 4 is 10, giving 'a'; the low nibble 5 gives '5', so the output
		// is "a5".
		stringbuffer.append(hexDigits[(byte0 & 0xf0) >> 4]);
		stringbuffer.append(hexDigits[byte0 & 0xf]);
	}

}
