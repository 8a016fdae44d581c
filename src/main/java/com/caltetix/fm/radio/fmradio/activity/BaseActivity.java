package com.caltetix.fm.radio.fmradio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;
import com.caltetix.fm.radio.fmradio.utils.MessageEvent;
import com.caltetix.fm.radio.fmradio.utils.PreferenceUtil;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.listeners.DrawerSettingsClickListener;
import app.listeners.MultiClickListener;
import app.listeners.PanelClickListener;
import app.listeners.PlayPauseClickListener;
import app.listeners.SearchClickListener;
import app.listeners.BaseActivityNoopListener;

import java.util.ArrayList;

import lk.nemosofts.androidsdk.ProCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the toolbar, drawer, bottom navigation and the sliding mini player, and keeps them in step
 * with player events.
 */
public class BaseActivity extends ProCompatActivity {

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    public BottomNavigationView bottomNavigation;

    public SlidingUpPanelLayout slidingPanel;
    public RelativeLayout miniHeader;
    public TextView miniTitle;
    public ImageView miniPlay;
    public ProgressBar miniProgress;

    public LinearLayout bottomNavLayout,toolbarNotLayout,miniTopLayout;

    public Helper helper;

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlayPauseIcon(Boolean flag) {
        if (!flag) {
            miniPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        } else {
            miniPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        }
    }

    @SuppressLint("SetTextI18n")
    public void changeText(ItemRadio song) {
        miniTopLayout.setVisibility(View.VISIBLE);
        slidingPanel.setEnabled(true);
        miniTitle.setText(song.getRadioTitle() + " . " + song.getCategoryName());
    }

