/*
 * Opens the app's SQLite database, and on first creation builds a User table and a Score table. It
 * also inserts user 0, the local player that Data reads and writes. Static helpers read an SQLite
 * sequence value and convert between Bitmap and PNG bytes for BLOB storage.
 */
package com.zalvavan.android.robot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class Database extends SQLiteOpenHelper {
	private static final String DB_NAME = "ROBOT";
	private static final int DB_VERSION = 1;
	private Context context;
	
	
	public Database(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Both tables and the user row are created in one transaction, so a failure rolls back all of
	 * them. The error is only logged, and onCreate() still returns normally.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// トランザクション開始
		db.beginTransaction();
		try {
			// User
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE User (");
			sql.append("id INTEGER PRIMARY KEY,");
			sql.append("name TEXT,");
			sql.append("country TEXT,");
			sql.append("model TEXT");
			sql.append(")");
			db.execSQL(sql.toString());
			Log.v(Data.TITLE, "CreateTable:User");
			
			// ユーザーの初期データ登録
			ContentValues values = new ContentValues();
			// Id 0 is the row Data.loadRanking() joins on. The country code and device model are
			// captured once, at creation.
			values.put("id", 0);
			values.put("name", "you");
			values.put("country", Locale.getDefault().getCountry());
			values.put("model",Build.MODEL);
			Log.v(Data.TITLE,"Country:"+Locale.getDefault().getCountry());
			Log.v(Data.TITLE,"MODEL:"+Build.MODEL);
			db.insert("User", null, values);
			// スコア情報テーブル
			sql = new StringBuilder();
			sql.append("CREATE TABLE Score (");
			sql.append("userid INTEGER,");
			sql.append("setdate INTEGER,");
			sql.append("mode INTEGER,");
			sql.append("score INTEGER,");
			sql.append("PRIMARY KEY (userid, setdate)");
			sql.append(")");
			db.execSQL(sql.toString());
			Log.v(Data.TITLE, "CreateTable:Score");

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// エラー
			Log.v(Data.TITLE, "DatabaseCreateError");
		} finally {
			db.endTransaction(); // トランザクション終了
		}
	}
	/**
	 * Empty, so raising DB_VERSION would keep the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * Returns 0 when sqlite_sequence has no row for the table.
	 */
	public static int getLastInsertId(SQLiteDatabase db, String tablename) {
		int index = 0;
		Cursor cursor = db.query("sqlite_sequence", new String[] { "seq" },
				"name = ?", new String[] { tablename }, null, null, null, null);
		if (cursor.moveToFirst()) {
			index = cursor.getInt(cursor.getColumnIndex("seq"));
		}
		cursor.close();
		return index;
	}
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect. Returns null if compression reports
	 * failure.
	 */
	public synchronized static byte[] getBitmapAsBlob(Bitmap bitmap) {
		byte[] imageAsBytes = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
			imageAsBytes = outputStream.toByteArray();
		}
		return imageAsBytes;
	}

	/**
	 * A null input gives null. BitmapFactory also returns null for bytes it cannot decode.
	 */
	public synchronized static Bitmap getBlobAsBitmap(byte[] imageAsBytes) {
		Bitmap bitmap = null;
		if (imageAsBytes != null) {
			bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0,
					imageAsBytes.length);
		}
		return bitmap;
	}
}
