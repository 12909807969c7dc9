/*
 * Offers two RC4 routines: doCrypt runs the key schedule and keystream by hand, and doCryptSys
 * asks the platform Cipher for RC4. Since the output is data XOR keystream, the same call with the
 * same key both encrypts and decrypts, and doCrypt does not read mode.
 */
package com.ez08.support.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RC4 {
	public static final int ENCRYPT_MODE = Cipher.ENCRYPT_MODE;
	public static final int DECRYPT_MODE = Cipher.DECRYPT_MODE;
	private static String className = RC4.class.getName();

	public static byte[] doCrypt(byte[] data, byte[] key, int mode) {
		if (data == null || key == null) {
			return null;
		}

		byte[] KEY = new byte[256];
		int index1 = 0;
		int index2 = 0;

		for (int i = 0; i < KEY.length; i ++) {
			KEY[i] = (byte) i;
		}

		index2 = 0;
		for (int i = 0; i < KEY.length; i ++) {
			// An empty key throws NullPointerException.
			if (key == null || key.length == 0) {
				throw new NullPointerException();
			}

			// Key bytes are used in a cycle through index1; for example, a 3-byte key gives the
			// order 0,1,2,0,1 and so on.
			index2 = ((key[index1] & 0xff) + (KEY[i] & 0xff) + index2) & 0xff;

			byte tmp = KEY[i];
			KEY[i] = KEY[index2];
			KEY[index2] = tmp;

			index1 = (index1 + 1) % key.length;
		}

		if (data == null) {
			return null;
		}

		byte[] result_b = new byte[data.length];
		int x = 0;
		int y = 0;
		byte tmp;
		for (int i = 0; i < data.length; i ++) {
			x = (x + 1) & 0xff;
			y = ((KEY[x] & 0xff) + y) & 0xff;

			tmp = KEY[x];
			KEY[x] = KEY[y];
			KEY[y] = tmp;

			int key_index = ((KEY[x] & 0xff) + (KEY[y] & 0xff)) & 0xff;
			result_b[i] = (byte) (data[i] ^ KEY[key_index]);
		}

		return result_b;
	}

	public static byte[] doCryptSys(byte[] data, byte[] key, int mode) {
		byte[] cipherByte = null;
		// Returns null for null inputs, an unknown mode, or any exception from the Cipher.
		if (data != null && key != null && (mode == ENCRYPT_MODE || mode == DECRYPT_MODE)) {
			try {
				SecretKeySpec keySpec = new SecretKeySpec(key, "RC4");
				Cipher cipher = Cipher.getInstance("RC4");

				cipher.init(ENCRYPT_MODE, keySpec);
				cipherByte = cipher.doFinal(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cipherByte;
	}
}
