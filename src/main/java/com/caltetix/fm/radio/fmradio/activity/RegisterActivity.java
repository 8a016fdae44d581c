/*
 * Registration screen that gathers name, email, phone, password fields, a gender choice and an
 * optional profile picture, and hands every click to a listener object constructed with this
 * activity. The fields are public, so those listeners can reach the inputs, the helper and the
 * progress dialog. A picture chosen through an activity result with request code 1 fills imagePath
 * and the preview, and a refused permission request 102 shows a toast. onCreate must run before
 * any listener fires, because it creates helper and progressDialog and binds every view.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.makeramen.roundedimageview.RoundedImageView;

import app.listeners.GenderClickListener;
import app.listeners.RegisterCloseClickListener;
import app.listeners.MixedActionClickListener;
import app.listeners.ImagePickPermissionListener;
import app.listeners.RegisterSubmitListener;
import app.listeners.MaleGenderListener;
import app.listeners.RegisterTermsClickListener;

import java.io.IOException;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class RegisterActivity extends ProCompatActivity {

    public EditText editTextName, editTextEmail, editTextPassword, editTextConfirmPassword, editTextPhone;
    public String gender = "";
    public RoundedImageView profileImage;
    /**
     * Empty until onActivityResult stores the path of a picked image.
     */
    public String imagePath = "";
    public Helper helper;
    public ProgressDialog progressDialog;

    public static final int DEFAULT_REQUEST_CODE = 0;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_register;
    }

    @Override
    public int setDarkMode() {
        // The dark-mode setting handed to ProCompatActivity comes from the app-wide theme value in
        // ApplicationUtil.
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a non-null data URI is handled; any other result
        // leaves imagePath and the preview unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImageUri = data.getData();
            // The path is stored before the bitmap is decoded, so if decoding throws IOException,
            // imagePath already holds the new path while the preview still shows the earlier
            // image.
            imagePath = helper.getPathImage(selectedImageUri);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                profileImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // For RTL layout
        IsRTL.ifSupported(RegisterActivity.this);

        IsVPN.ifSupported(this);

        // For status bar color
        IsStatusBar.ifSupported(this);

        // For disable screenshot
        IsScreenshot.ifSupported(RegisterActivity.this);

        helper = new Helper(RegisterActivity.this);
        // Created here but not shown here; setCancelable(false) stops a back press from dismissing
        // it.
        progressDialog = new ProgressDialog(RegisterActivity.this, R.style.ThemeDialog);
        progressDialog.setMessage(getResources().getString(R.string.registering));
        progressDialog.setCancelable(false);

        editTextName = findViewById(R.id.et_register_full_name);
        editTextEmail = findViewById(R.id.et_register_email);
        editTextPhone = findViewById(R.id.et_register_telephone);
        editTextPassword = findViewById(R.id.et_register_password);
        editTextConfirmPassword = findViewById(R.id.et_register_confirm_password);
        profileImage = findViewById(R.id.iv_profile_sign);

        // The two gender options use different listener classes: male has MaleGenderListener, and
        // female has GenderClickListener with argument 0.
        findViewById(R.id.rd_male).setOnClickListener(new MaleGenderListener(RegisterActivity.this));
        findViewById(R.id.rd_female).setOnClickListener(new GenderClickListener(RegisterActivity.this, 0));
        findViewById(R.id.tv_login_signup).setOnClickListener(new RegisterCloseClickListener(RegisterActivity.this, 0));
        // Passes the activity to the image-pick listener, which sits on the profile-update view.
        findViewById(R.id.iv_profile_sign_update).setOnClickListener(new ImagePickPermissionListener(this, 0));
        findViewById(R.id.btn_register).setOnClickListener(new RegisterSubmitListener(RegisterActivity.this, 0));
        findViewById(R.id.tv_terms).setOnClickListener(new RegisterTermsClickListener(RegisterActivity.this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new MixedActionClickListener(RegisterActivity.this, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 102 is inspected. An empty grantResults array, as delivered when the
        // request is interrupted, counts as denied and shows the toast. super is called afterwards
        // for every request code.
        if (requestCode == 102) {
            boolean readExternalStorage = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (!readExternalStorage) {
                Toast.makeText(RegisterActivity.this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
