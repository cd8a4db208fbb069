package com.ixderia.sdk.ads.util;

public class Arrays {

    /**
     * True when one of the items equals value.
     */
    public static boolean contain(String[] items, String value) {
        for (String item : items) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
