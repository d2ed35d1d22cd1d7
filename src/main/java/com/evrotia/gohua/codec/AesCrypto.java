/*
 * Encrypts a string with AES in ECB mode and PKCS5 padding, using the UTF-8 bytes of the key
 * string directly as the key, and returns the ciphertext as Base64 text. The key must encode to
 * 16, 24 or 32 bytes.
 */
package com.evrotia.gohua.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {

	public static String encrypt(String cleartext, String key) {
		byte[] encrypted = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(Base64Encoder.encode(encrypted));
	}

}
