/*
 * One ranking entry, either left at defaults or read by column name from the cursor's current row.
 */
package com.zalvavan.android.robot;

import android.database.Cursor;

import java.util.Date;

public class Rank {
	public int rank = 0;
	public int userid = 0;
	public String name = "";
	public Date date;
	public int mode = 1;

	public int score = 0;

	public Rank (){
	}

	public Rank(Cursor c, int rank) {
		this.rank = rank;
		this.userid = c.getInt(c.getColumnIndex("userid"));
   		this.name = c.getString(c.getColumnIndex("name"));
		// setdate holds seconds while Date takes milliseconds, so a stored 1700 becomes 1700000.
		this.date = new Date(c.getLong(c.getColumnIndex("setdate"))*1000);
		this.mode = c.getInt(c.getColumnIndex("mode"));
		this.score = c.getInt(c.getColumnIndex("score"));
	}
}
