/*
 * Password-reset screen. On create it applies the shared RTL, VPN, status-bar and screenshot
 * helpers to this activity. It prepares a progress dialog that cannot be cancelled and wires the
 * send button to a click listener that receives this activity.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;

import app.listeners.ForgotPasswordClickListener;

import lk.nemosofts.androidsdk.ProCompatActivity;

/**
 * Password recovery: the e-mail field and its send button. ForgotPasswordClickListener sends the
 * request and ForgotPasswordSuccessListener shows the server's answer.
 */
public class ForgotPasswordActivity extends ProCompatActivity {

    /**
     * Public, so code that is given this activity, such as the send listener, can reach the
     * helper, the e-mail field and the dialog.
     */
    public Helper helper;
    public EditText emailField;
    public ProgressDialog progressDialog;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public int setDarkMode() {
        // Passes the app's theme setting to the base class unchanged.
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);

        helper = new Helper(this);
        progressDialog = new ProgressDialog(this, R.style.ThemeDialog);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancellable, so the back key or an outside tap cannot hide it while it is showing.
        progressDialog.setCancelable(false);

        emailField = findViewById(R.id.et_forgot_email);
        // Gets this activity and kind 0. Only the listener decides what the send button does.
        findViewById(R.id.tv_forgot_send).setOnClickListener(new ForgotPasswordClickListener(this, 0));
    }
}
