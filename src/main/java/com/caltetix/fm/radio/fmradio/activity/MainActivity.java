/*
 * Hosts the main screen: it inflates its layout into the base activity's content frame, switches
 * content fragments from the bottom bar and the drawer through loadFrag, and opens other
 * activities for categories, equalizer, recorder, player themes and settings. Back works through
 * the drawer, the player panel and the fragment back stack, then falls to a review prompt or an
 * exit dialog built once in onCreate. The storage permission asked for in checkPer is answered in
 * onRequestPermissionsResult, which then opens the recorder. Choosing a country stores it, updates
 * the shared Callback state and restarts this activity, and interstitial ads follow most
 * navigation.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadAbout;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentExplore;
import com.caltetix.fm.radio.fmradio.fragment.FragmentFavourite;
import com.caltetix.fm.radio.fmradio.fragment.FragmentHomeTab;
import com.caltetix.fm.radio.fmradio.fragment.FragmentLatest;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMost;
import com.caltetix.fm.radio.fmradio.fragment.FragmentRecent;
import com.caltetix.fm.radio.fmradio.utils.AdConsent;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import app.listeners.MainCompleteListener;
import app.listeners.MainExitClickListener;
import app.listeners.MainNativeAdClickListener;
import app.listeners.MainOrSuggestionClickListener;
import app.listeners.ReviewCompleteListener;

import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it outlives this instance; onCreate sets it and the drawer item handler closes
     * it.
     */
    public static DrawerLayout drawer;
    public FragmentManager fragmentManager;
    public SharedPref sharedPref;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    /**
     * Built once in onCreate and shown by Back when no fragment is stacked and no review is ready.
     */
    public Dialog exitDialog;
    public FirebaseAnalyticsUtil firebaseAnalyticsUtil;

    /**
     * Returns true when the storage or audio permission for this API level is already held;
     * otherwise it asks with request code 101 and returns false, and the answer arrives in
     * onRequestPermissionsResult. From API 33 it checks READ_MEDIA_AUDIO, from 29
     * READ_EXTERNAL_STORAGE, and below that WRITE_EXTERNAL_STORAGE.
     */
    public Boolean checkPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 101);
                return false;
            }
            return true;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                return false;
            }
            return true;
        } else {
            if (!(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                // Below API 23 permissions cannot be requested at runtime, so this falls through
                // to true even when the check failed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAnalyticsUtil = new FirebaseAnalyticsUtil(getApplicationContext());
        sharedPref = new SharedPref(this);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        // The screen's own layout goes inside the frame from the base activity rather than
        // replacing it.
        getLayoutInflater().inflate(R.layout.activity_main, contentFrameLayout);

        AdsManager.setDefaults(this);
        AdsManager.loadInterstitialAd(this);
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.dialog_exit);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.WindowAnimationTransition;
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The native ad is loaded into the exit dialog now, before the dialog is first shown.
        TemplateView adView = exitDialog.findViewById(R.id.ad_template);
        AdsManager.loadAdmobNativeAdSmall(MainActivity.this, adView);

        View btn_yes = exitDialog.findViewById(R.id.okay_text);
        View btn_no = exitDialog.findViewById(R.id.cancel_text);


        btn_yes.setOnClickListener(new MainExitClickListener(this));
        // The cancel button's listener is given the ad view as well as this activity.
        btn_no.setOnClickListener(new MainNativeAdClickListener(this,adView));

        // The shared locale starts as the saved country code, the same value the picker below
        // shows.
        Callback.locale = sharedPref.getCountry();

        fragmentManager = getSupportFragmentManager();
        AdConsent adobj = new AdConsent(this);
        adobj.setCurrentDate();

        // Stays true until onDestroy clears it.
        Callback.isAppOpen = true;

        navigationView.setNavigationItemSelectedListener(this);
        // Home starts disabled because the home fragment is loaded below; a disabled item cannot
        // be picked again.
        bottomNavigation.getMenu().findItem(R.id.home_bn).setEnabled(false);
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                // Every item is re-enabled, then the chosen one is disabled by its menu position,
                // so tapping the current tab does nothing. The positions assume home at 0, explore
                // at 1, favourite at 2 and recent at 3; for example, picking favourite disables
                // item 2.
                for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
                    bottomNavigation.getMenu().getItem(i).setEnabled(true);
                }
                switch (menuItem.getItemId()) {
                    case R.id.explore_bn:

                        bottomNavigation.getMenu().getItem(1).setEnabled(false);
                        FragmentExplore fragmentExplore = new FragmentExplore();
                        loadFrag(fragmentExplore, getString(R.string.explore), fragmentManager);
                        AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");
                        return true;

                    case R.id.home_bn:
                        bottomNavigation.getMenu().getItem(0).setEnabled(false);
                        FragmentHomeTab fragmentHomeTab = new FragmentHomeTab();
                        loadFrag(fragmentHomeTab, getString(R.string.dashboard), fragmentManager);
                        AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");

                        return true;

                    case R.id.favourite_bn:

                        bottomNavigation.getMenu().getItem(2).setEnabled(false);
                        FragmentFavourite fragmentFavourite = new FragmentFavourite();
                        loadFrag(fragmentFavourite, getString(R.string.favourite), fragmentManager);
                        AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");
                        return true;

                    case R.id.recent_bn:

                        bottomNavigation.getMenu().getItem(3).setEnabled(false);
                        FragmentRecent fragmentRecent = new FragmentRecent();
                        loadFrag(fragmentRecent, getString(R.string.recent), fragmentManager);
                        AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");
                        return true;
                }
                // An unknown id returns false, leaving the selection unchanged.
                return false;
            }
        });

        drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // The first dashboard load uses replace with no back-stack entry, so Back from it goes to
        // the review or exit step.
        loadFrag(new FragmentHomeTab(), getResources().getString(R.string.dashboard), fragmentManager);

        reviewManager = ReviewManagerFactory.create(this);
        // reviewInfo stays null until the request succeeds. While it is null, Back shows the exit
        // dialog instead.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this));

        CountryCodePicker ccp = findViewById(R.id.country_picker);
        ccp.setCountryForNameCode(sharedPref.getCountry());
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                // The ISO code is stored upper-case, so "in" becomes "IN", and the home status
                // flag is cleared. The activity then restarts with both transitions turned off, so
                // the change shows as an in-place reload.
                String code = selectedCountry.getIso().toUpperCase(Locale.ROOT);
                sharedPref.setCountry(code);
                Callback.locale = code;
                Callback.status_home = false;
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        findViewById(R.id.iv_language).setOnClickListener(new MainOrSuggestionClickListener(this,0));
        toolbarNotLayout.setVisibility(View.VISIBLE);
        loadAboutData();
    }

    @Override
    public void onDestroy() {
        Callback.isAppOpen = false;
        // The player service is told to stop only when a player exists and is not set to play; a
        // stream that is playing keeps running after this screen closes.
        if (PlayerService.exoPlayer != null && !PlayerService.exoPlayer.getPlayWhenReady()) {
            Intent i = new Intent(getApplicationContext(), PlayerService.class);
            i.setAction("action.ACTION_STOP");
            startService(i);
        }
        super.onDestroy();
    }

    /**
     * Only request 101 from checkPer is handled here, and only the first result is checked: a
     * grant opens the recorder with an interstitial, and anything else, including an empty result,
     * shows the error toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean status = false;
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                status = true;
                Intent intent = new Intent(MainActivity.this, RecorderActivity.class);
                ContextCompat.startActivity(MainActivity.this, intent, null);
                AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");
            }
            if (!status)
                Toast.makeText(this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onBackPressed() {
        firebaseAnalyticsUtil.logEvent("Back", "");
        // A local lookup that shadows the static field; both refer to the same layout id.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // An expanded player panel is collapsed first and consumes this press.
            if (slidingPanel.getPanelState().equals(PanelState.EXPANDED)) {
                slidingPanel.setPanelState(PanelState.COLLAPSED);
            } else {
                if (fragmentManager.getBackStackEntryCount() != 0) {


                    List<Fragment> fragList = fragmentManager.getFragments();

                    // Popping the single stacked entry uncovers the home fragment, so the bottom
                    // bar and title are reset to home first when the top fragment is something
                    // else.
                    if (fragList.size() > 0) {
                        if (!(fragList.get(fragList.size() - 1) instanceof FragmentHomeTab)) {
                            bottomNavigation.getMenu().findItem(R.id.home_bn).setChecked(true);
                            bottomNavigation.getMenu().findItem(R.id.home_bn).setEnabled(false);

                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle("Home");
                            }
                        }
                    }
                    super.onBackPressed();
                } else {

                    // With a review ready, Back starts the in-app review and MainCompleteListener
                    // handles the finish; otherwise the exit dialog is shown.
                    if (reviewInfo != null) {

                        reviewManager.launchReviewFlow(this, reviewInfo)
                                .addOnCompleteListener(new MainCompleteListener(MainActivity.this));

                    } else {
                        exitDialog.show();
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pops stacked entries before each change. The loop rereads the count each pass, so with a
     * single entry one pop empties it. As long as only this method adds entries, it adds at most
     * one per call and the stack holds no more than one.
     */
    public void loadFrag(Fragment fragment, String name, FragmentManager fm) {
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStackImmediate();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // The dashboard replaces whatever is shown and is not stacked; any other name is added on
        // top and stacked under that name, so Back removes it. For example, the explore fragment
        // is added with the explore string as its tag, and one Back pops it.
        if (!name.equals(getString(R.string.dashboard))) {
            transaction.add(R.id.fragment, fragment, name);
            transaction.addToBackStack(name);
        } else {
            transaction.replace(R.id.fragment, fragment, name);
        }
        // commit is asynchronous, so the new fragment appears after this method returns while the
        // title changes at once.
        transaction.commit();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
        }

        // Any navigation collapses an expanded player panel.
        if (slidingPanel.getPanelState() == PanelState.EXPANDED) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        drawer.closeDrawer(GravityCompat.START);
        // Re-enabled here so the home item can be tapped again after a drawer pick; only the home
        // case disables it again.
        for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
            bottomNavigation.getMenu().getItem(i).setEnabled(true);
        }
        switch (id) {
            case R.id.nav_home:
                loadFrag(new FragmentHomeTab(), getString(R.string.dashboard), fragmentManager);
                bottomNavigation.getMenu().findItem(R.id.home_bn).setChecked(true);
                bottomNavigation.getMenu().findItem(R.id.home_bn).setEnabled(false);
                break;
            case R.id.nav_latest:
                loadFrag(new FragmentLatest(), getString(R.string.latest), fragmentManager);
                // Latest and most check home in the bottom bar but leave it enabled, so tapping it
                // reloads the dashboard.
                bottomNavigation.getMenu().findItem(R.id.home_bn).setChecked(true);
                break;
            case R.id.nav_most:
                loadFrag(new FragmentMost(), getString(R.string.most), fragmentManager);
                bottomNavigation.getMenu().findItem(R.id.home_bn).setChecked(true);
                break;
            case R.id.nav_category:
                // Categories open in a separate activity that receives the "fragment" extra set to
                // the category string.
                Intent intent = new Intent(this, SecondaryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragment", getString(R.string.category));
                intent.putExtras(bundle);
                startActivity(intent);
                AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");

                break;
            case R.id.nav_equalizer:
                // The equalizer opens only once a player exists; before any playback it shows a
                // toast.
                if (PlayerService.exoPlayer != null) {
                    startActivity(new Intent(this, EqualizerActivity.class));
                    AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");

                } else {
                    Toast.makeText(this, "Please Play radio first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_rec:
                // When the permission is missing, checkPer has just asked for it and the recorder
                // opens from onRequestPermissionsResult instead; a running recording blocks a
                // second recorder.
                if (checkPer()) {
                    if (Callback.isRecording) {
                        Toast.makeText(this, getResources().getString(R.string.stop_record_first), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent2 = new Intent(this, RecorderActivity.class);
                        ContextCompat.startActivity(MainActivity.this, intent2, null);
                        AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");

                    }
                }
                break;

            case R.id.nav_player_themes:
                startActivity(new Intent(this, NowPlayingActivity.class));
                AdsManager.showAdmobInterstitialAd(MainActivity.this, "home");

                break;
            // Settings replaces this activity: it starts without transitions and this one
            // finishes.
            case R.id.nav_settings:
                overridePendingTransition(0, 0);
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.nav_rateus:
                // Opens the store page for this package; if no app can handle it, the
                // ActivityNotFoundException is swallowed and nothing happens.
                try {
                    String appPackageName = getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (ActivityNotFoundException ignored) {
                }
                break;
        }
        // Returns true for every id, so the drawer marks the tapped item as selected.
        return true;
    }

    /**
     * About data loads only when a network is available; its listener ignores the outcome.
     */
    public void loadAboutData() {

        if (helper.isNetworkAvailable()) {
            new LoadAbout(this, new AboutEventListener()).execute();
        }
    }
}
