/*
 * For kind 0, checks that a RegisterActivity may read images and, if it may, opens a system
 * chooser to pick one. Any other kind reloads categories in a FragmentCategory. When a permission
 * is missing, the click only requests it, so no image is picked on that click.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.RegisterActivity;
import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;

public final class ImagePickPermissionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ImagePickPermissionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                RegisterActivity activity = (RegisterActivity) target;
                int sdkInt = Build.VERSION.SDK_INT;
                Boolean granted;
                // The storage permission to ask for depends on the Android version
                if (sdkInt >= 33) {
                    // API 33 and above ask for READ_MEDIA_IMAGES with request code 101. A result
                    // of 0 is PackageManager.PERMISSION_GRANTED, so any other value means not
                    // granted.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                        activity.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 101);
                        granted = Boolean.FALSE;
                    } else {
                        granted = Boolean.TRUE;
                    }
                } else if (sdkInt >= 29) {
                    // API 29 to 32 ask for READ_EXTERNAL_STORAGE with request code 102.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 102);
                        granted = Boolean.FALSE;
                    } else {
                        granted = Boolean.TRUE;
                    }
                } else if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                        && sdkInt >= 23) {
                    // Below API 29 the write permission is checked. Below API 23 permissions are
                    // granted at install, so the sdkInt >= 23 guard sends those versions to the
                    // granted branch.
                    activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
                    granted = Boolean.FALSE;
                } else {
                    granted = Boolean.TRUE;
                }
                // Every branch above assigns granted, so unboxing it here cannot hit null.
                if (granted) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    activity.startActivityForResult(Intent.createChooser(intent,
                            activity.getResources().getString(R.string.select_image)), 1);
                }
                return;
            }
            // Any non-zero kind: the target must be a FragmentCategory.
            default:
                ((FragmentCategory) target).loadCategories();
                return;
        }
    }
}
