/*
 * Decides the first screen on each launch. onCreate calls loadAbout, which needs a network and
 * fetches the app settings through LoadAbout. Its onEnd checks, in order, the server reply,
 * verification, maintenance, an update and an active VPN. Only when none of them stops the launch
 * does openNext choose between login and main. A failed load ends in a dialog whose retry calls
 * loadAbout again. A remembered e-mail user goes through loginAgain first. open always finishes
 * the splash.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.caltetix.fm.radio.fmradio.BuildConfig;
import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadAbout;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadLogin;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.AboutListener;
import com.caltetix.fm.radio.fmradio.interfaces.LoginListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;

import lk.nemosofts.androidsdk.ProCompatActivityNormal;

/**
 * The launcher: loads the app settings, stops for maintenance or an update, signs a remembered
 * user in again, then opens the login screen on a first start or the main screen.
 */
public class SplashActivity extends ProCompatActivityNormal {

    public SharedPref sharedPref;
    public Helper helper;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = new SharedPref(this);
        helper = new Helper(this);
        loadAbout();
    }

    public void loadAbout() {
        // Without a network no request is made; the retry button runs this check again.
        if (!helper.isNetworkAvailable()) {
            showRetry(getString(R.string.internet_not_connected));
            return;
        }
        new LoadAbout(this, new AboutListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, Boolean verifyStatus, String message) {
                // The reply can arrive after the splash was closed; a finishing activity then
                // shows no dialog and starts nothing.
                if (isFinishing()) return;
                // Any status other than "1", for example "0", counts as no connection and offers a
                // retry.
                if (!success.equals("1")) {
                    showRetry(getString(R.string.server_no_conn));
                } else if (!verifyStatus) {
                    helper.getVerifyDialog(getString(R.string.error_unauth_access), message);
                } else if (Callback.isMaintenance) {
                    new AlertDialog.Builder(SplashActivity.this)
                            .setTitle(R.string.maintenance)
                            .setMessage(R.string.maintenance_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.close, (dialog, which) -> finish())
                            .show();
                } else if (Callback.isAppUpdate && Callback.app_new_version > BuildConfig.VERSION_CODE) {
                    new AlertDialog.Builder(SplashActivity.this)
                            .setTitle(R.string.update)
                            .setMessage(Callback.app_update_desc)
                            .setCancelable(false)
                            .setPositiveButton(R.string.update, (dialog, which) -> {
                                // The splash closes after the update link opens, so the old
                                // version does not go on.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Callback.app_redirect_url)));
                                finish();
                            })
                            .setNegativeButton(R.string.later, (dialog, which) -> openNext())
                            .show();
                } else if (Boolean.TRUE.equals(Callback.isVPN) && IsVPN.isVpnActive(SplashActivity.this)) {
                    IsVPN.ifSupported(SplashActivity.this);
                } else {
                    openNext();
                }
            }
        }).execute();
    }

    public void showRetry(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, (dialog, which) -> loadAbout())
                .setNegativeButton(R.string.close, (dialog, which) -> finish())
                .show();
    }

    /**
     * A remembered user is signed in again: an e-mail account with its saved password, a Google
     * account from its saved details.
     */
    public void openNext() {
        // Auto-login is checked before the first-start flag, so a remembered user skips the login
        // screen.
        if (Callback.isLogin && sharedPref.getIsAutoLogin()) {
            if (sharedPref.getLoginType().equals(Callback.LOGIN_TYPE_GOOGLE)) {
                sharedPref.getUserDetails();
                Callback.isLogged = true;
                open(MainActivity.class);
            } else {
                loginAgain();
            }
        } else if (Callback.isLogin && sharedPref.getIsFirst()) {
            open(LoginActivity.class);
        } else {
            open(MainActivity.class);
        }
    }

    /**
     * Replays an e-mail login with the saved e-mail and password. Any failure, such as a changed
     * password, turns auto-login off. The next start then shows the login screen instead of
     * retrying.
     */
    public void loginAgain() {
        new LoadLogin(new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, Boolean verifyStatus, String message, String userId, String name, String gender, String phone, String image) {
                if (success.equals("1") && verifyStatus) {
                    sharedPref.getUserDetails();
                    Callback.isLogged = true;
                    open(MainActivity.class);
                } else {
                    sharedPref.setIsAutoLogin(false);
                    open(LoginActivity.class);
                }
            }
        }, helper.callAPI(Callback.METHOD_LOGIN, 0, "", "", "", "", "", "", sharedPref.getEmail(), "", "", sharedPref.getPassword(),
                "", Callback.LOGIN_TYPE_NORMAL, null)).execute();
    }

    public void open(Class<?> screen) {
        // finish takes the splash off the back stack, so back from the opened screen leaves the
        // app.
        startActivity(new Intent(this, screen));
        finish();
    }
}
