/*
 * Per-activity singleton holding a stack of views. showView pushes a view and displays it. popView
 * drops the top view and shows the one below, or finishes the activity when the stack is empty.
 * clear forgets every view without changing what is on screen.
 */
package com.zenravio.sdk;

import android.app.Activity;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;

/** The stack of views that the login activity shows, the newest on top. */
public class ViewManager {
	private static ViewManager instance;
	private final Activity activity;
	private final Deque<View> views = new ArrayDeque<>();

	private ViewManager(Activity activity) {
		this.activity = activity;
	}

	public static synchronized ViewManager getInstance(Activity activity) {
		// A call with a different activity replaces the instance and drops the old stack, so every
		// new LoginActivity starts from an empty stack.
		if (instance == null || instance.activity != activity) {
			instance = new ViewManager(activity);
		}
		return instance;
	}

	public void showView(View view) {
		views.push(view);
		activity.setContentView(view);
	}

	/** Returns to the previous view; with none left the activity closes. */
	public void popView() {
		views.poll();
		if (views.isEmpty()) {
			activity.finish();
		} else {
			activity.setContentView(views.peek());
		}
	}

	public void clear() {
		views.clear();
	}
}
