package com.nearme.ucplugin.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 注册接口的RSA加密与服务器应答的验签
 */
public class RsaSigner {

    // 1024位密钥、PKCS1填充时每块明文的最大长度
    private static final int MAX_BLOCK = 117;

    private static PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * 用公钥分块加密，结果为Base64
     */
    public static String encrypt(String content, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
        byte[] data = content.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += MAX_BLOCK) {
            int len = Math.min(MAX_BLOCK, data.length - offset);
            out.write(cipher.doFinal(data, offset, len));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 校验服务器对内容的签名（Base64）
     */
    public static boolean verify(String content, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(getPublicKey(publicKey));
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
