/*
 * Decrypts hex-encoded ciphertext with AES in CBC mode without padding, using the string from
 * MainActivity.getCipherKey() as both key bytes and IV bytes. The constructor builds the key, IV
 * and cipher once. decrypt re-initialises the cipher on each call, converts the hex text with
 * hexToBytes and returns the raw plaintext bytes.
 */
package app.core;

import dordelin.alldict.com.base.ui.activity.MainActivity;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	private IvParameterSpec iv;
	private SecretKeySpec key;
	private Cipher cipher;

	public AesDecryptor() {
		iv = new IvParameterSpec(MainActivity.getCipherKey().getBytes());
		key = new SecretKeySpec(MainActivity.getCipherKey().getBytes(), "AES");

		try {
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static byte[] hexToBytes(String hexString) {
		if (hexString == null) {
			return null;
		} else if (hexString.length() < 2) {
			return null;
		} else {
			// Reads pairs of hex digits, so an odd trailing digit is dropped: "0a1" gives one
			// byte, 0x0A.
			int len = hexString.length() / 2;
			byte[] buffer = new byte[len];

			for (int i = 0; i < len; ++i) {
				buffer[i] = (byte) Integer.parseInt(hexString.substring
						(i * 2, i * 2 + 2), 16);
			}

			return buffer;
		}
	}

	public byte[] decrypt(String str) throws Exception {
		if (str != null && str.length() != 0) {
			try {
				// Re-initialising before every call resets the cipher to the same IV, so each
				// string is decrypted independently of the previous one.
				cipher.init(Cipher.DECRYPT_MODE, key, iv);
				return cipher.doFinal(hexToBytes(str));
			} catch (Exception e) {
				throw new Exception("[decrypt] " + e.getMessage());
			}
		} else {
			throw new Exception("Empty string");
		}
	}
}
