/*
 * Title menu: onCreate scales the how-to and ranking button text to the screen width, and onClick
 * routes taps by view id. Start reveals the style choice. Each style button records its style in
 * Main.style, sets Main.first and opens MainActivity. The other buttons open Howto, RankDevice or
 * store pages. Ids not listed in the switch fall through with no effect.
 */
package com.zalvavan.android.robot;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;

public class Menu extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Factory", "onCreate:Menu");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		final Display dis = getWindowManager().getDefaultDisplay();
		// Width/18 in pixels is converted to dp and then applied as sp; e.g. width 1080 at density
		// 3.0 gives 60 px, then 20 dp, so about 60 px of text at the default font scale.
		float textSize = Utl.getPxToDp(getResources(), (int)(dis.getWidth()/18.0f));

		Button btn = findViewById(R.id.btnHowto);
		btn.setTextSize(textSize);
		btn = findViewById(R.id.btnRank);
		btn.setTextSize(textSize);
	}

	public void onClick(View view) {
		Intent intent;
		switch(view.getId()) {
			case R.id.style1:
			{
				intent = new Intent(this, MainActivity.class);
				// The static Main.style and Main.first are set before startActivity so their
				// values are in place when MainActivity starts.
				Main.style = Main.STYLE1;
				Main.first = true;
				startActivity(intent);
				break;
			}
			case R.id.style2:
			{
				intent = new Intent(this, MainActivity.class);
				Main.style = Main.STYLE2;
				Main.first = true;
				startActivity(intent);
				break;
			}
			case R.id.style3:
			{
				intent = new Intent(this, MainActivity.class);
				Main.style = Main.STYLE3;
				Main.first = true;
				startActivity(intent);
				break;
			}
			case R.id.btnStart:
			{
				// The start button is swapped for the style selector; nothing starts until a style
				// is picked.
				findViewById(R.id.btnStart).setVisibility(View.GONE);
				findViewById(R.id.selectstyle).setVisibility(View.VISIBLE);
				break;
			}
			case R.id.btnHowto:
			{
				intent = new Intent(this, Howto.class);
				startActivity(intent);
				break;
			}
			case R.id.btnRank:
			{
				intent = new Intent(this, RankDevice.class);
				startActivity(intent);
				break;
			}
			case R.id.app_ebowling:
			{
				// These are store links. Where no app opens market: URIs, a tap does nothing.
				Uri uri = Uri.parse("market://details?id=com.example.android.easybowling");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app here opens market: URIs.
				}
				break;
			}
			case R.id.app_eputting:
			{
				Uri uri = Uri.parse("market://details?id=com.example.android.easyputting");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app here opens market: URIs.
				}
				break;
			}
			case R.id.app_niget:
			{
				Uri uri = Uri.parse("market://details?id=com.example.android.niget");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app here opens market: URIs.
				}
				break;
			}
			case R.id.app_choto:
			{
				Uri uri = Uri.parse("market://details?id=com.example.android.choto");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app here opens market: URIs.
				}
				break;
			}
		}
	}
}
