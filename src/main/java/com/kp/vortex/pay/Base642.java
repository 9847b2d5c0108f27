package com.kp.vortex.pay;

public final class Base642 {

	private static char Padding = '=';
	private static byte[] DeTable = new byte[128];
	private static char[] EnTable = new char[64];

	static {
		// Decode Table
		int nN, nZ;

		for (nN = 0; nN < 128; nN++)
			DeTable[nN] = -1;

		for (nN = (int) 'Z'; nN >= (int) 'A'; nN--)
			DeTable[nN] = (byte) (nN - (int) 'A');

		for (nN = (int) 'z'; nN >= (int) 'a'; nN--)
			DeTable[nN] = (byte) (nN - (int) 'a' + 26);

		for (nN = (int) '9'; nN >= (int) '0'; nN--)
			DeTable[nN] = (byte) (nN - (int) '0' + 52);

		DeTable[(int) '+'] = 62;
		DeTable[(int) '/'] = 63;

		// Encode Table
		for (nN = 0; nN <= (int) 'Z' - (int) 'A'; nN++)
			EnTable[nN] = (char) (nN + (int) 'A');

		nZ = (int) 'Z' - (int) 'A' + 1;
		for (nN = nZ; nN <= nZ + ((int) 'z' - (int) 'a'); nN++)
			EnTable[nN] = (char) ((nN - nZ) + (int) 'a');

		nZ = nZ + ((int) 'z' - (int) 'a') + 1;
		for (nN = nZ; nN <= nZ + ((int) '9' - (int) '0'); nN++)
			EnTable[nN] = (char) ((nN - nZ) + (int) '0');

		EnTable[62] = '+';
		EnTable[63] = '/';
	}

	/**
	 * Remove all whitespace characters from buffer.
	 * 
	 * @param cpIn
	 *            Buffer containing characters.
	 * @return The length of significant data.
	 */
	private static int stripWhitespace(char[] cpIn) {
		int nIn = 0;
		int nOut = 0;

		if (cpIn == null)
			return 0;
		for (nIn = 0; nIn < cpIn.length; nIn++) {
			if (!isWhitespace(cpIn[nIn]))
				cpIn[nOut++] = cpIn[nIn];
		}
		return nOut;
	}

	/**
	 * Encode a byte buffer in base64.
	 * 
	 * @param aInValue
	 *            Buffer to encode.
	 * @return String encoded in base64, or null if the buffer is null.
	 */
	public static String encode(byte[] aInValue) {
		if (aInValue == null)
			return null;
		int nA = 0;
		int MaxBitPos = aInValue.length * 8;
		if (MaxBitPos == 0)
			return "";

		int nP = 0;
		int nL = MaxBitPos % 24;
		int nSize = MaxBitPos / 24 + (nL != 0 ? 1 : 0);
		char[] outValue = new char[nSize * 4];
		int nOutPos = 0;

		while (nA < MaxBitPos / 24) {
			byte one = aInValue[nP++];
			byte two = aInValue[nP++];
			byte three = aInValue[nP++];
			byte four = (byte) (three & 0x3F);
			byte three1 = (byte) (two & 0x0F);
			byte two1 = (byte) (one & 0x03);
			byte one1 = (byte) (((one & 0x80) == 0) ? (one >> 2)
					: ((one >> 2) ^ 0xC0));
			byte two2 = (byte) (((two & 0x80) == 0) ? (two >> 4)
					: ((two >> 4) ^ 0xF0));
			byte three2 = (byte) (((three & 0x80) == 0) ? (three >> 6)
					: (three >> 6) ^ 0xFC);

			outValue[nOutPos++] = EnTable[one1];
			outValue[nOutPos++] = EnTable[two1 << 4 | two2];
			outValue[nOutPos++] = EnTable[three1 << 2 | three2];
			outValue[nOutPos++] = EnTable[four];

			nA++;
		}

		if (MaxBitPos % 24 == 8) {
			byte one = aInValue[nP++];
			byte one1 = (byte) (((one & 0x80) == 0) ? (one >> 2)
					: ((one >> 2) ^ 0xC0));
			byte two1 = (byte) (one & 0x03);
			outValue[nOutPos++] = EnTable[one1];
			outValue[nOutPos++] = EnTable[two1 << 4];
			outValue[nOutPos++] = Padding;
			outValue[nOutPos++] = Padding;
		} else if (MaxBitPos % 24 == 16) {
			byte one = aInValue[nP++];
			byte two = aInValue[nP++];
			byte one1 = (byte) (((one & 0x80) == 0) ? (one >> 2)
					: ((one >> 2) ^ 0xC0));
			byte two1 = (byte) (one & 0x03);
			byte two2 = (byte) (((two & 0x80) == 0) ? (two >> 4)
					: ((two >> 4) ^ 0xF0));
			byte three1 = (byte) (two & 0x0F);
			outValue[nOutPos++] = EnTable[one1];
			outValue[nOutPos++] = EnTable[two1 << 4 | two2];
			outValue[nOutPos++] = EnTable[three1 << 2];
			outValue[nOutPos++] = Padding;
		}
		return new String(outValue);
	}