    /**
     * While buffering, the spinner replaces the play button. When buffering ends the icon is
     * forced to pause, whatever the flag was before.
     */
    public void isBuffering(Boolean flag) {
        if (flag) {
            miniProgress.setVisibility(View.VISIBLE);
            miniPlay.setVisibility(View.INVISIBLE);
        } else {
            miniProgress.setVisibility(View.INVISIBLE);
            miniPlay.setVisibility(View.VISIBLE);
            changePlayPauseIcon(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBufferChange(MessageEvent messageEvent) {
        if (messageEvent.message.equals("buffer")) {
            isBuffering(messageEvent.flag);
        } else {
            changePlayPauseIcon(messageEvent.flag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Copied before super.onCreate, so anything run during super.onCreate already sees the
        // saved values.
        SharedPref sharedPref = new SharedPref(this);
        Callback.isDarkMode = sharedPref.getDarkMode();
        Callback.modeTheme = sharedPref.getModeTheme();
        Callback.isStatusBar = sharedPref.isStatusBar();
        Callback.isToolBarColor = sharedPref.isToolbarColor();
        Callback.themeColor = sharedPref.getColor();
        Callback.blur_amount = sharedPref.getBlurAmount();
        Callback.isGridView = sharedPref.isGrid();

        // Kept as an ordinal, so any numeric comparison depends on the enum's declaration order.
        Callback.nowPlayingScreen = PreferenceUtil.getInstance(this).getNowPlayingScreen().ordinal();

        super.onCreate(savedInstanceState);
        Callback.context = BaseActivity.this;

        helper = new Helper(BaseActivity.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        bottomNavigation = findViewById(R.id.bottom_navigation);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(BaseActivity.this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        toggle.setToolbarNavigationClickListener(new DrawerSettingsClickListener(this, 0));

        IsRTL.ifSupported(this);
        IsVPN.ifSupported(this);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        // These run after setSupportActionBar, so getSupportActionBar() is set when IsToolBarColor
        // reads it.
        IsToolBarColor.ifSupported(this,toolbar,getWindow(),getSupportActionBar(),"");

        // Dark mode is checked first, so the toolbar colour setting only matters in light mode.
        // Only that branch whitens the title too.
        if (ApplicationUtil.isDarkMode()) {
            toggle.setHomeAsUpIndicator(R.drawable.ic_menu_white);
        } else if (Callback.isToolBarColor){
            toggle.setHomeAsUpIndicator(R.drawable.ic_menu_white);
            toolbar.setTitleTextColor(ContextCompat.getColor(BaseActivity.this, R.color.white));
        } else {
            toggle.setHomeAsUpIndicator(R.drawable.ic_menu_black);
        }

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // With the drawer indicator off, the home-as-up icon chosen above is shown. Its taps go to
        // DrawerSettingsClickListener instead of toggling the drawer.
        toggle.setDrawerIndicatorEnabled(false);

        toolbarNotLayout = findViewById(R.id.ll_toolbar_not);
        miniTopLayout    = findViewById(R.id.ll_min_top);
        // Hidden, with the panel disabled below, until changeText shows a station.
        miniTopLayout.setVisibility(View.GONE);
        bottomNavLayout  = findViewById(R.id.ll_bottom_nav);

        slidingPanel = findViewById(R.id.sliding_layout);
        slidingPanel.setEnabled(false);
        miniTitle = findViewById(R.id.min_title);
        miniPlay = findViewById(R.id.min_play);
        miniProgress = findViewById(R.id.min_pb);
        miniHeader = findViewById(R.id.rl_min_header);

        // A click listener makes these views consume taps, so touches don't fall through to views
        // underneath.
        miniHeader.setOnClickListener(BaseActivityNoopListener.INSTANCE);
        findViewById(R.id.rl_c).setOnClickListener(BaseActivityNoopListener.INSTANCE);

        findViewById(R.id.iv_open_player).setOnClickListener(new PanelClickListener(this, 0));
        findViewById(R.id.iv_open_player_2).setOnClickListener(new MultiClickListener(this, 0));
        findViewById(R.id.iv_search).setOnClickListener(new SearchClickListener(this, 0));

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // At offset 0 (collapsed) the header is fully shown and the drawer usable. Between
                // 0 and 1 the header fades out, e.g. 0.25 gives alpha 0.75, and the drawer is
                // locked. At 1 the header is hidden.
                if(slideOffset == 0){
                    miniHeader.setVisibility(View.VISIBLE);
                    miniHeader.setAlpha(1);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else if (slideOffset > 0 && slideOffset < 1) {
                    miniHeader.setVisibility(View.VISIBLE);
                    miniHeader.setAlpha(1 - slideOffset);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }else {
                    miniHeader.setVisibility(View.INVISIBLE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Each expand replaces the container with a fresh fragment from
                // helper.selectedFragment().
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    Fragment selectedFragment = helper.selectedFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_frame, selectedFragment).commit();
                }
            }
        });

        miniPlay.setOnClickListener(new PlayPauseClickListener(this, 0));

        updateCurrentRadioStation();
    }

    @Override
    public void onResume(){
        // Matches the offset-1 branch of onPanelSlide when the activity returns with the panel
        // already expanded.
        if(slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            if (miniHeader != null)
                miniHeader.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    /**
     * Seeds the play queue from loadDataRecent("10") only when the queue is empty. A load failure
     * is logged and leaves the seed list empty.
     */
    public void updateCurrentRadioStation() {
        DBHelper myDb = new DBHelper(getApplicationContext());
        ArrayList<ItemRadio> recentRadios = new ArrayList<>();

        try {
            recentRadios.addAll(myDb.loadDataRecent("10"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Filling only an empty queue keeps an existing queue and position intact. The sticky
        // "change_data" event also reaches subscribers that register later.
        if(Callback.arrayList_play.size()==0) {
            Callback.playPos = 0;
            Callback.arrayList_play.addAll(recentRadios);
            Callback.addedFrom = "home";
            Callback.isNewAdded = true;
            GlobalBus.getBus().postSticky(new MessageEvent(false,"change_data"));
        }

        // The queue can still be empty if there are no recent stations; then the mini bar stays
        // hidden. Otherwise playPos must be within the queue.
        if (Callback.arrayList_play.size()>0) {
            changeText(Callback.arrayList_play.get(Callback.playPos));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register and unregister must stay paired across onStart/onStop, since EventBus throws on
        // a second registration. Sticky events posted while stopped arrive on return.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        GlobalBus.getBus().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSongChange(ItemRadio song) {
        changeText(song);
        Callback.context = BaseActivity.this;
    }

    /**
     * A playing station only needs a toggle. Starting playback needs a network connection, and an
     * empty queue only shows a message.
     */
    public void playPause() {
        if (Callback.arrayList_play.size() > 0) {
            Intent intent = new Intent(BaseActivity.this, PlayerService.class);
            if (Callback.isPlayed) {
                intent.setAction("action.ACTION_TOGGLE");
                startService(intent);
            } else {
                if (helper.isNetworkAvailable()) {
                    intent.setAction("action.ACTION_PLAY");
                    startService(intent);
                } else {
                    helper.showSnackBar(getString(R.string.internet_not_connected), false);
                }
            }
        } else {
            helper.showSnackBar(getString(R.string.err_no_selected), false);
        }
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_base;
    }

    @Override
    public int setDarkMode() {
        // Reads the preference directly, not the Callback copy made in onCreate.
        return new SharedPref(this).getModeTheme();
    }
}
