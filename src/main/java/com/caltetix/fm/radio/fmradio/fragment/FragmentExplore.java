/*
 * Shows a two-column grid of genres fetched from the server one page at a time. loadGenres builds
 * a "genres_list" request for the current page, and its listener adds each non-empty page to
 * genres, advances page and calls setAdapter. setAdapter wraps genres in the shared static adapter
 * the first time and otherwise only notifies it. A scroll listener asks for more pages until an
 * empty page sets reachedEnd, and showEmptyState switches between the grid and an inflated message
 * with a retry button. While the fragment is started, it is registered on the global event bus so
 * that ItemRadio events redraw the grid.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterGenre;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadGenre;
import com.caltetix.fm.radio.fmradio.interfaces.GenreListener;
import com.caltetix.fm.radio.fmradio.item.ItemGenre;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.EndlessRecyclerViewScrollListener;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.listeners.MixedActionClickListener;
import app.listeners.ReportSubmitClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.listeners3.GenreClickListener;
import app.listeners3.ExploreAdListener;
import app.listeners3.ExploreRefreshRunnable;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentExplore extends Fragment {

    /**
     * Text shown by showEmptyState; each caller sets it just before a call that may reach the
     * empty branch.
     */
    public String emptyMessage;
    public Helper helper;
    /**
     * Static, so every instance of this class shares one adapter; each newly created adapter
     * replaces it, and the span lookup and the event handler always read the latest one.
     */
    public static AdapterGenre genreAdapter;
    public ArrayList<ItemGenre> genres;
    public GridLayoutManager layoutManager;
    public CircularProgressBar progressBar;
    public FrameLayout emptyContainer;
    public FloatingActionButton fab;
    public RecyclerView recyclerView;
    /**
     * reachedEnd stops further page loads once an empty page arrives; adapterCreated decides
     * whether setAdapter builds the adapter or only notifies it.
     */
    public Boolean reachedEnd = false, adapterCreated = false;
    public View rootView;
    /**
     * Next page to request, starting at 1; it advances only after a page with items, so after a
     * failed or empty response a later call asks for the same page again.
     */
    public int page = 1;

    public FragmentExplore() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_explore, container, false);
        new FirebaseAnalyticsUtil(getContext());

        genres = new ArrayList<>();

        helper = new Helper(getActivity(), new ExploreAdListener(FragmentExplore.this));
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        fab = rootView.findViewById(R.id.fab);
        progressBar = rootView.findViewById(R.id.pb);
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getActivity(), 2);

        layoutManager.setSpanCount(2);
        // Ordinary items (view type below 1000, not a header) fill one of the two columns; headers
        // and types of 1000 or more span the whole row. With two columns, an item of type 0 gets
        // width 1 and a header gets width 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (genreAdapter.getItemViewType(position) < 1000 && !genreAdapter.isHeader(position)) ? 1 : layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LoadMoreListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (getActivity() != null) {
                    if (!reachedEnd) {
                        // The runnable receives this listener, whose fragment field leads back to
                        // this fragment. Posting with no delay runs it on a later turn of the main
                        // thread's message loop rather than inside the scroll callback.
                        new Handler().postDelayed(new ExploreRefreshRunnable(this), 0);
                    } else {
                        // Once the last page is known, the adapter's header is hidden and nothing
                        // more is loaded.
                        genreAdapter.hideHeader();
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible position is 7 or more, and hides again
                // at 6 or less.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new MixedActionClickListener(FragmentExplore.this, 1));
        // The first page is requested as soon as the views exist.
        loadGenres();
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Because the subscription is sticky, registering in onStart delivers the latest posted
     * ItemRadio at once, and each later one while the fragment is started. The item is not read;
     * it only triggers a redraw. Any exception from the notify, such as when no adapter exists
     * yet, is printed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("NotifyDataSetChanged")
    public void onEquilizerChange(ItemRadio item) {
        try {
            genreAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        if (getActivity() != null) {
            // Registering here and unregistering in onStop limits event delivery to the time
            // between these two callbacks.
            GlobalBus.getBus().register(FragmentExplore.this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            GlobalBus.getBus().unregister(FragmentExplore.this);
        }
        super.onStop();
    }
    /**
     * Only the creation branch calls showEmptyState; when adapterCreated is true, the existing
     * adapter is told that genres changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAdapter() {
        if (getActivity() != null) {
            if (!adapterCreated) {
                genreAdapter = new AdapterGenre(getActivity(), genres, new GenreClickListener(FragmentExplore.this));
                recyclerView.setAdapter(genreAdapter);
                recyclerView.scheduleLayoutAnimation();
                showEmptyState();
            } else {
                genreAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With no network, no request is made and the offline message is shown. The request holds page
     * as it stands at the moment of this call.
     */
    public final void loadGenres() {
        if (helper.isNetworkAvailable()) {
            LoadGenre loadGenre = new LoadGenre(new GenreListener() {
                @Override
                public void onStart() {
                    // The spinner replaces the empty view only while nothing has loaded yet; later
                    // pages load with the grid still on screen.
                    if (genres.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String success, Boolean isPassed, String message, ArrayList<ItemGenre> items) {
                    if (getActivity() != null) {
                        // Items are used only when the code is "1" and isPassed is true. isPassed
                        // false opens a verification dialog with the server's message, and any
                        // other code shows the no-connection message.
                        if (success.equals("1")) {
                            if (isPassed) {
                                if (items.size() == 0) {
                                    // An empty page marks the end. Loading stops, the header hides
                                    // (the catch covers the case where no adapter exists yet), and
                                    // showEmptyState keeps the grid if genres already has items or
                                    // shows the no-data message if it does not.
                                    reachedEnd = true;
                                    try {
                                        genreAdapter.hideHeader();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    emptyMessage = getString(R.string.err_no_data_found);
                                    showEmptyState();
                                } else {
                                    for (int i = 0; i < items.size(); i++) {
                                        genres.add(items.get(i));
                                    }
                                    page++;
                                    setAdapter();
                                }
                            } else {
                                helper.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            emptyMessage = getString(R.string.server_no_conn);
                            showEmptyState();
                        }
                    }
                }
            }, helper.callAPI("genres_list", page, "", "", "", "", "", "", "", "", "", "", "", "", null));
            loadGenre.execute();
        } else {
            emptyMessage = getString(R.string.internet_not_connected);
            showEmptyState();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("InflateParams")
    public final void showEmptyState() {
        // A non-empty list always wins: the grid is shown and emptyMessage is ignored.
        if (genres.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                // Earlier content is removed so that repeated calls leave a single message view
                // rather than stacking several.
                emptyContainer.removeAllViews();
                View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty, null);
                TextView textView = view.findViewById(R.id.tv_empty_msg);
                textView.setText(emptyMessage);
                view.findViewById(R.id.btn_empty_try).setOnClickListener(new ReportSubmitClickListener(FragmentExplore.this, 1));
                emptyContainer.addView(view);
            }
        }
    }

    /**
     * The list's load-more listener; fragment is the fragment whose next page it loads.
     */
    public abstract class LoadMoreListener extends EndlessRecyclerViewScrollListener {
        /**
         * Captures the enclosing fragment so that code holding only the listener, such as the
         * refresh runnable, can reach it.
         */
        public final FragmentExplore fragment = FragmentExplore.this;

        public LoadMoreListener(GridLayoutManager layoutManager) {
            super(layoutManager);
        }
    }
}
