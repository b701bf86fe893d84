package views;

import android.view.View;

public interface EventListener {
	/**
	 * Returns whether the event was handled.
	 */
	boolean perform(View view);
}
