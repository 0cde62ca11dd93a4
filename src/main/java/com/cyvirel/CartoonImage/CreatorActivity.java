package com.cyvirel.CartoonImage;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * The one-figure creator: the couple creator with person A alone, a boy (sexualType "male") drawn
 * from the two-boy tables or a girl from the two-girl tables. The page gets no second figure, and
 * a save keeps a one-figure record.
 */
public class CreatorActivity extends CreatorDoubleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before super.onCreate, which reads dmode. Anything other than "male",
		// including a missing extra, gives "1".
		getIntent().putExtra("dmode",
				"male".equals(getIntent().getStringExtra("sexualType")) ? "2" : "1");
		super.onCreate(savedInstanceState);
	}

	@Override
	JSONObject getParamV2(int index) {
		// Any index other than 0 returns null, so a one-figure record has no second person.
		return index == 0 ? super.getParamV2(0) : null;
	}
}
