package com.torlelor.uc.mycar.utils;

import android.webkit.URLUtil;

/**
 * Apart from the URL check, these methods only test for null, so an empty string is valid.
 */
public class Validator {

	/**
	 * Method isValidUrl.
	 * 
	 * @param URL_url
	 *            String
	 * @return
	 */
	public static boolean isValidUrl(String URL_url) {
		// Delegates to URLUtil.
		return URLUtil.isValidUrl(URL_url);
	}

	/**
	 * Method isValidToken.
	 * 
	 * @param TOKEN_token
	 *            String
	 * @return
	 */
	public static boolean isValidToken(String TOKEN_token) {
		return TOKEN_token != null;
	}

	/**
	 * Method isValidMail.
	 * 
	 * @param MAIL_mail
	 *            String
	 * @return
	 */
	public static boolean isValidMail(String MAIL_mail) {
		return MAIL_mail != null;
	}

	/**
	 * Method isValidNumber.
	 * 
	 * @param NUMBER_nunber
	 *            String
	 * @return
	 */
	public static boolean isValidNumber(String NUMBER_nunber) {
		return NUMBER_nunber != null;
	}

	/**
	 * Method isValidString.
	 * 
	 * @param STRING_string
	 *            String
	 * @return
	 */
	public static boolean isValidString(String STRING_string) {
		return STRING_string != null;
	}
}
