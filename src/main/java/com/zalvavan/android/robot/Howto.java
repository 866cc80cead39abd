package com.zalvavan.android.robot;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Shows the game's rules, opened from the menu's How to button.
 */
public class Howto extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Factory", "onCreate:Howto");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto);
	}
}
