/*
 * Validates 18-character resident ID numbers in three steps. It checks the shape first, then a
 * birth date that must parse strictly and not lie after the current time, then the weighted
 * checksum.
 */
package com.ellavel.qchapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号校验
 */
public class DataHelper {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 18 位：17 位数字加校验码（ISO 7064 MOD 11-2，0-9 或 X），且出生日期有效
	 */
	public boolean isValidIdCard(String idCard) {
		// A lower-case x is accepted here and uppercased in the final comparison.
		if (!idCard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			// Characters 7 to 14 hold the birth date. Strict parsing rejects impossible days such
			// as a 30th of February.
			if (format.parse(idCard.substring(6, 14)).getTime() > System.currentTimeMillis()) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum mod 11 indexes CHECK_CODES. For example, a remainder of 2 requires X as
		// the last character.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
