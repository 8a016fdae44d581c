/*
 * Screen for reporting a post. It reads the post id and title from the launching intent, shows the
 * title and sends the typed message to the "post_report" API through loadReportSubmit. The send
 * button's listener receives this activity. loadReportSubmit depends on onCreate having created
 * helper, progressDialog and messageInput. It checks the network, runs LoadStatus with the
 * progress dialog visible and closes the screen when the server accepts the report.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;

import app.listeners.ReportSubmitClickListener;
import app.listeners.ReportBackClickListener;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class ReportActivity extends ProCompatActivity {

    /**
     * Start empty, but getStringExtra returns null for a missing extra, so either can become null
     * after onCreate.
     */
    public String postId = "", postTitle = "";
    public ProgressDialog progressDialog;
    public EditText messageInput;
    public Helper helper;

    /**
     * Sent as the numeric argument of the report API call.
     */
    public static final int DEFAULT_ID = 0;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_report;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new Helper(ReportActivity.this);
        progressDialog = new ProgressDialog(ReportActivity.this, R.style.ThemeDialog);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        if (getIntent() != null) {
            postId = getIntent().getStringExtra("post_id");
            postTitle = getIntent().getStringExtra("post_title");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new ReportBackClickListener(ReportActivity.this));
        }

        // For RTL layout
        IsRTL.ifSupported(ReportActivity.this);

        IsVPN.ifSupported(this);

        // For status bar color
        IsStatusBar.ifSupported(this);

        // For disable screenshot
        IsScreenshot.ifSupported(ReportActivity.this);

        // For tool bar color
        IsToolBarColor.ifSupported(ReportActivity.this, toolbar, getWindow(), getSupportActionBar(), "");

        TextView reportTitle = findViewById(R.id.tv_report_title);
        // Displays the title taken from the intent; a null title shows an empty text view.
        reportTitle.setText(postTitle);

        messageInput = findViewById(R.id.et_messages);
        View btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new ReportSubmitClickListener(ReportActivity.this, 0));
    }

    public void loadReportSubmit() {
        // Without a network connection nothing is sent, and only the not-connected toast appears.
        if (helper.isNetworkAvailable()) {
            // The message text and the user id are read when loadReportSubmit is called and the
            // request is built, not when it completes. Callback.itemUser must already be set,
            // because its id is part of the request.
            new LoadStatus(new SuccessListener() {
                @Override
                public void onStart() {
                    // Shown for the whole request; the dialog is not cancelable, so the user waits
                    // until onEnd dismisses it.
                    progressDialog.show();
                }

                @Override
                public void onEnd(String success, Boolean response, String message) {
                    progressDialog.dismiss();
                    // "1" marks a server reply. A true response closes the screen and toasts the
                    // server's message. A false response only dismisses the dialog, so the screen
                    // stays open with no message. Any other success value shows the no-connection
                    // toast.
                    if (success.equals("1")) {
                        if (response) {
                            finish();
                            Toast.makeText(ReportActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ReportActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, helper.callAPI("post_report", DEFAULT_ID, postId, "", postTitle, messageInput.getText().toString(), Callback.itemUser.getId(), "", "", "", "", "", "", "", null)).execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }
}
