/*
 * Drives game B's rules one frame at a time on a stopped loop with a seeded Random. Each test puts
 * robots and parts straight into MainScene's private list and array, places the setter with a
 * press or by hand, runs one belt move and reads score, misses and mode back. The list and array
 * are the scene's own objects, so these edits take effect on the next frame.
 */
package com.zalvavan.android.robot;

import static com.zalvavan.android.robot.Harness.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private MainView view;
	private ArrayList<Robot> robots;

	@Before
	@SuppressWarnings("unchecked")
	public void startGameB() throws Exception {
		view = gameScreen(Main.STYLE1);
		press(view, BTN_GAMEB);
		robots = (ArrayList<Robot>) get(Main.MainSC, "robots");
	}

	private Parts parts(int lane) {
		return ((Parts[]) get(Main.MainSC, "parts"))[lane];
	}

	/**
	 * Fields are set directly: parts is the type the robot must be given to complete, and
	 * isReserve is the slot it holds or -1 for none.
	 */
	private Robot robot(int lane, int position, int part, int reserve) {
		Robot robot = new Robot();
		robot.lane = lane;
		robot.position = position;
		robot.parts = part;
		robot.isReserve = reserve;
		robots.add(robot);
		return robot;
	}

	/** One move of the belt that adds no robot, then the judging. */
	private void move() {
		set(Main.MainSC, "frame", scene("step") / 2 - 1);
		// frame is set one short of half the step so that this single frame is the move.
		// GameScreenTest sees a robot advance two positions over a full step.
		frames(view, 1);
	}

	@Test
	public void gameADealsHeadOrFootAndGameBAllThreeParts() {
		TreeSet<Integer> a = new TreeSet<Integer>(), b = new TreeSet<Integer>();
		Random random = new Random(3);
		for (int i = 0; i < 200; i++) {
			// Two hundred seeded draws show game A dealing only two of the three types.
			a.add(Parts.getNewType(MainScene.MODE_GAMEA, random));
			b.add(Parts.getNewType(MainScene.MODE_GAMEB, random));
		}
		assertEquals("[1, 3]", a.toString());
		assertEquals("[1, 2, 3]", b.toString());
	}

	@Test
	public void rightPartCompletesAndHandsTheSlotToTheNextRobot() {
		robots.clear();
		parts(0).parts = new int[] { Parts.TYPE_BODY, Parts.TYPE_FOOT };
		parts(0).reserve = new int[] { 1, 0 };
		Robot first = robot(0, 6, Parts.TYPE_BODY, 0);
		Robot next = robot(0, 2, Parts.TYPE_HEAD, -1);
		Robot past = robot(0, 9, Parts.TYPE_HEAD, -1);
		// LU puts the setter on lane 0, slot 0, the slot that first has reserved and whose body
		// part it needs.
		press(view, BTN_LU);
		move();
		assertTrue(first.isSet);
		assertEquals(1, scene("score"));
		assertEquals(MODE_GAMEB, scene("mode"));
		assertTrue(parts(0).isSet[0]);
		// After the fit, slot 0 is refilled with a head and its reservation passes to next, the
		// robot behind at 2. past, already beyond the slot at 9, stays without one.
		assertEquals(0, next.isReserve);
		assertEquals(-1, past.isReserve);
		assertEquals(Parts.TYPE_HEAD, parts(0).parts[0]);
		assertEquals(1, parts(0).reserve[0]);

		// A robot that holds no reservation takes a matching part at a slot that holds none.
		robots.clear();
		parts(0).reserve[0] = 0;
		Robot free = robot(0, 6, parts(0).parts[0], -1);
		move();
		assertTrue(free.isSet);
		assertEquals(2, scene("score"));
	}

	@Test
	public void wrongPartIsAMissOnceAndPlayResumesOnAClearedBelt() {
		robots.clear();
		parts(1).parts = new int[] { Parts.TYPE_HEAD, Parts.TYPE_BODY };
		Robot robot = robot(1, 12, Parts.TYPE_FOOT, 1);
		press(view, BTN_LD);
		// The played list is cleared so that a miss sound can only come from this move.
		sounds().clearPlayed();
		move();
		assertEquals(MODE_MISS, scene("mode"));
		assertEquals(1, scene("miss"));
		assertTrue(robot.isMiss);
		// The miss is marked on the robot and on slot 1, whose body part the robot waiting for a
		// foot cannot take.
		assertTrue(parts(1).isMiss[1]);
		assertTrue(sounds().wasResourcePlayed(R.raw.miss));

		// The miss effect runs six blinks of six frames, then play goes on with the same misses.
		frames(view, 35);
		assertEquals(MODE_MISS, scene("mode"));
		frames(view, 1);
		assertEquals(MODE_GAMEB, scene("mode"));
		assertEquals(1, scene("miss"));
		assertTrue(robots.isEmpty());
	}

	@Test
	public void robotLeavingUnfinishedIsAMissAndAFinishedOneIsRemoved() {
		robots.clear();
		Robot finished = robot(0, 20, Parts.TYPE_HEAD, -1);
		finished.isSet = true;
		Robot unfinished = robot(1, 20, Parts.TYPE_HEAD, -1);
		// A wrong part in the same move costs no second miss, and play still comes back.
		parts(1).parts = new int[] { Parts.TYPE_HEAD, Parts.TYPE_BODY };
		Robot wrong = robot(1, 12, Parts.TYPE_FOOT, 1);
		press(view, BTN_LD);
		move();
		assertEquals(MODE_MISS, scene("mode"));
		assertEquals(1, scene("miss"));
		assertTrue(unfinished.isMiss);
		assertFalse(wrong.isMiss);
		// A finished robot at 20 is taken off the list instead of being judged.
		assertFalse(robots.contains(finished));
		frames(view, 36);
		assertEquals(MODE_GAMEB, scene("mode"));
	}

	@Test
	public void aMissInTheMoveOfALifeUpTakesItsPlaceInEitherOrder() {
		Set setter = (Set) get(Main.MainSC, "setter");
		for (boolean missFirst : new boolean[] { true, false }) {
			set(Main.MainSC, "score", 99);
			set(Main.MainSC, "miss", 1);
			robots.clear();
			setter.lane = 0;
			setter.position = 0;
			parts(0).reserve[0] = 1;
			robot(1, 20, Parts.TYPE_HEAD, -1);
			Robot fitted = robot(0, 6, parts(0).parts[0], 0);
			if (!missFirst) {
				// Reversing the list puts the fitted robot first, which covers the other order.
				Collections.reverse(robots);
			}
			move();
			String order = missFirst ? "miss first" : "life-up first";
			assertTrue(order, fitted.isSet);
			assertEquals(order, 100, scene("score"));
			assertEquals(order, MODE_MISS, scene("mode"));
			// Reaching 100 with one miss would be a life-up, but the leaving robot's miss wins:
			// the mode is MISS and the misses rise to 2.
			assertEquals(order, 2, scene("miss"));
			frames(view, 36);
			assertEquals(order, MODE_GAMEB, scene("mode"));
			// prev must hold GAMEB rather than LIFEUP so that the miss effect hands control back
			// to play.
			assertEquals(order, MODE_GAMEB, scene("prev"));
			assertEquals(order, 2, scene("miss"));
		}
	}

	/** Completes one robot at the top left slot, the score standing at before. */
	private void complete(int before) {
		set(Main.MainSC, "score", before);
		robots.clear();
		Set setter = (Set) get(Main.MainSC, "setter");
		setter.lane = 0;
		setter.position = 0;
		parts(0).reserve[0] = 1;
		// Position 6, reservation 0 and the slot's own part type make the fit certain with the
		// setter on lane 0, slot 0.
		robot(0, 6, parts(0).parts[0], 0);
		move();
		assertEquals(before + 1, scene("score"));
	}

	@Test
	public void scoresRaiseTheDifficultyAndTakeAMissAway() {
		// score reached, then the change of step, robots on the belt, robots added, and a life-up
		int[][] table = { { 10, 0, 1, 1, 0 }, { 50, -1, 1, 0, 0 }, { 100, -1, 1, 0, 1 }, { 200, 0, 1, 0, 1 },
				{ 400, -1, 1, 0, 1 }, { 600, 0, 0, 0, 1 }, { 800, 0, 0, 0, 1 }, { 1000, -1, 0, 0, 1 },
				{ 1500, 0, 0, 0, 1 }, { 1001, 0, 0, 0, 0 } };
		// Each row sets one miss so that a life-up has one to take. For example, at 50 the step
		// drops by 1 and rbtMax rises by 1, with no life-up; 1001 changes nothing.
		for (int[] row : table) {
			int step = scene("step"), max = scene("rbtMax"), add = scene("rbtAdd");
			set(Main.MainSC, "miss", 1);
			// Starting one short makes the single completion land exactly on the row's score.
			complete(row[0] - 1);
			String at = "score " + row[0];
			assertEquals(at, step + row[1], scene("step"));
			assertEquals(at, max + row[2], scene("rbtMax"));
			assertEquals(at, add + row[3], scene("rbtAdd"));
			assertEquals(at, row[4] == 1 ? MODE_LIFEUP : MODE_GAMEB, scene("mode"));
			set(Main.MainSC, "mode", MODE_GAMEB);
		}
		set(Main.MainSC, "miss", 0);
		complete(1999);
		// With no miss held, reaching 2000 leaves play running.
		assertEquals(MODE_GAMEB, scene("mode"));

		set(Main.MainSC, "miss", 2);
		complete(2499);
		assertEquals(MODE_LIFEUP, scene("mode"));
		frames(view, 36);
		assertEquals(MODE_GAMEB, scene("mode"));
		// At 2500 the life-up effect runs 36 frames and takes one of the two misses away.
		assertEquals(1, scene("miss"));
	}
}
