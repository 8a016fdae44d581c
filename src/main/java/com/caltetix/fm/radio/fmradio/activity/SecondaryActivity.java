/*
 * Hosts either the category fragment or the language fragment, chosen by the "fragment" string
 * extra. The same string becomes the toolbar title. The extra is compared with the localized
 * category and language strings, so a caller must pass exactly one of those texts for the current
 * locale.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLanguage;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;

import app.listeners.HomeSeeAllListener;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class SecondaryActivity extends ProCompatActivity {

    /**
     * The code handed to the toolbar's navigation listener.
     */
    public static final int DEFAULT_CODE = 0;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_secondary;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras, the screen falls back to the category label and so shows the category
        // fragment.
        String fragmentName = getString(R.string.category);
        if (bundle != null) {
            fragmentName = bundle.getString("fragment");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setTitle(fragmentName);
            // The navigation listener receives this activity and DEFAULT_CODE, and is attached
            // only when an action bar exists.
            toolbar.setNavigationOnClickListener(new HomeSeeAllListener(SecondaryActivity.this, DEFAULT_CODE));
        }

        // For RTL layout
        IsRTL.ifSupported(SecondaryActivity.this);

        IsVPN.ifSupported(this);

        // For status bar color
        IsStatusBar.ifSupported(this);

        // For disable screenshot
        IsScreenshot.ifSupported(this);

        // For tool bar color
        IsToolBarColor.ifSupported(this, toolbar, getWindow(), getSupportActionBar(), "");

        Fragment fragment;

        // Matching is by exact string equality with resource text. A value equal to neither string
        // leaves the fragment container empty.
        if (fragmentName.equals(getString(R.string.category))) {
            fragment = new FragmentCategory();
            // replace keeps a single fragment in the container; commit schedules the transaction
            // rather than running it at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();

        } else if (fragmentName.equals(getString(R.string.language))) {
            fragment = new FragmentLanguage();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
        }
    }
}
