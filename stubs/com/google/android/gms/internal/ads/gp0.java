package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  an ad session: its config, request info, ping sender and event dispatcher. */
public final class gp0 {
	public final qo0 a;
	public final rq0 b;
	public final qr0 c;
	public final or0 d;
	public final rq0 e;

	public gp0(qo0 a, rq0 b, qr0 c, or0 d, rq0 e) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
	}
}
