/*
 * Checks form input: a mobile number must be 11 digits, starting with 1 and then 3 to 9. An ID
 * number must be either 18 characters with a real birth date no later than today and a matching
 * weighted check character, or 15 digits whose yyMMdd, read as 19yyMMdd, passes the same date
 * check. Null gives false.
 */
package com.ixvono.ujia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Form checks: a mainland mobile number and a resident ID card number.
 */
public class ValidateTools {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
	// 18位身份证前17位的加权因子，余数对应的校验码
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 手机号：11位，1开头，第二位3-9
	 */
	public static boolean Mobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 身份证号：18位（出生日期有效，末位为ISO 7064 MOD 11-2校验码，X大小写均可）或15位旧号码（yyMMdd出生日期有效）
	 */
	public static boolean IDcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (ID_18.matcher(idcard).matches()) {
			// Characters 6 to 13 hold the yyyyMMdd birth date.
			if (!isBirthday(idcard.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
			}
			// The pattern guarantees digits here, so sum % 11 picks one of the 11 check
			// characters, and toUpperCase lets x match X.
			return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
		}
		if (ID_15.matcher(idcard).matches()) {
			return isBirthday("19" + idcard.substring(6, 12));
		}
		return false;
	}

	/**
	 * yyyyMMdd 是一个存在的、不晚于今天的日期
	 */
	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects a month 13 or a day 32 instead of rolling it over.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
