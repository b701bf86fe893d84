package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK (not served):  a task queue that runs each task at once; the events tasks deliver are kept in events. */
public final class hg0 {
	public final List<Object> events = new ArrayList<>();

	public void a(Runnable task) {
		task.run();
	}
}
