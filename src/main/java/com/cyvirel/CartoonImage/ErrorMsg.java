package com.cyvirel.CartoonImage;

/**
 * The user's messages for the error codes that the creators report (the MSG_* codes of
 * CreatorDoubleActivity), by language: 0 is English.
 */
public class ErrorMsg {
	private static final String[][] MESSAGES = { { "", "No network connection.",
			"No SD card: the picture cannot be saved.", "WeChat is not installed." } };

	public static String getErrorMsg(int language, int code) {
		return MESSAGES[language][code];
	}
}
