/*
 * Closes the dialog held in holder.data, not the dialog passed to onClick. holder.data must
 * therefore hold a Dialog before any tap.
 */
package listeners;

import android.app.Dialog;
import android.content.DialogInterface;

import app.rating.RatingHolder;

/**
 * A dialog button that dismisses the holder's dialog.
 */
public class DismissListener implements DialogInterface.OnClickListener {
	private final RatingHolder holder;

	public DismissListener(int kind, RatingHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Dialog) holder.data).dismiss();
	}
}
