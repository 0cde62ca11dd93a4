/*
 * Opens the couple creator in a chosen mode, and passes the creator's "back to index" result up to
 * its own caller. A tap sends the button's tag as dmode, with editType "new".
 */
package com.cyvirel.CartoonImage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Chooses the kind of couple. Each button's tag is the creator's dmode: "0" boy and girl, "1" two
 * girls, "2" two boys.
 */
public class CouplesStyle extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couples_style);
		findViewById(R.id.btn_boy_girl).setOnClickListener(this);
		findViewById(R.id.btn_two_girls).setOnClickListener(this);
		findViewById(R.id.btn_two_boys).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(CouplesStyle.this, CreatorDoubleActivity.class);
		Bundle bundle = new Bundle();
		// The tag is cast to String, so every button wired above must carry a String tag such as
		// "0".
		bundle.putString("dmode", (String) v.getTag());
		bundle.putString("editType", "new");
		intent.putExtras(bundle);
		// Request code 1; onActivityResult below does not check it.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The creator's Back to index (result 2) goes on to the main menu.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}
}
