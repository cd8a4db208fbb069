/*
 * Builds identifier strings that start with the current local time as a 14-character
 * yyyyMMddHHmmss stamp. Each stamp is then padded with random digits, or with mixed letters and
 * digits, produced by the two random-string helpers below.
 */
package com.ixderia.analytics.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 随机数
 * 
 */
public class RandomUtils {

	public static String createNumId(int length) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = sdf.format(date);

		// Pads only when more than 14 characters are asked for: length 20 gives the stamp plus 6
		// random digits, while length 10 returns the whole 14-character stamp untrimmed.
		int sLen = length - timestamp.length();
		if (sLen > 0) {
			timestamp += getNumr(sLen);
		}
		return timestamp;
	}

	public static String createOrderId(int length) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = sdf.format(date);

		String order = "";
		// Half the stamp length is subtracted, so length 20 asks for 13 random characters, and the
		// substring then keeps the stamp plus the first 6 of them.
		int orderLength = length - timestamp.length() / 2;
		order = getCharAndNumr(orderLength);
		return (timestamp + order).substring(0, length);
	}

	public static String getNumr(int length) {
		String strNumber = "";
		try {
			Random random = new Random();
			for (int i = 0; i < length; i++) {
				int number = random.nextInt(10);
				strNumber += String.valueOf(number);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strNumber;
	}

	public static String getCharAndNumr(int length) {
		String val = "";
		try {
			Random random = new Random();
			for (int i = 0; i < length; i++) {
				// Each position is a coin flip between a letter and a digit; a letter is offset
				// from 65 or 97, giving A to Z or a to z.
				String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
				// 输出字母还是数字
				if ("char".equalsIgnoreCase(charOrNum)) {
					// 输出是大写字母还是小写字母
					int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
					val += (char) (random.nextInt(26) + temp);
				} else if ("num".equalsIgnoreCase(charOrNum)) {
					val += String.valueOf(random.nextInt(10));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
}
