/*
 * DES helpers that take the key as a Base64 string. encrypt turns UTF-8 text into trimmed Base64
 * ciphertext and decrypt reverses it, so a value comes back from both only when the same key
 * string is used.
 */
package com.nearme.mcs.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesUtil {
    public static String encrypt(String content, String pubKey) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        Cipher cipher = Cipher.getInstance("DES");
        // Both methods ask for plain "DES", so they get the same provider default mode and
        // padding.
        cipher.init(Cipher.ENCRYPT_MODE, buildKey(pubKey), sr);
        return new String(Base64.encode(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT)).trim();
    }

    private static Key buildKey(String pubKey) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // DESKeySpec uses the first 8 decoded bytes as the key and throws InvalidKeyException when
        // fewer than 8 are given.
        DESKeySpec keySpec = new DESKeySpec(Base64.decode(pubKey, Base64.DEFAULT));
        return SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
    }

    public static String decrypt(String content, String pubKey) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, buildKey(pubKey));
        byte[] result = cipher.doFinal(Base64.decode(
                content, Base64.DEFAULT));
        // The bytes are decoded with the platform default charset, which on Android is UTF-8.
        return new String(result).trim();
    }
}
