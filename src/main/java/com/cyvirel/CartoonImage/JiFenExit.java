/*
 * Shows the main menu's exit dialog. It fetches the server's "feed" on a background thread, parses
 * it into jifen_BookModel items, then lists their names on the main thread. Picking an item opens
 * its out_book_url, and the exit button finishes the activity.
 */
package com.cyvirel.CartoonImage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exit dialog of the main menu: the "more apps" of the server's feed (a JSON array of
 * jifen_BookModel fields), each opening its page, and the button that closes the menu.
 */
public class JiFenExit {
	private Activity mActivity;

	public JiFenExit(Activity activity) {
		mActivity = activity;
	}

	public void showMore() {
		new AsyncTask<Void, Void, List<jifen_BookModel>>() {
			@Override
			protected List<jifen_BookModel> doInBackground(Void... params) {
				// The download runs in doInBackground to keep network work off the main thread;
				// readBooks takes a null result as no feed.
				return readBooks(new jifen_MyHttpGet(
						mActivity.getString(R.string.server_url) + "feed").httpGet());
			}

			@Override
			protected void onPostExecute(final List<jifen_BookModel> books) {
				// With no items, the dialog still appears, holding only the exit button.
				String[] names = new String[books.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = books.get(i).book_name;
				}
				new AlertDialog.Builder(mActivity).setTitle(R.string.more_apps)
						.setItems(names, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the tapped row, and rows follow the order of books, so
								// it picks the matching URL.
								mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse(books.get(which).out_book_url)));
							}
						})
						.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Finishes the activity passed to the constructor, not the dialog.
								mActivity.finish();
							}
						}).show();
			}
		}.execute();
	}

	/** The feed's items; none when there is no feed or it can't be read. */
	static List<jifen_BookModel> readBooks(byte[] feed) {
		List<jifen_BookModel> books = new ArrayList<jifen_BookModel>();
		if (feed == null) {
			return books;
		}
		try {
			// Reads the bytes as UTF-8, and needs a top-level JSON array whose objects each hold
			// book_name and out_book_url strings.
			JSONArray array = new JSONArray(new String(feed, StandardCharsets.UTF_8));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				jifen_BookModel book = new jifen_BookModel();
				book.book_name = item.getString("book_name");
				book.out_book_url = item.getString("out_book_url");
				books.add(book);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return books;
	}
}
