/*
 * Gives the page the "myjsobj" bridge: a figure tap turns into a handler message for the creator,
 * which then dresses the tapped person.
 */
package com.cyvirel.CartoonImage;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The page's "myjsobj": a tap on a figure tells the creator which person to dress.
 */
public class JavaScriptObject {
	private Handler mHandler;

	public JavaScriptObject(Context context, Handler handler) {
		mHandler = handler;
	}

	/** Called by the page with 0 for the first figure and 1 for the second. */
	@JavascriptInterface
	public void changePosition(int position) {
		// The page calls this on a WebView thread, and the handler moves the work to its own
		// thread. Any value other than 0 counts as the second figure.
		mHandler.sendEmptyMessage(position == 0 ? CreatorDoubleActivity.MSG_CHANGE_POSITION_0
				: CreatorDoubleActivity.MSG_CHANGE_POSITION_1);
	}
}
