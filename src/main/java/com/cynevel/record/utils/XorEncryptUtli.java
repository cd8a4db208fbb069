/*
 * XORs each char of a string with key bytes or a single byte, so running the same conversion twice
 * restores the input.
 */
package com.cynevel.record.utils;

/**
 * 异或
 *
 */
public class XorEncryptUtli {

    public static String xorConvert(String sSource, String sKey) {
        char[] chars = sSource.toCharArray();
        byte[] keys = sKey.getBytes();
        int j = 0;
        for (int i = 0; i < chars.length; i++) {
            // Key bytes repeat in a cycle: with a 3-byte key, char 3 reuses byte 0. A non-empty
            // source therefore needs a non-empty key.
            chars[i] = (char) (chars[i] ^ keys[j]);
            j++;
            if (j >= keys.length) {
                j = 0;
            }
        }
        sSource = new String(chars);
        return sSource;
    }

    public static String xorConvert(String sSource, byte v) {
        char[] chars = sSource.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ v);
        }
        sSource = new String(chars);
        return sSource;
    }
}
