/*
 * Produces a Base64 SHA1withRSA signature of a string using a Base64-encoded PKCS#8 RSA private
 * key; any failure is printed and yields null.
 */
package com.kp.vortex.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

  public static String sign(String content, String privateKey) {
    String charset = "UTF-8";
    String signature = null;
    
    try {
      // If Base642.decode rejects the key it returns null, the key spec constructor then throws,
      // and the catch below makes the method return null.
      PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base642.decode(privateKey));
      KeyFactory keyf = KeyFactory.getInstance("RSA");
      PrivateKey priKey = keyf.generatePrivate(priPKCS8);

      Signature signature1 = Signature.getInstance("SHA1WithRSA");

      signature1.initSign(priKey);
      signature1.update(content.getBytes(charset));

      byte[] signed = signature1.sign();

      signature = Base642.encode(signed);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return signature;
  }
}
