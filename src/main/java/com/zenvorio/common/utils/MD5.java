/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes.
 */
package com.zenvorio.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; a null input hashes as "".
     */
    public static String getMD5(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // High nibble, then low; masking after the shift undoes sign extension, so byte
                // 0xA5 gives 'a' then '5'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is wrapped rather
            // than declared.
            throw new IllegalStateException(e);
        }
    }
}
