/*
 * Shows radio stations as rows with title, category, thumbnail and a like button, followed by one
 * trailing spinner row for loading more. Binding reads the favourite id list from SharedPref to
 * set each row's like state, and toggleFavorite writes changes back to that same list. A row is
 * highlighted when PlayerService reports playback and the station at Callback.playPos in
 * Callback.arrayList_play matches the row's id and title. The highlight colour cycles through
 * seven values by position. Row taps go to a MusicRadioClickListener, and playRadio passes a
 * chosen station on to the RecyclerItemClickListener given at construction.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

import app.listeners2.MusicRadioClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterMusic extends RecyclerView.Adapter {
    public final RecyclerItemClickListener itemClickListener;
    public final ArrayList<ItemRadio>
            radios;
    public final Context context;
    public FirebaseAnalyticsUtil analyticsUtil;
    /**
     * Negative so it never equals the position-based types from getItemViewType.
     */
    private static final int VIEW_PROG = -1;
    public final Helper helper;

    public AdapterMusic(Context context, ArrayList<ItemRadio> radios, RecyclerItemClickListener itemClickListener) {
        this.radios = radios;
        this.context = context;
        this.itemClickListener = itemClickListener;
        helper = new Helper(context);
        analyticsUtil = new FirebaseAnalyticsUtil(context);
    }

    /**
     * The slot at radios.size() is the spinner; other rows use their position, or position + 1000
     * for a null entry. onCreateViewHolder tells only VIEW_PROG apart, so every other type gets a
     * MusicHolder layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_PROG;
        }
        if (radios.get(position) == null)
            return position + 1000;
        else
            return position;
    }

    /**
     * True for the index just past the last station, which getItemCount adds as an extra row.
     */
    public boolean isHeader(int position) {
        return position == radios.size();
    }

    /**
     * Before any progress row exists the static field is null; the exception is caught and
     * printed.
     */
    public void hideHeader() {
        //noinspection ConstantConditions
        try {
            ProgressHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicHolder) {
            ItemRadio radioSongs = radios.get(position);

            // Favourites are re-read on every bind so the like state reflects what toggleFavorite
            // last saved; a missing list counts as not favourite.
            SharedPref sharedPref = new SharedPref(context);
            ArrayList<String> favIds = sharedPref.getFavList();
            boolean fav;
            if (favIds != null) {
                fav = favIds.contains(radioSongs.getId());
            } else {
                fav = false;
            }

            // The item's flag must match the button, because toggleFavorite flips this flag rather
            // than reading the button.
            radioSongs.setIsFav(fav);

            final MusicHolder holder2 = (MusicHolder) holder;

            holder2.likeButton.setLiked(fav);
            // Both callbacks run the same toggle, which flips the stored flag.
            // holder.getAdapterPosition makes the tap act on the row's current position, and any
            // exception, such as one from a position that is no longer valid, is printed and
            // ignored.
            holder2.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    try {
                        analyticsUtil.logEvent("FAV", "LIKE");
                        toggleFavorite(AdapterMusic.this, holder.getAdapterPosition(), holder2.likeButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    try {
                        analyticsUtil.logEvent("FAV", "UNLIKE");
                        toggleFavorite(AdapterMusic.this, holder.getAdapterPosition(), holder2.likeButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Works out c = position % 7 + 1, the colour slot for this row: position 0 gives 1,
            // position 6 gives 7, position 7 wraps back to 1 and position 8 gives 2.
            int c = 1;
            for (int i = 1; i < position + 1; i++) {
                c++;
                if (c > 7) {
                    c = 1;
                }
            }

            // Highlighting needs active playback and a playing index no greater than this row's
            // position; the row is then matched on both id and title against the playing station.
            if (PlayerService.getIsPlaying() && Callback.playPos <= holder.getAdapterPosition()) {
                if (Callback.arrayList_play.get(Callback.playPos).getId().equals(radios.get(position).getId()) &&
                        Callback.arrayList_play.get(Callback.playPos).getRadioTitle().equals(radioSongs.getRadioTitle())) {

                    holder2.titleText.setTextColor(ApplicationUtil.colorUtilsWhite(context));
                    holder2.categoryText.setTextColor(ApplicationUtil.colorUtilsWhite(context));

                    // List layout colours the row background and the tint view directly; grid
                    // layout tints the row background instead.
                    if (!Callback.isGridView) {
                        holder2.rowLayout.setBackgroundColor(ApplicationUtil.llColorUtils(c));
                        holder2.tintView.setBackgroundTintList(ColorStateList.valueOf(ApplicationUtil.llColorUtils(c)));
                    } else {
                        holder2.rowLayout.setBackgroundTintList(ColorStateList.valueOf(ApplicationUtil.llColorUtils(c)));
                    }

                    holder2.equalizerView.setVisibility(View.VISIBLE);
                    holder2.equalizerView.animateBars();
                } else {
                    // Another station is playing: default colours and no equalizer.
                    holder2.titleText.setTextColor(ApplicationUtil.colorUtils(context));
                    holder2.categoryText.setTextColor(ApplicationUtil.textColorUtils(context));

                    if (!Callback.isGridView) {
                        holder2.rowLayout.setBackgroundColor(ApplicationUtil.colorBgUtils(context));
                        holder2.tintView.setBackgroundTintList(ColorStateList.valueOf(ApplicationUtil.colorBgUtils(context)));
                    }
                    holder2.equalizerView.setVisibility(View.GONE);
                }
            } else {
                // No playback, or the playing index is past this row: default colours and no
                // equalizer.
                holder2.titleText.setTextColor(ApplicationUtil.colorUtils(context));
                holder2.categoryText.setTextColor(ApplicationUtil.textColorUtils(context));

                if (!Callback.isGridView) {
                    holder2.rowLayout.setBackgroundColor(ApplicationUtil.colorBgUtils(context));
                    holder2.tintView.setBackgroundTintList(ColorStateList.valueOf(ApplicationUtil.colorBgUtils(context)));
                }
                holder2.equalizerView.setVisibility(View.GONE);
            }

            holder2.titleText.setText(radioSongs.getRadioTitle());
            holder2.categoryText.setText(radioSongs.getCategoryName());

            String image = ApplicationUtil.getImageThumbSize(radioSongs.getImageThumb());
            // Picasso rejects an empty path, so a blank thumbnail becomes a non-empty string and
            // the placeholder below is shown if the load fails.
            if (image.equals("")) {
                image = "null";
            }

            if (ApplicationUtil.isDarkMode()) {
                Picasso.get().load(image).placeholder(R.drawable.placeholder_song_night)
                        .into(holder2.thumbImage);
            } else {
                Picasso.get().load(image).placeholder(R.drawable.placeholder_song_light)
                        .into(holder2.thumbImage);
            }

            // Tap handling gets the adapter, the bound station and the holder.
            holder2.rowLayout.setOnClickListener(new MusicRadioClickListener(this, radioSongs, holder));
        } else {
            // Only the spinner row reaches here; with no stations getItemCount is 1 and the
            // spinner is hidden.
            if (getItemCount() == 1) {
                ProgressHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_progressbar, parent, false);
            return new ProgressHolder(view);
        } else {
            int layout = R.layout.item_row_radio_music;
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    layout, parent, false);
            return new MusicHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the trailing spinner, so an empty list still reports 1.
        return radios.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a position in radios to the index of the same item in list through indexOf, so matching
     * uses ItemRadio.equals, the first match wins, and -1 comes back when list lacks the item.
     */
    public int getRealPos(int pos, ArrayList<ItemRadio> list) {
        ItemRadio item = radios.get(pos);
        return list.indexOf(item);
    }

    public static final class ProgressHolder extends RecyclerView.ViewHolder {
        /**
         * Each new progress row overwrites this static field, so hideHeader reaches only the
         * latest one.
         */
        @SuppressLint("StaticFieldLeak")
        public static ProgressBar progressBar;

        public ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.pb_lode_more);
        }
    }

    public static final class MusicHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView categoryText;
        public final RoundedImageView thumbImage, tintView;
        public final RelativeLayout rowLayout;
        public final EqualizerView equalizerView;
        public final LikeButton likeButton;

        public MusicHolder(final View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_songlist_name);
            categoryText = itemView.findViewById(R.id.tv_songlist_cat);
            thumbImage = itemView.findViewById(R.id.iv_songlist);
            rowLayout = itemView.findViewById(R.id.thiva);
            tintView = itemView.findViewById(R.id.cler);
            equalizerView = itemView.findViewById(R.id.equalizer_view);
            likeButton = itemView.findViewById(R.id.imageView_fav_home);
        }
    }

    /**
     * Hands the station and position straight to the listener supplied at construction.
     */
    public void playRadio(ItemRadio ob, int position) {
        itemClickListener.onClickListener(ob, position);
    }

    /**
     * Shortens a count to one decimal with a suffix once it reaches a thousand: 1500 has
     * floor(log10) = 3, giving idx 1 and "1.5k", and 2,500,000 gives idx 2 and "2.5M". Below 1000
     * it prints with grouping, e.g. "999". Zero makes log10 negative infinity, so pow stays below
     * 3 and the result is "0". A negative value makes log10 NaN, which casts to 0, so it also
     * prints grouped, e.g. "-1,234". DecimalFormat uses the default locale's separators.
     */
    @SuppressLint("DefaultLocale")
    public String format(Number number) {
        char[] t = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};

        long value = number.longValue();
        double d = value;

        long pow = (long) Math.floor(Math.log10(d));
        int pow3 = (int) (pow / 3);
        // Caps the suffix index at 6, the 'E' entry.
        int idx = pow3 < 7 ? pow3 : 6;

        //noinspection UnnecessaryLocalVariable
        String formatted;

        if ((pow >= 3) && (idx < t.length)) {
            formatted = new DecimalFormat("#0.0").format(d / Math.pow(10, idx * 3)) + t[idx];
        } else {
            formatted = new DecimalFormat("#,##0").format(value);
        }

        return formatted;
    }

    /**
     * Flips the stored flag of the station at adapterPosition, mirrors it on the button, then
     * updates the saved id list. An id is added only when the station is now a favourite and the
     * id is absent, so there are no duplicates, and it is removed when the station is no longer a
     * favourite. Example: a flag of false becomes true and the id is appended before saveFavList
     * writes the list back. A null saved list starts a new empty one.
     */
    public static void toggleFavorite(AdapterMusic adapter, int adapterPosition, LikeButton likeButton) {
        boolean isFav = !adapter.radios.get(adapterPosition).IsFav();
        adapter.radios.get(adapterPosition).setIsFav(isFav);

        likeButton.setLiked(adapter.radios.get(adapterPosition).IsFav());

        SharedPref sharedPref = new SharedPref(adapter.context);

        ArrayList<String> fav = sharedPref.getFavList();
        if (fav == null)
            fav = new ArrayList<>();

        if (isFav && !fav.contains(adapter.radios.get(adapterPosition).getId()))
            fav.add(adapter.radios.get(adapterPosition).getId());
        else if (!isFav)
            fav.remove(adapter.radios.get(adapterPosition).getId());

        sharedPref.saveFavList(fav);
    }

    /**
     * Receives the station to play and its position through playRadio.
     */
    public interface RecyclerItemClickListener {
        void onClickListener(ItemRadio ob, int position);
    }
}
