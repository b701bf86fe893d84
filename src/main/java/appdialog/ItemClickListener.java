package appdialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands a tapped row to params.onClickListener; a plain list then closes the dialog.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private final AlertParams params;
	private final DialogController controller;

	public ItemClickListener(AlertParams params, DialogController controller) {
		this.params = params;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		params.onClickListener.onClick(controller.getDialog(), position);
		if (!params.singleChoice) {
			controller.getDialog().dismiss();
		}
	}
}
