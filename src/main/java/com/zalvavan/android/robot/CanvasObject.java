/*
 * Base of every drawable element. Each element holds a parent and absolute pixel bounds (left,
 * top, width, height) computed from its parent's bounds. Bounds come from one of two routes.
 * setLayout() scales design coordinates by the parent's actual-to-design ratio. The setSize()
 * overloads mix absolute ints with float ratios of the parent, and can add a fixed aspect and
 * alignment. Both routes read parent.left, parent.top, parent.width and parent.height, so a parent
 * must be sized before its children. Subclasses supply draw() and may override the protected
 * setSize() to react to new bounds.
 */
package com.zalvavan.android.robot;

import android.graphics.Canvas;

public abstract class CanvasObject {
	// 基準配置
	public static final int VALIGN_NONE = 0;
	public static final int VALIGN_TOP = 1;
	public static final int VALIGN_CENTER = 2;
	public static final int VALIGN_BOTTOM = 3;

	public static final int HALIGN_NONE = 0;
	public static final int HALIGN_LEFT = 1;
	public static final int HALIGN_CENTER = 2;
	public static final int HALIGN_RIGHT = 3;

	public int id = 0;
	public CanvasObject parent = null;

	// 実際のサイズ（レイアウトで変更される）
	public int left = 0;
	public int top = 0;
	public int width = 0;
	public int height = 0;

	// レイアウト設定値
	public int layout_left = 0;
	public int layout_top = 0;
	public int layout_width = 0;
	public int layout_height = 0;
	/**
	 * A ratio of 0 means unset, and the matching absolute field is then used. Once set, a ratio
	 * stays until written again.
	 */
	public float leftRatio = 0f;
	public float topRatio = 0f;
	public float widthRatio = 0f;
	public float heightRatio = 0f;
	
	// 縦横比
	public float aspect = 0;

	// レイアウトが有効であるかを識別します。
	public boolean hasLayout = false;

	/**
	 * Alignment overrides topRatio and leftRatio. With VALIGN_NONE or HALIGN_NONE, the ratio or
	 * the absolute value applies instead.
	 */
	public int vAlign = VALIGN_NONE;
	public int hAlign = HALIGN_NONE;

	// レイアウトと結びつかないフラグ
	public boolean visible = true;

	public CanvasObject(int id, CanvasObject setParent) {
		this.id = id;
		this.parent = setParent;
	}

	public void setAlign(int setHAlign, int setVAlign) {
		this.hAlign = setHAlign;
		this.vAlign = setVAlign;
	}

	// 画面サイズが変更された時のレイアウトを設定します。
	public void setLayout(int parent_width, int parent_height, int setLeft,
			int setTop, int setWidth, int setHeight) {
		// Scales design values by the parent's actual size against the design size, multiplying
		// first and then truncating. For example, parent_width 480, parent.width 960 and setLeft
		// 100 give left 200, plus parent.left. Ratios, aspect and alignment are ignored. With no
		// parent, only the layout_* fields change. A zero parent_width or parent_height throws
		// ArithmeticException.
		hasLayout = true;
		layout_left = setLeft;
		layout_top = setTop;
		layout_width = setWidth;
		layout_height = setHeight;
		if (parent != null) {
			width = layout_width * parent.width / parent_width;
			height = layout_height * parent.height / parent_height;
			left = layout_left * parent.width / parent_width;
			top = layout_top * parent.height / parent_height;

			left = left + parent.left;
			top = top + parent.top;
		}

	}

	/**
	 * In every overload, an int argument writes the absolute field and a float argument writes the
	 * ratio field. The other representation keeps its old value. So a ratio set by an earlier call
	 * still overrides a later absolute int in setSize().
	 */
	public void setSize(int setLeft, int setTop, int setWidth, int setHeight) {
		this.left = setLeft;
		this.top = setTop;
		this.width = setWidth;
		this.height = setHeight;
		setSize();
	}

	public void setSize(float setLeft, int setTop, int setWidth, int setHeight) {
		this.leftRatio = setLeft;
		this.top = setTop;
		this.width = setWidth;
		this.height = setHeight;
		setSize();
	}

	public void setSize(int setLeft, float setTop, int setWidth, int setHeight) {
		this.left = setLeft;
		this.topRatio = setTop;
		this.width = setWidth;
		this.height = setHeight;
		setSize();
	}

	public void setSize(int setLeft, int setTop, float setWidth, int setHeight) {
		this.left = setLeft;
		this.top = setTop;
		this.widthRatio = setWidth;
		this.height = setHeight;
		setSize();
	}

	public void setSize(int setLeft, int setTop, int setWidth, float setHeight) {
		this.left = setLeft;
		this.top = setTop;
		this.width = setWidth;
		this.heightRatio = setHeight;
		setSize();
	}

