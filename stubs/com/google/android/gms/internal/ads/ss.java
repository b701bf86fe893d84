package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a task that delivers one event to a queue. */
public final class ss implements Runnable {
	private final hg0 queue;
	private final Object event;

	public ss(hg0 queue, int kind, Object event) {
		this.queue = queue;
		this.event = event;
	}

	@Override
	public void run() {
		queue.events.add(event);
	}
}
