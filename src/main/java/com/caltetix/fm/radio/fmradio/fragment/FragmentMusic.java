/*
 * Shows a one-column, page-snapping list of radio stations fetched page by page from the server,
 * and plays whichever station is snapped into view. onCreateView builds the helper, the lists and
 * the scroll listeners, then calls loadRadios. Each finished load appends to radioList, advances
 * page and calls setAdapter, which either creates the shared static musicAdapter over radioList or
 * refreshes it. Reaching the end of the list starts another load through a posted runnable until
 * endReached is set, either by an empty page or after page 60. showEmptyState switches between the
 * list and an inflated message panel, depending on whether radioList has items.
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
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterMusic;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.EndlessRecyclerViewScrollListener;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.listeners.CustomAdsClickListener;
import app.listeners.NavigationClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.listeners3.MusicAdListener;
import app.listeners3.MusicRefreshRunnable;
import app.listeners3.MusicClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMusic extends Fragment {

    public FrameLayout emptyContainer;
    public RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; every loaded page is appended here, and the snap
     * listener indexes into it by adapter position.
     */
    public ArrayList<ItemRadio> radioList;
    public ArrayList<ItemRadio> fetchedRadios;

    public FloatingActionButton fab;
    public GridLayoutManager layoutManager;
    public Helper helper;
    public CircularProgressBar progressBar;
    /**
     * Static, so one adapter is shared by every instance of this fragment; the span lookup and
     * scroll listeners read this field, and each adapter built by setAdapter replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    public static AdapterMusic musicAdapter;
    /**
     * setAdapter builds a new adapter while this is false, and only notifies the existing one when
     * it is true.
     */
    public Boolean adapterInitialized = false;

    /**
     * Next server page to request; it starts at 1, advances after each non-empty page and stays at
     * 60 once that page has loaded.
     */
    public int page = 1;

    public String emptyMessage;
    /**
     * Once true, reaching the list end hides the adapter's header instead of loading another page.
     */
    public Boolean endReached = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        setHasOptionsMenu(true);
        // Created first because loadRadios, called at the end of this method, checks the network
        // and builds the request through it.
        helper = new Helper(getActivity(), new MusicAdListener(this));
        radioList = new ArrayList<>();
        fetchedRadios = new ArrayList<>();
        emptyContainer = view.findViewById(R.id.fl_empty);

        fab = view.findViewById(R.id.fab);
        progressBar = view.findViewById(R.id.pb);

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes every item fill the width, so the lookup below only changes
        // sizes if the span count is raised.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items whose view type is 1000 or more, and the header, take the full span count,
                // while others take one cell; with a span count of 1, both cases return 1.
                return (musicAdapter.getItemViewType(position) >= 1000 || musicAdapter.isHeader(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Settles one item at a time in the centre after a fling, and the playback listener below
        // relies on that snapped item.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // The page argument of onLoadMore is ignored; the request uses the fragment's own page
        // field.
        recyclerView.addOnScrollListener(new LoadMoreListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (getActivity() != null) {
                    if (!endReached) {
                        // A zero-delay post runs the load on a later looper message, not inside
                        // the scroll callback; the runnable gets this listener, which exposes the
                        // fragment through its field.
                        new Handler().postDelayed(new MusicRefreshRunnable(this), 0);
                    } else {
                        musicAdapter.hideHeader();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // play the station that is snapped into view
                View centerView = snapHelper.findSnapView(layoutManager);
                int pos = layoutManager.getPosition(centerView);

                // As a page of the home tabs it plays only while it is the page shown.
                if(musicAdapter != null && getUserVisibleHint()) {
                    // The adapter position is used directly as a radioList index, so the adapter
                    // must present radioList's items in the same order.
                    ItemRadio radio = radioList.get(pos);
                    musicAdapter.playRadio(radio, pos);
                }

                // Runs on every scroll event, so the button is hidden whenever the list moves.
                fab.hide();
            }
        });

        fab.setOnClickListener(new CustomAdsClickListener(this, 2));

        // Starts the first load only after the views and listeners exist, because its callbacks
        // touch progressBar, emptyContainer and recyclerView.
        loadRadios();
        return view;
    }

    /**
     * Sticky main-thread subscriber: registering in onStart also delivers the last posted
     * ItemRadio, and each event rebinds every row. It is skipped while radioList is empty, since
     * no page has reached setAdapter yet.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemRadio message) {
        if (radioList.size() != 0) {
            musicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registering here and unregistering in onStop limits bus delivery to the started state.
     */
    @Override
    public void onStart() {
        if (getActivity() != null) {
            GlobalBus.getBus().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            GlobalBus.getBus().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called after new items are appended to radioList. Creating the adapter also plays the layout
     * animation and runs showEmptyState, which swaps the progress bar for the list because
     * radioList now has items.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAdapter() {
        if (getActivity() != null) {
            if(!adapterInitialized) {
                musicAdapter = new AdapterMusic(getActivity(), radioList, new MusicClickListener(this));
                recyclerView.setAdapter(musicAdapter);
                recyclerView.scheduleLayoutAnimation();
                showEmptyState();
            } else {
                musicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the current page in the background through LoadRadio and merges the result in onEnd;
     * without a network connection it only shows the offline message.
     */
    public final void loadRadios() {
        if (helper.isNetworkAvailable()) {
            // The request arguments, including page and the id from Callback.itemUser, are built
            // when loadRadios runs, before the task starts.
            new LoadRadio(new RadioListener() {

                @Override
                public void onEnd(String status, Boolean isVerified, String message, ArrayList<ItemRadio> loadedRadios) {
                    // Results that arrive after the fragment has lost its activity are dropped,
                    // since getString and setAdapter need one.
                    if (getActivity() != null) {
                        // Status "1" is the only success value; any other status shows the
                        // server-connection message.
                        if (status.equals("1")) {
                            if (isVerified) {
                                // An empty page stops paging. The empty panel appears only if
                                // nothing was loaded earlier, because showEmptyState keeps the
                                // list whenever radioList has items.
                                if (loadedRadios.size() == 0) {
                                    endReached = true;
                                    // The try covers an empty first page, when musicAdapter may
                                    // still be null.
                                    try {
                                        musicAdapter.hideHeader();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    emptyMessage = getString(R.string.err_no_data_found);
                                    showEmptyState();
                                } else {
                                    fetchedRadios.addAll(loadedRadios);
                                    for (int i = 0; i < loadedRadios.size(); i++) {
                                        radioList.add(loadedRadios.get(i));
                                    }
                                    // stop paging after the 60th page
                                    if (page == 60) {
                                        // Example: once page 59 loads, page becomes 60; when page
                                        // 60 loads, endReached is set and page is not advanced, so
                                        // onLoadMore only hides the header from then on.
                                        endReached = true;
                                        try {
                                            musicAdapter.hideHeader();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        setAdapter();
                                    } else {
                                        // Advancing only here means an unverified or failed
                                        // response requests the same page again on the next load.
                                        page = page + 1;
                                        setAdapter();
                                    }
                                }
                            } else {
                                // An unverified response shows a dialog with the server's message
                                // and adds nothing to the list.
                                helper.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            emptyMessage = getString(R.string.server_no_conn);
                            showEmptyState();
                        }
                    }
                }

                @Override
                public void onStart() {
                    // The spinner appears only for the first load; later pages keep the existing
                    // list on screen.
                    if (radioList.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.GONE);
                    }
                }
            }, helper.callAPI("latest_radio", page, "", "", "", "", Callback.itemUser.getId(), "", "", "", "", "", "", "", null)).execute();
        } else {
            // If items are already shown, showEmptyState keeps the list and this message does not
            // appear.
            emptyMessage = getString(R.string.internet_not_connected);
            showEmptyState();
        }
    }

    @SuppressLint("InflateParams")
    public final void showEmptyState() {
        if (radioList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            if (getActivity() != null) {
                // Clearing first keeps repeated calls from stacking several panels; a fresh one is
                // inflated each time so it shows the current emptyMessage.
                emptyContainer.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams")
                View empty = inflater.inflate(R.layout.layout_empty, null);
                TextView tv_msg = empty.findViewById(R.id.tv_empty_msg);
                tv_msg.setText(emptyMessage);
                empty.findViewById(R.id.btn_empty_try).setOnClickListener(new NavigationClickListener(this, 2));
                emptyContainer.addView(empty);
            }
        }
    }

    /**
     * The list's load-more listener; fragment is the fragment whose next page it loads.
     */
    public abstract class LoadMoreListener extends EndlessRecyclerViewScrollListener {
        /**
         * Lets code that holds only the listener, such as the runnable posted from onLoadMore,
         * reach the enclosing fragment.
         */
        public final FragmentMusic fragment = FragmentMusic.this;

        public LoadMoreListener(GridLayoutManager layoutManager) {
            super(layoutManager);
        }
    }
}
