/*
 * Checks the registration form of a RegisterActivity. When every check passes and a network is
 * available, it builds a user_register request body and sends it through LoadStatus, with a
 * RegisterSuccessListener receiving the result. The checks run in a fixed order and stop at the
 * first failure, which sets an error on that field and focuses it, so the user sees one problem at
 * a time. Any kind other than 0 only dismisses the Dialog target.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;

import java.io.File;

import okhttp3.RequestBody;

public final class RegisterSubmitListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RegisterSubmitListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                RegisterActivity activity = (RegisterActivity) target;
                Boolean isValid;
                // The text is trimmed, so an email of only spaces counts as empty.
                if (activity.editTextEmail.getText().toString().trim().isEmpty()) {
                    activity.editTextEmail.setError(activity.getResources().getString(R.string.error_email));
                    activity.editTextEmail.requestFocus();
                    isValid = Boolean.FALSE;
                } else {
                    // This test uses the untrimmed text and needs an @ and no space. So "a@b"
                    // passes, while " a@b" fails because of its leading space.
                    String email = activity.editTextEmail.getText().toString();
                    if (!(email.contains("@") && !email.contains(" "))) {
                        activity.editTextEmail.setError(activity.getString(R.string.error_invalid_email));
                        activity.editTextEmail.requestFocus();
                        isValid = Boolean.FALSE;
                    } else if (activity.editTextName.getText().toString().trim().isEmpty()) {
                        activity.editTextName.setError(activity.getResources().getString(R.string.error_name));
                        activity.editTextName.requestFocus();
                        isValid = Boolean.FALSE;
                    } else if (activity.editTextPhone.getText().toString().trim().isEmpty()) {
                        activity.editTextPhone.setError(activity.getResources().getString(R.string.error_phone));
                        activity.editTextPhone.requestFocus();
                        isValid = Boolean.FALSE;
                    } else if (activity.editTextPassword.getText().toString().isEmpty()) {
                        activity.editTextPassword.setError(activity.getResources().getString(R.string.error_password));
                        activity.editTextPassword.requestFocus();
                        isValid = Boolean.FALSE;
                    } else if (activity.editTextPassword.getText().toString().endsWith(" ")) {
                        activity.editTextPassword.setError(activity.getResources().getString(R.string.error_pass_end_space));
                        activity.editTextPassword.requestFocus();
                        isValid = Boolean.FALSE;
                    } else if (activity.editTextConfirmPassword.getText().toString().isEmpty()) {
                        activity.editTextConfirmPassword.setError(activity.getResources().getString(R.string.error_cpassword));
                        activity.editTextConfirmPassword.requestFocus();
                        isValid = Boolean.FALSE;
                    } else if (!activity.editTextPassword.getText().toString()
                            .equals(activity.editTextConfirmPassword.getText().toString())) {
                        // An exact comparison, so the two entries must match character for
                        // character, including case.
                        activity.editTextConfirmPassword.setError(activity.getResources().getString(R.string.error_pass_not_match));
                        activity.editTextConfirmPassword.requestFocus();
                        isValid = Boolean.FALSE;
                    } else if (activity.gender.isEmpty()) {
                        // gender has no field to carry an error, so a toast is shown instead. It
                        // is set by listeners such as MaleGenderListener, and a null gender would
                        // throw on isEmpty.
                        Toast.makeText(activity, activity.getResources().getString(R.string.error_gender), Toast.LENGTH_SHORT).show();
                        isValid = Boolean.FALSE;
                    } else {
                        isValid = Boolean.TRUE;
                    }
                }
                // Nothing is sent unless every check above passed.
                if (isValid) {
                    if (activity.helper.isNetworkAvailable()) {
                        // An empty imagePath sends null for the image file; otherwise the path is
                        // wrapped in a File. The two calls differ only in that last argument.
                        RequestBody body = activity.imagePath.equals("")
                                ? activity.helper.callAPI("user_register", 0, "", "", "", "", "",
                                activity.editTextName.getText().toString(), activity.editTextEmail.getText().toString(),
                                activity.editTextPhone.getText().toString(), activity.gender,
                                activity.editTextPassword.getText().toString(), "", "normal", null)
                                : activity.helper.callAPI("user_register", 0, "", "", "", "", "",
                                activity.editTextName.getText().toString(), activity.editTextEmail.getText().toString(),
                                activity.editTextPhone.getText().toString(), activity.gender,
                                activity.editTextPassword.getText().toString(), "", "normal", new File(activity.imagePath));
                        // RegisterSuccessListener handles the registration result.
                        new LoadStatus(new RegisterSuccessListener(activity), body).execute(new String[0]);
                    } else {
                        // When offline, no request is made and the form keeps what the user typed.
                        Toast.makeText(activity, activity.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            // Any non-zero kind: the target must be a Dialog.
            default:
                ((Dialog) target).dismiss();
                return;
        }
    }
}
