// Part of the stand-in for the app's backend server: native-lib's scheme (src/main/cpp/native-lib.c) in javax.crypto, keyed by the
// app's signing certificate text.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    private Crypto() {
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static String md5(String data) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(utf8(data)));
    }

    /** HMAC-SHA256 (h256RK) or HMAC-MD5 (hmd5RK) keyed by the certificate text, as lowercase hex. */
    static String hmac(String alg, String key, String data) throws Exception {
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(utf8(key), alg));
        return hex(mac.doFinal(utf8(data)));
    }

    /** denRK / denBK (encrypt = true) and ddeRK / ddeBK: AES-128-CBC keyed by SHA-256(key), or AES-128-ECB keyed by MD5(key). */
    private static Cipher aes(boolean rk, String key, boolean encrypt) throws Exception {
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        if (rk) {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(utf8(key));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(Arrays.copyOf(k, 16), "AES"), new IvParameterSpec(k, 16, 16));
            return c;
        }
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(utf8(key)), "AES"));
        return c;
    }

    static String encrypt(boolean rk, String key, String text) throws Exception {
        return Base64.getEncoder().encodeToString(aes(rk, key, true).doFinal(utf8(text)));
    }

    /** The decrypted UTF-8 text, or null when the text is not Base64 or not made with this key. */
    static String decrypt(boolean rk, String key, String base64) {
        try {
            return new String(aes(rk, key, false).doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
