package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import e3.j2_2;

/** Stand-in for the Google Mobile Ads SDK (not served):  the start-up callback that the client calls when it is done. */
public final class be0 {
	private final j2_2 manager;

	public be0(int kind, j2_2 manager) {
		this.manager = manager;
	}

	public void a() throws RemoteException {
		manager.finished();
	}
}
