/*
 * Turns the creators' error codes into user text through a static application context that
 * BasicDataApplication sets at start.
 */
package com.cyvirel.CartoonImage;

import android.content.Context;

/**
 * The user's messages, as text resources, for the error codes that the creators report (the MSG_*
 * codes of CreatorDoubleActivity: 1 no network, 2 no SD card, 3 no WeChat).
 */
public class ErrorMsg {
	private static final int[] MESSAGES = { 0, R.string.msg_net_connected_false,
			R.string.msg_sdcard_false, R.string.msg_wx_installed_false };
	// Set by BasicDataApplication when the app starts.
	static Context mContext;

	/** type 0 is the creators' errors, the only kind so far. */
	public static String getErrorMsg(int type, int code) {
		// code indexes MESSAGES directly, so 2 gives msg_sdcard_false, and a code above 3 throws
		// ArrayIndexOutOfBoundsException.
		return mContext.getString(MESSAGES[code]);
	}
}
