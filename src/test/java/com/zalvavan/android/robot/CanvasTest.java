/*
 * Checks the canvas layer apart from the game: how items turn design units, fractions and pixels
 * into bounds offset by their parent panel, which button a press finds, how a panel paints its
 * background and visible items, and dp conversion. bounds prints a box as left,top widthxheight,
 * so each check is one string.
 */
package com.zalvavan.android.robot;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CanvasTest {
	private static CanvasPanel parent(int left, int top, int width, int height) {
		CanvasPanel panel = new CanvasPanel(1, null);
		panel.setSize(left, top, width, height);
		return panel;
	}

	private static String bounds(CanvasObject item) {
		return item.left + "," + item.top + " " + item.width + "x" + item.height;
	}

	@Test
	public void layoutScalesDesignUnitsToTheParentAndAddsItsOffset() {
		CanvasPanel panel = parent(10, 20, 960, 800);
		assertEquals("10,20 960x800", bounds(panel));
		CanvasImage item = new CanvasImage(2, panel);
		// Design units of 480 by 400 fill the 960 by 800 panel, a factor of 2. So x 100 gives 10 +
		// 200 = 210, y 50 gives 20 + 100 = 120, and the size becomes 96 by 80.
		item.setLayout(480, 400, 100, 50, 48, 40);
		assertEquals("210,120 96x80", bounds(item));
	}

	@Test
	public void sizeTakesRatiosAspectAndAlignment() {
		CanvasPanel panel = parent(10, 20, 1000, 500);
		CanvasImage item = new CanvasImage(2, panel);
		// These are fractions of the panel: 10 + 0.1 × 1000 = 110 and 20 + 0.2 × 500 = 120, with a
		// size of 500 by 200.
		item.setSize(0.1f, 0.2f, 0.5f, 0.4f);
		assertEquals("110,120 500x200", bounds(item));

		item = new CanvasImage(2, panel);
		item.aspect = 0.5f;
		item.setAlign(CanvasObject.HALIGN_CENTER, CanvasObject.VALIGN_CENTER);
		// A zero height follows from the width, with aspect as height over width. That gives 300
		// wide and 150 high, centred at 10 + (1000 − 300) / 2 = 360 and 20 + (500 − 150) / 2 =
		// 195.
		item.setSize(0, 0, 0.3f, 0);
		assertEquals("360,195 300x150", bounds(item));

		item = new CanvasImage(2, panel);
		item.aspect = 2f;
		item.setAlign(CanvasObject.HALIGN_RIGHT, CanvasObject.VALIGN_BOTTOM);
		// Here the width follows from the height: 0.2 × 500 = 100 high and 50 wide, set against
		// the right and bottom edges at 10 + 1000 − 50 = 960 and 20 + 500 − 100 = 420.
		item.setSize(0, 0, 0, 0.2f);
		assertEquals("960,420 50x100", bounds(item));

		item = new CanvasImage(2, panel);
		item.aspect = 0.5f;
		item.setAlign(CanvasObject.HALIGN_LEFT, CanvasObject.VALIGN_TOP);
		// A height of 40 is expected as 40 pixels rather than a fraction, so the width is 80.
		item.setSize(0, 0, 0, 40);
		assertEquals("10,20 80x40", bounds(item));
	}

	@Test
	public void pressSkipsHiddenAndDisabledButtonsAndClearReleasesAll() {
		CanvasPanel panel = parent(0, 0, 100, 100);
		ButtonList buttons = new ButtonList();
		CanvasButton[] list = new CanvasButton[3];
		for (int id = 1; id <= 3; id++) {
			list[id - 1] = new CanvasButton(id, panel);
			list[id - 1].isFilter = false;
			list[id - 1].setSize(0, 0, 50, 50);
			buttons.addButton(id, list[id - 1]);
		}
		list[0].visible = false;
		list[1].enabled = false;
		// All three buttons cover 0,0 to 50,50. So 60,60 hits none, and 10,10 passes over the
		// hidden first and disabled second buttons.
		assertEquals(0, buttons.pressed(60, 60));
		assertEquals(3, buttons.pressed(10, 10));
		assertTrue(list[2].pressed);
		assertFalse(list[0].pressed || list[1].pressed);
		buttons.clearPressed();
		assertFalse(list[2].pressed);
	}

	@Test
	public void panelDrawsItsBackgroundFittedOrRepeatedThenItsVisibleItems() {
		CanvasPanel panel = parent(5, 10, 100, 90);
		panel.background = new CanvasImage(0, panel, Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
		final ArrayList<String> drawn = new ArrayList<String>();
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn.add(dst == null ? "null" : dst.toShortString());
			}
		};
		panel.draw(canvas);
		assertEquals("[[5,10][105,100]]", drawn.toString());
		drawn.clear();
		panel.background.layout = CanvasImage.BACK_VREPEAT;
		panel.draw(canvas);
		// Vertical repeat keeps the bitmap's 40-pixel height at the panel's width. Tiles start at
		// 10, 50 and 90, and the last one runs past the bottom to 130.
		assertEquals("[[5,10][105,50], [5,50][105,90], [5,90][105,130]]", drawn.toString());
		drawn.clear();
		panel.background.layout = CanvasImage.BACK_HREPEAT;
		panel.draw(canvas);
		// Horizontal repeat keeps the 30-pixel width at full height, giving four tiles from 5 to
		// 125.
		assertEquals("[[5,10][35,100], [35,10][65,100], [65,10][95,100], [95,10][125,100]]", drawn.toString());

		// Buttons drawn from their own images at their size, one hidden through its reference.
		panel.background = null;
		for (int id = 1; id <= 2; id++) {
			CanvasButton button = new CanvasButton(id, panel);
			button.defaultImage = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			button.isFilter = false;
			button.setSize(id * 20, 0, 10, 10);
			panel.addItem(button);
		}
		((CanvasButton) panel.getItem(1)).visible = false;
		drawn.clear();
		panel.draw(canvas);
		// The buttons sit at 5 + 20 = 25 and 5 + 40 = 45, and only the visible second one draws.
		assertEquals("[[45,10][55,20]]", drawn.toString());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dpConvertsToPixelsAtTheScreensDensity() {
		// xhdpi is a density of 2, so 10 dp is 20 pixels.
		assertEquals(20, Utl.getDpToPx(RuntimeEnvironment.getApplication().getResources(), 10));
	}
}
