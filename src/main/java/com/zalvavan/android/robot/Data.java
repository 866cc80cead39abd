/*
 * Static helpers that read and write the score table through Database. Each call opens its own
 * helper and closes it before returning.
 */
package com.zalvavan.android.robot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class Data {
	public static final String TITLE = "Factory";
	
	/**
	 * Joins Score with User for user 0 only, sorted by score with the highest first. Rows get rank
	 * numbers 1, 2, 3 in that order, and equal scores still get different ranks. On an
	 * SQLiteException, the rows gathered so far are returned, which may be none.
	 */
	public static ArrayList<Rank> loadRanking(Context context) {
		ArrayList<Rank> ret = new ArrayList<Rank>();
		Database helper = new Database(context);
		try {
			SQLiteDatabase sdb = helper.getReadableDatabase();
			String sql;
			sql = "SELECT * FROM Score INNER JOIN User ON Score.userid=User.id WHERE Score.userid = 0 ORDER BY score DESC";
			Cursor cursor = sdb.rawQuery(sql, null);
			boolean hasRow = cursor.moveToFirst();
			int rank = 0;
			while (hasRow) {
				rank++;
				ret.add(new Rank(cursor, rank));
				hasRow = cursor.moveToNext();
			}
			cursor.close();
			Log.v(TITLE, "loadRanking");
		} catch (SQLiteException e) {
			Log.v(TITLE, "loadRankingError:" + e.toString());
		}
		helper.close();
		return ret;

	}

	/**
	 * setdate is stored in whole seconds. Because (userid, setdate) is the primary key, a second
	 * score for the same user in the same second fails to insert. insert() reports that by
	 * returning -1 rather than throwing.
	 */
	public static void addScore(Context context, int user, Date setdate, int mode, int score) {
		Database helper = new Database(context);
		SQLiteDatabase wdb = helper.getWritableDatabase();
		// トランザクション開始
		wdb.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("userid", user);
			values.put("setdate", setdate.getTime() / 1000);
			values.put("mode", mode);
			values.put("score", score);
			wdb.insert("Score", null, values);
			// Keeps only the user's 50 best scores. LIMIT -1 OFFSET 50 selects every row after the
			// top 50, and those rows are deleted by their setdate.
			String sql = "DELETE FROM Score WHERE userid = " + user
					+ " AND setdate IN (SELECT setdate FROM Score WHERE userid = " + user
					+ " ORDER BY score DESC LIMIT -1 OFFSET 50);";
			wdb.execSQL(sql);
			// コミット
			wdb.setTransactionSuccessful();
		} catch (SQLiteException e) {
			// エラー
			Log.v(TITLE, "addScore:" + e.toString());
		} finally {
			// Commits only if setTransactionSuccessful() ran. Otherwise the insert and the trim
			// are rolled back together.
			wdb.endTransaction();
		}
		helper.close();
	}
}
