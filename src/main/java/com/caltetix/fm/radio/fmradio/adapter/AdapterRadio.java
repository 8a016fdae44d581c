/*
 * Shows a list of ItemRadio entries in a RecyclerView, with three row kinds: station rows, ad
 * placeholder rows for null entries, and one progress footer after the last entry. getItemViewType
 * picks the kind, and onCreateViewHolder inflates the matching layout, using the grid or list row
 * layout according to Callback.isGridView. onBindViewHolder fills station rows. It reads favorite
 * state from SharedPref, highlights the row that matches the station playing at Callback.playPos
 * in Callback.arrayList_play, and loads the thumbnail with Picasso. Like-button taps go through
 * toggleFavorite, which flips the item's flag and writes the favorite id list back. The footer's
 * ProgressBar lives in a static field, so hideHeader can reach it without a holder.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.RadioItemClickListener;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;
import com.caltetix.fm.radio.fmradio.utils.SharedPref;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterRadio extends RecyclerView.Adapter {

    public interface RecyclerItemClickListener {
        void onClickListener(ItemRadio radio, int pos);
    }

    public FirebaseAnalyticsUtil analytics;
    public final Context context;
    /**
     * Stored as passed in, so the adapter sees the caller's later changes to this list; null
     * entries are allowed and become ad rows.
     */
    public final ArrayList<ItemRadio> items;
    public final Helper helper;
    public final RecyclerItemClickListener listener;

    public AdapterRadio(Context context, ArrayList<ItemRadio> items,
                        RecyclerItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        helper = new Helper(context);
        analytics = new FirebaseAnalyticsUtil(context);
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText, categoryText;
        public final RoundedImageView thumbImage, coverImage;
        public final EqualizerView equalizerView;
        public final RelativeLayout itemLayout;
        public final LikeButton favButton;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.titleText = itemView.findViewById(R.id.tv_songlist_name);
            this.categoryText = itemView.findViewById(R.id.tv_songlist_cat);
            this.thumbImage = itemView.findViewById(R.id.iv_songlist);
            this.itemLayout = itemView.findViewById(R.id.thiva);
            this.coverImage = itemView.findViewById(R.id.cler);
            this.equalizerView = itemView.findViewById(R.id.equalizer_view);
            this.favButton = itemView.findViewById(R.id.imageView_fav_home);

        }
    }

    public static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static and overwritten by each new footer holder, so hideHeader and onBindViewHolder
         * always act on the most recently created footer's bar.
         */
        @SuppressLint("StaticFieldLeak")
        public static ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.pb_lode_more);
        }
    }

    public static final class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }

    /**
     * Shortens a count to one decimal with a thousands suffix, picking the suffix from
     * floor(log10(n)) / 3. For example, 1500 gives floor(3.18) = 3, base 1, 1500 / 1000 = 1.5, so
     * "1.5k"; 2500000 gives base 2, so "2.5M". Values under 1000 fail the value >= 3 test and are
     * grouped as plain integers. For 0, log10 is negative infinity, the int cast gives
     * Integer.MIN_VALUE, and the result is "0".
     */
    public String format(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3))
                    + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer gets -1, a null item gets position + 1000, and a data row 0, however far
        // down it is. onCreateViewHolder reads any type of 1000 or more as an ad row.
        return isHeader(position) ? -1 : (items.get(position) == null) ? (position + 1000) : 0;
    }

    /**
     * Static helper that takes the adapter explicitly. It flips the item's favorite flag, mirrors
     * it on the button, then adds or removes the id in the persisted list. An invalid pos throws
     * at the first items.get, before any state changes.
     */
    public static void toggleFavorite(AdapterRadio adapter, final int pos, LikeButton fav) {
        final boolean like = !adapter.items.get(pos).IsFav();
        adapter.items.get(pos).setIsFav(like);
        fav.setLiked(adapter.items.get(pos).IsFav());
        SharedPref sharedPref = new SharedPref(adapter.context);
        ArrayList<String> idList = sharedPref.getFavList();
        // SharedPref may return no list yet, so an empty one is started and saved below.
        if (idList == null)
            idList = new ArrayList<>();
        // The contains check keeps an id from being stored twice when it is liked again.
        if (like && !idList.contains(adapter.items.get(pos).getId())) {
            idList.add(adapter.items.get(pos).getId());
        } else if (!like) {
            idList.remove(adapter.items.get(pos).getId());
        }
        sharedPref.saveFavList(idList);
    }

    /**
     * Until a footer holder has been created, the static bar is null; the resulting exception is
     * caught and printed instead of propagating.
     */
    public void hideHeader() {
        try {
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"NewApi", "SetTextI18n", "InflateParams"})
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            final ItemRadio radio = items.get(position);

            // Counts up once per position, wrapping 8 back to 1, which equals position % 7 + 1.
            // Position 0 gives 1, 6 gives 7, and 7 wraps to 1. This indexes the highlight color.
            int color_position = 1;
            for (int i = 1; i < position + 1; i++) {
                color_position++;
                if (color_position > 7) {
                    color_position = 1;
                }
            }

            // Favorite state is reloaded from SharedPref on every bind and overwrites the item's
            // flag, so the persisted id list decides what the button shows.
            SharedPref sharedPref = new SharedPref(context);
            ArrayList<String> idList = sharedPref.getFavList();
            boolean isFav = idList != null && idList.contains(radio.getId());
            radio.setIsFav(isFav);

            ((ItemViewHolder) holder).favButton.setLiked(isFav);
            ((ItemViewHolder) holder).favButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    try {
                        analytics.logEvent("FAV", "LIKE");
                        // The position is read at click time, not bind time, because the row may
                        // have moved. An invalid position makes toggleFavorite throw before it
                        // changes anything, and the catch below absorbs it.
                        toggleFavorite(AdapterRadio.this, holder.getAdapterPosition(), ((ItemViewHolder) holder).favButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    try {
                        analytics.logEvent("FAV", "UNLIKE");
                        toggleFavorite(AdapterRadio.this, holder.getAdapterPosition(), ((ItemViewHolder) holder).favButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A row counts as playing only if the player is playing, Callback.playPos is not past
            // this row's adapter position, and the entry at playPos has both the same id and the
            // same title as this row. Matching rows get white text, a cycled background color and
            // an animated equalizer; all others are reset to theme colors, because holders are
            // reused.
            if (PlayerService.getIsPlaying() &&
                    Callback.playPos <= holder.getAdapterPosition() &&
                    Callback.arrayList_play.get(Callback.playPos).getId().equals(items.get(position).getId()) &&
                    Callback.arrayList_play.get(Callback.playPos).getRadioTitle().equals(radio.getRadioTitle())) {
                ((ItemViewHolder) holder).titleText.setTextColor(ApplicationUtil.colorUtilsWhite(context));
                ((ItemViewHolder) holder).categoryText.setTextColor(ApplicationUtil.colorUtilsWhite(context));

                if (!Callback.isGridView) {
                    ((ItemViewHolder) holder).itemLayout.setBackgroundColor(ApplicationUtil.llColorUtils(color_position));
                    ((ItemViewHolder) holder).coverImage.setBackgroundTintList(ColorStateList.valueOf(ApplicationUtil.llColorUtils(color_position)));
                } else {
                    ((ItemViewHolder) holder).itemLayout.setBackgroundColor(ApplicationUtil.llColorUtils(color_position));
                    ((ItemViewHolder) holder).coverImage.setBackgroundTintList(ColorStateList.valueOf(ApplicationUtil.llColorUtils(color_position)));
                }
                ((ItemViewHolder) holder).equalizerView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).equalizerView.animateBars();

            } else {
                ((ItemViewHolder) holder).titleText.setTextColor(ApplicationUtil.colorUtils(context));
                ((ItemViewHolder) holder).categoryText.setTextColor(ApplicationUtil.textColorUtils(context));
                if (!Callback.isGridView) {
                    ((ItemViewHolder) holder).itemLayout.setBackgroundColor(ApplicationUtil.colorBgUtils(context));
                    ((ItemViewHolder) holder).coverImage.setBackgroundTintList(ColorStateList.valueOf(ApplicationUtil.colorBgUtils(context)));
                } else {
                    ((ItemViewHolder) holder).itemLayout.setBackgroundColor(ApplicationUtil.colorBgUtils(context));
                    ((ItemViewHolder) holder).coverImage.setBackgroundTintList(ColorStateList.valueOf(ApplicationUtil.colorBgUtils(context)));
                }
                ((ItemViewHolder) holder).equalizerView.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder).titleText.setText(radio.getRadioTitle());
            ((ItemViewHolder) holder).categoryText.setText(radio.getCategoryName());

            String path;
            if (Callback.isGridView) {
                path = ApplicationUtil.getImageThumbSize(radio.getImageThumb());
            } else {
                path = ApplicationUtil.getImageThumbSize(radio.getImageThumb());
            }

            // Picasso throws on an empty path string, so a non-empty value is substituted and the
            // request still goes ahead with the placeholder set.
            if (path.equals("")) {
                path = "null";
            }

            if (ApplicationUtil.isDarkMode()) {
                Picasso.get().load(path).placeholder(R.drawable.placeholder_song_night).into(((ItemViewHolder) holder).thumbImage);
            } else {
                Picasso.get().load(path).placeholder(R.drawable.placeholder_song_light).into(((ItemViewHolder) holder).thumbImage);
            }

            ((ItemViewHolder) holder).itemLayout.setOnClickListener(new RadioItemClickListener(this, radio, holder));

        } else if (holder instanceof AdViewHolder) {
        } else if (getItemCount() == 1) {
            // With no items the count is 1, so the only row is the footer; hiding its bar keeps an
            // empty list from showing a spinner.
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type codes come from getItemViewType. The grid or list layout is chosen only when a
        // holder is created, so a change to Callback.isGridView reaches only rows inflated
        // afterwards.
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_progressbar, parent, false);
            return new ProgressViewHolder(view);
        } else if (viewType >= 1000) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_ads, parent, false);
            return new AdViewHolder(view);
        } else {
            View view;
            if (Callback.isGridView)
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_row_radio_grid, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_row_radio, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the progress footer, so an empty list still reports one row.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes whenever rows shift.
        return position;
    }

    /**
     * Maps an adapter position to the index of the same item in another list by equals. The result
     * is -1 if the item is absent; a null entry matches the first null there.
     */
    public int getRealPos(int pos, ArrayList<ItemRadio> arrayList) {
        return arrayList.indexOf(items.get(pos));
    }

    public boolean isHeader(int position) {
        // True only for the one position just past the last item, which is where the progress
        // footer sits.
        return position == items.size();
    }

}
