/*
 * Runs the email and Google sign-in screen. onCreate signs out any current Firebase user and
 * builds a non-cancellable loading dialog. It pre-fills saved credentials when remember-me is set
 * and hands each button to a listener class that receives this activity, whose public fields hold
 * the views, preferences, dialog and auth instance. The Google path returns through
 * onActivityResult with request code 112, where the account's ID token is exchanged for a Firebase
 * credential.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import app.listeners.AuthNavClickListener;
import app.listeners.GoogleSignInClickListener;
import app.listeners.GoogleSignInCompleteListener;
import app.listeners.LoginClickListener;
import app.listeners.LoginSkipClickListener;
import app.listeners.SwitchClickListener;
import app.listeners.ToggleOrPurpleClickListener;

import lk.nemosofts.androidsdk.ProCompatActivityNormal;
import lk.nemosofts.androidsdk.view.SmoothCheckBox;

public class LoginActivity extends ProCompatActivityNormal {

    public static final int DEFAULT_VALUE = 0;
    public EditText emailEditText, passwordEditText;
    public SmoothCheckBox cbRemember;
    public SharedPref sharedPref;
    public Helper helper;
    public ProgressDialog progressDialog;
    public FirebaseAuth firebaseAuth;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 112: Google sign-in request
        if (requestCode == 112) {
            try {
                // A cancelled picker shows the error toast without reading the result intent.
                if (resultCode != RESULT_CANCELED) {
                    // getResult throws when the sign-in task failed; the catch below turns that,
                    // or a null account, into the same error toast.
                    GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
                    // The completion listener is registered with this activity, so Play services
                    // drops it when the activity stops.
                    firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                            .addOnCompleteListener(this, new GoogleSignInCompleteListener(this));
                } else {
                    Toast.makeText(this, getString(R.string.err_login_google), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.err_login_google), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        // Forwarded for every request code, including 112.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept for the Google path, and signing out right away makes each visit
        // start without a signed-in user; a failure is only logged.
        firebaseAuth = FirebaseAuth.getInstance();
        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedPref = new SharedPref(LoginActivity.this);
        helper = new Helper(LoginActivity.this);
        progressDialog = new ProgressDialog(this, R.style.ThemeDialog);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);


        cbRemember = findViewById(R.id.cb_remember_me);
        emailEditText = findViewById(R.id.et_login_email);
        passwordEditText = findViewById(R.id.et_login_password);
        // Fields are filled only when remember-me was saved; otherwise they stay empty and the box
        // stays unchecked.
        if (sharedPref.isRemember()) {
            emailEditText.setText(sharedPref.getEmail());
            passwordEditText.setText(sharedPref.getPassword());
            cbRemember.setChecked(true);
        }

        findViewById(R.id.ll_checkbox).setOnClickListener(new ToggleOrPurpleClickListener(this,DEFAULT_VALUE));

        findViewById(R.id.tv_login_btn).setOnClickListener( new LoginClickListener(this,DEFAULT_VALUE));
        findViewById(R.id.tv_login_signup).setOnClickListener(new SwitchClickListener(this,DEFAULT_VALUE));
        findViewById(R.id.tv_skip_btn).setOnClickListener(new LoginSkipClickListener(this,DEFAULT_VALUE));
        findViewById(R.id.tv_forgot_pass).setOnClickListener( new AuthNavClickListener(this,DEFAULT_VALUE));

        RelativeLayout google_login = findViewById(R.id.rl_login_google);
        // Hidden first and shown only when the Google login flag is set, so the listener attached
        // below gets no clicks while the row is gone.
        google_login.setVisibility(View.GONE);
        if (Callback.isGoogleLogin) {
            google_login.setVisibility(View.VISIBLE);
        }

        google_login.setOnClickListener(new GoogleSignInClickListener(this,DEFAULT_VALUE));
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

}
