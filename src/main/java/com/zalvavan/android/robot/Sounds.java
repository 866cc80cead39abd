/*
 * Static sound-effect holder. init creates a SoundPool of up to three simultaneous streams on the
 * music stream and loads the step and miss clips. It stores the returned sound ids in SE_STEP and
 * SE_MISS for playSE. init must run before playSE or term, since both use the pool it creates.
 */
package com.zalvavan.android.robot;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

final class Sounds{
	public static int SE_STEP;
	public static int SE_MISS;

	// ＳＥ
	private static SoundPool soundPool;

	private static Context context;

	public static void init(Context con) {
		// サウンドプールの作成
		Sounds.context = con;
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		SE_STEP = soundPool.load(con, R.raw.step, 1);
		SE_MISS = soundPool.load(con, R.raw.miss, 1);
	}

	public static void term() {
		soundPool.release();
	}

	public static void playSE(int se) {
		// Plays at full volume on both channels, priority 0, no loop, normal rate.
		soundPool.play(se, 1.0f, 1.0f, 0, 0, 1.0f);
	}

	public static void playBgmTitle() {
	}

	public static void playBgmPlay() {
	}

	public static void pauseBgm() {
	}

	public static void resumeBgm() {
	}

	public static void stopBgm() {
	}

	private synchronized static void playBgm(int res) {
	}
}
