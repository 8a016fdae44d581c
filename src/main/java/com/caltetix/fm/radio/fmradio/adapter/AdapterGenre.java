/*
 * Shows genres in a RecyclerView using the same view-type scheme as the category list, but without
 * filtering and with one extra trailing position. getItemCount adds 1 to the genre count, so the
 * last position always becomes the progress row (type -1), null entries become ad rows
 * (position+1000), and real genres become item_explore rows. Binding a genre row loads the
 * thumbnail twice with Picasso: once into a GenrePaletteTarget that holds the row's holder, and
 * once into the row image. Clicks are handed to a GenreItemClickListener.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.item.ItemGenre;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.squareup.picasso.Picasso;

import app.listeners2.GenreItemClickListener;

import java.util.ArrayList;

public class AdapterGenre extends RecyclerView.Adapter {

    public final RecyclerItemClickListener clickListener;
    /**
     * Final reference: the adapter always shows this same list object, so changes must be made to
     * it in place.
     */
    public final ArrayList<ItemGenre> genres;
    public FirebaseAnalyticsUtil analyticsUtil;


    public AdapterGenre(Context context, ArrayList<ItemGenre> genres, final RecyclerItemClickListener clickListener) {
        this.genres = genres;
        this.clickListener = clickListener;
        analyticsUtil = new FirebaseAnalyticsUtil(context);

    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return -1;
        } else {
            // A null entry is an ad slot; for example, a null at position 2 gives type 1002.
            if (genres.get(position) == null) {
                return position + 1000;
            } else
                return position;
        }
    }

    /**
     * With 5 genres, getItemCount is 6 and position 5 is the progress row.
     */
    public boolean isHeader(int position) {
        return position == genres.size();
    }

    /**
     * Acts on the static bar of the last created ProgressHolder; a NullPointerException from no
     * holder yet is caught and logged.
     */
    public void hideHeader() {
        try {
            ProgressHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"NewApi", "SetTextI18n", "InflateParams"})
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GenreViewHolder) {
            final ItemGenre genresItem = genres.get(position);
            final GenreViewHolder rvHolder = (GenreViewHolder) holder;


            // Unlike the category list, the title is shown exactly as stored.
            rvHolder.title.setText(genresItem.getTitle());
            String imgUrl = ApplicationUtil.getImageThumbSize(genresItem.getImageThumb());
            // An empty URL would make Picasso throw, so "null" is used instead; that load fails
            // and the placeholder stays.
            if (imgUrl.equals("")) {
                imgUrl = "null";
            }

            // The holder is passed to the target so that PaletteColorListener can reach this row
            // when the palette is ready.
            Picasso.get()
                    .load(imgUrl)
                    .centerCrop()
                    .resize(100, 100)
                    .into(new GenrePaletteTarget(holder));

            if (ApplicationUtil.isDarkMode()) {
                Picasso.get().load(imgUrl).placeholder(R.drawable.placeholder_song_night).into(rvHolder.image);
            } else {
                Picasso.get().load(imgUrl).placeholder(R.drawable.placeholder_song_light).into(rvHolder.image);
            }

            rvHolder.layout.setOnClickListener(new GenreItemClickListener(AdapterGenre.this, genresItem, holder));

        } else if (holder instanceof AdViewHolder) {
        } else {
            // A count of 1 means the genre list is empty and only the progress row exists, so its
            // spinner is hidden.
            if (getItemCount() == 1) {
                ProgressHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the trailing progress row that isHeader detects.
        return genres.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type -1 is the trailing progress row, 1000 and above are ad slots, and lower values
        // are genre positions.
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progressbar, parent, false);
            return new ProgressHolder(view);
        } else if (viewType >= 1000) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ads, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore, parent, false);
            return new GenreViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface RecyclerItemClickListener {
        void onClickListener(ItemGenre item, int position);
    }


    public static final class ProgressHolder extends RecyclerView.ViewHolder {

        @SuppressLint("StaticFieldLeak")
        public static ProgressBar progressBar;

        public ProgressHolder(View v)

        {
            super(v);
            progressBar = v.findViewById(R.id.pb_lode_more);
        }
    }

    public final static class GenreViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        /**
         * imageColor is looked up here but is not set by this adapter.
         */
        public ImageView image, imageColor;
        public RelativeLayout layout;

        // itemView is the item_explore.xml, itemView.findViewById() will search the entire XML file for the target view
        public GenreViewHolder(View view) {
            super(view);

            title = itemView.findViewById(R.id.cat_text);
            image = itemView.findViewById(R.id.cat_image);
            imageColor = itemView.findViewById(R.id.cat_image_color);
            layout = itemView.findViewById(R.id.layout_cat);
        }
    }

    public final static class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdViewHolder(View root) {
            super(root);
            adContainer = root.findViewById(R.id.fl_adplaceholder);
        }
    }
}
