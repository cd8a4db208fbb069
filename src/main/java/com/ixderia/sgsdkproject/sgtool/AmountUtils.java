package com.ixderia.sgsdkproject.sgtool;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountUtils {

    /**
     * Yuan to fen as text: "6.00" -> "600", "0.015" -> "2". Blank or unparsable text gives "".
     */
    public static String changeY2F(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "";
        }
    }
}
