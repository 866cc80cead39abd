/*
 * Lane and position pair, both starting at zero.
 */
package com.zalvavan.android.robot;

public class Set {
	public int lane; //レーン
	public int position; //位置
	public Set () {
		this.lane = 0;
		this.position = 0;
	}
}
