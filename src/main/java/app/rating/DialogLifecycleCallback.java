/*
 * Abstract Play services lifecycle callback, built on a LifecycleFragment, that also listens for
 * dialog cancellation and leaves connection results and dismissal handling to subclasses.
 */
package app.rating;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

public abstract class DialogLifecycleCallback extends LifecycleCallback
  implements DialogInterface.OnCancelListener {
  protected DialogLifecycleCallback(LifecycleFragment fragment) {
    super(fragment);
  }

  public abstract void onResult(results.Connection connection, int i);

  public abstract void onDismissed();
}
