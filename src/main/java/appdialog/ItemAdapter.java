package appdialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A dialog's plain or single-choice list: one text row per item.
 */
public class ItemAdapter extends ArrayAdapter<CharSequence> {
	public ItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
