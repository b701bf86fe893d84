package core;

import java.time.Clock;

import adsutil.Logger;

/**
 * Process-wide services: the error log and the clock.
 */
public final class Globals {
	public static final Globals instance = new Globals();

	public final Logger logger = new Logger();
	public final Clock clock = Clock.systemUTC();

	private Globals() {
	}
}
