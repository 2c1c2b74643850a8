/*
 * Computes the MD5 digest of a byte array and returns it as 32 uppercase hex characters.
 */
package com.baidu.rp.lib.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5编码
 */
public final class Md5 {
	public static String md5Hex(byte[] input) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(input);
			byte[] md = digest.digest();

			StringBuilder builder = new StringBuilder();
			for (byte b : md) {
				// Bytes below 0x10 give a single hex digit, so a leading zero keeps each byte at
				// two characters.
				String token = Integer.toHexString(b & 0xFF).toUpperCase(Locale.US);
				if (token.length() == 1)
					builder.append("0");
				builder.append(token).append("");
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
