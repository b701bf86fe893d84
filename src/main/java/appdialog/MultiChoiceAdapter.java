/*
 * Supplies text rows for a multiple-choice dialog list. As each row is built it is marked checked
 * in the ListView when params.checkedItems holds true for it.
 */
package appdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog's multiple-choice list; rows start checked as params.checkedItems says.
 */
public class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {
	private final AlertParams params;
	private final ListView listView;

	public MultiChoiceAdapter(AlertParams params, Context context, int resource, CharSequence[] objects, ListView listView) {
		// Each row's text goes into the view with id android.R.id.text1 inside the given layout.
		super(context, resource, android.R.id.text1, objects);
		this.params = params;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Rows are only ever set checked here, never unchecked, so checkedItems has to stay in
		// step with taps, as CheckedClickListener keeps it.
		if (params.checkedItems != null && params.checkedItems[position]) {
			listView.setItemChecked(position, true);
		}
		return view;
	}
}
