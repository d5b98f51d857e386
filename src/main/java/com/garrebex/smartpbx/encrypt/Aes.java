package com.garrebex.smartpbx.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the encrypted columns of the database.
 * <p>
 * Scheme: the OpenSSL "enc" format, as made by
 * {@code openssl enc -aes-256-cbc -pbkdf2 -a -A -pass pass:<password>}: Base64 of
 * "Salted__" + an 8-byte salt + the AES-256-CBC (PKCS#5 padding) cipher text; key and IV are
 * the 48 bytes that PBKDF2-HMAC-SHA256 (10000 iterations) derives from the UTF-8 password and
 * the salt. The plain text is UTF-8.
 */
public class Aes {

	private static final byte[] MAGIC = "Salted__".getBytes(StandardCharsets.US_ASCII);

	private final String password;

	public Aes(String password) {
		this.password = password;
	}

	/**
	 * Decrypts one value; null gives null.
	 */
	public String decrypt(String encrypted) throws Exception {
		if (null == encrypted) {
			return null;
		}
		byte[] data = Base64.getDecoder().decode(encrypted.trim());
		if (data.length < 16 || !Arrays.equals(MAGIC, Arrays.copyOf(data, 8))) {
			throw new IllegalArgumentException("暗号化データの形式が不正です。");
		}
		byte[] salt = Arrays.copyOfRange(data, 8, 16);
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 48 * 8);
		byte[] keyAndIv = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyAndIv, 0, 32, "AES"),
				new IvParameterSpec(keyAndIv, 32, 16));
		return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
	}
}
