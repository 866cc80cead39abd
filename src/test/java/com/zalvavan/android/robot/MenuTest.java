/*
 * Checks the menu's buttons by clicking them and reading the intent each click starts. Style
 * buttons are also followed into MainActivity to see that each style places the game buttons in
 * its own spot beside the arm buttons.
 */
package com.zalvavan.android.robot;

import static com.zalvavan.android.robot.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * JUnit makes a new test object for each test, so every test gets its own menu.
	 */
	private final Menu menu = Robolectric.buildActivity(Menu.class).setup().get();

	private Intent click(int id) {
		// performClick returns true only when a click listener is set, so each button must have
		// one. The returned intent is null when nothing was started.
		assertTrue(menu.findViewById(id).performClick());
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void startHidesItselfAndShowsTheStylePicker() {
		assertEquals(View.GONE, menu.findViewById(R.id.selectstyle).getVisibility());
		click(R.id.btnStart);
		assertEquals(View.GONE, menu.findViewById(R.id.btnStart).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.selectstyle).getVisibility());
	}

	@Test
	public void eachStyleOpensTheGameLaidOutInThatStyle() throws Exception {
		int[] ids = { R.id.style1, R.id.style2, R.id.style3 };
		for (int style = 1; style <= 3; style++) {
			Intent intent = click(ids[style - 1]);
			assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(style, Main.style);
			createSurface(Robolectric.buildActivity(MainActivity.class, intent));
			// The loop thread is stopped so that it no longer runs while the button rects are
			// read.
			stopLoop();
			Rect game = button(BTN_GAMEA), left = button(BTN_LU), right = button(BTN_RU);
			if (style == 1) {
				// Style 1 puts the game buttons between the left and right arm buttons, style 2 to
				// the right of both, and style 3 to the left of both.
				assertTrue(left.right <= game.left && game.right <= right.left);
			} else if (style == 2) {
				assertTrue(left.right <= right.left && right.right <= game.left);
			} else {
				assertTrue(game.right <= left.left && left.right <= right.left);
			}
		}
	}

	@Test
	public void howtoOpensTheRules() {
		Intent intent = click(R.id.btnHowto);
		assertEquals(Howto.class.getName(), intent.getComponent().getClassName());
		Howto howto = Robolectric.buildActivity(Howto.class, intent).setup().get();
		TextView text = (TextView) ((android.view.ViewGroup) howto.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(howto.getString(R.string.rules), text.getText().toString());
	}

	@Test
	public void rankingOpensRankDevice() {
		assertEquals(RankDevice.class.getName(), click(R.id.btnRank).getComponent().getClassName());
	}

	@Test
	public void otherAppButtonsOpenTheirStorePages() {
		int[] ids = { R.id.app_ebowling, R.id.app_eputting, R.id.app_niget, R.id.app_choto };
		String[] apps = { "easybowling", "easyputting", "niget", "choto" };
		for (int i = 0; i < ids.length; i++) {
			Intent intent = click(ids[i]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=com.example.android." + apps[i], intent.getDataString());
		}
		// With no app that opens store links, a tap leaves the menu as it is.
		shadowOf(menu.getApplication()).checkActivities(true);
		for (int id : ids) {
			assertNull(click(id));
		}
		assertFalse(menu.isFinishing());
	}
}
