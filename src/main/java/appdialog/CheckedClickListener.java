/*
 * Runs on each row tap. It reads the row's state from the ListView, copies it into
 * params.checkedItems when that array exists, then reports position and state to
 * params.onCheckedListener.
 */
package appdialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Keeps params.checkedItems in step with a multiple-choice list and reports each toggle.
 */
public class CheckedClickListener implements AdapterView.OnItemClickListener {
	private final AlertParams params;
	private final ListView listView;
	private final DialogController controller;

	public CheckedClickListener(AlertParams params, ListView listView, DialogController controller) {
		this.params = params;
		this.listView = listView;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView toggles a multiple-choice row before it calls its item click listener, so this
		// is the state after the tap.
		boolean checked = listView.isItemChecked(position);
		if (params.checkedItems != null) {
			params.checkedItems[position] = checked;
		}
		// onCheckedListener has to be set before any row is tapped, since it is called without a
		// null check.
		params.onCheckedListener.onClick(controller.getDialog(), position, checked);
	}
}
