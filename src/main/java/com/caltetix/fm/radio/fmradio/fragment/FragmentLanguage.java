/*
 * Shows a paged list of languages fetched with the "lan_list" API call in a single-column grid,
 * with search, a scroll-to-top button and an empty state. loadLanguages requests the current page,
 * appends the results to languages, advances page and calls setAdapter. setAdapter either creates
 * the adapter or notifies it. The static languageAdapter is also read by LanguageSearchListener
 * for filtering. Scrolling near the end runs LanguageLoadTask, which posts a
 * LanguageRefreshRunnable to load more until a page comes back empty.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterLanguage;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadLanguage;
import com.caltetix.fm.radio.fmradio.interfaces.LanguageListener;
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;
import com.caltetix.fm.radio.fmradio.utils.EndlessRecyclerViewScrollListener;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.listeners3.LanguageOrDialogClickListener;
import app.listeners3.LanguageRefreshClickListener;
import app.listeners3.LanguageItemClickListener;
import app.listeners3.LanguageAdListener;
import app.listeners3.LanguageRefreshRunnable;

import java.util.ArrayList;

public class FragmentLanguage extends Fragment {

    public Helper helper;
    /**
     * noMoreData turns true when a page returns no items; after that, load-more only hides the
     * adapter header.
     */
    public Boolean adapterCreated = false, noMoreData = false;
    public ArrayList<ItemLanguage> languages;
    public CircularProgressBar progressBar;
    @SuppressLint("StaticFieldLeak")
    public static AdapterLanguage languageAdapter;
    public FloatingActionButton fab;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public GridLayoutManager layoutManager;
    /**
     * Next page number sent to lan_list. It starts at 1 and goes up by one after each page that
     * returns items.
     */
    public int page = 1;
    /**
     * Set just before each showEmptyState call so that the empty view shows the matching reason.
     */
    public String emptyMessage;

    @SuppressLint("InflateParams")
    public final void showEmptyState() {
        if (languages.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            if (getActivity() != null) {

                emptyContainer.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                // A null parent means the layout's root layout parameters are ignored; the view is
                // added to emptyContainer just below.
                View empty = inflater.inflate(R.layout.layout_empty, null);
                TextView emptyTxt = empty.findViewById(R.id.tv_empty_msg);
                emptyTxt.setText(emptyMessage);
                View btnEmptyTry = empty.findViewById(R.id.btn_empty_try);
                btnEmptyTry.setOnClickListener(new LanguageRefreshClickListener(this));
                emptyContainer.addView(empty);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cat_lan, container, false);
        helper = new Helper(getActivity(), new LanguageAdListener(this));
        languages = new ArrayList<>();
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        fab = rootView.findViewById(R.id.fab);
        progressBar = rootView.findViewById(R.id.pb);
        recyclerView = rootView.findViewById(R.id.rv);
        SearchView searchView = rootView.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new LanguageSearchListener());
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        // With one span, both branches of the lookup return 1. The lookup still reads the static
        // adapter, so it needs languageAdapter set before the grid lays out items.
        layoutManager.setSpanCount(1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types of 1000 or more, and headers, take the whole row. For example, type
                // 1000 gives spanCount.
                boolean mainList = languageAdapter.getItemViewType(position) < 1000;
                if (mainList && !languageAdapter.isHeader(position)) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LanguageLoadTask(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (getActivity() != null) {
                    if (!noMoreData) {
                        // A zero delay still defers the load until after the current scroll
                        // callback returns. Passing this gives the runnable the listener, whose
                        // fragment field points back here.
                        new Handler().postDelayed(new LanguageRefreshRunnable(this, 0), 0);
                    } else {
                        languageAdapter.hideHeader();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible position is 7 or more and hides again
                // nearer the top.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new LanguageOrDialogClickListener(this, 0));
        loadLanguages();
        return rootView;
    }

    /**
     * Without network, only the not-connected message is shown. Otherwise the request is built
     * with the current page value.
     */
    public final void loadLanguages() {
        if (helper.isNetworkAvailable()) {
            new LoadLanguage(new LanguageListener() {
                @Override
                public void onStart() {
                    // The spinner shows only for the first load, so later pages do not cover a
                    // list that is already showing.
                    if (languages.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String success, Boolean isAvailable, String message, ArrayList<ItemLanguage> arrayList) {
                    // If the fragment has been detached, the result is dropped without touching
                    // views.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            if (isAvailable) {
                                // An empty page ends paging. hideHeader is wrapped because the
                                // adapter is still null if the very first page is empty.
                                // showEmptyState then keeps earlier pages visible if any were
                                // loaded.
                                if (arrayList.size() == 0) {
                                    noMoreData = true;
                                    try {
                                        languageAdapter.hideHeader();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    emptyMessage = getString(R.string.err_no_data_found);
                                    showEmptyState();
                                } else {
                                    // The first page starts the list and later pages are
                                    // appended to it.
                                    if (page == 1) languages.clear();
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        languages.add(arrayList.get(i));
                                    }
                                    // For example, after page 1 returns items, page becomes 2 for
                                    // the next load-more.
                                    page = page + 1;
                                    setAdapter();
                                }
                            } else {
                                // A successful call that reports isAvailable false shows the
                                // verify dialog instead of updating the list.
                                helper.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            emptyMessage = getString(R.string.server_no_conn);
                            showEmptyState();
                        }
                    }
                }
            }, helper.callAPI("lan_list", page, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            emptyMessage = getString(R.string.internet_not_connected);
            showEmptyState();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAdapter() {
        if (getActivity() != null) {
            if (!adapterCreated) {
                languageAdapter = new AdapterLanguage(getActivity(), languages, new LanguageItemClickListener(this));
                recyclerView.setAdapter(languageAdapter);
                recyclerView.scheduleLayoutAnimation();
                showEmptyState();
            } else {
                languageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list's load-more listener; fragment is the fragment whose next page it loads.
     */
    public abstract class LanguageLoadTask extends EndlessRecyclerViewScrollListener {
        /**
         * Inside the anonymous subclass, this is the listener, so this field gives the runnable
         * its fragment.
         */
        public final FragmentLanguage fragment = FragmentLanguage.this;

        public LanguageLoadTask(GridLayoutManager layoutManager) {
            super(layoutManager);
        }
    }
}
