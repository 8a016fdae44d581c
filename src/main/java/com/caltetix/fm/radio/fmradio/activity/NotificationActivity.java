/*
 * Shows the signed-in user's notifications as a list that grows one server page at a time.
 * onCreate sets up the toolbar and list, then calls loadNotifications. A non-empty reply is
 * appended to the shared notifications list, advances page and refreshes the list through
 * setAdapter. An empty page sets reachedEnd, which makes the scroll listener hide the adapter
 * header instead of asking for more. Server failure or no network hands a message to
 * updateEmptyState, which swaps the list for an empty view with a retry button.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.AdapterNotification;
import com.caltetix.fm.radio.fmradio.asyncTask.LoadNotification;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.NotificationListener;
import com.caltetix.fm.radio.fmradio.item.ItemNotification;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.EndlessRecyclerViewScrollListener;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.IsRTL;
import com.caltetix.fm.radio.fmradio.utils.IsScreenshot;
import com.caltetix.fm.radio.fmradio.utils.IsStatusBar;
import com.caltetix.fm.radio.fmradio.utils.IsToolBarColor;
import com.caltetix.fm.radio.fmradio.utils.IsVPN;

import app.listeners.NotificationBackListener;
import app.listeners.NotificationDelayRunnable;
import app.listeners.NotificationWebClickListener;

import java.util.ArrayList;

import lk.nemosofts.androidsdk.ProCompatActivity;

public class NotificationActivity extends ProCompatActivity {

	/**
	 * Zero: used here as the post delay in milliseconds and as the extra argument to the retry
	 * click listener.
	 */
	public static final int DEFAULT_VALUE = 0;

	public FrameLayout emptyLayout;
	public RecyclerView recyclerView;
	public ProgressBar progressBar;
	public Helper helper;
	public AdapterNotification adapter;
	/**
	 * Next page number to request: starts at 1 and is raised only after a successful, non-empty
	 * page, so a failed request is retried for the same page.
	 */
	public int page = 1;
	public ArrayList<ItemNotification> notifications;
	public String emptyMessage;
	/**
	 * reachedEnd turns true once the server returns an empty page; onLoadMore reads it to decide
	 * between fetching and hiding the header.
	 */
	public Boolean reachedEnd = false, adapterCreated = false;

	@Override
	public int setLayoutResourceId() {
		return R.layout.activity_notification;
	}

	@Override
	public int setDarkMode() {
		return ApplicationUtil.isTheme();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			toolbar.setNavigationOnClickListener(new NotificationBackListener(this));
		}

		IsRTL.ifSupported(this);
		IsVPN.ifSupported(this);
		IsStatusBar.ifSupported(this);
		IsScreenshot.ifSupported(this);
		IsToolBarColor.ifSupported(this,toolbar,getWindow(),getSupportActionBar(),"");

		helper = new Helper(this);
		notifications = new ArrayList<>();

		emptyMessage = getString(R.string.no_notification);
		emptyLayout = findViewById(R.id.fl_empty);
		recyclerView = findViewById(R.id.rv);
		progressBar = findViewById(R.id.pb);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new LoadMoreListener(layoutManager));
		loadNotifications();
	}

	/**
	 * Scroll listener whose onLoadMore either queues the next fetch or, once the end is reached,
	 * hides the adapter's header row.
	 */
	public final class LoadMoreListener extends EndlessRecyclerViewScrollListener {
		/**
		 * Enclosing activity, kept on the listener so the runnable that is given this listener can
		 * reach it.
		 */
		public final NotificationActivity activity = NotificationActivity.this;

		public LoadMoreListener(LinearLayoutManager layoutManager) {
			super(layoutManager);
		}

		@Override
		public void onLoadMore(int currentPage, int totalItemsCount) {
			if (!reachedEnd){
				// A zero delay still posts the work to the handler's queue instead of running it
				// inside the scroll callback.
				new Handler().postDelayed(new NotificationDelayRunnable(this), DEFAULT_VALUE);
			} else {
				adapter.hideHeader();
			}
		}
	}

	public final void loadNotifications() {
		if (helper.isNetworkAvailable()){
			// The request asks for the "get_notification" action with the current page and the
			// signed-in user's id; every other field is left empty.
			LoadNotification loadNotification = new LoadNotification(new NotificationListener() {
				@Override
				public void onStart() {
					// The spinner replaces the list only on the first load; later pages keep the
					// visible list on screen while they load.
					if (notifications.size() == 0) {
						progressBar.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onEnd(String success, ArrayList<ItemNotification> arrayListNotification) {
					if (success.equals("1")) {
						if (arrayListNotification.size() == 0) {
							reachedEnd = true;
							// The adapter only exists after a non-empty page has reached
							// setAdapter, so this call can fail when the very first page is empty.
							try {
								adapter.hideHeader();
							}catch (Exception e){
								e.printStackTrace();
							}
							emptyMessage = getString(R.string.err_no_data_found);
							updateEmptyState();
						} else {
							// Each non-empty page moves page on by one, e.g. after page 1 arrives
							// the next request asks for page 2.
							page=page+1;
							notifications.addAll(arrayListNotification);
							setAdapter();
						}
					} else {
						emptyMessage = getString(R.string.server_no_conn);
						updateEmptyState();
					}
				}
			},helper.callAPI("get_notification",page,"","","","", Callback.itemUser.getId(),"","","","","","","",
					null));
			loadNotification.execute();
		} else {
			emptyMessage = getString(R.string.internet_not_connected);
			updateEmptyState();
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setAdapter(){
		// On the first call the adapter is built over the shared list and updateEmptyState reveals
		// it; otherwise the existing adapter is told that its data changed.
		if (!adapterCreated) {
			adapter = new AdapterNotification(this, notifications);
			recyclerView.setAdapter(adapter);
			updateEmptyState();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("InflateParams")
	public final void updateEmptyState() {
		if (notifications.size() > 0) {
			recyclerView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			recyclerView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			// Cleared first so that repeated calls leave exactly one empty view rather than
			// stacking several.
			emptyLayout.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layout_empty, null);

			final TextView textViewEmptyTitle = view.findViewById(R.id.tv_empty_msg);
			textViewEmptyTitle.setText(emptyMessage);
			final View buttonRetry = view.findViewById(R.id.btn_empty_try);
			// The retry button is wired to a listener built with this activity.
			buttonRetry.setOnClickListener(new NotificationWebClickListener(this, DEFAULT_VALUE));
			emptyLayout.addView(view);
		}
	}
}
