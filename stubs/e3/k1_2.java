package e3;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.be0;
import com.google.android.gms.internal.ads.bq;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK (not served):  the client behind the initialization manager. It has no adapters and no network: starting marks the SDK ready and calls the registered callback. */
public final class k1_2 {
	private final Context context;
	private final Map<String, String> status = new LinkedHashMap<>();
	private be0 callback;
	private bq adapterListener;

	k1_2(Context context) {
		this.context = context;
	}

	public Map<String, String> m() throws RemoteException {
		return status;
	}

	public void B1(be0 callback) throws RemoteException {
		this.callback = callback;
	}

	public void A1(bq listener) throws RemoteException {
		this.adapterListener = listener;
	}

	void start() throws RemoteException {
		status.put(context.getPackageName(), "READY");
		if (callback != null) {
			callback.a();
		}
	}
}
