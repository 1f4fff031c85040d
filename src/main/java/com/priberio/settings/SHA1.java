/*
 * Hex-encodes SHA-1 digests of text for the settings code, turning each digest byte into one
 * two-char pair.
 */
package com.priberio.settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

	/** SHA-1 digest of the UTF-8 text, as lower-case hex (40 chars). */
	public static String enToSHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// & 0xff turns the signed byte into 0..255, so for example -1 prints as ff rather than
			// a sign-extended value.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
