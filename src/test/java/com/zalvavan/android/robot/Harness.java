package com.zalvavan.android.robot;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the system's part for the game screen (surface callbacks, touches, the main looper) and
 * reads the state that MainScene and Main keep to themselves.
 */
final class Harness {
	static final int MODE_RESET = 1, MODE_GAMEA = 2, MODE_GAMEB = 3, MODE_LIFEUP = 4, MODE_MISS = 5, MODE_END = 6;
	static final int BTN_LU = 1, BTN_RU = 2, BTN_RD = 3, BTN_LD = 4, BTN_GAMEA = 5, BTN_GAMEB = 6, BTN_RANKING = 7;

	static Object get(Object target, String name) {
		try {
			return field(target, name).get(target instanceof Class ? null : target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target instanceof Class ? null : target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static int scene(String name) {
		return (Integer) get(Main.MainSC, name);
	}

	static Thread loop() {
		return (Thread) get(Main.class, "thread");
	}

	/** Lays out the activity, then creates its surface as a device would: the loop starts. */
	static MainView createSurface(ActivityController<MainActivity> controller) {
		MainActivity activity = controller.setup().get();
		MainView view = (MainView) ((LinearLayout) activity.findViewById(R.id.main)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		return view;
	}

	/** Stops the loop and waits for its thread, so that a test runs the frames itself. */
	static void stopLoop() throws InterruptedException {
		Thread thread = loop();
		Main.interruptThread();
		if (thread != null) {
			thread.join(5000);
		}
	}

	/** The game screen with its surface created and its loop stopped, a seeded game at hand. */
	static MainView gameScreen(int style) throws InterruptedException {
		Main.style = style;
		MainView view = createSurface(Robolectric.buildActivity(MainActivity.class));
		stopLoop();
		set(Main.MainSC, "random", new Random(7));
		return view;
	}

	static Rect button(int id) {
		return ((ButtonList) get(Main.MainSC, "buttons")).getButton(id).getRect();
	}

	/** A finger pressing and lifting on a button of the game screen, then one frame. */
	static void press(MainView view, int id) {
		Rect r = button(id);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		frames(view, 1);
	}

	static void frames(MainView view, int count) {
		for (int i = 0; i < count; i++) {
			Main.MainSC.process(view);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowSoundPool sounds() {
		return shadowOf((SoundPool) get(Sounds.class, "soundPool"));
	}
}
