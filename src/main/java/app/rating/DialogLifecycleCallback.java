package app.rating;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public abstract class DialogLifecycleCallback extends LifecycleCallback
  implements DialogInterface.OnCancelListener {
  public abstract void onResult(results.Connection connection, int i);

  public abstract void onDismissed();
}
