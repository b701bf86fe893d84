package ui;

import android.util.Log;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

/**
 * Told by the ads SDK once it has started.
 */
public class AdsInitListener implements OnInitializationCompleteListener {
	@Override
	public void onInitializationComplete(Map<String, String> adapterStatus) {
		Log.d("Ads", "Initialization complete: " + adapterStatus);
	}
}
