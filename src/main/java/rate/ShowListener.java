/*
 * Waits for onShow because the positive Button only exists once DialogController.install() has
 * run. It then puts its own click handler on that Button, which replaces the one install() set, so
 * dismissing the dialog is repeated here.
 */
package rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;

import app.rating.RatingHolder;
import appdialog.AppDialog;

/**
 * Once the rating dialog shows, wires "Rate now": the app's store page opens, "blacklist" is set so
 * the prompt never comes back, and the dialog closes.
 */
public class ShowListener implements DialogInterface.OnShowListener {
	private final RatingHolder holder;
	private final AppCompatActivity activity;

	public ShowListener(RatingHolder holder, AppCompatActivity activity, SimpleRatingBar ratingBar) {
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		final AppDialog dialog = (AppDialog) holder.data;
		// The dialog needs positive button text, since getButton() returns null for a slot that
		// has none.
		Button rateNow = dialog.controller.getButton(DialogInterface.BUTTON_POSITIVE);
		rateNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String packageName = activity.getPackageName();
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
				// commit() writes to disk before returning, and the preferences file is named
				// after the package.
				activity.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit().putBoolean("blacklist", true).commit();
				dialog.dismiss();
			}
		});
	}
}
