/*
 * Shows a paged grid of categories fetched from the server, with a search box that filters the
 * shared adapter, a scroll-to-top button and an empty or error view. onCreateView builds the views
 * and calls loadCategories. Each LoadCategory result is appended to categories, pageNumber
 * advances, and setAdapter attaches the adapter. Scrolling near the end posts PageLoader for the
 * next page until an empty page sets isEmpty. refreshView switches between the list and an
 * inflated empty layout showing errorMessage.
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
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.CategoryAdListener;
import app.listeners.ImagePickPermissionListener;
import app.listeners.RegisterCloseClickListener;
import app.listeners3.CategoryClickHandler;
import pager.PageLoader;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterCategory;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadCategory;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.CategoryListener;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;
import com.caltetix.fm.radio.fmradio.utils.EndlessRecyclerViewScrollListener;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class FragmentCategory extends Fragment {

    public RecyclerView recyclerView;
    @SuppressLint("StaticFieldLeak")
    public static AdapterCategory adapter;
    public Helper helper;
    public CircularProgressBar progressBar;
    public FrameLayout emptyLayout;
    public ArrayList<ItemCategory> categories;
    public Boolean isAdapterSet = false, isEmpty = false;
    /**
     * Page to request next; it starts at 1 so the first request fetches the first page.
     */
    public int pageNumber = 1;
    public String errorMessage;
    public GridLayoutManager layoutManager;
    public FloatingActionButton floatingButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cat_lan, container, false);
        helper = new Helper(getActivity(), new CategoryAdListener(this));

        categories = new ArrayList<>();

        emptyLayout = rootView.findViewById(R.id.fl_empty);
        floatingButton = rootView.findViewById(R.id.fab);

        progressBar = rootView.findViewById(R.id.pb);

        SearchView searchView = rootView.findViewById(R.id.searchView);

        searchView.setOnQueryTextListener(new SearchQueryListener());

        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setSpanCount(1);
        // Reads the static adapter, so it runs only after setAdapter has attached one. With the
        // span count of 1, both branches return 1; the lookup only changes layout if the span
        // count is raised.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types from 1000 up are loading/state rows and take the full width
                boolean isStateView = adapter.getItemViewType(position) >= 1000;
                boolean isHeaderOrFooterView = adapter.isHeader(position);
                return isStateView || isHeaderOrFooterView ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Skips loading once the fragment is detached, so no work is posted for a dead
                // view.
                if (getActivity() != null) {
                    if (!isEmpty) {
                        // Posted with zero delay so PageLoader runs after the current scroll
                        // callback returns instead of inside it.
                        new Handler().postDelayed(new PageLoader(FragmentCategory.this, 1), 0);
                    } else {
                        // After an empty page there is nothing more to load, so the loading row is
                        // hidden instead.
                        adapter.hideHeader();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the button from first visible position 7 onward, for example when the list
                // is scrolled past its first seven rows.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    floatingButton.show();
                } else {
                    floatingButton.hide();
                }
            }
        });

        // RegisterCloseClickListener receives this fragment and the value 1.
        floatingButton.setOnClickListener(new RegisterCloseClickListener(this, 1));

        loadCategories();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAdapter() {
        if (getActivity() != null) {
            if (!isAdapterSet) {
                adapter = new AdapterCategory(getActivity(), categories, new CategoryClickHandler(this));
                recyclerView.setAdapter(adapter);
                recyclerView.scheduleLayoutAnimation();
                refreshView();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void loadCategories() {
        if (helper.isNetworkAvailable()) {
            new LoadCategory(new CategoryListener() {
                @Override
                public void onStart() {
                    // The spinner shows only when nothing has been loaded yet, so fetching later
                    // pages leaves the visible list alone.
                    if (categories.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String success, Boolean isVerified, String message, ArrayList<ItemCategory> arrayList) {
                    if (getActivity() != null) {
                        // "1" means the request succeeded; any other value is shown as a server
                        // connection error. A false isVerified opens the verify dialog with
                        // the server message.
                        if (success.equals("1")) {
                            if (isVerified) {
                                if (arrayList.size() == 0) {
                                    isEmpty = true;
                                    // Guarded because the static adapter may still be null when
                                    // the very first page comes back empty.
                                    try {
                                        adapter.hideHeader();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    errorMessage = getString(R.string.err_no_data_found);
                                    refreshView();
                                } else {
                                    // The first page starts the list and later pages are
                                    // appended; pageNumber advances for the next request. After
                                    // the first successful load, pageNumber is 2.
                                    if (pageNumber == 1) categories.clear();
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        categories.add(arrayList.get(i));
                                    }
                                    pageNumber++;
                                    setAdapter();
                                }
                            } else {
                                helper.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            errorMessage = getString(R.string.server_no_conn);
                            refreshView();
                        }
                    }
                }
            }, helper.callAPI(Callback.METHOD_CAT, pageNumber, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            // refreshView shows this message only when categories is empty; if earlier pages are
            // loaded, the list stays visible and the message is not shown.
            errorMessage = getString(R.string.internet_not_connected);
            refreshView();
        }
    }

    @SuppressLint("InflateParams")
    public final void refreshView() {
        // Any loaded category shows the list. Otherwise the spinner and list are hidden and the
        // empty layout is rebuilt.
        if (categories.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                // Clears the old empty view first so repeated refreshes do not stack copies.
                emptyLayout.removeAllViews();
                LayoutInflater adbInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the layout parameters declared on the XML root are
                // not applied.
                @SuppressLint("InflateParams") View eltEmpty = adbInflater.inflate(R.layout.layout_empty, null);
                TextView textViewEmptyMsg = eltEmpty.findViewById(R.id.tv_empty_msg);
                textViewEmptyMsg.setText(errorMessage);
                // The button's click goes to ImagePickPermissionListener with this fragment and
                // the value 1.
                eltEmpty.findViewById(R.id.btn_empty_try).setOnClickListener(new ImagePickPermissionListener(this, 1));
                emptyLayout.addView(eltEmpty);
            }
        }
    }
}
