/*
 * Requests a window feature, sets the layout, then returns the view with the given id. The feature
 * request must come before setContentView.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogViewFactory {
  public static View setupDialogView(Dialog dialog, int featureId, int layoutResId,
                            int viewId) {
    dialog.requestWindowFeature(featureId);
    dialog.setContentView(layoutResId);
    return dialog.findViewById(viewId);
  }
}
