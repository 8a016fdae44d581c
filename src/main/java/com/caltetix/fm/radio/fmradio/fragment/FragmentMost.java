/*
 * Lists radio stations fetched page by page through LoadRadio with the "most_radio" request,
 * reusing the fragment_latest layout. onCreateView builds a one- or two-column grid, adds an
 * endless-scroll listener and a FAB visibility listener, then starts the first page with
 * loadRadios. Non-empty replies are appended to radioList, advance page and reach the list through
 * setAdapter. An empty reply sets noMoreData so later scroll triggers only hide the header.
 * Failures and empty results go through showEmptyState, which shows the list when radioList has
 * items and a message with a retry button otherwise. GlobalBus delivers events only between
 * onStart and onStop.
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
import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.EndlessRecyclerViewScrollListener;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.listeners.MultiClickListener;
import app.listeners.PanelClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.listeners3.MostClickListener;
import app.listeners3.MostRefreshRunnable;
import app.listeners3.RadioPlayAdListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMost extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Static, so it outlives the view; it is assigned only in setAdapter and read by the span
     * lookup, the load-more listener and the bus handler.
     */
    @SuppressLint("StaticFieldLeak")
    public static AdapterRadio radioAdapter;
    /**
     * Both lists are recreated in onCreateView and receive the same items in the same order;
     * radioList is the one the adapter renders and the one all size checks read.
     */
    public ArrayList<ItemRadio> radioList, loadedRadios;
    public Helper helper;
    public CircularProgressBar progressBar;
    public FloatingActionButton fab;
    public GridLayoutManager gridLayoutManager;
    public String errorMessage;
    public FrameLayout emptyContainer;
    /**
     * Once noMoreData is true nothing here clears it, so scrolling stops requesting pages for the
     * life of this instance.
     */
    public Boolean noMoreData = false, adapterCreated = false;
    /**
     * Next page sent to the server; it starts at 1 and is incremented after each non-empty reply,
     * so the third request asks for page 3.
     */
    public int page = 1;
    public int pageSize = 100;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        setHasOptionsMenu(true);

        helper = new Helper(getActivity(), new RadioPlayAdListener(this));

        radioList = new ArrayList<>();
        loadedRadios=new ArrayList<>();
        emptyContainer = view.findViewById(R.id.fl_empty);
        fab = view.findViewById(R.id.fab);
        progressBar = view.findViewById(R.id.pb);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        if (Callback.isGridView)
            gridLayoutManager.setSpanCount(2);
        else
            gridLayoutManager.setSpanCount(1);

        // In two-column mode a station whose view type is under 1000 and that is not a header
        // takes one column; headers and view types of 1000 or more fill the row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return radioAdapter.getItemViewType(position) < 1000 && !radioAdapter.isHeader(position) ? 1 : gridLayoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(new MostLoadTask(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The scroll callback may run after detachment, and without an activity nothing is
                // requested.
                if (getActivity() != null) {
                    if (!noMoreData) {
                        // Posting with zero delay moves the runnable out of the scroll callback
                        // onto a later pass of the main looper.
                        new Handler().postDelayed(new MostRefreshRunnable(this, 0), 0);
                    } else {
                        radioAdapter.hideHeader();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int index = gridLayoutManager.findFirstVisibleItemPosition();
                // The FAB is visible from first visible position 7 onward and hidden at 6 or
                // below.
                if (index > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new PanelClickListener(this, 2));
        loadRadios();
        return view;
    }

    //load data from server when network is available
    public final void loadRadios() {
        // With no network the request is skipped entirely and only the no-internet message is
        // shown.
        if (helper.isNetworkAvailable()) {
            new LoadRadio(new RadioListener() {
                @Override
                public void onStart() {
                    // Only the first load shows the spinner; later pages append while existing
                    // rows stay visible.
                    if (radioList.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String success, Boolean isVerified, String message, ArrayList<ItemRadio> arrayList) {
                    // A late reply after the fragment loses its activity is ignored, since
                    // getString below needs one.
                    if (getActivity() != null) {
                        // Any value other than "1" is treated as no server connection; an
                        // unverified reply only opens the verification dialog, keeping list and
                        // page as they were.
                        if (success.equals("1")) {
                            if (isVerified) {
                                if (arrayList.size() == 0) {
                                    noMoreData = true;
                                    try {
                                        // The adapter exists only after a non-empty page, so on an
                                        // empty first page it can be unset, which the caught
                                        // exception covers.
                                        radioAdapter.hideHeader();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    errorMessage = getString(R.string.err_no_data_found);
                                    showEmptyState();
                                } else {
                                    loadedRadios.addAll(arrayList);
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        radioList.add(arrayList.get(i));
                                    }
                                    // Incremented only on a non-empty page, so an error or empty
                                    // reply leaves the same page for the next try.
                                    page++;
                                    setAdapter();
                                }
                            } else {
                                helper.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            errorMessage = getString(R.string.server_no_conn);
                            showEmptyState();
                        }
                    }
                }
            }, helper.callAPI("most_radio", page, "", Callback.locale, "", "", Callback.itemUser.getId(), "", "", "", "", "", "", "", null)).execute();
        } else {
            errorMessage = getString(R.string.internet_not_connected);
            showEmptyState();
        }
    }

    //show empty page with message and retry button if no data available or any error occur
    @SuppressLint("InflateParams")
    public final void showEmptyState() {
        // With items already loaded, errors never hide the list; the message panel appears only
        // when radioList is empty.
        if (radioList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            if (getActivity() != null) {
                // Removing old views first keeps a single empty panel however many times this
                // runs.
                emptyContainer.removeAllViews();
                View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty, null);
                TextView tv_msg = view.findViewById(R.id.tv_empty_msg);
                tv_msg.setText(errorMessage);
                view.findViewById(R.id.btn_empty_try).setOnClickListener(new MultiClickListener(this, 2));
                emptyContainer.addView(view);

            }
        }
    }

    // refreshes the radio list when an equalizer change event arrives
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemRadio event) {
        // The sticky event can arrive right at registration; skipping when radioList is empty
        // avoids touching an adapter that may not exist yet.
        if (radioList.size() != 0) {
            radioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        if (getActivity() != null) {
            // Paired with the unregister in onStop under the same activity check, so the fragment
            // is on the bus only while started.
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

    // set adapter on recycler view
    @SuppressLint("NotifyDataSetChanged")
    public void setAdapter() {
        if (getActivity() != null) {
            if (!adapterCreated) {
                // The adapter keeps a reference to radioList, so later appends appear after
                // notifyDataSetChanged; showEmptyState then hides the spinner and shows the list.
                radioAdapter = new AdapterRadio(getActivity(), radioList, new MostClickListener(this));
                recyclerView.setAdapter(radioAdapter);
                recyclerView.scheduleLayoutAnimation();
                showEmptyState();
            } else
                radioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list's load-more listener; fragment is the fragment whose next page it loads.
     */
    public abstract class MostLoadTask extends EndlessRecyclerViewScrollListener {
        /**
         * Lets code handed this listener, such as the runnable posted from onLoadMore, reach the
         * owning fragment.
         */
        public final FragmentMost fragment = FragmentMost.this;

        public MostLoadTask(GridLayoutManager layoutManager) {
            super(layoutManager);
        }
    }
}
