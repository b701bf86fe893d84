package e3;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK (not served):  the initialization manager: a started flag, a finished flag and the queued listeners. */
public final class j2_2 {
	private static j2_2 instance;

	public final Object a = new Object();
	public final ArrayList<OnInitializationCompleteListener> b = new ArrayList<>();
	public boolean c;
	public boolean d;
	public final Object e = new Object();
	public k1_2 f;
	public final Object g = new Object();

	public static synchronized j2_2 d() {
		if (instance == null) {
			instance = new j2_2();
		}
		return instance;
	}

	/** The listeners' view of the adapters' states. */
	public static Map<String, String> a(Map<String, String> status) {
		return Collections.unmodifiableMap(new HashMap<>(status));
	}

	/** Creates the client that does the start-up. */
	public void b(Context context) {
		if (f == null) {
			f = new k1_2(context.getApplicationContext());
		}
	}

	/** Starts the client; its callback (be0) then tells the listeners. */
	public void c() {
		try {
			f.start();
		} catch (RemoteException e) {
			i3.i_2.i("MobileAdsSettingManager initialization failed", e);
		}
	}

	/** Called by the client's callback: marks the SDK started and tells each queued listener. */
	public void finished() throws RemoteException {
		ArrayList<OnInitializationCompleteListener> listeners;
		synchronized (a) {
			c = false;
			d = true;
			listeners = new ArrayList<>(b);
			b.clear();
		}
		Map<String, String> status = a(f.m());
		for (OnInitializationCompleteListener listener : listeners) {
			listener.onInitializationComplete(status);
		}
	}
}
