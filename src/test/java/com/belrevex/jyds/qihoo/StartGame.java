package com.belrevex.jyds.qihoo;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README): Robolectric launches AppActivity as Android does and this prints
 * what it shows. Not part of the test run; run it with mvn test -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		// The lifecycle steps are written out one by one; visible() attaches the decor view to the
		// window.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start()
				.resume().visible().get();
		System.out.println("Started " + activity.getLocalClassName() + ", showing:");
		print(activity.getWindow().getDecorView(), "  ");
	}

	/**
	 * Prints the view tree depth first, two more spaces per level, with each view's size.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x"
				+ view.getHeight());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
