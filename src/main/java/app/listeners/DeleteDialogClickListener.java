/*
 * Either builds the delete-confirmation dialog for a ProfileActivity (tipo 0) or dismisses a
 * Dialog (any other tipo). The built dialog wires its close icon and its no button to dismissal.
 * Its yes button goes to ProfileOrRecorderClickListener together with the activity and the dialog,
 * so the confirmed action is carried out there. The window is styled and then handed to
 * DialogSizer.setSize with full width and content height.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ProfileActivity;

import dialogs.DialogSizer;

public final class DeleteDialogClickListener implements View.OnClickListener {
    // Selects which action this listener performs on click
    public final int tipo;
    public final Object target;

    public DeleteDialogClickListener(Object obj, int i) {
        this.tipo = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tipo) {
            case 0:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                Dialog dialog = new Dialog(profileActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_delete);
                // Tipo 0 of DismissPlayToggleListener just dismisses the dialog it is given.
                dialog.findViewById(R.id.iv_delete_close).setOnClickListener(new DismissPlayToggleListener(dialog, 0));
                dialog.findViewById(R.id.tv_no_btn).setOnClickListener(new DialogDismissListener(dialog));
                dialog.findViewById(R.id.tv_yes_btn).setOnClickListener(new ProfileOrRecorderClickListener(profileActivity, dialog, 0));
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                DialogSizer.setSize(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return;
            default:
                Dialog dialog2 = (Dialog) this.target;
                dialog2.dismiss();
                return;
        }
    }
}
