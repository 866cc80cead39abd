/*
 * Mutable integer triple; the no-argument constructor leaves all three at zero.
 */
package com.zalvavan.android.robot;

final class Point {
	public int x;
	public int y;
	public int z;

	public Point() {
	}
	public Point(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
