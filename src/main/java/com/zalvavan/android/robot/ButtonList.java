/*
 * Keeps CanvasButton objects keyed by integer id and turns touch points into button ids. pressed()
 * returns the first visible, enabled button whose rectangle holds the point and marks it pressed.
 * clearPressed() resets the pressed flag on every button.
 */
package com.zalvavan.android.robot;

import java.util.HashMap;
import java.util.Map;

public class ButtonList {
	private HashMap<Integer, CanvasButton> buttons = new HashMap<Integer, CanvasButton>();

	public void addButton(int id, CanvasButton button) {
		buttons.put(id, button);
	}

	/**
	 * Returns 0 when no button is hit, so a button added under id 0 cannot be told apart from a
	 * miss. If buttons overlap, HashMap order picks the one that wins.
	 */
	public int pressed(int px, int py) {
		int ret = 0;
		for (Map.Entry<Integer, CanvasButton> entry : buttons.entrySet()) {
			if (entry.getValue().getRect().contains(px, py)
					&& entry.getValue().visible && entry.getValue().enabled) {
				entry.getValue().pressed = true;
				ret = entry.getKey();
				break;
			}
		}
		return ret;
	}

	public void clearPressed() {
		for (Map.Entry<Integer, CanvasButton> entry : buttons.entrySet()) {
			entry.getValue().pressed = false;
		}
	}

	public CanvasButton getButton(int id) {
		CanvasButton ret = null;
		for (Map.Entry<Integer, CanvasButton> entry : buttons.entrySet()) {
			if (entry.getKey() == id) {
				ret = entry.getValue();
				break;
			}
		}
		return ret;
	}
}
