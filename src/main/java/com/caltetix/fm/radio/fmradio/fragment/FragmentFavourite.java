/*
 * Shows the user's favourite radios in a one- or two-column grid, fetched from the server one page
 * at a time. loadFavourites joins the favourite ids kept in SharedPref into a "get_favourite"
 * request for the current page. Its listener adds each non-empty page to radios and calls
 * setAdapter, which creates the shared static adapter once and later only notifies it. Scrolling
 * asks for further pages until an empty page or page 60 sets reachedEnd. A change to the
 * "fav_list" preference restarts from page 1 with reload set, so the next response replaces the
 * list; showEmptyState swaps the grid for a message with a retry button.
 */
package com.caltetix.fm.radio.fmradio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.listeners3.FavouriteOrDialogClickListener;
import app.listeners3.FavouriteScrollToTopListener;
import app.listeners3.FavouriteRadioClickListener;
import app.listeners3.FavouriteAdListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFavourite extends Fragment {
    /**
     * radios backs the adapter and is cleared on reload; allRadios collects every item received
     * and is not cleared anywhere in this class.
     */
    public ArrayList<ItemRadio> allRadios, radios;
    public String emptyMessage;
    @SuppressLint("StaticFieldLeak")
    public static AdapterRadio favouriteAdapter;
    public GridLayoutManager layoutManager;
    public CircularProgressBar progressBar;
    public FrameLayout emptyContainer;
    public FloatingActionButton fab;
    public RecyclerView recyclerView;
    /**
     * adapterCreated becomes true only when the scroll listener asks for a further page, so the
     * first response creates the adapter and later responses notify it.
     */
    public Boolean reachedEnd = false, adapterCreated = false;
    /**
     * Next page to request: it starts at 1, advances after each page with items, stops at 60, and
     * returns to 1 on reload.
     */
    public int page = 1;
    public SharedPref sharedPref;
    public Helper helper;
    /**
     * Set when the favourite list changes; the next successful response clears radios before
     * adding, and setAdapter resets it once the adapter has been notified or created.
     */
    public boolean reload = false;

    public FragmentFavourite() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        setHasOptionsMenu(true);
        sharedPref = new SharedPref(getContext());

        helper = new Helper(getActivity(), new FavouriteAdListener(FragmentFavourite.this));

        radios = new ArrayList<>();
        allRadios = new ArrayList<>();

        emptyContainer = view.findViewById(R.id.fl_empty);
        fab = view.findViewById(R.id.fab);
        progressBar = view.findViewById(R.id.pb);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getActivity(), 1);

        // The column count is read from Callback.isGridView once, when the view is created.
        if(Callback.isGridView){
            layoutManager.setSpanCount(2);
        }else{
            layoutManager.setSpanCount(1);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items below view type 1000 that are not headers take one column, and everything
                // else takes the full row; in the one-column layout, every row is width 1 either
                // way.
                return (favouriteAdapter.getItemViewType(position) < 1000 && !favouriteAdapter.isHeader(position)) ? 1 : layoutManager.getSpanCount();
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (getActivity() != null) {
                    // Setting adapterCreated before loading makes setAdapter notify the existing
                    // adapter instead of building a new one for this page. The posted task runs on
                    // a later turn of the main loop, outside the scroll callback.
                    if (!reachedEnd) new Handler().postDelayed(() -> { adapterCreated = Boolean.TRUE; loadFavourites(); }, 0);
                    else favouriteAdapter.hideHeader();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows from first visible position 7 onward and hides at 6 or less.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new FavouriteScrollToTopListener(FragmentFavourite.this));
        loadFavourites();
        // Only changes in the "setting_app" preferences file reach prefListener, and of those it
        // acts only on the key "fav_list".
        getContext().getSharedPreferences("setting_app", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefListener);
        return view;
    }

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
     * created inline could be garbage collected and stop receiving changes.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("fav_list")) {
                // Going back to page 1 with reload set makes the next response replace radios
                // instead of being appended to it, and the pages after it load again.
                page = 1;
                reload = true;
                reachedEnd = false;
                loadFavourites();
            }
        }
    };

    /**
     * Sticky, so the latest posted ItemRadio arrives as soon as onStart registers; the item is not
     * read and only triggers a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("NotifyDataSetChanged")
    public void onEquilizerChange(ItemRadio item) {
        // The redraw is skipped while radios is empty.
        if (radios.size() != 0) {
            favouriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        if (getActivity() != null) {
            // Events arrive only between this registration and the unregister in onStop.
            GlobalBus.getBus().register(FragmentFavourite.this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            GlobalBus.getBus().unregister(FragmentFavourite.this);
        }
        super.onStop();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAdapter() {
        if (getActivity() != null) {
            // The adapter wraps radios, which was cleared and refilled in place, so a notify is
            // enough. If no adapter exists yet, the creation branch runs and clears reload.
            if (reload && favouriteAdapter != null) {
                reload = false;
                favouriteAdapter.notifyDataSetChanged();
            } else {
                // Reached on the first successful response, while adapterCreated is still false.
                // This branch also clears reload and is the only one that calls showEmptyState.
                if (!adapterCreated) {
                    reload = false;
                    favouriteAdapter = new AdapterRadio(getActivity(), radios, new FavouriteRadioClickListener(FragmentFavourite.this));
                    recyclerView.setAdapter(favouriteAdapter);
                    recyclerView.scheduleLayoutAnimation();
                    showEmptyState();
                } else if (favouriteAdapter != null) {
                    favouriteAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * With no network or no stored list, no request is made and the no-data message shows. The ids
     * are joined with commas: for example, ["12","7"] becomes "12,7". The request also carries the
     * current user's id and the type "radio", and holds page as it stands at the moment of this
     * call.
     */
    public final void loadFavourites() {
        ArrayList<String> favList = sharedPref.getFavList();
        if (helper.isNetworkAvailable() && favList != null) {
            String favIds = TextUtils.join(",", favList);
            LoadRadio loadRadio = new LoadRadio(new RadioListener() {
                @Override
                public void onStart() {
                    // During a reload, radios keeps its old items until the response arrives, so
                    // the spinner shows only when the list is truly empty.
                    if (radios.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEnd(String success, Boolean isPassed, String message, ArrayList<ItemRadio> items) {
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            if (isPassed) {
                                // The clear happens before the empty check, so a reload that
                                // returns no items leaves radios empty and the no-data view shows.
                                // reload then stays set, because setAdapter is not called on that
                                // path.
                                if (reload) radios.clear();
                                if (items.size() == 0) {
                                    reachedEnd = true;
                                    try {
                                        favouriteAdapter.hideHeader();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    emptyMessage = getString(R.string.err_no_data_found);
                                    showEmptyState();
                                } else {
                                    // Items go to allRadios and to radios alike, but only radios
                                    // is shown by the adapter.
                                    allRadios.addAll(items);

                                    for (int i = 0; i < items.size(); i++) {
                                        radios.add(items.get(i));
                                    }
                                    // When page 60 returns items, reachedEnd is set and page is
                                    // not advanced, so scrolling never requests a 61st page. For
                                    // example, after page 59 loads page becomes 60, and once page
                                    // 60 loads, loading stops.
                                    if (page == 60) {
                                        reachedEnd = true;
                                        try {
                                            favouriteAdapter.hideHeader();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        setAdapter();
                                    } else {
                                        page++;
                                        setAdapter();
                                    }
                                }
                            } else {
                                // isPassed false opens a verification dialog with the server's
                                // message instead of showing items.
                                helper.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            // Any code other than "1" shows the no-connection message.
                            emptyMessage = getString(R.string.server_no_conn);
                            showEmptyState();
                        }
                    }
                }
            }, helper.callAPI("get_favourite", page, favIds, "", "", "", Callback.itemUser.getId(), "",
                    "", "", "", "", "", "radio", null));
            loadRadio.execute();
        } else {
            // The offline case and a missing favourite list both end here with the same no-data
            // message.
            emptyMessage = getString(R.string.err_no_data_found);
            showEmptyState();
        }
    }

    @SuppressLint("InflateParams")
    public final void showEmptyState() {
        // A non-empty list always wins: the grid is shown and emptyMessage is ignored.
        if (radios.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                // Earlier content is removed so that repeated calls leave a single message view.
                emptyContainer.removeAllViews();
                View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty, null);
                TextView textView = view.findViewById(R.id.tv_empty_msg);
                textView.setText(emptyMessage);
                view.findViewById(R.id.btn_empty_try).setOnClickListener(new FavouriteOrDialogClickListener(FragmentFavourite.this, 0));
                emptyContainer.addView(view);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
