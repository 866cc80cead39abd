/*
 * Contract for a screen: start and process calls against a SurfaceView, plus drawing onto a
 * Canvas.
 */
package com.zalvavan.android.robot;

import android.graphics.Canvas;
import android.view.SurfaceView;

interface Scene {
	void start(SurfaceView view);
	void process(SurfaceView view);
	void draw(Canvas c);
}
