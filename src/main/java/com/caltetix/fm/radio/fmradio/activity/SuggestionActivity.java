/*
 * Lets a user send a suggestion made of a title, a description and an image picked from the
 * device. onCreate sets up the toolbar, a progress dialog and the click listeners. The picker's
 * result arrives in onActivityResult, which records the image path and shows a preview.
 * loadSuggestion builds a request from the form and imagePath and runs it through LoadStatus,
 * keeping the dialog up while it runs; on success it clears the form and shows the server message.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;

import app.listeners.SuggestionDismissClickListener;
import app.listeners.SuggestionBackClickListener;
import app.listeners.SuggestionSubmitClickListener;
import app.listeners.MainOrSuggestionClickListener;

import java.io.File;
import java.io.IOException;

import lk.nemosofts.androidsdk.ProCompatActivity;

import okhttp3.RequestBody;

public class SuggestionActivity extends ProCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public Helper helper;
    public ImageView imageView;
    public TextView descView, titleView;
    public ProgressDialog progressDialog;

    /**
     * Path of the picked image: empty until a pick succeeds, and reset to empty after a successful
     * upload; loadSuggestion wraps it in a File exactly as it is.
     */
    public String imagePath = "";

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new Helper(SuggestionActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new SuggestionBackClickListener(this, 0));
        }
        IsRTL.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");

        // Created once and reused: onStart shows it, and both outcomes of onEnd dismiss it.
        progressDialog = new ProgressDialog(SuggestionActivity.this, R.style.ThemeDialog);
        progressDialog.setMessage(getString(R.string.loading));

        imageView = findViewById(R.id.iv_sugg_song);
        descView = findViewById(R.id.et_sugg_desc);
        titleView = findViewById(R.id.et_sugg_title);
        // The image area's listener receives the activity and 1.
        findViewById(R.id.ll_sugg).setOnClickListener(new MainOrSuggestionClickListener(this, 1));

        findViewById(R.id.button_sugg_submit).setOnClickListener(new SuggestionSubmitClickListener(this, 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the image pick; cancelled or other results leave imagePath and the
        // preview unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                // The path is stored before the bitmap is decoded, so after an IOException the new
                // path is still recorded while the preview stays as before.
                imagePath = helper.getPathImage(selectedImageUri);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    imageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 102) {
            // An empty grantResults array counts as denied; only the first result is checked, and
            // a denial just shows a toast.
            boolean grantResult = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!grantResult) {
                Toast.makeText(SuggestionActivity.this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void loadSuggestion() {
        if (helper.isNetworkAvailable()) {
            // Callback.itemUser is dereferenced here, so a user must be set before submitting; the
            // title, description and user id fill three slots, and the image goes as the final
            // argument.
            RequestBody requestBody = helper.callAPI("post_suggest", DEFAULT_VALUE, "", "", titleView.getText().toString(),
                    descView.getText().toString(), Callback.itemUser.getId(), "", "", "",
                    "", "", "", "", new File(imagePath));
            LoadStatus loadStatus = new LoadStatus(new SuccessListener() {
                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void onEnd(String result, Boolean isSuccess, String msg) {
                    // Dismissed before either branch, so the dialog never stays up after a reply.
                    progressDialog.dismiss();
                    if (isSuccess) {
                        // Resets the form and sets the preview back to the logo, so the next
                        // suggestion starts empty.
                        imagePath = "";
                        titleView.setText("");
                        descView.setText("");
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.logo));
                        Context context = SuggestionActivity.this;
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialog);
                        builder.setTitle(context.getString(R.string.upload_success));
                        builder.setMessage(msg);
                        builder.setNegativeButton(context.getString(R.string.ok), SuggestionDismissClickListener.INSTANCE);
                        builder.show();
                    } else {
                        // Every failure reported by LoadStatus shows the same server-connection
                        // toast; the server message is not shown.
                        Toast.makeText(SuggestionActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    progressDialog.show();
                }
            }, requestBody);
            loadStatus.execute();
        } else {
            // Offline: nothing is sent, and the form keeps its contents.
            Toast.makeText(SuggestionActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }
}
