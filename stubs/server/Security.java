// Stand-in for the app's server (not the real one): its security parts. An RSA key pair made at
// start (the public half, base64 X.509, is what com.kp.vortex.util.RsaEncrypter parses; fields
// come back as base64 of RSA/ECB/PKCS1Padding), login tokens, and SMS codes (made, kept, checked).
package server;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class Security {
    private static KeyPair keys;
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static void init() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
    }

    /** The public key as RsaEncrypter.parsePublicKey reads it: base64 of its X.509 encoding. */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Decrypts a field the app encrypted with publicKey(); a field that does not decrypt answers flg 0. */
    public static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Server.Fail(0, "加密数据有误，请重试");
        }
    }

    /** A new login token for the user; the app sends it back in the _kptkt header. */
    public static String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, userId);
        return token;
    }

    public static String userOfToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    public static void dropToken(String token) {
        if (token != null) {
            TOKENS.remove(token);
        }
    }

    /** Makes and keeps a 6-digit code for the phone (printed, as the "sent" SMS) and returns it. */
    public static String makeSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The code last made for the phone, or null (for tests, through the __stub/sms route). */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** True when code is the one kept for the phone; a matching code is used up. */
    public static boolean checkSmsCode(String phone, String code) {
        return code != null && SMS_CODES.remove(phone, code);
    }
}
