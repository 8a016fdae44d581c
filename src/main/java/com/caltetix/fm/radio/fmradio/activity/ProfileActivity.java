/*
 * Shows the signed-in user's profile, taken from the shared Callback.itemUser, and offers account
 * deletion and a path to the edit screen. When a user id is present and the network is up,
 * onCreate starts LoadProfile with a "user_profile" request and hands the result to
 * ProfileSuccessListener; otherwise it shows the not-logged-in message. setVariables copies the
 * user's fields into the views, and onResume calls it again once Callback.isProfileUpdate has been
 * raised, as ProfileEditActivity does after an image upload. loadDelete sends "account_delete"
 * and, when the server answers "1", hands off to helper.clickLogin.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadProfile;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadStatus;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.squareup.picasso.Picasso;

import app.listeners.ProfileBackClickListener;
import app.listeners.ProfileEditClickListener;
import app.listeners.ProfileSuccessListener;
import app.listeners.DeleteDialogClickListener;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class ProfileActivity extends ProCompatActivity {

    public static final int DEFAULT_INT = 0;
    /**
     * Cannot be cancelled by the user; it is shown and dismissed only around the delete request in
     * loadDelete.
     */
    public ProgressDialog progressDialog;
    public Helper helper;
    /**
     * emptyText carries the message that setEmpty shows when no user is signed in; the other views
     * are filled by setVariables.
     */
    public TextView nameText, emailText, mobileText, emptyText;
    /**
     * The mobile row and its divider are always shown or hidden together.
     */
    public LinearLayout mobileLayout;
    public View mobileDivider;
    public ImageView profileImage;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything else because the network check and callAPI below both go through
        // it.
        helper = new Helper(this);
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation listener and the back icon are set only when the toolbar actually became
        // the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            //back button
            toolbar.setNavigationOnClickListener(new ProfileBackClickListener(this));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backspace_white);
        }

        // Lets the layout draw under a transparent status bar, then pushes the toolbar down by a
        // fixed topMargin of 55. Layout margins are in pixels, so the visible gap changes with
        // screen density. Any exception is only logged, and the default layout stays.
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

        // Built once here so that loadDelete can show and dismiss the same dialog.
        progressDialog = new ProgressDialog(this, R.style.ThemeDialog);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        nameText        = findViewById(R.id.tv_profile_name);
        emailText       = findViewById(R.id.tv_profile_email);
        mobileText      = findViewById(R.id.tv_prof_mobile);
        emptyText       = findViewById(R.id.textView_notlog);
        mobileLayout    = findViewById(R.id.ll_mobile);
        mobileDivider   = findViewById(R.id.view_phone);
        profileImage    = findViewById(R.id.iv_profile);

        // A user counts as signed in only when itemUser exists and its id is not empty. The
        // request fills only the user-id slot of callAPI's fourteen strings and passes null for
        // the file. Without a network only a toast appears, and the empty message is not shown.
        if(Callback.itemUser != null && !Callback.itemUser.getId().equals("")){
            if (helper.isNetworkAvailable()) {
                new LoadProfile(new ProfileSuccessListener(this), helper.callAPI("user_profile", 0,
                        "","", "", "", Callback.itemUser.getId(), "", "","", "","", "", "",null)).execute();
            } else {
                Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            }
        }else {
            setEmpty(true, getString(R.string.not_log));
        }

        // Both listeners are attached even when no user is signed in; each one is given this
        // activity.
        findViewById(R.id.tv_delete_btn).setOnClickListener(new DeleteDialogClickListener(this, 0));
        findViewById(R.id.tv_edit_btn).setOnClickListener(new ProfileEditClickListener(this));
    }

    @Override
    public void onResume() {
        // The flag is cleared before the refresh, so each update causes a single repaint. The
        // refresh happens before super.onResume.
        if (Callback.isProfileUpdate) {
            Callback.isProfileUpdate = false;
            setVariables();
        }
        super.onResume();
    }

    /**
     * Needs a signed-in Callback.itemUser, because its id is read while the request is built. The
     * dialog appears in onStart and is dismissed in onEnd. Only the string "1" counts as success;
     * any other value, for example "0", gives the server-connection toast. msg and isUpdate are
     * ignored.
     */
    public void loadDelete() {
        if (helper.isNetworkAvailable()) {
            new LoadStatus(new SuccessListener() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onEnd(String success, Boolean isUpdate, String msg) {
                    progressDialog.dismiss();
                    if (success.equals("1")) {
                        helper.clickLogin();
                    } else {
                        Toast.makeText(ProfileActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, helper.callAPI("account_delete", 0,"","", "", "", Callback.itemUser.getId(),
                    "", "","", "","", "", "",null)).execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * msg is used only when isEmpty is true. Passing false just hides the text.
     */
    public void setEmpty(Boolean isEmpty,String msg){
        if (isEmpty){
            emptyText.setText(msg);
            emptyText.setVisibility(View.VISIBLE);
        }else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a non-null Callback.itemUser whose mobile and image fields are not null. The mobile
     * row is hidden when the number is blank after trimming, so "  " hides it even though the text
     * was set. An empty image string leaves profileImage unchanged. The empty message is hidden at
     * the end in every case.
     */
    public void setVariables(){
        nameText.setText(Callback.itemUser.getName());
        mobileText.setText(Callback.itemUser.getMobile());
        emailText.setText(Callback.itemUser.getEmail());

        if (!Callback.itemUser.getMobile().trim().isEmpty()) {
            mobileLayout.setVisibility(View.VISIBLE);
            mobileDivider.setVisibility(View.VISIBLE);
        } else {
            mobileLayout.setVisibility(View.GONE);
            mobileDivider.setVisibility(View.GONE);
        }
        if(!Callback.itemUser.getProfileImages().equals("")){
            try {
                Picasso.get().load(Callback.itemUser.getProfileImages())
                        .placeholder(R.drawable.ic_person_flat)
                        .into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        emptyText.setVisibility(View.GONE);
    }
}
