package appdialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog whose content DialogController lays out when it is created.
 */
public class AppDialog extends AppCompatDialog {
	public final DialogController controller;

	public AppDialog(Context context, int theme) {
		super(context, resolveTheme(context, theme));
		controller = new DialogController(getContext(), this);
	}

	/**
	 * A full resource id is kept; anything else gives the theme's alertDialogTheme.
	 */
	public static int resolveTheme(Context context, int resid) {
		if (((resid >>> 24) & 0xff) >= 1) {
			return resid;
		}
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, outValue, true);
		return outValue.resourceId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.install();
	}
}
