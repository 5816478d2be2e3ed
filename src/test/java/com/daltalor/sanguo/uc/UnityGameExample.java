/*
 * Each call is made through reflection on the activity's public methods. After each call the main
 * looper is drained, so posted work and the game's callbacks print before the next line runs.
 */
package com.daltalor.sanguo.uc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays Unity's part. It builds the game's activity from the manifest, then makes each
 * call of the file named by -Dcalls (example/calls.txt by default), one a line as "Method argument",
 * as Unity's AndroidJavaObject does, and prints what each returns; the Unity stand-in prints what
 * reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
	@Test
	public void play() throws Exception {
		UnityPluginsActivity activity = Robolectric.buildActivity(UnityPluginsActivity.class).setup().get();
		// A relative path is resolved from the working directory of the test run.
		String calls = System.getProperty("calls", "example/calls.txt");
		for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
			// '#' counts only in the first column; an indented '#' line is still run.
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Only the first space splits the line, so "StartPay p1;7;o1;{...}" keeps its whole
			// argument. A line without a space names a method with no arguments.
			String[] call = line.split(" ", 2);
			System.out.println("> " + line);
			// getMethod finds public methods only; an unknown name throws NoSuchMethodException
			// and ends the run.
			Method method = call.length == 2 ? activity.getClass().getMethod(call[0], String.class)
					: activity.getClass().getMethod(call[0]);
			Object result = call.length == 2 ? method.invoke(activity, call[1]) : method.invoke(activity);
			shadowOf(Looper.getMainLooper()).idle();
			// Void methods print only their "> " echo line.
			if (method.getReturnType() != void.class) {
				System.out.println("= " + result);
			}
		}
	}
}