	/**
	 * Determines if character is whitespace.
	 * 
	 * @param nC
	 *            Character to check.
	 * @return <see langword="true" /> if character is a whitespace,
	 *         <see langword="false" /> otherwise.
	 */
	private static boolean isWhitespace(char nC) {
		if (nC == ' ' || nC == '\r' || nC == '\n' || nC == '\t')
			return true;
		return false;
	}

	/**
	 * Decode base64 from string.
	 * 
	 * @param sString
	 *            A string to decode from base64.
	 * @return <paramref name="sString" /> decoded from base64, or null if it
	 *         is not valid base64.
	 */
	public static byte[] decode(String sString) {
		if (sString == null)
			return null;
		char[] cpIn = sString.toCharArray();
		byte[] bpValue;
		int nChars = stripWhitespace(cpIn);
		byte[] buff = null;
		if (nChars % 4 != 0)
			return buff;

		int nGroups = nChars / 4;
		if (nGroups == 0)
			return new byte[0];

		bpValue = new byte[nGroups * 3];

		int nR = 0;
		int nD = 0;
		for (nR = 0; nR < nGroups - 1; nR++) {
			char c0 = cpIn[nD++];
			if (!isBase64Char(c0))
				return buff;
			char c1 = cpIn[nD++];
			if (!isBase64Char(c1))
				return buff;
			char c2 = cpIn[nD++];
			if (!isBase64Char(c2))
				return buff;
			char c3 = cpIn[nD++];
			if (!isBase64Char(c3))
				return buff;

			byte2Char(c0, c1, c2, c3, bpValue, nR * 3);
		}

		// The last group may end with one or two padding characters
		char c0 = cpIn[nD++];
		if (!isBase64Char(c0))
			return buff;
		char c1 = cpIn[nD++];
		if (!isBase64Char(c1))
			return buff;
		byte nValue1 = DeTable[c0];
		byte nValue2 = DeTable[c1];
		char c2 = cpIn[nD++];
		char c3 = cpIn[nD++];

		if (isBase64Char(c2) && isBase64Char(c3)) {
			byte2Char(c0, c1, c2, c3, bpValue, nR * 3);
			return bpValue;
		}
		if (isPad(c2) && isPad(c3)) {
			if ((nValue2 & 0x0f) == 0) {
				buff = new byte[nR * 3 + 1];
				System.arraycopy(bpValue, 0, buff, 0, nR * 3);
				buff[nR * 3] = (byte) ((nValue1 << 2) | (nValue2 >> 4));
			}
			return buff;
		}
		if (!isPad(c2) && isPad(c3)) {
			byte nValue3 = DeTable[c2];
			if ((nValue3 & 0x03) == 0) {
				buff = new byte[nR * 3 + 2];
				System.arraycopy(bpValue, 0, buff, 0, nR * 3);
				buff[nR * 3] = (byte) ((nValue1 << 2) | (nValue2 >> 4));
				buff[nR * 3 + 1] = (byte) (((nValue2 & 0x0f) << 4) | ((nValue3 >> 2) & 0x0f));
				return buff;
			}
		}
		return buff;
	}

	/**
	 * Approve pad character.
	 * 
	 * @param nC
	 *            Character to approve.
	 * @return <see langword="true" /> if <paramref name="nC" /> equals
	 *         <see cref="Padding" />, <see langword="false" /> otherwise.
	 */
	private static boolean isPad(char nC) {
		return (nC == Padding);
	}

	/**
	 * Approve Base64 character.
	 * 
	 * @param nC
	 *            Character to approve.
	 * @return <see langword="true" /> if the character is part of the Base64
	 *         character set, <see langword="false" /> otherwise.
	 */
	private static boolean isBase64Char(char nC) {
		if (nC < 128 && DeTable[nC] != -1)
			return true;
		return false;
	}

	private static void byte2Char(char nC0, char nC1, char nC2, char nC3,
			byte[] nBits24, int nIndex) {
		byte nValue1, nValue2, nValue3, nValue4;

		nValue1 = DeTable[nC0];
		nValue2 = DeTable[nC1];
		nValue3 = DeTable[nC2];
		nValue4 = DeTable[nC3];

		nBits24[nIndex] = (byte) ((nValue1 << 2) | (nValue2 >> 4));
		nBits24[nIndex + 1] = (byte) (((nValue2 & 0x0f) << 4) | ((nValue3 >> 2) & 0x0f));
		nBits24[nIndex + 2] = (byte) ((nValue3 << 6) | nValue4);
	}
}
