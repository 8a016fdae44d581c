/*
 * Click listener whose action depends on mode. Mode 0 treats the activity as the main screen: it
 * opens the secondary screen with a fragment extra and then calls the ads helper for an
 * interstitial. Any other mode treats it as the suggestion screen and opens a system image
 * chooser, but only once the media or storage permission for the platform level is held. The
 * activity passed in must match the mode, or the cast throws ClassCastException.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.MainActivity;
import com.caltetix.fm.radio.fmradio.activity.SecondaryActivity;
import com.caltetix.fm.radio.fmradio.activity.SuggestionActivity;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;

import lk.nemosofts.androidsdk.ProCompatActivity;

public final class MainOrSuggestionClickListener implements View.OnClickListener {
    public final ProCompatActivity activity;
    /**
     * 0 selects the main-screen path, and every other value selects the image-picker path.
     */
    public final int mode;

    public MainOrSuggestionClickListener(ProCompatActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                // The fragment extra holds the text of the language string resource in the current
                // locale, not the resource id.
                MainActivity instance = (MainActivity) activity;
                Intent intent = new Intent(instance, SecondaryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragment", instance.getString(R.string.language));
                intent.putExtras(bundle);
                instance.startActivity(intent);
                AdsManager.showAdmobInterstitialAd(instance, "home");
                break;
            default:
                SuggestionActivity instanceGal = (SuggestionActivity) activity;
                boolean gotAccess = false;
                // The permission depends on the platform level: READ_MEDIA_IMAGES from Android 13,
                // READ_EXTERNAL_STORAGE from 10 to 12, WRITE_EXTERNAL_STORAGE below that. When a
                // request is made, gotAccess stays false and this click does not open the picker.
                // Results arrive with code 101 or 102.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(instanceGal, Manifest.permission.READ_MEDIA_IMAGES)
                            != PackageManager.PERMISSION_GRANTED) {
                        instanceGal.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 101);
                    } else {
                        gotAccess = true;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(instanceGal, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        instanceGal.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
                    } else {
                        gotAccess = true;
                    }
                } else if (ContextCompat.checkSelfPermission(instanceGal, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    instanceGal.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                } else {
                    gotAccess = true;
                }
                if (gotAccess) {
                    Intent intentGal = new Intent();
                    intentGal.setType("image/*");
                    intentGal.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 1 is the code the picked image's result carries back to the
                    // suggestion activity.
                    instanceGal.startActivityForResult(Intent.createChooser(intentGal, instanceGal.getResources().getString(R.string.select_image)), 1);
                }
        }
    }
}
