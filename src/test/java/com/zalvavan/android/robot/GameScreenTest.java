/*
 * Runs the game screen as a device would: surface callbacks start the loop thread, touches go
 * through MainView, and back, pause and resume go through the activity. Most tests stop the loop
 * and step frames by hand. The lifecycle tests instead watch the thread Main keeps and join it
 * with a time limit.
 */
package com.zalvavan.android.robot;

import static com.zalvavan.android.robot.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	@Test
	public void surfaceStartsLoopAndSceneAndGameButtonsStartTheirGame() throws Exception {
		Main.style = Main.STYLE1;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainView view = createSurface(controller);
		assertSame(view, Main.view);
		assertTrue(loop().isAlive());
		stopLoop();
		// Before any game the scene sits in MODE_RESET with the banner shown; starting a game
		// hides the banner and zeroes the score.
		assertEquals(MODE_RESET, scene("mode"));
		assertEquals(8888, scene("score"));
		assertEquals(View.VISIBLE, controller.get().adView.getVisibility());

		press(view, BTN_GAMEB);
		assertEquals(MODE_GAMEB, scene("mode"));
		assertEquals(0, scene("score"));
		assertEquals(View.INVISIBLE, controller.get().adView.getVisibility());
		// A game that runs ignores the other game button.
		press(view, BTN_GAMEA);
		assertEquals(MODE_GAMEB, scene("mode"));

		set(Main.MainSC, "mode", MODE_END);
		// Once the game has ended, the other game button starts its own game from zero.
		press(view, BTN_GAMEA);
		assertEquals(MODE_GAMEA, scene("mode"));
		assertEquals(0, scene("score"));
	}

	@Test
	public void gameRunsUntilThreeMissesThenSavesTheScoreAndShowsTheAd() throws Exception {
		MainView view = gameScreen(Main.STYLE2);
		MainActivity activity = (MainActivity) Main.context;
		press(view, BTN_GAMEA);
		@SuppressWarnings("unchecked")
		ArrayList<Robot> robots = (ArrayList<Robot>) get(Main.MainSC, "robots");
		// Robots appear only after some frames, so the test waits up to 100 frames for the first
		// one.
		for (int i = 0; i < 100 && robots.isEmpty(); i++) {
			frames(view, 1);
		}
		assertFalse(robots.isEmpty());
		assertTrue(sounds().wasResourcePlayed(R.raw.step));
		Robot robot = robots.get(0);
		int position = robot.position;
		frames(view, scene("step"));
		assertEquals(position + 2, robot.position);

		// The arm goes to the slot whose part the first robot waits for, and fits it there.
		int slot = robot.isReserve;
		// Lane 0 uses LU for slot 0 and RU for slot 1; lane 1 uses RD for slot 0 and LD for slot
		// 1.
		press(view, robot.lane == 0 ? (slot == 0 ? BTN_LU : BTN_RU) : (slot == 0 ? BTN_RD : BTN_LD));
		Set setter = (Set) get(Main.MainSC, "setter");
		assertEquals(robot.lane, setter.lane);
		assertEquals(slot, setter.position);
		for (int i = 0; i < 100 && !robot.isSet; i++) {
			frames(view, 1);
		}
		assertTrue(robot.isSet);
		assertEquals(1, scene("score"));

		// Left alone, robots leave unfinished or meet the wrong part until three misses end the game.
		boolean missSeen = false;
		// With no more presses, 3000 frames bound the wait for the third miss, and missSeen checks
		// that the miss effect ran along the way.
		for (int i = 0; i < 3000 && scene("mode") != MODE_END; i++) {
			frames(view, 1);
			missSeen |= scene("mode") == MODE_MISS;
		}
		assertTrue(missSeen);
		assertTrue(sounds().wasResourcePlayed(R.raw.miss));
		assertEquals(MODE_END, scene("mode"));
		assertEquals(3, scene("miss"));
		ArrayList<Rank> ranking = Data.loadRanking(activity);
		assertEquals(1, ranking.size());
		assertEquals(scene("score"), ranking.get(0).score);
		// The ranking stores game A as mode 1.
		assertEquals(1, ranking.get(0).mode);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void rankingButtonOpensRankingBeforeAndAfterAGameOnly() throws Exception {
		MainView view = gameScreen(Main.STYLE3);
		MainActivity activity = (MainActivity) Main.context;
		press(view, BTN_RANKING);
		// getNextStartedActivity also removes the intent it returns, so each check sees only the
		// latest press.
		assertEquals(RankDevice.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		press(view, BTN_GAMEB);
		press(view, BTN_RANKING);
		assertNull(shadowOf(activity).getNextStartedActivity());

		set(Main.MainSC, "mode", MODE_END);
		press(view, BTN_RANKING);
		assertEquals(RankDevice.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksToQuitAndOnlyYesStopsTheLoopAndFinishes() throws Exception {
		Main.style = Main.STYLE1;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		createSurface(controller);
		MainActivity activity = controller.get();
		back(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_msg), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work the click posted before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertTrue(loop().isAlive());

		back(activity);
		// The thread is taken before yes is pressed, because Main's field may no longer hold it
		// afterwards.
		Thread thread = loop();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// join waits at most five seconds for the loop to end.
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertTrue(activity.isFinishing());
	}

	private static void back(MainActivity activity) {
		// A full back press is a down event followed by an up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pauseStopsTheLoopAndResumeRestartsItWhileTheSurfaceExists() throws Exception {
		Main.style = Main.STYLE1;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainView view = createSurface(controller);
		Thread thread = loop();
		controller.pause();
		thread.join(5000);
		assertFalse(thread.isAlive());
		controller.resume();
		assertTrue(loop().isAlive());
		// A resume right after a pause, while the old loop may still be ending, leaves one loop.
		controller.pause();
		controller.resume();
		// The sleep gives the threads time to settle before the check.
		Thread.sleep(300);
		assertTrue(loop() != null && loop().isAlive());

		controller.pause();
		stopLoop();
		// Pause and stopLoop come first so that no loop runs when the surface goes; after that,
		// resume leaves Main's thread null.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(view.getHolder());
		}
		controller.resume();
		assertNull(loop());
	}
}
