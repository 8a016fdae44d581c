/*
 * Edit form for the signed-in user. onCreate fills name, email and phone from Callback.itemUser,
 * enables the password fields only for the "normal" login type, loads the current avatar and hands
 * the save, image-pick and back actions to listener classes. A picked image comes back through
 * onActivityResult with request code 1. When imageType is "profile", the image is previewed and
 * sent by uploadImage as "user_images_update". Its completion raises Callback.isProfileUpdate,
 * which tells ProfileActivity to refresh on resume.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import app.listeners.ProfileEditDismissClickListener;
import app.listeners.ProfileSaveClickListener;
import app.listeners.ProfileImagePickListener;

import java.io.File;
import java.io.IOException;

import lk.nemosofts.androidsdk.ProCompatActivity;

import okhttp3.RequestBody;

public class ProfileEditActivity extends ProCompatActivity {

    /**
     * Cannot be cancelled by the user; it is shown only for the length of uploadImage's request.
     */
    public ProgressDialog progressDialog;
    public Helper helper;
    public EditText nameEdit, emailEdit, phoneEdit, passwordEdit, confirmPasswordEdit;
    public RoundedImageView profileImage;
    public SharedPref sharedPref;
    /**
     * Both start empty. In this class imageType is only compared, never set, and a picked image is
     * handled only when it equals "profile". imagePath holds the file path of the picked image.
     */
    public String imagePath = "", imageType = "";

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_profile_edit;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backspace_white);
        }

        //back button
        toolbar.setNavigationOnClickListener(new ProfileEditDismissClickListener(this, 0));
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);

        // Draws the layout under a transparent status bar and moves the toolbar down 55 pixels. A
        // failure is only logged.
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.topMargin = 55;
            toolbar.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressDialog = new ProgressDialog(this, R.style.ThemeDialog);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        helper = new Helper(this);
        sharedPref = new SharedPref(this);

        AppCompatButton updateBtn = findViewById(R.id.button_prof_update);
        nameEdit = findViewById(R.id.editText_profedit_name);
        emailEdit = findViewById(R.id.editText_profedit_email);
        phoneEdit = findViewById(R.id.editText_profedit_phone);
        passwordEdit = findViewById(R.id.editText_profedit_password);
        confirmPasswordEdit = findViewById(R.id.editText_profedit_cpassword);

        // Needs a non-null Callback.itemUser. Any login type other than exactly "normal" disables
        // both password fields; only their enabled state changes, not their contents.
        if (Callback.itemUser.getLoginType().equals("normal")) {
            confirmPasswordEdit.setEnabled(true);
            passwordEdit.setEnabled(true);
        } else {
            confirmPasswordEdit.setEnabled(false);
            passwordEdit.setEnabled(false);
        }

        profileImage = findViewById(R.id.iv_profile);
        ImageView profileUpdate = findViewById(R.id.iv_profile_update);

        // An empty image string is turned into null, so Picasso shows only the placeholder and
        // makes no request.
        Picasso.get()
                .load(Callback.itemUser.getProfileImages().isEmpty() ? null : Callback.itemUser.getProfileImages())
                .placeholder(R.drawable.ic_person_flat)
                .into(profileImage);

        profileUpdate.setOnClickListener(new ProfileImagePickListener(this));
        // Only name, phone and email are prefilled; both password fields start empty.
        setProfileVar();

        updateBtn.setOnClickListener(new ProfileSaveClickListener(this, 0));
    }

    /**
     * Calling this again resets the three fields to the values stored in Callback.itemUser.
     */
    public void setProfileVar() {
        nameEdit.setText(Callback.itemUser.getName());
        phoneEdit.setText(Callback.itemUser.getMobile());
        emailEdit.setText(Callback.itemUser.getEmail());
    }

    /**
     * The request body is built before the task starts, so imagePath and imageType are read at
     * this moment. The file goes in as the last callAPI argument and imageType sits just before
     * it. onEnd does not check success: it always raises isProfileUpdate and shows the server's
     * msg in a snackbar. imagePath is cleared only for the "profile" type.
     */
    public void uploadImage() {
        if (helper.isNetworkAvailable()) {
            final RequestBody requestBody = helper.callAPI("user_images_update", 0,
                    "","", "", "", Callback.itemUser.getId(), "", "","",
                    "", "", "", imageType, new File(imagePath));
            new LoadStatus(new SuccessListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String success, Boolean isUpdate, String msg) {
                    progressDialog.dismiss();
                    Callback.isProfileUpdate = true;
                    if (imageType.equals("profile"))
                        imagePath = "";
                    helper.showSnackBar(msg, true);
                }

            }, requestBody).execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. A cancelled pick, or one that returns no Uri, is
        // ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && null != data && data.getData() != null) {
                Uri filePath = data.getData();
                // imagePath must be resolved before uploadImage, because the request body reads
                // it.
                if (imageType.equals("profile")) {
                    imagePath = helper.getPathImage(filePath);
                    try {
                        // The upload call sits inside the same try as the bitmap decode. An
                        // IOException therefore skips both the preview and the upload.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), filePath);
                        profileImage.setImageBitmap(bitmap);
                        uploadImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty grantResults array, which happens when the request is interrupted, is treated
        // the same as a denial.
        if (requestCode == 102) {
            boolean storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!storageAccepted) {
                Toast.makeText(ProfileEditActivity.this,
                        getResources().getString(R.string.err_cannot_use_features),
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
