/*
 * One click handler with two roles, chosen by kind. On the favourites screen it either reloads the
 * list or sends the user to log in. For any other kind it dismisses the dialog it holds.
 */
package app.listeners3;

import android.app.Dialog;
import android.view.View;

import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentFavourite;

import java.util.Objects;

/**
 * Owner type depends on kind: FragmentFavourite for 0, Dialog for any other value. A mismatch
 * throws ClassCastException.
 */
public final class FavouriteOrDialogClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Held as Object so that one class can carry either a fragment or a dialog. Each branch casts
     * it to the type it needs.
     */
    public final Object owner;

    public FavouriteOrDialogClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // kind 0: favourites screen, otherwise the owner is a dialog to close
        switch (this.kind) {
            case 0:
                FragmentFavourite fragmentFavourite = (FragmentFavourite) this.owner;
                // Makes a null owner fail here with NullPointerException, before any field of the
                // fragment is read.
                Objects.requireNonNull(fragmentFavourite);
                // Logged-in users get the favourites reloaded. Everyone else is sent to clickLogin
                // instead.
                if (Callback.isLogged) {
                    fragmentFavourite.loadFavourites();
                } else {
                    fragmentFavourite.helper.clickLogin();
                }
                return;
            default:
                Dialog dialog = (Dialog) this.owner;
                dialog.dismiss();
                return;
        }
    }
}
