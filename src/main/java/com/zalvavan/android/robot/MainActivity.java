/*
 * Hosts the game screen: onCreate inflates the main layout, adds a MainView that fills it,
 * attaches a banner ad and creates Main.guiHandler. The game thread is driven through static Main
 * state shared with MainView. The surface callbacks set Main.view and start or interrupt the
 * thread. This activity interrupts the thread on pause and restarts it on resume only once a
 * surface exists. The back key asks for confirmation before finishing.
 */
package com.zalvavan.android.robot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {
	public AdView adView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Factory", "onCreate:MainActivity");
		super.onCreate(savedInstanceState);

		// Hardware volume keys then adjust the music stream, which is the stream the SoundPool in
		// Sounds plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Cleared before the view is added so that onResume, which follows onCreate, does not
		// start the thread until surfaceCreated has set Main.view.
		Main.view = null;
		setContentView(R.layout.main);
		// メインビューの作成
		LinearLayout layout = findViewById(R.id.main);
		MainView mainView = new MainView(this);
		layout.addView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		adView = Utl.setAdview(this, R.id.admob, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Created on the main thread, so work posted to it runs on the UI thread.
		Main.guiHandler = new Handler();
	}

	public boolean dispatchKeyEvent(KeyEvent event) { 
		boolean isDispatchEvent = true;
 
		// Neither the down nor the up event of the back key reaches super, so the default back
		// action never runs; the activity closes only through the dialog's Yes button, after the
		// game thread is interrupted.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(event.getAction() == KeyEvent.ACTION_UP){
				new AlertDialog.Builder(MainActivity.this)
				.setTitle("Factory")
				.setMessage(Utl.getString(this, R.string.exit_msg))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Main.interruptThread();
						MainActivity.this.finish();
					}})
				.setNegativeButton("No", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing.
					}})
				.show();
				isDispatchEvent=false;
			}
		}
		else{
			// BACKボタン以外はデフォルト処理をする
			isDispatchEvent=super.dispatchKeyEvent(event);
		}
		return isDispatchEvent;	
	}

	protected void onPause() {
		Log.v("Factory", "onPause:MainActivity");
		Main.interruptThread();
		adView.pause();
		super.onPause();
	}

	protected void onResume() {
		Log.v("Factory", "onResume:MainActivity");
		// Main.view is non-null only between surfaceCreated and surfaceDestroyed; when it is null,
		// surfaceCreated starts the thread once the surface comes back.
		if(Main.view!=null){
			Main.startThread();
		}
		adView.resume();
		super.onResume();
	}

	protected void onDestroy() {
		Log.v("Factory", "onDestroy:MainActivity");
		adView.destroy();
		Sounds.term();
		super.onDestroy();
	}
	
	public void onClick(View view) {
		Log.v("Factory", "onClick:MainActivity");
	}
}
