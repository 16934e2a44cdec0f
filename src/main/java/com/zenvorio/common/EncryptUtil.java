/*
 * Gives one static hashing helper built on MD5.getMD5.
 */
package com.zenvorio.common;

import com.zenvorio.common.utils.MD5;

import java.util.Locale;

public class EncryptUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 upper-case hex digits.
     */
    public static String encryptMD5ToString(String data) {
        // Locale.US keeps the device locale's case rules out of the case change.
        return MD5.getMD5(data).toUpperCase(Locale.US);
    }
}
