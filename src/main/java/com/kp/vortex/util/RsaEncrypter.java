/*
 * Encrypts a short string with an RSA public key supplied as base64 text, and returns the
 * ciphertext as base64. It uses the Base642 codec in both directions.
 */
package com.kp.vortex.util;

import com.kp.vortex.pay.Base642;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncrypter {
    /**
     * 使用密钥字符串进行加密
     */
    public static String rsaEncrypt(String content, String publicKeyBase64) {
        String encrypted = null;
        try {
            // getBytes uses the platform's default charset. PKCS#1 v1.5 padding limits the input
            // to the key size minus 11 bytes, so a 1024-bit key takes at most 128 - 11 = 117
            // bytes.
            byte[] src = content.getBytes(); // 要加密的内容
            PublicKey publicKey = parsePublicKey(publicKeyBase64);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] doFinal = cipher.doFinal(src);
            encrypted = Base642.encode(doFinal);
        } catch (Exception e) {
        }
        // Any exception, from a bad key string to input that is too long, leaves the result null.
        return encrypted;
    }

    /**
     * 从字符串转成publickey
     */
    public static PublicKey parsePublicKey(String publicKeyBase64)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The input must be base64 of a DER X.509 SubjectPublicKeyInfo. Key bytes that do not
        // parse raise InvalidKeySpecException.
        byte[] buffer = Base642.decode(publicKeyBase64);

        java.security.spec.X509EncodedKeySpec keySpec = new java.security.spec.X509EncodedKeySpec(
                buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(keySpec);
        return key;
    }

}
