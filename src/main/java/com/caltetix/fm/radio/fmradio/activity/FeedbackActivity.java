/*
 * Shows a feedback form. It sets up the toolbar with a back navigation handler and applies the
 * shared screen-wide checks for layout direction, VPN, status bar, screenshots and toolbar colour.
 * It then wires the send button to a listener that is given the subject and message fields. The
 * layout and theme come from the two overrides the base activity asks for.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;

import app.listeners.FeedbackEmailClickListener;
import app.listeners.NavigationClickListener;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class FeedbackActivity extends ProCompatActivity {

    /**
     * Passed to the navigation listener as its extra argument; the other activities here pass the
     * same value 0 to their listeners.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, and the back handler is attached
        // only when it does.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this,DEFAULT_VALUE));
        }
        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(),"");
        AppCompatEditText etSubject = findViewById(R.id.et_subject);
        AppCompatEditText etMessages = findViewById(R.id.et_messages);
        findViewById(R.id.btn_send)
                .setOnClickListener(new FeedbackEmailClickListener(this,etSubject,etMessages));
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_feedback;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }
}
