package i3;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the Google Mobile Ads SDK (not served):  the SDK's two background executors. */
public final class b_2 {
	public static final Executor a = Executors.newSingleThreadExecutor();
	public static final Executor b = Executors.newSingleThreadExecutor();
}
