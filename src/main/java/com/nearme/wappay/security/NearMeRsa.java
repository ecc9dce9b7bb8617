/*
 * RSA helpers on Base64 text: keys come in as Base64 DER (PKCS#8 for private, X.509 for public)
 * and are rebuilt with the "BC" KeyFactory, signing uses SHA1WithRSA over UTF-8 bytes, and encrypt
 * and decrypt pass data through crypt in cipher-sized chunks. sign, encrypt, decrypt and doCheck
 * catch every exception and return null (false for doCheck), so callers must test the result;
 * getKeyString and getPrivateKey throw instead.
 */
package com.nearme.wappay.security;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class NearMeRsa {

	private static final String ALGORITHM = "RSA";
	/**
	 * Shared by sign and doCheck, so a signature only verifies if both sides use this same
	 * algorithm.
	 */
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 用私钥对信息生成数字签名
	 * 
	 * @param privateKey 私钥
	 */
	public static String sign(String content, String privateKey) {
		String charset = "utf-8";
		String signedStr = null;
		try {
			// A malformed key string or a missing "BC" provider throws here and ends in the catch,
			// so sign returns null.
			PrivateKey priKey = getPrivateKey(ALGORITHM, privateKey);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes(charset));

			byte[] signed = signature.sign();
			// Base64.DEFAULT wraps lines, so the returned text contains newlines.
			signedStr = Base64.encodeToString(signed, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signedStr;
	}

	/**
	 * 解密
	 * 
	 * @param content
	 *            密文
	 * @param key
	 *            密钥
	 * @param isPublic
	 *            是否为公钥
	 * @return 解密后的字符串
	 */
	public static String decrypt(String content, String key, boolean isPublic) {
		String plainText = null;
		if (content != null) {
			try {
				Cipher cipher;
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				// isPublic picks the key half: data encrypted with the private key is decrypted
				// with the public one, and the reverse.
				if (isPublic) {
					cipher.init(Cipher.DECRYPT_MODE,
							getPublicKeyFromX509(ALGORITHM, key));
				} else {
					cipher.init(Cipher.DECRYPT_MODE,
							getPrivateKey(ALGORITHM, key));
				}
				byte[] inputByte = Base64.decode(content, Base64.DEFAULT);
				inputByte = NearMeRsa.crypt(inputByte,
						cipher);
				// crypt sizes its buffer for full output blocks, so a short last block leaves zero
				// bytes at the end; trim() strips them along with any surrounding whitespace of
				// the text.
				plainText = new String(inputByte).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return plainText;
		}
		return plainText;
	}

	/**
	 * 加密
	 * 
	 * @param plainText
	 *            明文
	 * @return 密文
	 */
	public static String encrypt(String plainText, String key, boolean isPublic) {
		String encryptText;
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			if (isPublic) {
				cipher.init(Cipher.ENCRYPT_MODE,
						getPublicKeyFromX509(ALGORITHM, key));
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, getPrivateKey(ALGORITHM, key));
			}
			byte[] res = crypt(plainText.getBytes("UTF-8"), cipher);
			encryptText = Base64.encodeToString(res, Base64.DEFAULT);
			return encryptText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 校验数字签名
	 * 
	 * @param content
	 *            明文
	 * @param signature
	 *            数字签名
	 * @param publicKey
	 *            公钥
	 */
	public static boolean doCheck(String content, String signature,
			String publicKey) {

		boolean result = false;
		Signature signatureChecker;
		try {
			PublicKey pubKey = getPublicKeyFromX509(ALGORITHM, publicKey);
			signatureChecker = Signature.getInstance(SIGN_ALGORITHMS);
			signatureChecker.initVerify(pubKey);

			signatureChecker.update(content.getBytes("utf-8"));
			// false covers both a mismatched signature and any step that throws, such as a
			// malformed key, malformed Base64 or null content.
			result = signatureChecker.verify(Base64.decode(signature,
					Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按密码块大小分段处理数据
	 */
	private static byte[] crypt(byte[] src, Cipher cipher)
			throws IOException, GeneralSecurityException {
		// Splits src into chunks of the cipher's block size and runs doFinal on each, writing
		// chunk i at offset i * outputSize. For example, with blockSize 117 and outputSize 128, a
		// 250-byte input gives leavedSize 16, three chunks of 117, 117 and 16 bytes, and a
		// 384-byte raw buffer.
		int blockSize = cipher.getBlockSize();
		int outputSize = cipher.getOutputSize(blockSize);
		int leavedSize = src.length % blockSize;
		int blocksSize = leavedSize != 0 ? src.length / blockSize + 1 : src.length
				/ blockSize;
		byte[] raw = new byte[outputSize * blocksSize];
		int i = 0;
		while (src.length - i * blockSize > 0) {
			// A chunk is full while more than blockSize bytes remain; otherwise the remainder,
			// which can equal blockSize, is the last chunk.
			if (src.length - i * blockSize > blockSize) {
				cipher.doFinal(src, i * blockSize, blockSize, raw, i
						* outputSize);
			} else {
				cipher.doFinal(src, i * blockSize, src.length - i * blockSize,
						raw, i * outputSize);
			}
			i++;
		}
		return raw;
	}

	/**
	 * Base64 of key.getEncoded(); for RSA keys this is the form getPrivateKey and
	 * getPublicKeyFromX509 read back.
	 */
	public static String getKeyString(Key key) throws Exception {
		byte[] keyBytes = key.getEncoded();
		String keyStr = Base64.encodeToString(keyBytes, Base64.DEFAULT);
		return keyStr;
	}

	public static PrivateKey getPrivateKey(String algorithm, String bysKey)
			throws Exception {
		// Expects Base64 of a PKCS#8 DER private key; bad input or a missing "BC" provider throws
		// to the caller.
		byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedKey);
		KeyFactory kf = KeyFactory.getInstance(algorithm, "BC");
		return kf.generatePrivate(keySpec);
	}

	private static PublicKey getPublicKeyFromX509(String algorithm, String bysKey)
			throws NoSuchAlgorithmException, Exception {
		byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm, "BC");
		return keyFactory.generatePublic(x509);
	}
}
