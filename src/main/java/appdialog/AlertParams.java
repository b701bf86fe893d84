/*
 * Holds what a dialog builder fills in before any dialog exists: the title or a custom title view,
 * message, three buttons with listeners, list items with their choice mode and callbacks, a custom
 * view with its spacing, the cancel flag and a key listener. Every field but the context and its
 * inflater can be changed after construction.
 */
package appdialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import input.KeyListener;

/**
 * What a dialog is to show, read by RatingHolder.build().
 */
public class AlertParams {
	public final ContextThemeWrapper context;
	public final LayoutInflater inflater;

	public View customTitleView;
	public CharSequence title;
	public Drawable icon;
	public CharSequence message;

	public CharSequence positiveButtonText;
	public DialogInterface.OnClickListener positiveButtonListener;
	public CharSequence negativeButtonText;
	public DialogInterface.OnClickListener negativeButtonListener;
	public CharSequence neutralButtonText;
	public DialogInterface.OnClickListener neutralButtonListener;

	public CharSequence[] items;
	public ListAdapter adapter;
	public boolean multiChoice;
	public boolean singleChoice;
	public boolean[] checkedItems;
	/**
	 * -1 means no single-choice row is preselected.
	 */
	public int checkedItem = -1;
	public DialogInterface.OnClickListener onClickListener;
	public DialogInterface.OnMultiChoiceClickListener onCheckedListener;

	public View view;
	public boolean viewSpacingSet;
	public int viewSpacingLeft;
	public int viewSpacingTop;

	/**
	 * Dialogs start out cancelable; a caller has to clear this to stop it.
	 */
	public boolean cancelable = true;
	public KeyListener onKeyListener;

	public AlertParams(ContextThemeWrapper context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
}
