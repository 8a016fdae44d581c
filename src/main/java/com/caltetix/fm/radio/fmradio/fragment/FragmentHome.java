/*
 * Builds the home screen's four horizontal station rows: latest, most, trending and recent. If
 * Callback.status_home is set, the first three rows are filled from lists already held in
 * Callback. Otherwise, when the network is up, a LoadOnlineHome request is started with a
 * HomeDataListener bound to this fragment. The recent row always comes from the local DBHelper
 * store, and it seeds the shared play queue when that queue is empty. Between onStart and onStop
 * the fragment is registered on GlobalBus, and a sticky ItemRadio event redraws whichever rows
 * have adapters.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterHome;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadOnlineHome;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.MessageEvent;

import app.listeners.HomeSeeAllListener;
import app.listeners.RecentNavigationClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.listeners3.HomeLatestClickListener;
import app.listeners3.HomeMostClickListener;
import app.listeners3.HomeMostPlayClickListener;
import app.listeners3.HomeRecentClickListener;
import app.listeners3.HomeAdListener;
import app.listeners3.HomeDataListener;
import app.listeners3.SeeAllLatestListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentHome extends Fragment {

    /**
     * Play position used when the recent list seeds an empty play queue in showRecent.
     */
    public static final int INITIAL_INDEX = 0;

    public Helper helper;
    public View rootView;
    public NestedScrollView scrollView;
    public CircularProgressBar progressBar;
    /**
     * Each adapter is assigned only when its row's list is non-empty, so any of them can still be
     * null when an event arrives.
     */
    public AdapterHome recentAdapter, latestAdapter, mostAdapter, trendingAdapter;
    public FirebaseAnalyticsUtil analyticsUtil;
    /**
     * Runs on the main thread for each ItemRadio posted on GlobalBus. Because it is sticky, the
     * last posted item is also delivered as soon as onStart registers the fragment.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemRadio item) {
        // If one notify call throws, the exception is printed and the adapters after it in this
        // sequence are not refreshed.
        try {
            // A row that was left empty has no adapter; the others are still refreshed.
            if (latestAdapter != null) latestAdapter.notifyDataSetChanged();
            if (mostAdapter != null) mostAdapter.notifyDataSetChanged();
            if (trendingAdapter != null) trendingAdapter.notifyDataSetChanged();
            if (recentAdapter != null) recentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        analyticsUtil = new FirebaseAnalyticsUtil(getContext());
        helper = new Helper(getContext(), new HomeAdListener(this));
        scrollView = rootView.findViewById(R.id.nsv_home);
        progressBar = rootView.findViewById(R.id.pb_home);
        rootView.findViewById(R.id.seeAllLatest).setOnClickListener(new SeeAllLatestListener(this));
        rootView.findViewById(R.id.seeAllMost).setOnClickListener(new HomeSeeAllListener(this, 1));
        rootView.findViewById(R.id.seeAllRecent).setOnClickListener(new RecentNavigationClickListener(this, 1));
        // In this branch the rows are rebuilt from lists already held in Callback with no network
        // call, and the banner container is hidden.
        if (Callback.status_home) {
            showLatest(Callback.arrayList_latest);
            showMost(Callback.arrayList_most);
            showTrending(Callback.arrayList_trending);
            LinearLayout layout = rootView.findViewById(R.id.ll_banner);
            layout.setVisibility(View.GONE);
            showRecent();
            progressBar.setVisibility(View.GONE);
        } else {
            if (helper.isNetworkAvailable()) {
                // The request built by helper.callAPI for "home" with page 0 and Callback.locale
                // goes to LoadOnlineHome, which reports back through HomeDataListener.
                new LoadOnlineHome(new HomeDataListener(this), helper.callAPI("home", 0, "", Callback.locale, "", "", "", "", "", "", "", "", "", "", null)).execute();
            }else {
                // With no network, the scroll view is hidden and the spinner is left showing;
                // nothing in this method retries the load.
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Fills the recent row from the database by passing "10" to loadDataRecent. If the list is
     * empty or the read fails, the row is hidden.
     */
    public final void showRecent() {
        DBHelper databaseHelper = new DBHelper(getContext());
        ArrayList<ItemRadio> list = new ArrayList<>();
        // A database failure is only printed, so the list stays empty and the else branch hides
        // the row.
        try {
            list.addAll(databaseHelper.loadDataRecent("10"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout ll_recent = rootView.findViewById(R.id.ll_recent);
        if (!list.isEmpty()) {
            RecyclerView rv_recent = rootView.findViewById(R.id.rv_recent);
            rv_recent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recentAdapter = new AdapterHome(getContext(), list, new HomeRecentClickListener(this, list));
            rv_recent.setAdapter(recentAdapter);
            rv_recent.setNestedScrollingEnabled(false);
            ll_recent.setVisibility(View.VISIBLE);
            // Seeds the queue only when it is empty. For example, with three recent stations and
            // an empty queue, the queue becomes those three, playPos becomes 0, addedFrom becomes
            // "home", and a sticky "change_data" event is posted so that subscribers see the new
            // queue.
            if (Callback.arrayList_play.size() == 0) {
                Callback.playPos = INITIAL_INDEX;
                Callback.arrayList_play.addAll(list);
                Callback.addedFrom = "home";
                Callback.isNewAdded = true;
                GlobalBus.getBus().postSticky(new MessageEvent(false, "change_data"));
            }
        }else {
            ll_recent.setVisibility(View.GONE);
        }
    }

    /**
     * The list must not be null, since isEmpty is called on it. The same list object goes to both
     * the adapter and the click listener, and each call creates a new layout manager and adapter.
     */
    public final void showLatest(ArrayList<ItemRadio> list) {
        LinearLayout ll_latest = rootView.findViewById(R.id.ll_latest);
        if (!list.isEmpty()) {
            RecyclerView rv_latest = rootView.findViewById(R.id.rv_latest);
            rv_latest.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            latestAdapter = new AdapterHome(getContext(), list, new HomeLatestClickListener(this, list));
            rv_latest.setAdapter(latestAdapter);
            // Turning off nested scrolling lets the enclosing NestedScrollView handle the vertical
            // scroll while the row scrolls sideways.
            rv_latest.setNestedScrollingEnabled(false);
            ll_latest.setVisibility(View.VISIBLE);
        }else {
            ll_latest.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as showLatest, applied to the most row with HomeMostClickListener.
     */
    public final void showMost(ArrayList<ItemRadio> list) {
        LinearLayout ll_most = rootView.findViewById(R.id.ll_most);
        if (!list.isEmpty()) {
            RecyclerView rv_most = rootView.findViewById(R.id.rv_most);
            rv_most.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mostAdapter = new AdapterHome(getContext(), list, new HomeMostClickListener(this, list));
            rv_most.setAdapter(mostAdapter);
            rv_most.setNestedScrollingEnabled(false);
            ll_most.setVisibility(View.VISIBLE);
        }else {
            ll_most.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern, applied to the trending row with HomeMostPlayClickListener.
     */
    public final void showTrending(ArrayList<ItemRadio> list) {
        LinearLayout ll_trending = rootView.findViewById(R.id.ll_trending);
        if (!list.isEmpty()) {
            RecyclerView rv_trending = rootView.findViewById(R.id.rv_trending);
            rv_trending.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            trendingAdapter = new AdapterHome(getContext(), list, new HomeMostPlayClickListener(this, list));
            rv_trending.setAdapter(trendingAdapter);
            rv_trending.setNestedScrollingEnabled(false);
            ll_trending.setVisibility(View.VISIBLE);
        }else {
            ll_trending.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        // Registering only while attached pairs with the unregister in onStop. Registration is
        // also the point at which sticky events are delivered to onEquilizerChange.
        if (getActivity() != null) GlobalBus.getBus().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unregistering stops bus events from reaching rows that are no longer on screen.
        if (getActivity() != null) GlobalBus.getBus().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
