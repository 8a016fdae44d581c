/*
 * Checks the feedback form and passes it to an email app. An empty subject or body shows a toast
 * and stops. Otherwise a send intent addressed to Callback.app_email opens through a chooser.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.FeedbackActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;

public final class FeedbackEmailClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final AppCompatEditText bodyField;
    public final AppCompatEditText subjectField;

    public FeedbackEmailClickListener(FeedbackActivity activity, AppCompatEditText subjectField, AppCompatEditText bodyField) {
        this.activity = activity;
        this.subjectField = subjectField;
        this.bodyField = bodyField;
    }

    @Override
    public final void onClick(View view) {
        // The subject is checked first, so with both fields empty only the subject prompt appears.
        // The text is not trimmed, so a subject of only spaces passes.
        if (subjectField.getText().toString().isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.enter_your_subject_of_email), Toast.LENGTH_SHORT).show();
        } else if (bodyField.getText().toString().isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.enter_your_text_here), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent("android.intent.action.SEND");
            // The message/rfc822 type limits the chooser to apps that handle email messages.
            intent.setType("message/rfc822");
            // EXTRA_EMAIL expects a String array of recipients, hence the one-element array.
            intent.putExtra("android.intent.extra.EMAIL", new String[]{Callback.app_email});
            intent.putExtra("android.intent.extra.SUBJECT", subjectField.getText().toString());
            intent.putExtra("android.intent.extra.TEXT", bodyField.getText().toString());
            try {
                // startActivity throws ActivityNotFoundException when no app can take the intent.
                // The exception is caught here and reported with a toast instead of ending the
                // activity.
                activity.startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
