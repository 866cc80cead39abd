/*
 * Static hub that runs the game. It holds the Android context, a UI-thread Handler, the current
 * Scene and a queue of touch events. startThread() does one-time setup and starts a background
 * loop. Every 100 ms that loop lets the current scene process input, then draws it on the
 * SurfaceView's canvas. UI code adds touches through queue() and scenes take them through event().
 * Both are synchronized on the class, so the two threads can share the queue.
 */
package com.zalvavan.android.robot;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

final class Main {
	public static Context context = null;
	public static Handler guiHandler;
	private static Scene current;
	
	public static  final Scene MainSC = new MainScene();
	public static  final Queue<MotionEventEx> events = new LinkedList<MotionEventEx>();
	/**
	 * Guards the one-time scene and sound setup, so a restarted thread does not reset the game.
	 */
	public static  boolean first = true;
	public static SurfaceView view = null;
	
	private static Thread thread;

	/**
	 * Needs context and, for drawing, view to be set beforehand. A new Thread is built only when
	 * none exists or the last one has finished. Starting a thread that is still running throws
	 * IllegalThreadStateException, which is caught and logged.
	 */
	public static void startThread() {
		if (first == true) {
			initScenes();
			
			Sounds.init(context);

			startScene(MainSC);
			((MainScene) MainSC).resetGame();
			first = false;
		}
		if (thread == null || thread.getState() == Thread.State.TERMINATED) {

			thread = new Thread() {
				public void run() {
					runLoop();
				}
			};

		}
		
		try {
			thread.start();
		} catch (IllegalThreadStateException e) {
			Log.v(Data.TITLE, "IllegalThreadStateException");
		}
	}

	/**
	 * The loop stops at its next flag check, or at once if it is sleeping. Called from another
	 * thread, this waits until the loop has ended, so that a startThread() right after it builds
	 * a new thread.
	 */
	public static void interruptThread() {
		Log.v(Data.TITLE, "interruptThread");

		// Copied to a local because runLoop() sets thread to null as it exits.
		Thread old = thread;
		if (old != null && old.getState() != Thread.State.TERMINATED) {
			old.interrupt();
			if (old != Thread.currentThread()) {
				try {
					old.join();
				} catch (InterruptedException e) {
					Log.v(Data.TITLE, "InterruptedException", e);
				}
			}
		}

	}
	// 1フレームの時間（ミリ秒）の算出
	public static final int FRAMES_PER_SECOND = 10;
	/**
	 * 1000 / 10 = 100 ms per frame.
	 */
	public static final int MILLIS_PER_FRAME = 1000 / FRAMES_PER_SECOND;

	public static void runLoop() {
		Log.v(Data.TITLE, "Loop in thread will start.");
		while (true) {
			// Catches an interrupt that arrives while the loop is working rather than sleeping. A
			// sleeping loop is stopped by the catch below instead.
			if (thread.isInterrupted()) {
				Log.v(Data.TITLE, "Thread is interrupted");
				break;
			}

			// この次のループが始まる時間を取得
			long start = System.currentTimeMillis();

			// シーンを取得する
			Scene scene = current;
			// Canvasを取得したらロジック及び描写処理を行う
			if (view != null) {
				// ロジック動作
				scene.process(view);
				// Canvasの取得
				SurfaceHolder holder = view.getHolder();
				// lockCanvas() returns null while the surface is not available. The frame is then
				// skipped, although process() has already run.
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					try {
						scene.draw(canvas);
					} finally {
						// 後始末
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}

			// 処理時間を算出
			long elapsed = System.currentTimeMillis() - start;
			// 待ち時間を1フレームの時間から引く
			long towait = MILLIS_PER_FRAME - elapsed;
			// 残りがなければ即処理
			if (towait <= 0) {
				// A frame that took 100 ms or more starts the next one at once, with no catch-up
				// sleep.
				continue;
			}
			try {
				// 残りをゲームスレッドの待ち時間に加算
				Thread.sleep(towait);
			} catch (InterruptedException e) {
				Log.v(Data.TITLE, "InterruptedException", e);
				// An interrupt during sleep ends the loop.
				break;
			}
		}
		Log.v(Data.TITLE, "runLoop End");
		// Clearing the field lets the next startThread() create a fresh thread.
		thread = null;
	}

	public static void initScenes() {
		Log.v(Data.TITLE, "initScenes");

	}
	/**
	 * The ad view is changed on the UI thread through guiHandler. context must be a MainActivity,
	 * or the cast fails.
	 */
	public static void setAdview(final boolean visible){
		if(context != null){
			if(((MainActivity)context).adView != null){
				Main.guiHandler.post(new Runnable(){
					public void run(){
						if(visible == true){
							((MainActivity)Main.context).adView.resume();
							((MainActivity)Main.context).adView.setVisibility(View.VISIBLE);
						}else{
							((MainActivity)Main.context).adView.pause();
							((MainActivity)Main.context).adView.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
				
		}
	}
	/**
	 * 指定のシーンへ切り替えます。
	 * 
	 * @param scene
	 */
	public static void startScene(Scene scene) {
		Log.v(Data.TITLE, "startScene: scene = " + scene);
		
		// Events queued for the previous scene are dropped, so they never reach the new one.
		events.clear();
		current = scene;
		current.start(view);
	}

	/**
	 * イベントキューの先頭要素を返し、削除します。
	 * 
	 * @return イベントキューの先頭要素
	 */
	public static synchronized MotionEventEx event() {
		return events.poll();
	}

	/**
	 * 指定の引数でイベントキューに追加します。
	 * 
	 * @param event
	 * @param action
	 */
	public static synchronized void queue(MotionEvent event, int action) {
		events.add(new MotionEventEx(event, action));
	}
	public static final int STYLE1 = 1;
	public static final int STYLE2 = 2;
	public static final int STYLE3 = 3;
	public static int style = STYLE1;
}
