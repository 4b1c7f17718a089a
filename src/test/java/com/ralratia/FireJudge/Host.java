package com.ralratia.FireJudge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralratia.util.UpdateView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plays the host's part under Robolectric: starts the launcher activity and each activity that an
 * activity asks for, keeps the main looper running, and notes each screen shown and each text
 * of the update view.
 */
public class Host {
	public final List<String> seen = new ArrayList<String>();
	public Activity current;
	private final boolean print;
	private String lastScreen = "";
	private String lastText = "";

	public Host(boolean print) {
		this.print = print;
	}

	public Host launch() throws Exception {
		current = Robolectric.buildActivity(SplashActivity.class).setup().get();
		note();
		return this;
	}

	/** Runs the main looper until done holds; false when it does not within 20 seconds. */
	public boolean runUntil(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			if (looper.isIdle()) {
				Thread.sleep(5);
				ShadowSystemClock.advanceBy(Duration.ofMillis(5));
			} else {
				looper.runOneTask();
			}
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
		return content.getChildCount() > 0 ? content.getChildAt(0) : null;
	}

	public static String text(UpdateView view) throws Exception {
		Field info = UpdateView.class.getDeclaredField("minfo");
		info.setAccessible(true);
		return (String) info.get(view);
	}

	private void note() throws Exception {
		View screen = screen();
		String name = current.getClass().getSimpleName() + ": " + (screen == null ? "-" : screen.getClass().getSimpleName());
		if (!name.equals(lastScreen)) {
			add(lastScreen = name);
		}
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
}
