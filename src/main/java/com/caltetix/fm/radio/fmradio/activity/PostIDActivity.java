/*
 * Lists radio stations for one category, language, genre or banner, chosen by the id, name and
 * page_type intent extras, inside the BaseActivity shell with the drawer locked and the bottom
 * navigation hidden. loadRadios picks the API action from pageType and requests the current page.
 * A verified, non-empty reply is appended to radios, moves page on and refreshes through
 * setAdapter, while an empty reply sets reachedEnd. The static adapter is shared by the span
 * lookup, the load-more listener and the event-bus handler. updateEmptyState swaps the grid for a
 * message and retry button when there is nothing to show.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

import app.listeners.PostDelayedRunnable;
import app.listeners.PostIdActionListener;
import app.listeners.PostIdBackListener;
import app.listeners.PostIdScrollListener;
import app.listeners.PostInterAdListener;
import app.listeners.PostItemClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostIDActivity extends BaseActivity {

	public FrameLayout emptyLayout;
	public GridLayoutManager layoutManager;
	public RecyclerView recyclerView;
	public CircularProgressBar progressBar;
	public FloatingActionButton scrollTopButton;
	public String emptyMessage, title, itemId, pageType;
	public ArrayList<ItemRadio> radios, allRadios;
	/**
	 * page is the next page number to request and is raised only after a non-empty, verified
	 * reply.
	 */
	public int page = 1, pageSize = 100;
	public Boolean reachedEnd = false, adapterCreated = false;
	/**
	 * Static, so the load-more listener and the event handler reach it as PostIDActivity.adapter.
	 */
	@SuppressLint("StaticFieldLeak")
	public static AdapterRadio adapter;
	public Helper helper;

	/**
	 * These defaults stand until onCreate copies the intent extras over them.
	 */
	public PostIDActivity() {
		this.itemId = "";
		this.title = "";
		this.pageType = "category";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
		getLayoutInflater().inflate(R.layout.fragment_latest, contentFrameLayout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		bottomNavLayout.setVisibility(View.GONE);
		if (getIntent() != null) {
			this.itemId = getIntent().getStringExtra("id");
			this.title = getIntent().getStringExtra("name");
			this.pageType = getIntent().getStringExtra("page_type");
		}
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// The back arrow is white in dark mode or when the toolbar is coloured, and black
			// otherwise.
			if (ApplicationUtil.isDarkMode()) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backspace_white);
			} else if (Callback.isToolBarColor) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backspace_white);
			} else {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backspace_black);
			}
		}
		toolbar.setNavigationOnClickListener(new PostIdBackListener(this));
		this.helper = new Helper(this, new PostInterAdListener(this));
		this.radios = new ArrayList<>();
		this.allRadios = new ArrayList<>();
		this.emptyLayout = findViewById(R.id.fl_empty);
		this.scrollTopButton = findViewById(R.id.fab);
		this.progressBar = findViewById(R.id.pb);
		this.recyclerView = findViewById(R.id.rv);
		this.recyclerView.setHasFixedSize(true);

		this.layoutManager = new GridLayoutManager(this, 1);
		// Two columns in grid mode, one in list mode.
		if (Callback.isGridView) {
			layoutManager.setSpanCount(2);
		}else{
			layoutManager.setSpanCount(1);
		}
		// Rows with a view type of 1000 or more, and the header row, span the full width. Example:
		// with 2 columns a header takes 2 spans while each station takes 1, so stations sit two to
		// a row.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				boolean isCategory = adapter.getItemViewType(position) >= 1000;
				return isCategory || adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
			}
		});
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.recyclerView.addOnScrollListener(new LoadMoreListener(this.layoutManager) {
			@Override
			public void onLoadMore(int current_page, int totalCount) {
				if (!reachedEnd) {
					// A zero delay queues the next fetch on the handler instead of running it
					// inside the scroll callback.
					new Handler().postDelayed(new PostDelayedRunnable(this), 0);
					return;
				}
				// Once the end is reached, the header row is hidden instead of fetching again.
				PostIDActivity.adapter.hideHeader();
			}
		});
		this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The scroll-to-top button appears once the first visible position is 7 or later
				// and hides again at 6 or earlier.
				if (layoutManager.findFirstVisibleItemPosition() > 6) {
					scrollTopButton.show();
				} else {
					scrollTopButton.hide();
				}
			}
		});
		this.scrollTopButton.setOnClickListener(new PostIdScrollListener(this, 0));
		loadRadios();
	}

	public final void loadRadios() {
		if (this.helper.isNetworkAvailable()) {
			RequestBody params ;
			// category and language send itemId in the fourth argument, while genre and banner
			// send it third with the locale fourth. Any pageType other than the first three falls
			// through to "banner_id".
			if (pageType.equals("category")){
				params = this.helper.callAPI("cat_id_list",page,"",itemId,"","", Callback.itemUser.getId(),"","","","","","","",null);
			}else if(pageType.equals("language")){
				params = this.helper.callAPI("lan_id_list",page,"",itemId,"","", Callback.itemUser.getId(),"","","","","","","",null);
			}else if(pageType.equals("genre")){
				params = this.helper.callAPI("genre_id_list",page,itemId, Callback.locale,"","", Callback.itemUser.getId(),"","","","","","","",null);
			}else{
				params = this.helper.callAPI("banner_id",page,itemId, Callback.locale,"","", Callback.itemUser.getId(),"","","","","","","",null);
			}
			LoadRadio loadRadios = new LoadRadio(new RadioListener() {
				@Override
				public void onStart() {
					// The spinner is shown only while the list is still empty, so loading a later
					// page does not hide rows already on screen.
					if (PostIDActivity.this.radios.size() == 0) {
						PostIDActivity.this.progressBar.setVisibility(View.VISIBLE);
						PostIDActivity.this.emptyLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onEnd(String success, Boolean isVerify, String message, ArrayList<ItemRadio> arrayList) {
					if (success.equals("1")) {
						// When the reply is not verified, a dialog shows the server's message and
						// the list, page and reachedEnd stay as they were.
						if (isVerify) {
							if (arrayList.size() == 0) {
								PostIDActivity.this.reachedEnd = Boolean.TRUE;
								// The adapter may not have been created yet if the first page
								// comes back empty, so the call is guarded.
								try {
									PostIDActivity.adapter.hideHeader();
								}catch (Exception e){
									e.printStackTrace();
								}
								PostIDActivity.this.emptyMessage = PostIDActivity.this.getString(R.string.err_no_data_found);
								PostIDActivity.this.updateEmptyState();
								return;
							}
							// Each page is appended to both lists; radios is the list handed to
							// the adapter.
							PostIDActivity.this.allRadios.addAll(arrayList);
							for (int i = 0; i < arrayList.size(); i++) {
								PostIDActivity.this.radios.add(arrayList.get(i));
							}
							PostIDActivity.this.page = PostIDActivity.this.page + 1;
							PostIDActivity.this.setAdapter();
							return;
						}
						PostIDActivity.this.helper.getVerifyDialog(PostIDActivity.this.getString(R.string.error_unauth_access), message);
						return;
					}
					PostIDActivity.this.emptyMessage = PostIDActivity.this.getString(R.string.server_no_conn);
					PostIDActivity.this.updateEmptyState();
				}
			},params);

			loadRadios.execute();
			return;
		}
		this.emptyMessage = getString(R.string.internet_not_connected);
		updateEmptyState();
	}

    @SuppressLint("NotifyDataSetChanged")
	public void setAdapter() {
		// The first build attaches the adapter, plays the list's layout animation and reveals the
		// grid through updateEmptyState; otherwise the existing adapter is told that its data
		// changed.
		if (!this.adapterCreated) {
			PostIDActivity.adapter = new AdapterRadio(this, this.radios,new PostItemClickListener(this));
			this.recyclerView.setAdapter(PostIDActivity.adapter);
			this.recyclerView.scheduleLayoutAnimation();
			updateEmptyState();
			return;
		}
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	public final void updateEmptyState() {
		if (this.radios.size() > 0) {
			this.recyclerView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
			return;
		}
		this.progressBar.setVisibility(View.INVISIBLE);
		this.recyclerView.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.VISIBLE);
		// Cleared first so that repeated calls leave a single empty view.
		this.emptyLayout.removeAllViews();
		View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty, null);
		((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(this.emptyMessage);
		emptyView.findViewById(R.id.btn_empty_try).setOnClickListener(new PostIdActionListener(this, 0));
		this.emptyLayout.addView(emptyView);
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an expanded player panel, and only leaves the screen when the panel
		// is not expanded.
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
	 * Sticky main-thread subscriber: it also receives the last ItemRadio posted before
	 * registration and redraws the rows; it is skipped while the list is empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	@SuppressLint("NotifyDataSetChanged")
	public void onEquilizerChange(ItemRadio itemRadio) {
		if (this.radios.size() != 0) {
			PostIDActivity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The list's load-more listener; outer is the screen whose next page it loads.
	 */
	public abstract class LoadMoreListener extends EndlessRecyclerViewScrollListener {
		public final PostIDActivity outer = PostIDActivity.this;

		/**
		 * Abstract: the anonymous subclass in onCreate supplies onLoadMore.
		 */
		public LoadMoreListener(GridLayoutManager layoutManager) {
			super(layoutManager);
		}
	}
}
