/*
 * Lets the user choose a now-playing screen style by swiping a view pager and confirming. The
 * pager opens on the page matching the saved style. A one-element selected array is shared between
 * PageSelectionListener, which writes each newly selected page index, and the submit listener,
 * which is handed the same array. Cancel and the toolbar back arrow each get their own listener.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.NowPlayingScreenAdapter;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.PreferenceUtil;

import app.listeners.NowPlayingCircleBackListener;
import app.listeners.NowPlayingCircleDismissListener;
import app.listeners.PlayerOptionClickListener;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class NowPlayingActivity extends ProCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_now_playing;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A one-element array lets the page listener write the choice and the submit listener read
        // it through the same reference. It holds 0 until a page is selected.
        final int[] selected = new int[1];

        Toolbar toolbar = findViewById(R.id.toolbar_now_playing);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new NowPlayingCircleBackListener(this, DEFAULT_VALUE));
        }

        ViewPager viewPager = findViewById(R.id.now_playing_screen_view_pager);
        viewPager.setAdapter(new NowPlayingScreenAdapter(this));
        viewPager.addOnPageChangeListener(new PageSelectionListener(selected));

        // Equal left and right padding, with clipping to padding turned off, lets the neighbouring
        // pages show at the edges of the current one.
        int dimension = getResources().getDimensionPixelSize(R.dimen.enchanted_view_pager_margin);
        viewPager.setPadding(dimension, DEFAULT_VALUE, dimension, DEFAULT_VALUE);
        viewPager.setClipToPadding(false);

        // The saved style's enum ordinal is used directly as the page index, so the adapter's page
        // order must match the enum's declaration order.
        viewPager.setCurrentItem(PreferenceUtil.getInstance(this).getNowPlayingScreen().ordinal());

        View setPlayerStyle = findViewById(R.id.tv_submit_btn);
        setPlayerStyle.setOnClickListener(new PlayerOptionClickListener(this, selected, DEFAULT_VALUE));
        View setCancel = findViewById(R.id.tv_cancel_btn);
        setCancel.setOnClickListener(new NowPlayingCircleDismissListener(this, DEFAULT_VALUE));
    }
}
