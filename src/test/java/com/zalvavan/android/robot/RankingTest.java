/*
 * Checks the saved ranking and the list that shows it. Scores go in through Data.addScore,
 * RankDevice lists them, and each row's rank, date, mode picture and four digit images are read
 * back. image gives a digit slot's drawable resource, or 0 when the slot is hidden.
 */
package com.zalvavan.android.robot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static Date date(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	private static int image(View row, int id) {
		ImageView view = (ImageView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void listsUserZerosScoresHighestFirstAndCloseFinishes() throws Exception {
		Data.addScore(context, 0, date("2026-03-04 10:00:00"), 1, 7);
		Data.addScore(context, 0, date("2026-05-06 10:00:00"), 2, 305);
		Data.addScore(context, 1, date("2026-05-06 11:00:00"), 2, 900);
		RankDevice ranking = Robolectric.buildActivity(RankDevice.class).setup().get();
		ListAdapter adapter = ranking.getListView().getAdapter();
		// Only user 0's two scores are listed; user 1's score of 900 is left out.
		assertEquals(2, adapter.getCount());

		View row = adapter.getView(0, null, ranking.getListView());
		assertEquals("1", ((TextView) row.findViewById(R.id.rank)).getText().toString());
		assertEquals("2026-05-06", ((TextView) row.findViewById(R.id.date)).getText().toString());
		assertEquals(R.drawable.mb, image(row, R.id.mode));
		// The score 305 fills three digits: the thousands slot is hidden, while the zero in the
		// tens shows as s0.
		assertArrayEquals(new int[] { 0, R.drawable.s3, R.drawable.s0, R.drawable.s5 }, new int[] {
				image(row, R.id.s1000), image(row, R.id.s100), image(row, R.id.s10), image(row, R.id.s1) });

		// A reused row hides the digits that the smaller score lacks.
		row = adapter.getView(1, row, ranking.getListView());
		assertEquals("2", ((TextView) row.findViewById(R.id.rank)).getText().toString());
		assertEquals("2026-03-04", ((TextView) row.findViewById(R.id.date)).getText().toString());
		// Mode 1 shows ma and mode 2 shows mb.
		assertEquals(R.drawable.ma, image(row, R.id.mode));
		assertArrayEquals(new int[] { 0, 0, 0, R.drawable.s7 }, new int[] {
				image(row, R.id.s1000), image(row, R.id.s100), image(row, R.id.s10), image(row, R.id.s1) });

		ranking.findViewById(R.id.btnClose).performClick();
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void scoresOverNineThousandNineHundredNinetyNineShowTheirLastFourDigits() throws Exception {
		Data.addScore(context, 0, date("2026-03-04 10:00:00"), 1, 12045);
		RankDevice ranking = Robolectric.buildActivity(RankDevice.class).setup().get();
		View row = ranking.getListView().getAdapter().getView(0, null, ranking.getListView());
		// A score of 12045 shows as 2045, its last four digits.
		assertArrayEquals(new int[] { R.drawable.s2, R.drawable.s0, R.drawable.s4, R.drawable.s5 }, new int[] {
				image(row, R.id.s1000), image(row, R.id.s100), image(row, R.id.s10), image(row, R.id.s1) });
	}

	@Test
	public void noSavedScoreShowsAnEmptyList() {
		RankDevice ranking = Robolectric.buildActivity(RankDevice.class).setup().get();
		assertEquals(0, ranking.getListView().getAdapter().getCount());
	}

	@Test
	public void storeKeepsTheFiftyBestScoresAndOneScoreASecond() throws Exception {
		Date first = date("2026-01-01 00:00:00");
		for (int i = 0; i < 51; i++) {
			// Scores from 100 to 150 are stored one second apart.
			Data.addScore(context, 0, new Date(first.getTime() + i * 1000L), 1, 100 + i);
		}
		// The score 999 falls in the same second as 150, half a second later, and is not stored;
		// 150 with mode 1 stays on top.
		Data.addScore(context, 0, new Date(first.getTime() + 50 * 1000L + 500), 2, 999);
		ArrayList<Rank> ranks = Data.loadRanking(context);
		assertEquals(50, ranks.size());
		assertEquals(150, ranks.get(0).score);
		assertEquals(1, ranks.get(0).mode);
		// Of the 51 scores, the lowest one, 100, drops out, leaving 101 ranked 50th.
		assertEquals(101, ranks.get(49).score);
		assertEquals(50, ranks.get(49).rank);
	}
}
