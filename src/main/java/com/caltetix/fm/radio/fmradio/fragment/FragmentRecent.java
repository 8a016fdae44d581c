/*
 * Lists the stations returned by DBHelper.loadDataRecent in one or two columns, depending on
 * Callback.isGridView. onCreateView sets up the grid, a load-more listener, and a listener that
 * shows the FAB once the list scrolls past its first items, then calls loadRecentRadios. That
 * method reads the stored stations, appends them to radioList and calls setAdapter, which creates
 * the shared static radioAdapter or refreshes it. When there is no data, a failure or no network,
 * it sets emptyMessage and calls showEmptyState, which picks between the list and a message panel.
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
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.DBHelper;
import com.caltetix.fm.radio.fmradio.utils.EndlessRecyclerViewScrollListener;
import com.caltetix.fm.radio.fmradio.utils.GlobalBus;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.listeners.SwitchClickListener;
import app.listeners.LoginClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.listeners3.RecentClickHandler;
import app.listeners3.RecentAdListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.runnables.RecentRefreshRunnable;

public class FragmentRecent extends Fragment {

    public FrameLayout emptyContainer;
    public RecyclerView recyclerView;
    public ArrayList<ItemRadio> radioList;
    public ArrayList<ItemRadio> fetchedRadios;

    public FloatingActionButton fab;
    public GridLayoutManager layoutManager;
    public Helper helper;
    public CircularProgressBar progressBar;
    /**
     * Static and shared by all instances; the span lookup and the load-more listener read this
     * field, and setAdapter replaces it whenever it builds one.
     */
    @SuppressLint("StaticFieldLeak")
    public static AdapterRadio radioAdapter;
    public Boolean adapterInitialized = false;

    public String emptyMessage;
    /**
     * Checked by the load-more listener; while it is false, reaching the end posts another
     * refresh.
     */
    public Boolean endReached = false;

    /**
     * Sticky main-thread subscriber: registering in onStart also delivers the last posted
     * ItemRadio, and each event rebinds every row. It is skipped while radioList is empty, when
     * this fragment has not built its adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemRadio message) {
        if (radioList.size() != 0) {
            radioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        setHasOptionsMenu(true);
        helper = new Helper(getActivity(), new RecentAdListener(this));
        radioList = new ArrayList<>();
        fetchedRadios = new ArrayList<>();
        emptyContainer = view.findViewById(R.id.fl_empty);

        fab = view.findViewById(R.id.fab);
        progressBar = view.findViewById(R.id.pb);

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        // The column count is read once here, so a change to Callback.isGridView takes effect only
        // when the view is recreated.
        if(Callback.isGridView)
            layoutManager.setSpanCount(2);
        else
            layoutManager.setSpanCount(1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With two columns, ordinary items take one cell each, so two share a row; a
                // header or a view type of 1000 or more takes both cells and gets its own row.
                return (radioAdapter.getItemViewType(position) >= 1000 || radioAdapter.isHeader(position)) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (getActivity() != null) {
                    if (!endReached) {
                        // A zero-delay post makes the refresh run after the scroll callback
                        // returns rather than inside it.
                        new Handler().postDelayed(new RecentRefreshRunnable(FragmentRecent.this, 1), 0);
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
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Example: with position 6 first visible the button hides; from position 7, the
                // eighth item, onward it shows.
                if(firstVisibleItem > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new LoginClickListener(this, 1));

        // Called after the views exist, because it toggles progressBar and emptyContainer and may
        // call setAdapter.
        loadRecentRadios();
        return view;
    }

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
     * The adapter is built over radioList, so later appends become visible through
     * notifyDataSetChanged; creating it also runs showEmptyState, which shows the list because
     * items were just added.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAdapter() {
        if (getActivity() != null) {
            if(!adapterInitialized) {
                radioAdapter = new AdapterRadio(getActivity(), radioList, new RecentClickHandler(this));
                recyclerView.setAdapter(radioAdapter);
                recyclerView.scheduleLayoutAnimation();
                showEmptyState();
            } else {
                radioAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads stations synchronously from the local database and appends them to radioList; the
     * database is only read when a network connection is reported.
     */
    public final void loadRecentRadios() {
        if(helper.isNetworkAvailable()) {
            // The spinner shows only when nothing is listed yet; setAdapter or showEmptyState
            // hides it again.
            if (radioList.size() == 0) {
                progressBar.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
            }

            try {
                DBHelper dbHelper = new DBHelper(getContext());
                // This local list shadows the field and starts empty, so a failed read leaves it
                // empty and leads to the no-data message.
                ArrayList<ItemRadio> fetchedRadios = new ArrayList<>();

                // The inner catch turns a database error into an empty result rather than leaving
                // the method.
                try {
                    fetchedRadios.addAll(dbHelper.loadDataRecent("25"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(!fetchedRadios.isEmpty()) {
                    // The field receives the same items as radioList, the adapter's backing list.
                    this.fetchedRadios.addAll(fetchedRadios);
                    for (int i = 0; i < fetchedRadios.size(); i++) {
                        radioList.add(fetchedRadios.get(i));
                    }
                    setAdapter();
                } else {
                    emptyMessage = getString(R.string.err_no_data_found);
                    showEmptyState();
                }

            } catch (Exception e) {
                // Any other failure, for example while building the adapter, also ends in the
                // no-data message, but showEmptyState still shows the list if radioList already
                // holds items.
                e.printStackTrace();
                emptyMessage = getString(R.string.err_no_data_found);
                showEmptyState();
            }
        } else {
            // Without a connection the database is not read, and the offline message is shown.
            emptyMessage = getString(R.string.internet_not_connected);
            showEmptyState();
        }
    }

    @SuppressLint("InflateParams")
    public final void showEmptyState() {
        // A non-empty radioList always takes precedence over the message panel.
        if (radioList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            if (getActivity() != null) {
                // Clearing first keeps repeated calls from stacking panels, and a fresh one is
                // inflated so it shows the current emptyMessage.
                emptyContainer.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams")
                View empty = inflater.inflate(R.layout.layout_empty, null);
                TextView tv_msg = empty.findViewById(R.id.tv_empty_msg);
                tv_msg.setText(emptyMessage);
                empty.findViewById(R.id.btn_empty_try).setOnClickListener(new SwitchClickListener(this, 2));
                emptyContainer.addView(empty);
            }
        }
    }

}
