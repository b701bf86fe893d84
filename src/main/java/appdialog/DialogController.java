/*
 * Builds an AppDialog's content in code. Callers set the public fields and call setButton() before
 * the dialog is created, and install(), run from AppDialog.onCreate, reads them once into a
 * vertical LinearLayout. Each of the three buttons lives in a slot derived from its
 * DialogInterface constant, and getButton() can return a Button only after install() has made it.
 */
package appdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lays out an AppDialog: title and icon, message, list, custom view and buttons, each only when set.
 */
public class DialogController {
	private final Context context;
	private final AppDialog dialog;

	public View customTitleView;
	public CharSequence title;
	public TextView titleView;
	public Drawable icon;
	public ImageView iconView;
	public CharSequence message;
	public TextView messageView;

	public final int listLayout = androidx.appcompat.R.layout.abc_select_dialog_material;
	public final int multiChoiceLayout = androidx.appcompat.R.layout.select_dialog_multichoice_material;
	public final int singleChoiceLayout = androidx.appcompat.R.layout.select_dialog_singlechoice_material;
	public final int simpleListLayout = androidx.appcompat.R.layout.select_dialog_item_material;
	public ListAdapter listAdapter;
	public int checkedItem = -1;
	public ListView listView;

	public View customView;
	public boolean hasCustomView;
	public int customSpacingLeft;
	public int customSpacingTop;

	private final CharSequence[] buttonTexts = new CharSequence[3];
	private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
	private final Button[] buttons = new Button[3];

	public DialogController(Context context, AppDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	/**
	 * which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
	 */
	public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
		// BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL are -1, -2 and -3, so -1 - which
		// maps them to slots 0, 1 and 2; any other value throws ArrayIndexOutOfBoundsException.
		buttonTexts[-1 - which] = text;
		buttonListeners[-1 - which] = listener;
	}

	/**
	 * The button for which, once the dialog is created; null before or when it has no text.
	 */
	public Button getButton(int which) {
		return buttons[-1 - which];
	}

	public DialogInterface getDialog() {
		return dialog;
	}

	void install() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels: at density 2.0 this is 32, at 1.5 it is 24.
		int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
		// A custom title view replaces the built-in title row, so title and icon are then not
		// shown.
		if (customTitleView != null) {
			root.addView(customTitleView);
		} else if (title != null || icon != null) {
			LinearLayout titleRow = new LinearLayout(context);
			titleRow.setPadding(padding, padding, padding, 0);
			iconView = new ImageView(context);
			iconView.setImageDrawable(icon);
			// The row always gets an icon view, which is hidden when only a title is set.
			iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
			titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(20);
			titleRow.addView(iconView);
			titleRow.addView(titleView);
			root.addView(titleRow);
		}
		if (message != null) {
			messageView = new TextView(context);
			messageView.setText(message);
			messageView.setPadding(padding, padding, padding, 0);
			root.addView(messageView);
		}
		if (listView != null) {
			listView.setAdapter(listAdapter);
			// -1 means nothing is preselected; otherwise that row is checked and scrolled into
			// view.
			if (checkedItem > -1) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
			root.addView(listView);
		}
		if (customView != null) {
			// Spacing applies only when hasCustomView is set; the left value is reused on the
			// right and the bottom padding is zero.
			if (hasCustomView) {
				customView.setPadding(customSpacingLeft, customSpacingTop, customSpacingLeft, 0);
			}
			// A view can have only one parent, and addView throws IllegalStateException for a view
			// that already has one, so it is detached first.
			if (customView.getParent() != null) {
				((ViewGroup) customView.getParent()).removeView(customView);
			}
			root.addView(customView);
		}
		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setGravity(android.view.Gravity.END);
		// Neutral first, then negative, then positive, from left to right.
		for (int which : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			// Captured by the click listener below, hence final.
			final int index = -1 - which;
			if (buttonTexts[index] == null) {
				continue;
			}
			Button button = new Button(context);
			button.setText(buttonTexts[index]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is optional, and every tap closes the dialog either way.
					if (buttonListeners[index] != null) {
						buttonListeners[index].onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
			buttons[index] = button;
			buttonRow.addView(button);
		}
		root.addView(buttonRow);
		// No window title, so the title row above is the only one shown; a window feature has to
		// be requested before setContentView.
		dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
	}
}
