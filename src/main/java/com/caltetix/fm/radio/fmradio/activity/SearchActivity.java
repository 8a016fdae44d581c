/*
 * Radio search screen drawn inside BaseActivity's content frame. search() checks the query, resets
 * the list and paging state, then calls loadRadios. loadRadios fetches one page from "get_search"
 * via LoadRadio, appends the results to radioList and builds or refreshes the static adapter
 * through setAdapter. LoadMoreListener asks for further pages until an empty page sets
 * isEndReached. updateEmptyState chooses between the list, the spinner and a message panel with a
 * retry button, using radioList and emptyMessage.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.EndlessRecyclerViewScrollListener;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.listeners.SearchBackClickListener;
import app.listeners.SearchEditorActionListener;
import app.listeners.SearchResultHandler;
import app.listeners.PlayerStartAdListener;
import app.listeners.SearchLoadRunnable;
import app.listeners.SearchDialogClickListener;
import app.listeners.SearchOrDialogClickListener;
import app.listeners.ScrollTopOrDismissListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    /**
     * radioList backs the adapter. searchResults receives the same items on each page, and
     * search() replaces both lists with new ones.
     */
    public ArrayList<ItemRadio> radioList, searchResults;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    @SuppressLint("StaticFieldLeak")
    public static AdapterRadio adapter;
    public FloatingActionButton fab;
    public FrameLayout llEmpty;
    public EditText searchView;
    public CircularProgressBar progressBar;
    public String emptyMessage;
    /**
     * setAdapter builds a new adapter whenever isAdapterCreated is false. isEndReached stops
     * further page requests and is reset by search().
     */
    public Boolean isAdapterCreated = false, isEndReached = false;
    public Helper searchHelper;
    /**
     * page is 1-based and post-incremented per request: the first request sends 1 and leaves page
     * at 2. search() resets it to 1.
     */
    public int page = 1, rowPerPage = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        // The search layout is inflated into BaseActivity's content frame rather than set as the
        // whole content view.
        getLayoutInflater().inflate(R.layout.activity_search, contentFrameLayout);
        // The navigation drawer stays closed and cannot be opened on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        bottomNavLayout.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.search_radio));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Dark mode always gets the white close icon. Light mode gets white only when the
            // toolbar is coloured, otherwise black.
            if (ApplicationUtil.isDarkMode()) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
            } else {
                if (Callback.isToolBarColor) {
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
                } else {
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black);
                }
            }
        }
        toolbar.setNavigationOnClickListener(new SearchBackClickListener(SearchActivity.this));

        searchHelper = new Helper(SearchActivity.this, new PlayerStartAdListener(SearchActivity.this));
        radioList = new ArrayList<>();
        searchResults = new ArrayList<>();

        llEmpty = findViewById(R.id.fl_empty);
        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.pb);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(SearchActivity.this, 1);
        // Grid mode uses two columns and list mode one; the manager is created with one and then
        // set explicitly.
        if (Callback.isGridView) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(1);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types of 1000 or more and header rows fill the whole row, and radio items
                // take one span. In a two-column grid, a header uses 2 spans and a radio item 1.
                if (adapter.getItemViewType(position) >= 1000 || adapter.isHeader(position)) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new LoadMoreListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                // The load is posted with zero delay, so it runs on a later turn of the main loop
                // instead of inside the scroll callback. Once the end is reached, the adapter's
                // header is hidden instead.
                if (!isEndReached) {
                    new Handler().postDelayed(new SearchLoadRunnable(this), 0);
                } else {
                    adapter.hideHeader();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The scroll-to-top button appears once the first visible position is 7 or more,
                // and hides again at 6 or less.
                if (firstVisibleItemPosition > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new ScrollTopOrDismissListener(this, 0));

        searchView = findViewById(R.id.search_view);
        searchView.setOnEditorActionListener(new SearchEditorActionListener(SearchActivity.this));

        ImageView search = findViewById(R.id.search);
        search.setOnClickListener(new SearchDialogClickListener(this, 0));
    }

    /**
     * Sticky main-thread EventBus event. With an empty list, no refresh is attempted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("NotifyDataSetChanged")
    public void onEquilizerChange(ItemRadio itemRadio) {
        if (radioList.size() != 0) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadRadios() {
        if (searchHelper.isNetworkAvailable()) {
            new LoadRadio(new RadioListener() {
                @Override
                public void onStart() {
                    // The full spinner is shown only while the list is empty, which is the first
                    // page, so loading later pages doesn't cover the list.
                    progressBar.setVisibility(View.INVISIBLE);
                    if (radioList.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String success, Boolean isLogged, String message, ArrayList<ItemRadio> arrayListRadio) {
                    // "1" marks a server reply, and isLogged false shows the verify dialog instead
                    // of results. An empty page marks the end and sets the no-data message.
                    // updateEmptyState shows that message only if radioList is still empty, so
                    // after earlier pages the list stays visible.
                    if (success.equals("1")) {
                        if (isLogged) {
                            if (arrayListRadio.size() == 0) {
                                isEndReached = true;
                                try {
                                    // The header is hidden in a try block; an exception here is
                                    // only printed, and the empty-state update still runs.
                                    adapter.hideHeader();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                emptyMessage = getString(R.string.err_no_data_found);
                                updateEmptyState();
                            } else {
                                // Each page is appended to both lists, so radioList grows with
                                // every loaded page.
                                searchResults.addAll(arrayListRadio);

                                for (int i = 0; i < arrayListRadio.size(); i++) {
                                    radioList.add(arrayListRadio.get(i));
                                }

                                setAdapter();
                            }
                        } else {
                            searchHelper.getVerifyDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        emptyMessage = getString(R.string.server_no_conn);
                        updateEmptyState();
                    }
                }
            }, searchHelper.callAPI("get_search", page++, "", "", searchView.getText().toString().replace(" ", "%20"), "", Callback.itemUser.getId(), "", "", "", "", "", "", "", null)).execute();
        } else {
            emptyMessage = getString(R.string.internet_not_connected);
            updateEmptyState();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAdapter() {
        try {
            // Exceptions anywhere in here are swallowed, so a failure leaves the list as it was,
            // without a message.
            if (!isAdapterCreated) {
                adapter = new AdapterRadio(SearchActivity.this, radioList, new SearchResultHandler(SearchActivity.this));
                recyclerView.setAdapter(adapter);
                // The layout animation plays when a new adapter is attached, not on plain
                // refreshes.
                recyclerView.scheduleLayoutAnimation();
                updateEmptyState();
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public final void search() {
        // The global play queue is emptied on every call, before the query is checked, so even a
        // blank query clears it.
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }

        // Fresh lists replace the old ones. The current adapter keeps the old list until
        // setAdapter attaches a new adapter.
        radioList = new ArrayList<>();
        searchResults = new ArrayList<>();

        // A blank or whitespace-only query shows an error on the field and stops without a
        // request.
        if (searchView.getText().toString().trim().isEmpty()) {
            searchView.setError(getResources().getString(R.string.error_name));
            searchView.requestFocus();
        } else {
            InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = SearchActivity.this.getCurrentFocus();
            // When no view has focus, a new View is used, so the keyboard-hide call still gets a
            // non-null view.
            if (view == null) {
                view = new View(SearchActivity.this.getApplicationContext());
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            if (!radioList.isEmpty()) {
                radioList.clear();
            }

            try {
                // Paging restarts: the adapter will be rebuilt, further pages are allowed again
                // and the next request asks for page 1.
                isAdapterCreated = false;
                isEndReached = false;
                page = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadRadios();
        }
    }

    @SuppressLint("InflateParams")
    public final void updateEmptyState() {
        // Any items show the list. Otherwise the message panel is rebuilt with the current
        // emptyMessage.
        if (radioList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            llEmpty.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            // Earlier panels are removed first, so repeated calls don't stack several message
            // views.
            llEmpty.removeAllViews();
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_empty, null);

            TextView tv_empty = view.findViewById(R.id.tv_empty_msg);
            tv_empty.setText(emptyMessage);

            View btn_empty_try = view.findViewById(R.id.btn_empty_try);
            // The retry button's listener receives this activity.
            btn_empty_try.setOnClickListener(new SearchOrDialogClickListener(SearchActivity.this, 0));

            llEmpty.addView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sliding player panel. Only a second press leaves the
        // screen.
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list's load-more listener; activity is the screen whose next page it loads.
     */
    public abstract class LoadMoreListener extends EndlessRecyclerViewScrollListener {
        /**
         * Exposes the enclosing activity to any code that holds the listener.
         */
        public final SearchActivity activity = SearchActivity.this;

        public LoadMoreListener(GridLayoutManager layoutManager) {
            super(layoutManager);
        }
    }
}
