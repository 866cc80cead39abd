package com.zalvavan.android.robot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the system's part by launching the activity that AndroidManifest.xml names as
 * the launcher, then prints the labels of the menu's visible buttons. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalvavan.android.robot");
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		System.out.println(activity.getClass().getSimpleName() + " shows:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
