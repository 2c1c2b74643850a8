/*
 * Base64 decoder and encoder working on byte arrays. decode skips whitespace and trailing padding,
 * turns each character into a 6-bit value and writes three bytes per four characters; it returns
 * null on any other character. encode turns each three input bytes into four alphabet bytes,
 * inserts a break byte after every 76 characters and pads a short final group.
 */
package com.baidu.rp.lib.codec;

import java.io.UnsupportedEncodingException;

/**
 * base64编码
 */
public final class Base642 {

	private static final byte[] alphabet = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
			83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
			113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };

	public static byte[] decode(byte[] encodedData) {
		int encodedDataLen = encodedData.length;
		// The buffer holds three bytes per four input bytes, so any input shorter than four bytes
		// returns an empty array before a byte is read.
		int decodedDataLen = (encodedDataLen / 4) * 3;
		if (decodedDataLen == 0) {
			return new byte[0];
		}
		byte[] tmpResult = new byte[decodedDataLen];
		int padCount = 0;

		// 去掉末尾的空白字符和'='，并统计'='的个数
		while (true) {
			byte last = encodedData[encodedDataLen - 1];
			if ((last == '\n') || (last == '\r') || (last == ' ') || (last == '\t')) {
				encodedDataLen--;
			} else if (last == '=') {
				padCount++;
				encodedDataLen--;
			} else {
				break;
			}
		}

		int temp = 0;
		int charCount = 0;
		int outIndex = 0;
		for (int i = 0; i < encodedDataLen; i++) {
			int value = encodedData[i];
			if ((value == '\n') || (value == '\r') || (value == ' ') || (value == '\t')) {
				continue;
			}

			if ((value >= 'A') && (value <= 'Z')) {
				value -= 'A';
			} else if ((value >= 'a') && (value <= 'z')) {
				// Lowercase letters land on 26 to 51 because 'a' is 97 and 'G' is 71. Digits land
				// on 52 to 61 because '0' is 48.
				value -= 'G';
			} else if ((value >= '0') && (value <= '9')) {
				value += 4;
			} else if (value == '+') {
				value = 62;
			} else if (value == '/') {
				value = 63;
			} else
				return null;
			temp = temp << 6 | (byte) value;
			// 每4个有效字符输出3个字节
			if (charCount % 4 == 3) {
				tmpResult[(outIndex++)] = (byte) ((0xFF0000 & temp) >> 16);
				tmpResult[(outIndex++)] = (byte) ((0xFF00 & temp) >> 8);
				tmpResult[(outIndex++)] = (byte) (0xFF & temp);
			}
			charCount++;
		}
		if (padCount > 0) {
			// Example: with one pad, three characters left 18 bits, a 6-bit shift aligns them to
			// 24 and two bytes are written. Two pads leave 12 bits, a 12-bit shift and one byte.
			int shifted = temp << 6 * padCount;
			tmpResult[(outIndex++)] = (byte) ((0xFF0000 & shifted) >> 16);
			if (padCount == 1)
				tmpResult[(outIndex++)] = (byte) ((0xFF00 & shifted) >> 8);
		}

		byte[] result = new byte[outIndex];
		System.arraycopy(tmpResult, 0, result, 0, outIndex);
		return result;
	}

	public static String encode(byte[] data, String oe) throws UnsupportedEncodingException {
		int baseLen = data.length * 4 / 3;
		// Worked size: 3 input bytes give baseLen 4 and a 7-byte buffer, which leaves room for
		// break and padding bytes.
		byte[] out = new byte[baseLen + (baseLen / 76 + 3)];
		int fullLen = data.length - data.length % 3;
		int lineCount = 0;
		int p = 0;
		// p minus lineCount counts only encoded characters, so a break byte follows every 19 full
		// groups, that is, every 76 characters.
		for (int i = 0; i < fullLen; i += 3) {
			out[p++] = alphabet[((data[i] & 0xFF) >> 2)];
			out[p++] = alphabet[((data[i] & 0x3) << 4 | (data[(i + 1)] & 0xFF) >> 4)];
			out[p++] = alphabet[((data[(i + 1)] & 0xF) << 2 | (data[(i + 2)] & 0xFF) >> 6)];
			out[p++] = alphabet[(data[(i + 2)] & 0x3F)];
			// 每76个字符换行
			if (((p - lineCount) % 76 == 0) && (p != 0)) {
				out[p++] = 10;
				lineCount++;
			}
		}
		switch (data.length % 3) {
		case 1:
			out[p++] = alphabet[((data[fullLen] & 0xFF) >> 2)];
			out[p++] = alphabet[((data[fullLen] & 0x3) << 4)];
			out[p++] = 61;
			out[p++] = 61;
			break;
		case 2:
			out[p++] = alphabet[((data[fullLen] & 0xFF) >> 2)];
			out[p++] = alphabet[((data[fullLen] & 0x3) << 4 | (data[(fullLen + 1)] & 0xFF) >> 4)];
			out[p++] = alphabet[((data[(fullLen + 1)] & 0xF) << 2)];
			out[p++] = 61;
			break;
		}

		return new String(out, 0, p, oe);
	}
}
