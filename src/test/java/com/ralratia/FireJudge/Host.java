/*
 * Drives the app under Robolectric as the Android host would. launch builds SplashActivity, and
 * runUntil then steps the main looper one task at a time, following each activity that the current
 * one starts. After every step, note records any new screen and any new update-view text in seen,
 * which tests search. keep swaps SdkJniHelper's static helper by reflection so that a Recorder can
 * watch requests, and serverRoot builds temporary folders for UpdateServer.
 */
package com.ralratia.FireJudge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralratia.util.SdkJniHelper;
import com.ralratia.util.SdkJniInterface;
import com.ralratia.util.UpdateView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import updateserver.UpdateServer;

/**
 * Plays the host's part under Robolectric: starts the launcher activity and each activity that an
 * activity asks for, keeps the main looper running, and notes each screen shown and each text
 * of the update view.
 */
public class Host {
	/**
	 * Ordered record of "Activity: ViewClass" lines and update texts; each is added only when it
	 * differs from the previous entry of its kind.
	 */
	public final List<String> seen = new ArrayList<String>();
	/**
	 * Replaced in runUntil whenever an activity starts another; the earlier activity is left as it
	 * is.
	 */
	public Activity current;
	private final boolean print;
	/**
	 * Empty at the start, so the first note always records the screen.
	 */
	private String lastScreen = "";
	private String lastText = "";

	public Host(boolean print) {
		this.print = print;
	}

	public Host launch() {
		// setup takes the activity through create, start and resume and makes it visible.
		current = Robolectric.buildActivity(SplashActivity.class).setup().get();
		note();
		return this;
	}

	/** Runs the main looper until done holds; false when it does not within 20 seconds. */
	public boolean runUntil(BooleanSupplier done) throws Exception {
		// A wall-clock limit, independent of the looper's shadow clock.
		long end = System.currentTimeMillis() + 20000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// When nothing is due, both clocks move 5 ms. The real sleep lets background threads
			// progress, and the shadow clock makes delayed posts due; the splash's 1000 ms post,
			// for example, runs after about 200 idle turns.
			if (looper.isIdle()) {
				Thread.sleep(5);
				ShadowSystemClock.advanceBy(Duration.ofMillis(5));
			} else {
				// Exactly one task per turn, so done, activity starts and the screen are checked
				// after each task.
				looper.runOneTask();
			}
			// getNextStartedActivity consumes the intent, so each start is followed once; the new
			// activity gets the intent, so its extras reach it.
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(type, next).setup().get();
			}
			note();
		}
		return true;
	}

	public View screen() {
		ViewGroup content = current.findViewById(android.R.id.content);
		// Child 0 of the content frame is what setContentView placed there; null before any
		// content is set.
		return content.getChildCount() > 0 ? content.getChildAt(0) : null;
	}

	public static String text(UpdateView view) {
		try {
			// Reads UpdateView's private minfo, the text it currently shows; a renamed field fails
			// the test with AssertionError.
			Field info = UpdateView.class.getDeclaredField("minfo");
			info.setAccessible(true);
			return (String) info.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void note() {
		View screen = screen();
		// For example "FireJudge: ShineView"; StartTest filters seen on ": " to get only these
		// lines.
		String name = current.getClass().getSimpleName() + ": " + (screen == null ? "-" : screen.getClass().getSimpleName());
		if (!name.equals(lastScreen)) {
			add(lastScreen = name);
		}
		// Texts are recorded only while an UpdateView is the screen. A text shown again after a
		// different one is recorded again.
		if (screen instanceof UpdateView && !text((UpdateView) screen).equals(lastText)) {
			add(lastText = text((UpdateView) screen));
		}
	}

	private void add(String line) {
		seen.add(line);
		if (print) {
			System.out.println(line);
		}
	}

	/**
	 * A folder for the update server holding the given files (path, then content) and the
	 * default library zip.
	 */
	public static File serverRoot(String... pathsAndBodies) throws Exception {
		// Every call makes a new folder, so edited descriptions never leak between tests.
		Path root = Files.createTempDirectory("update-server");
		String zip = "fj_release_version/libFireJudge.zip";
		Files.createDirectories(root.resolve(zip).getParent());
		// The library zip is copied from the default root, so a folder with an edited description
		// still holds the download.
		Files.copy(new File(UpdateServer.DEFAULT_ROOT, zip).toPath(), root.resolve(zip));
		// Arguments alternate between path and content; an odd count throws
		// ArrayIndexOutOfBoundsException at the last path.
		for (int i = 0; i < pathsAndBodies.length; i += 2) {
			Files.createDirectories(root.resolve(pathsAndBodies[i]).getParent());
			Files.writeString(root.resolve(pathsAndBodies[i]), pathsAndBodies[i + 1]);
		}
		return root.toFile();
	}

	/** Puts helper in place of the one that the game activity gave SdkJniHelper. */
	public static <T extends SdkJniInterface> T keep(T helper) throws Exception {
		// Writes the private static sdkInterface directly, without initSDK. The previous helper is
		// dropped, so a caller that wants it back must hold it and keep it again.
		Field kept = SdkJniHelper.class.getDeclaredField("sdkInterface");
		kept.setAccessible(true);
		kept.set(null, helper);
		return helper;
	}

	/** The game's helper, noting the requests that only pass on to it. */
	public static class Recorder extends NoSdkJniHelper {
		/**
		 * Synchronized so that calls noted on other threads can be read by the test.
		 */
		public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void upgrade(String server_id, String role_name, String role_Level) {
			calls.add("upgrade(" + server_id + ", " + role_name + ", " + role_Level + ")");
			super.upgrade(server_id, role_name, role_Level);
		}

		@Override
		public void Updating(String updateDataId) {
			calls.add("Updating(" + updateDataId + ")");
			super.Updating(updateDataId);
		}

		@Override
		public void Updated(String updateDataId, String updateProgress, boolean updateIsSuccess) {
			calls.add("Updated(" + updateDataId + ", " + updateProgress + ", " + updateIsSuccess + ")");
			super.Updated(updateDataId, updateProgress, updateIsSuccess);
		}

		@Override
		public void GyManage(int oprId, String userInfo) {
			calls.add("GyManage(" + oprId + ", " + userInfo + ")");
			super.GyManage(oprId, userInfo);
		}

		@Override
		public void loginToSDK(String uid) {
			calls.add("loginToSDK(" + uid + ")");
			super.loginToSDK(uid);
		}

		@Override
		public void loginExData(String userID, String token, String strCustomInfo) {
			calls.add("loginExData(" + userID + ", " + token + ", " + strCustomInfo + ")");
			super.loginExData(userID, token, strCustomInfo);
		}
	}
}
