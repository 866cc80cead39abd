/*
 * A layout object that draws one bitmap, stretching its whole source rectangle res into a target
 * rectangle. The default rectangle is the object's own bounds, or the overloads take a
 * caller-given position and size. CanvasPanel reads layout and res to tile it as a background.
 */
package com.zalvavan.android.robot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CanvasImage extends CanvasObject {

	/**
	 * Background modes read by CanvasPanel.draw(): stretch to fit, tile vertically, or tile
	 * horizontally.
	 */
	public static final int BACK_FIT = 1;
	public static final int BACK_VREPEAT = 2;
	public static final int BACK_HREPEAT = 3;

	public Bitmap image = null;
	public Rect res;
	public Paint paint = new Paint();
	public int layout = BACK_FIT;

	public CanvasImage(int id, CanvasObject setParent) {
		super(id, setParent);
	}

	public CanvasImage(int id, CanvasObject setParent, Bitmap setImage) {
		super(id, setParent);
		setImage(setImage);
	}

	/**
	 * res must be recomputed whenever the bitmap changes, because every draw overload uses it as
	 * the source rectangle.
	 */
	public void setImage(Bitmap setImage) {
		this.image = setImage;
		res = Utl.getRect(image);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(image, res, new Rect(left, top, left + width, top
				+ height), paint);
	}

	/**
	 * Draws at (dl, dt) while keeping this object's own width and height. The next overload takes
	 * an explicit size.
	 */
	public void draw(Canvas canvas, int dl, int dt) {
		Rect rect = new Rect(dl, dt, width + dl, height + dt);
		canvas.drawBitmap(image, res, rect, paint);
	}

	public void draw(Canvas canvas, int dl, int dt, int dw, int dh) {
		Rect rect = new Rect(dl, dt, dl + dw, dt + dh);
		canvas.drawBitmap(image, res, rect, paint);
	}
}
