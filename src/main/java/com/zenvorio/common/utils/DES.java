/*
 * One static helper that turns Base64 DES ciphertext into UTF-8 text, falling back to the input on
 * any failure.
 */
package com.zenvorio.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

    /**
     * Decrypts Base64 text sealed with DES/ECB/PKCS5Padding under the key's first 8 UTF-8 bytes.
     * Text that does not decrypt (a plain https URL, for one) is returned as given.
     */
    public static String decryption(String cipherText, String key) {
        try {
            // DESKeySpec needs at least 8 bytes; a shorter key, or a null one, throws, and the
            // catch returns the input.
            DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            // A new Cipher is made per call, so concurrent callers share no cipher state.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every failure ends here, including Base64 and padding errors; a null cipherText
            // comes back as null.
            return cipherText;
        }
    }
}
