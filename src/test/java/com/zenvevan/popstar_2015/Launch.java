/*
 * Starts HappyStars under Robolectric, lets it run, then prints a tree of the content frame's
 * views for a person to read; it asserts nothing.
 */
package com.zenvevan.popstar_2015;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: Robolectric makes SEApplication from the manifest and takes HappyStars through its start,
// then prints the log and the content's views.
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		HappyStars game = Robolectric.buildActivity(HappyStars.class).setup().get();
		// Fifty rounds, each giving 100 ms of real time to background threads and 100 ms of looper
		// clock so delayed posts also run, about 5 seconds in all.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		print(game.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// One line per view: its class, visible or hidden (INVISIBLE and GONE both print hidden),
		// its size and its position in the parent. Children follow depth-first, indented two more
		// spaces.
		System.out.println(indent + view.getClass().getSimpleName() + " "
				+ (view.getVisibility() == View.VISIBLE ? "visible" : "hidden") + " "
				+ view.getWidth() + "x" + view.getHeight() + " at " + view.getLeft() + "," + view.getTop());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
