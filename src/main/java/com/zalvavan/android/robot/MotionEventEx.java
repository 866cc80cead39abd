/*
 * Snapshot of a touch: coordinates truncated to ints, plus an action code taken from the caller
 * rather than the event, so codes like ACTION_LONGPRESS can be passed.
 */
package com.zalvavan.android.robot;

import android.view.MotionEvent;

public class MotionEventEx{
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_LONGPRESS = 1024;
	private MotionEvent event;
	public int x;
	public int y;
	public int action;

	public MotionEventEx(MotionEvent ev, int ac){
		this.x = (int)ev.getX();
		this.y = (int)ev.getY();
		this.action = ac;
	}
}