	public void setSize(float setLeft, float setTop, int setWidth, int setHeight) {
		this.leftRatio = setLeft;
		this.topRatio = setTop;
		this.width = setWidth;
		this.height = setHeight;
		setSize();
	}

	public void setSize(float setLeft, int setTop, float setWidth, int setHeight) {
		this.leftRatio = setLeft;
		this.top = setTop;
		this.widthRatio = setWidth;
		this.height = setHeight;
		setSize();
	}

	public void setSize(float setLeft, int setTop, int setWidth, float setHeight) {
		this.leftRatio = setLeft;
		this.top = setTop;
		this.width = setWidth;
		this.heightRatio = setHeight;
		setSize();
	}

	public void setSize(int setLeft, float setTop, float setWidth, int setHeight) {
		this.left = setLeft;
		this.topRatio = setTop;
		this.widthRatio = setWidth;
		this.height = setHeight;
		setSize();
	}

	public void setSize(int setLeft, float setTop, int setWidth, float setHeight) {
		this.left = setLeft;
		this.topRatio = setTop;
		this.width = setWidth;
		this.heightRatio = setHeight;
		setSize();
	}

	public void setSize(int setLeft, int setTop, float setWidth, float setHeight) {
		this.left = setLeft;
		this.top = setTop;
		this.widthRatio = setWidth;
		this.heightRatio = setHeight;
		setSize();
	}

	public void setSize(float setLeft, float setTop, float setWidth,
			int setHeight) {
		this.leftRatio = setLeft;
		this.topRatio = setTop;
		this.widthRatio = setWidth;
		this.height = setHeight;
		setSize();
	}

	public void setSize(float setLeft, int setTop, float setWidth,
			float setHeight) {
		this.leftRatio = setLeft;
		this.top = setTop;
		this.widthRatio = setWidth;
		this.heightRatio = setHeight;
		setSize();
	}

	public void setSize(int setLeft, float setTop, float setWidth,
			float setHeight) {
		this.left = setLeft;
		this.topRatio = setTop;
		this.widthRatio = setWidth;
		this.heightRatio = setHeight;
		setSize();
	}

	public void setSize(float setLeft, float setTop, float setWidth,
			float setHeight) {
		this.leftRatio = setLeft;
		this.topRatio = setTop;
		this.widthRatio = setWidth;
		this.heightRatio = setHeight;
		setSize();
	}

	/**
	 * Without a parent, the values just stored stay as given and nothing is made absolute.
	 */
	protected void setSize() {
		if (this.parent == null) {
			return;
		}

		// With an aspect, one dimension drives the other. For example, aspect 0.5 and width 200
		// gives height 100, and height 100 gives width 200. widthRatio is checked before
		// heightRatio. If both are 0 and width is 0, height alone drives the result, and a zero
		// height gives width 0.
		if (this.aspect != 0) {
			// 縦横比が設定されている場合
			if (this.widthRatio == 0 && this.heightRatio == 0) {
				if (this.width != 0) {
					this.height = (int) (this.width * this.aspect);
				} else {
					this.width = (int) (this.height / this.aspect);
				}
			} else if (this.widthRatio != 0) {
				this.width = (int) (this.parent.width * this.widthRatio);
				this.height = (int) (this.width * aspect);
			} else {
				this.height = (int) (this.parent.height * this.heightRatio);
				this.width = (int) (this.height / aspect);
			}
		} else {
			this.width = (this.widthRatio == 0 ? this.width
					: (int) (this.parent.width * this.widthRatio));
			this.height = (this.heightRatio == 0 ? this.height
					: (int) (this.parent.height * this.heightRatio));
		}

		// Centering and bottom alignment use the height just computed, so size has to be resolved
		// before position. For example, parent height 480 and height 100 centred give top 190.
		switch (this.vAlign) {
		case VALIGN_NONE:
			this.top = (this.topRatio == 0 ? this.top
					: (int) (this.parent.height * this.topRatio));
			break;
		case VALIGN_TOP:
			this.top = 0;
			break;
		case VALIGN_CENTER:
			this.top = (this.parent.height - this.height) / 2;
			break;
		case VALIGN_BOTTOM:
			this.top = this.parent.height - this.height;
		}

		switch (this.hAlign) {
		case HALIGN_NONE:
			this.left = (this.leftRatio == 0 ? this.left
					: (int) (this.parent.width * this.leftRatio));
			break;
		case HALIGN_LEFT:
			this.left = 0;
			break;
		case HALIGN_CENTER:
			this.left = (this.parent.width - this.width) / 2;
			break;
		case HALIGN_RIGHT:
			this.left = this.parent.width - this.width;
		}
		// Turns parent-relative offsets into absolute canvas coordinates. A parent sized later
		// leaves children at stale positions.
		if (parent != null) {
			this.left += parent.left;
			this.top += parent.top;
		}
	}

	public abstract void draw(Canvas canvas);
}
