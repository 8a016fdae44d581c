package app.player.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogViewFactory {
  /**
   * The window feature must be requested before setContentView, or Dialog throws. Returns null if
   * the ID is not in the layout.
   */
  public static View setupDialogView(Dialog dialog, int requestWindowFeature, int setContentView,
                            int findViewById) {
    dialog.requestWindowFeature(requestWindowFeature);
    dialog.setContentView(setContentView);
    return dialog.findViewById(findViewById);
  }
}
