/*
 * encode and decode are inverses over the extra field. encode replaces it with three key-values:
 * enp, the RC4 data and an MD5 signature of the plaintext. decode recognises that shape, decrypts
 * the data and restores the original value. mKey is public, and NetManager replaces it when a
 * session key arrives.
 */
package com.ez08.support.net;

import com.ez08.support.util.EzKeyValue;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.MD5;
import com.ez08.support.util.RC4;

/**
 * 消息的加解密（NetManager.mEzCoder）。方式0不加密；其他方式把msg.intent的extra整体以RC4加密，
 * 密钥为连接时服务器给出的会话密钥的MD5，action等头字段保持明文，读方可先读action再解密。
 */
public class EzCoder {

	public byte[] mKey;

	public EzCoder(byte[] key) {
		mKey = key;
	}

	public EzMessage encode(EzMessage msg, int enp) {
		// With enp 0 the message is returned untouched. Any other value is only recorded in the
		// output, and the same cipher is used.
		if (enp == 0) {
			return msg;
		}
		if (mKey == null) {
			throw new IllegalStateException("no session key");
		}
		EzKeyValue extra = msg.getKVData("extra");
		byte[] plain = extra.valueToBytes();
		extra.setValue(new EzKeyValue[] { new EzKeyValue("enp", enp),
				new EzKeyValue("data", RC4.doCrypt(plain, MD5.getMD5(mKey), RC4.ENCRYPT_MODE)),
				new EzKeyValue("sign", MD5.sign(plain)) });
		return msg;
	}

	/**
	 * 解密后的消息；签名不符或无密钥时返回null（丢弃该包）。
	 */
	public EzMessage decode(EzMessage msg) {
		EzKeyValue extra = msg.getKVData("extra");
		EzKeyValue[] kvs = extra.getKeyValues();
		// Extras that do not have the encrypted three-field shape pass through unchanged, so
		// plaintext messages decode to themselves.
		if (kvs == null || kvs.length != 3 || !"enp".equals(kvs[0].getName()) || !"data".equals(kvs[1].getName())) {
			return msg;
		}
		if (mKey == null) {
			return null;
		}
		byte[] plain = RC4.doCrypt(kvs[1].getBytes(), MD5.getMD5(mKey), RC4.DECRYPT_MODE);
		// The signature is checked against the decrypted bytes, so a wrong key or corrupted data
		// leads to null instead of a parsed value.
		if (plain == null || kvs[2].getBytes() == null || !MD5.verifySign(plain, kvs[2].getBytes())) {
			return null;
		}
		EzValue value = new EzValue();
		value.valueFromBytes(plain);
		extra.setValue(value);
		return msg;
	}
}
