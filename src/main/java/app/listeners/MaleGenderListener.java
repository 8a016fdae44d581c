/*
 * Sets the RegisterActivity's gender field to "Male". RegisterSubmitListener refuses to submit
 * while that field is empty.
 */
package app.listeners;

import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;

public final class MaleGenderListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public MaleGenderListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.gender = "Male";
    }
}
