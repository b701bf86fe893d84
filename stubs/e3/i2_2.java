package e3;

/** Stand-in for the Google Mobile Ads SDK (not served):  runs the manager's start-up on an executor. */
public final class i2_2 implements Runnable {
	private final j2_2 manager;

	public i2_2(j2_2 manager, int kind) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.c();
	}
}
