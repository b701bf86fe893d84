/*
 * Android's dialog key listener, under the type AlertParams.onKeyListener uses.
 */
package input;

import android.content.DialogInterface;

public interface KeyListener extends DialogInterface.OnKeyListener {
}
