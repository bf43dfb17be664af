/*
 * Converts between bytes and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with
 * '=' padding. The static block fills a 128-entry reverse table and a 64-entry forward table.
 * encode takes three bytes at a time and emits four characters, padding a short tail. decode
 * strips whitespace in place, checks each character against the reverse table, and decodes all but
 * the last quartet in a loop. It then handles the final quartet separately so that padding and
 * leftover bits can be checked.
 */
package com.jalrolio.utils;

public final class Base64Codec {

	private final static char[] encodeTable;
	private final static byte[] decodeTable;

	static {
		// Every ASCII code starts at -1 so isBase64Char rejects anything not set below, including
		// '='.
		decodeTable = new byte[128];
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		encodeTable = new char[64];
		for (int i = 0; i <= 'Z' - 'A'; i++) {
			encodeTable[i] = (char) ('A' + i);
		}
		for (int i = 26; i <= 'z' - 'a' + 26; i++) {
			encodeTable[i] = (char) ('a' + i - 26);
		}
		for (int i = 52; i <= '9' - '0' + 52; i++) {
			encodeTable[i] = (char) ('0' + i - 52);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * Compacts non-whitespace characters to the front of the same array and returns their count;
	 * entries past that count are stale and must be ignored.
	 */
	private static int removeWhitespace(char[] data) {
		if (data == null) {
			return 0;
		}
		int index = 0;
		int length = data.length;
		for (int i = 0; i < length; i++) {
			if (!isWhitespace(data[i])) {
				data[index++] = data[i];
			}
		}
		return index;
	}

	public static String decode(String base64String) {
		if (base64String == null) {
			return null;
		}

		char[] data = base64String.toCharArray();
		int dataLength = removeWhitespace(data);

		// Text must come in whole four-character groups after whitespace removal, so "TWE" returns
		// null while "TWE=" is accepted.
		if (dataLength % 4 != 0) {
			return null;
		}

		int permute = 0;
		int length = dataLength / 4 * 3;
		if (length == 0) {
			return "";
		}
		byte[] bytes = new byte[length];

		int i = 0;
		// Shrinking by one group keeps the loop off the final quartet, which is decoded below
		// where padding may appear; with 4 characters the loop never runs.
		length -= 3;
		int a, b, c, d;
		for (int j = 0; j < length; j += 3) {
			a = data[i++];
			if (isBase64Char((char) a)) {
				a = decodeTable[a];
			} else {
				return null;
			}

			b = data[i++];
			if (isBase64Char((char) b)) {
				b = decodeTable[b];
			} else {
				return null;
			}

			c = data[i++];
			if (isBase64Char((char) c)) {
				c = decodeTable[c];
			} else {
				return null;
			}

			d = data[i++];
			if (isBase64Char((char) d)) {
				d = decodeTable[d];
			} else {
				return null;
			}

			// Four 6-bit values pack into three bytes: a's 6 bits plus b's top 2, then b's low 4
			// plus c's top 4, then c's low 2 plus all of d.
			bytes[permute++] = (byte) ((a << 2) | (b >> 4));
			bytes[permute++] = (byte) (((b & 0x0f) << 4) | ((c >> 2) & 0x0f));
			bytes[permute++] = (byte) ((c << 6) | d);
		}

		a = data[i++];
		if (!isBase64Char((char) a)) {
			return null;
		} else {
			a = decodeTable[a];
		}
		b = data[i++];
		if (!isBase64Char((char) b)) {
			return null;
		} else {
			b = decodeTable[b];
		}
		c = data[i++];
		d = data[i++];

		if (isBase64Char((char) c) && isBase64Char((char) d)) {
			c = decodeTable[c];
			d = decodeTable[d];
			bytes[permute++] = (byte) ((a << 2) | (b >> 4));
			bytes[permute++] = (byte) (((b & 0x0f) << 4) | ((c >> 2) & 0x0f));
			bytes[permute++] = (byte) ((c << 6) | d);
		} else if (isPadding((char) c) && isPadding((char) d)) {
			// With "==" only 8 bits carry data, so any set low bits in b make the input invalid.
			if ((b & 0x0f) != 0) {
				return null;
			}
			byte[] tmp = new byte[length / 3 * 3 + 1];
			System.arraycopy(bytes, 0, tmp, 0, length / 3 * 3);
			tmp[permute] = (byte) ((a << 2) | (b >> 4));
			return new String(tmp);
		} else if (isBase64Char((char) c) && isPadding((char) d)) {
			c = decodeTable[c];
			if ((c & 0x03) != 0) {
				return null;
			}
			byte[] tmp = new byte[length / 3 * 3 + 2];
			System.arraycopy(bytes, 0, tmp, 0, length / 3 * 3);
			// Example "TWE=": a=19, b=22, c=4, and c&3 is 0; bytes are (19<<2)|(22>>4)=77 and
			// ((22&15)<<4)|(4>>2)=97, giving "Ma".
			tmp[permute++] = (byte) ((a << 2) | (b >> 4));
			tmp[permute] = (byte) (((b & 0x0f) << 4) | ((c >> 2) & 0x0f));
			return new String(tmp);
		} else {
			return null;
		}

		// Decoded bytes become text with the platform default charset.
		return new String(bytes);
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}

		// Counts bits, so a full triplet is 24 and the remainder is 8 or 16 for one or two
		// leftover bytes.
		int numberTriplets = data.length * 8;
		if (numberTriplets == 0) {
			return "";
		}
		int mod = numberTriplets % 24;
		numberTriplets = numberTriplets / 24;
		char encodedData[];
		// Any leftover adds one padded group; e.g. 4 bytes give 1 triplet, mod 8 and 8 characters.
		if (mod != 0) {
			encodedData = new char[(numberTriplets + 1) * 4];
		} else {
			encodedData = new char[numberTriplets * 4];
		}

		byte k, l, b1, b2, b3, b4, b5;
		int i = 0;
		int encodedIndex = 0;
		for (int j = 0; j < numberTriplets; j++) {
			k = data[i++];
			l = data[i++];
			byte m = data[i++];
			
			b1 = (byte) (l & 0x0f);
			b2 = (byte) (k & 0x03);

			// Bytes are signed and >> sign-extends negatives; XOR with 0xc0 clears the copied sign
			// bits so the index stays in 0..63, e.g. k=-1 gives 63.
			b3 = (byte) ((k & ~0x7f) == 0 ? k >> 2 : (k >> 2) ^ 0xc0);
			b4 = (byte) ((l & ~0x7f) == 0 ? l >> 4 : (l >> 4) ^ 0xf0);
			b5 = (byte) ((m & ~0x7f) == 0 ? m >> 6 : (m >> 6) ^ 0xfc);

			l = b3;
			encodedData[encodedIndex++] = encodeTable[l];
			// Second character joins k's low 2 bits with l's high 4; the third joins l's low 4
			// with m's high 2; the last uses m's low 6.
			k = (byte) (b2 << 4 | b4);
			encodedData[encodedIndex++] = encodeTable[k];
			k = (byte) (b5 | b1 << 2);
			encodedData[encodedIndex++] = encodeTable[k];
			k = m;
			encodedData[encodedIndex++] = encodeTable[k & 0x3f];
		}

		// One leftover byte: 'M' (77) gives 77>>2=19 'T' and (77&3)<<4=16 'Q', then "==", so
		// "TQ==".
		if (mod == 8) {
			k = data[i];
			b1 = (byte) (k & 0x03);
			b3 = (byte) ((k & ~0x7f) == 0 ? k >> 2 : (k >> 2) ^ 0xc0);
			l = b3;
			encodedData[encodedIndex++] = encodeTable[l];
			k = (byte) (b1 << 4);
			encodedData[encodedIndex++] = encodeTable[k];
			encodedData[encodedIndex++] = '=';
			encodedData[encodedIndex] = '=';
		} else if (mod == 16) {
			k = data[i++];
			l = data[i];
			b1 = (byte) (l & 0x0f);
			b2 = (byte) (k & 0x03);
			b3 = (byte) ((k & ~0x7f) == 0 ? k >> 2 : (k >> 2) ^ 0xc0);
			b4 = (byte) ((l & ~0x7f) == 0 ? l >> 4 : (l >> 4) ^ 0xf0);
			l = b3;
			encodedData[encodedIndex++] = encodeTable[l];
			k = (byte) (b2 << 4 | b4);
			encodedData[encodedIndex++] = encodeTable[k];
			k = (byte) (b1 << 2);
			encodedData[encodedIndex++] = encodeTable[k];
			encodedData[encodedIndex] = '=';
		}

		return new String(encodedData);
	}
	
	private static boolean isWhitespace(char ch) {
		return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
	}

	private static boolean isPadding(char octect) {
		return (octect == '=');
	}

	/**
	 * Characters at or above 128 fail before indexing, so decodeTable is never read out of range.
	 */
	private static boolean isBase64Char(char octect) {
		return (octect < 128 && decodeTable[octect] != -1);
	}

}
