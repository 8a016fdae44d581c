/*
 * Checks the storage or media permission needed for the running API level and, once it is held,
 * opens a system chooser for any image. Before launching it sets the activity's imageType to
 * "profile", and the result returns under request code 1.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.ProfileEditActivity;

import java.util.Objects;

public final class ProfileImagePickListener implements View.OnClickListener {

    public final ProfileEditActivity activity;

    public ProfileImagePickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        // The permission depends on the API level: 33+ asks for media images, 29–32 for read
        // storage, older for write storage. After a request the click ends, so the user taps again
        // once it is granted.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                // Request code 101 is used for the media images permission, and 102 for both
                // storage permissions.
                activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 101);
                return;
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        102);
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= 23) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        102);
                return;
            }
        }

        // imageType is set before the launch so the value is already in place when the result
        // arrives.
        activity.imageType = "profile";
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(R.string.select_image)), 1);
    }
}
