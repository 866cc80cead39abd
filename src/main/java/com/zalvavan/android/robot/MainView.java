/*
 * A SurfaceView whose surface lifecycle drives the game thread. Its constructor registers itself
 * as the holder callback and seeds Main.first and Main.context. surfaceCreated publishes it as
 * Main.view and starts the thread, and surfaceDestroyed interrupts the thread and clears
 * Main.view.
 */
package com.zalvavan.android.robot;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class MainView extends SurfaceView implements SurfaceHolder.Callback {
	public MainView(Context context) {
		super(context);
		setFocusable(true);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		Main.first = true;
		Main.context = context;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("Factory", "surfaceCreated");
		Main.view = this;
		Main.startThread();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.v("Factory", "surfaceChanged");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("Factory", "surfaceDestroyed");
		Main.interruptThread();
		Main.view = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to Main.queue; returning true keeps the following move and up events of
		// the gesture coming to this view.
		Main.queue(event, event.getAction());
		return true;
	}
}
