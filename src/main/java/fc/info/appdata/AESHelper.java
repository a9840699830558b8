/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key is derived from
 * the key string by PBKDF2-HMAC-SHA1 over 1000 iterations into 256 bits. Each encryption draws a
 * fresh random 32-byte salt and IV, so encrypting the same text twice gives different results.
 * Decryption derives the key again from the salt stored in the text.
 */
package fc.info.appdata;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// The encrypted text is Base64(salt) + "]" + Base64(iv) + "]" + Base64(cipher text),
// the AES key being derived from the key string and the salt with PBKDF2.
public class AESHelper {
	private static final String DELIMITER = "]";
	private static final int ITERATION_COUNT = 1000;
	private static final int KEY_LENGTH = 256;
	private static final int SALT_LENGTH = 32;

	public static String encrypt(String key, String text) throws Exception {
		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[SALT_LENGTH];
		random.nextBytes(salt);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV matches the cipher's block size, 16 bytes for AES.
		byte[] iv = new byte[cipher.getBlockSize()];
		random.nextBytes(iv);
		cipher.init(Cipher.ENCRYPT_MODE, deriveKey(key, salt), new IvParameterSpec(iv));
		byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
		return toBase64(salt) + DELIMITER + toBase64(iv) + DELIMITER + toBase64(cipherText);
	}

	public static String decrypt(String key, String text) throws Exception {
		// The Base64 alphabet has no "]", so a well-formed text splits into exactly three fields;
		// fewer fields make the indexing below throw.
		String[] fields = text.split(DELIMITER);
		byte[] salt = Base64.decode(fields[0], Base64.NO_WRAP);
		byte[] iv = Base64.decode(fields[1], Base64.NO_WRAP);
		byte[] cipherText = Base64.decode(fields[2], Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, deriveKey(key, salt), new IvParameterSpec(iv));
		// With a wrong key, doFinal normally throws on the padding check, and that exception
		// propagates to the caller.
		return new String(cipher.doFinal(cipherText), "UTF-8");
	}

	private static SecretKeySpec deriveKey(String key, byte[] salt) throws Exception {
		PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH);
		byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
		return new SecretKeySpec(keyBytes, "AES");
	}

	private static String toBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
