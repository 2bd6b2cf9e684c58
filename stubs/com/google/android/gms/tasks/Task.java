// Stand-in for the task library's Task: a finished task that tells its listeners at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
	private final boolean successful;

	public Task(boolean successful) {
		this.successful = successful;
	}

	public boolean b() {
		return successful;
	}

	public Task<T> a(Activity activity, OnCompleteListener<T> listener) {
		listener.a(this);
		return this;
	}
}
