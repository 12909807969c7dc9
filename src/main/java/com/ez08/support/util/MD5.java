/*
 * Computes MD5 digests and renders them as uppercase hex; sign is just the digest, and verifySign
 * recomputes it and compares byte by byte.
 */
package com.ez08.support.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 将指定byte数组转换成16进制字符串
	 * 
	 * @param b
	 * @return
	 */
	public static String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF reads the byte as 0..255, so -1 gives ff and not a sign-extended
			// value; a single digit such as a is padded to 0a, so a 16-byte digest gives 32
			// characters.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * 计算byte数组的md5摘要
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] getMD5(byte[] data) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		messageDigest.update(data);
		return messageDigest.digest();
	}

	public static String getMD5HexString(byte[] data) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		messageDigest.update(data);
		byte[] md5 = messageDigest.digest();
		return bytes2HexString(md5);
	}

	/**
	 * MD5签名
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] sign(byte[] data) {
		return getMD5(data);
	}

	/**
	 * MD5签名验证
	 * 
	 * @param data
	 * @param ciphertext
	 * @return
	 */
	public static boolean verifySign(byte[] data, byte[] ciphertext) {
		boolean pass = false;
		byte[] md5 = getMD5(data);
		// A length mismatch, or any differing byte, yields false.
		if (md5.length == ciphertext.length) {
			for (int i = 0; i < md5.length; i++) {
				if (md5[i] != ciphertext[i]) {
					return false;
				}
			}
			pass = true;
		}
		return pass;
	}
}
