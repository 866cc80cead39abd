/*
 * Mutable state of one robot; isReserve starts at -1 and both flags start false.
 */
package com.zalvavan.android.robot;

public class Robot {
	public int lane; //レーン
	public int position; //位置
	public int parts; //パーツ
	public int isReserve;
	public boolean isSet;
	public boolean isMiss;
	public Robot () {
		this.lane = 0;
		this.position = 0;
		this.isReserve = -1;
		this.isSet = false;
		this.isMiss = false;
	}
}
