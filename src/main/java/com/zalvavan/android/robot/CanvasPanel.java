/*
 * A container that draws an optional background image over its bounds, then its child items. The
 * background is stretched or tiled according to background.layout. Children are kept in insertion
 * order, which is also the drawing order, so later items paint over earlier ones.
 */
package com.zalvavan.android.robot;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;

public class CanvasPanel extends CanvasObject {

	public CanvasImage background = null;
	private ArrayList<CanvasObject> items = new ArrayList<CanvasObject>();

	public CanvasPanel(int id, CanvasObject setParent) {
		super(id, setParent);
	}

	public CanvasObject addItem(CanvasObject item) {
		items.add(item);
		return item;
	}

	/**
	 * Linear search that returns the first item with a matching id, or null. Duplicate ids are
	 * allowed, and later duplicates are never found.
	 */
	public CanvasObject getItem(int getId) {
		CanvasObject ret = null;
		for (CanvasObject object : items) {
			if (object.id == getId) {
				ret = object;
				break;
			}
		}
		return ret;
	}

	/**
	 * Any other background.layout value draws no background. Hidden items are skipped, but they
	 * keep their place in the list.
	 */
	@Override
	public void draw(Canvas canvas) {
		Rect r = new Rect(this.left, this.top, this.left + this.width,
				this.top + this.height);
		if (background != null) {
			switch (background.layout) {
			case CanvasImage.BACK_FIT:
				background.draw(canvas, r.left, r.top, r.width(), r.height());
				break;
			// Tiles step by the source image height, so the last tile can extend past the panel's
			// bottom. For example, height 100 with 40-pixel tiles draws at offsets 0, 40 and 80,
			// and the last tile ends at 120.
			case CanvasImage.BACK_VREPEAT:
				// 垂直方向への繰り返し
				for (int sh = 0; sh < height; sh += background.res.height()) {
					background.draw(canvas, r.left, r.top + sh, r.width(),
							background.res.height());
				}
				break;
			// The same as vertical tiling, along the width with the source image width. A
			// zero-width image would never advance the loop.
			case CanvasImage.BACK_HREPEAT:
				// 水平方向への繰り返し
				for (int sw = 0; sw < width; sw += background.res.width()) {
					background.draw(canvas, r.left + sw, r.top, background.res
							.width(), r.height());
				}
				break;
			}
		}
		for (CanvasObject object : items) {
			if (object.visible) {
				object.draw(canvas);
			}
		}
	}
}
