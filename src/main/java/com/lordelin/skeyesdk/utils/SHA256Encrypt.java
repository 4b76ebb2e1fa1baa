/*
 * Hashes text with SHA-256 and writes the 32-byte digest as 64 lower-case hex characters.
 */
package com.lordelin.skeyesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 类描述：SHA-256校验和
 */
public class SHA256Encrypt {

	/**
	 * The lower-case hex of the SHA-256 of the text's UTF-8 bytes.
	 */
	public String bin2hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so that -1, for example, prints as
				// the two digits ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
