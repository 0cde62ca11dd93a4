/*
 * Sends device data to the server at the server_url resource. register makes one blocking form
 * POST and reports success as a bool.
 */
package com.cyvirel.CartoonImage;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app's server, whose address is the server_url setting.
 */
public final class ServerUtilities {

	/**
	 * Posts the push registration id to the server. Blocking, so keep it off the main thread.
	 * Returns whether the server took it (HTTP 200).
	 */
	static boolean register(Context context, String regId) {
		try {
			// The endpoint is the server_url text followed directly by "register", so server_url
			// has to end with a slash.
			HttpURLConnection conn = (HttpURLConnection) new URL(
					context.getString(R.string.server_url) + "register").openConnection();
			// Connecting and reading each give up after 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The id is URL-encoded so that characters such as '&', '=' or '+' cannot break the
			// form field.
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, returns false.
			int status = conn.getResponseCode();
			conn.disconnect();
			return status == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.e("ServerUtilities", "register failed", e);
			return false;
		}
	}
}
