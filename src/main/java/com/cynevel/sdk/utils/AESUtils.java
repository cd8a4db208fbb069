package com.cynevel.sdk.utils;

import com.ixderia.analytics.utils.SGDebug;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * AES/ECB/PKCS5Padding with the 16-byte MD5 digest of key (UTF-8) as the AES key; the UTF-8
     * plaintext, or null on any failure.
     */
    public static String decrypt(byte[] data, String key) {
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            SGDebug.print_w("AESUtils decrypt failed: " + e);
            return null;
        }
    }
}
