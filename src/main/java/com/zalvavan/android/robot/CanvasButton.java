/*
 * A button drawn from three bitmaps: a default, a pressed and a disabled one. When isFilter is
 * set, setSize() and setLayout() pre-scale all three to the button's width once. draw() then
 * copies those bitmaps, so it does not rescale on every frame. The placement rectangle is fixed
 * only after one of those two calls, so draw() needs one of them first.
 */
package com.zalvavan.android.robot;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class CanvasButton extends CanvasObject {
	public Bitmap defaultImage;
	public Bitmap pressedImage;
	public Bitmap disenableImage;

	public Bitmap defaultFilter;
	public Bitmap pressedFilter;
	public Bitmap disenableFilter;
	public Rect res;
	public Paint paint = new Paint();
	public boolean enabled = true;
	// 押下状態を識別する
	public boolean pressed = false;

	// ボタンがトグル（押下しても元に戻らない）であるかを識別する
	public boolean toggle = false;

	/**
	 * When false, draw() scales the original bitmap into place on every call, using the res source
	 * rectangle, which only setFilter() sets.
	 */
	public boolean isFilter = true;

	// 描画用アドレス
	private Rect draw = null;

	public CanvasButton(int id, CanvasObject setParent) {
		super(id, setParent);
	}
	/**
	 * A -1 for pressedId or disenableId reuses defaultId, so a button with no separate art still
	 * has three non-null images.
	 */
	public CanvasButton(int id, CanvasObject setParent, Resources resouce,
			int defaultId, int pressedId, int disenableId) {
		super(id, setParent);
		defaultImage = Utl.getImage(resouce, defaultId, null);
		pressedImage = Utl.getImage(resouce,
				(pressedId == -1 ? defaultId : pressedId), null);
		disenableImage = Utl.getImage(resouce, (disenableId == -1 ? defaultId
				: disenableId), null);
	}

	@Override
	protected void setSize(){
		super.setSize();
		if(isFilter){
			setFilter();
		} else {
			draw = getRect();
		}
	}
	
	@Override
	public void setLayout(int parent_width, int parent_height, int setLeft,
			int setTop, int setWidth, int setHeight) {
		super.setLayout(parent_width, parent_height, setLeft, setTop,
				setWidth, setHeight);
		if (isFilter) {
			setFilter();
		} else {
			draw = getRect();
		}
	}
	/**
	 * Scales all three images uniformly by width / defaultImage width, and height follows that
	 * ratio. For example, a width of 120 with a 60-pixel image gives sc = 2. If a pressed or
	 * disabled image has a different size from the default, it is scaled by the default's ratio.
	 * defaultImage must be set and width non-zero.
	 */
	private void setFilter() {
		Matrix matrix = new Matrix();
		float sc = (float)width / defaultImage.getWidth();
		matrix.postScale(sc, sc);
		draw = getRect();
		res = Utl.getRect(defaultImage);
		pressedFilter = Bitmap.createBitmap(pressedImage, 0, 0, pressedImage.getWidth(), pressedImage.getHeight(), matrix, true);
		defaultFilter = Bitmap .createBitmap(defaultImage, 0, 0, defaultImage.getWidth(), defaultImage.getHeight(), matrix, true);
		disenableFilter = Bitmap.createBitmap(disenableImage, 0, 0, disenableImage.getWidth(), disenableImage.getHeight(), matrix, true);
	}

	public Rect getRect() {
		return new Rect(left, top, left + width, top + height);
	}

	/**
	 * Disabled wins over everything. Otherwise pressed or toggle selects the pressed image, and
	 * the default image is drawn last. The filtered path crops (0, 0, width, height) from the
	 * pre-scaled bitmap, so it relies on height matching the scaled image height.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (enabled == true) {
			if (pressed == true || toggle == true) {

				if (isFilter == true) {
					canvas.drawBitmap(pressedFilter,
							new Rect(0, 0, width, height), draw, paint);
				} else {
					canvas.drawBitmap(pressedImage, res, draw, paint);
				}
			} else {
				if (isFilter == true) {
					canvas.drawBitmap(defaultFilter,
							new Rect(0, 0, width, height), draw, paint);
				} else {
					canvas.drawBitmap(defaultImage, res, draw, paint);
				}
			}
		} else {
			if (isFilter == true) {
				canvas.drawBitmap(disenableFilter,
						new Rect(0, 0, width, height), draw, paint);
			} else {
				canvas.drawBitmap(disenableImage, res, draw, paint);
			}
		}
	}
}
