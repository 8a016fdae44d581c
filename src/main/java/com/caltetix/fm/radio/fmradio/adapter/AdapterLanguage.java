/*
 * Binds a list of ItemLanguage entries to grid cards that show an upper-cased title, a station
 * count and a thumbnail, with null entries drawn as ad rows. A spinner row type exists for loading
 * more. Search text goes through filterList to a LanguageSearchFilter built with the full list and
 * this adapter, and getList and setList read and replace the list that rows are drawn from. Taps
 * are handed to a LanguageItemClickListener built from the adapter, the bound item and its holder.
 * The spinner is reached through a static field on ProgressHolder, so hideHeader and the bind path
 * act on whichever progress row was created last.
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
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.caltetix.fm.radio.fmradio.utils.LanguageSearchFilter;
import com.squareup.picasso.Picasso;

import app.listeners2.LanguageItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Language grid adapter. Rows come from filteredList, but view types are worked out from
 * languages. The two fields hold the same list until setList swaps filteredList.
 */
public class AdapterLanguage extends RecyclerView.Adapter {
    /**
     * Negative so it can never equal a position-based view type, which getItemViewType keeps at
     * zero or above.
     */
    private final int VIEW_PROG = -1;
    public final RecyclerItemClickListener itemClickListener;
    public ArrayList<ItemLanguage>
            languages = new ArrayList<>(), filteredList = new ArrayList<>();
    public FirebaseAnalyticsUtil analyticsUtil;
    public LanguageSearchFilter searchFilter;

    public AdapterLanguage(Context context, ArrayList<ItemLanguage> languages,
                           RecyclerItemClickListener itemClickListener) {
        // Stored by reference, not copied, and the same list object is handed to
        // LanguageSearchFilter below.
        this.languages = languages;
        this.filteredList = languages;
        this.itemClickListener = itemClickListener;
        analyticsUtil = new FirebaseAnalyticsUtil(context);
        searchFilter = new LanguageSearchFilter(languages, this);
    }

    /**
     * Each real row uses its own position as view type, and a null entry gets position + 1000 so
     * onCreateViewHolder inflates an ad row. Example: a null at position 3 gives type 1003, and a
     * language at 3 gives 3. RecyclerView only recycles holders of equal type, so a holder is
     * reused only at its own position.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_PROG;
        }
        if (languages.get(position) == null)
            return position + 1000;
        else
            return position;
    }

    /**
     * Marks the slot just past the end of languages as the spinner row; rows run only up to
     * filteredList.size() - 1, so this matches only when filteredList has more entries than
     * languages.
     */
    public boolean isHeader(int position) {
        return position == languages.size();
    }

    /**
     * Before any progress row exists the static field is null, and the resulting exception is
     * caught and printed.
     */
    public void hideHeader() {
        try {
            ProgressHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryHolder) {
            ItemLanguage obj = filteredList.get(position);
            CategoryHolder languageHolder = (CategoryHolder) holder;

            // Locale.ROOT keeps upper-casing the same whatever the device language; under a
            // Turkish locale, for example, 'i' still becomes 'I'.
            languageHolder.categoryTitle.setText(obj.getTitle().toUpperCase(Locale.ROOT));

            languageHolder.categoryPosts.setText(obj.getTotalPost());

            String image = ApplicationUtil.getImageThumbSize(obj.getImageThumb());
            // Picasso rejects an empty path, so a blank thumbnail becomes a non-empty string and
            // the placeholder set below is what the row shows if the load fails.
            if (image.equals("")) {
                image = "null";
            }

            // A second, 100x100 centre-cropped load feeds the bitmap to PaletteTarget and does not
            // touch the row's views.
            Picasso.get().load(image).centerCrop().resize(100, 100).into(new PaletteTarget());

            // The placeholder follows the app's dark-mode setting until the real image arrives.
            if (ApplicationUtil.isDarkMode()) {
                Picasso.get().load(image).placeholder(R.drawable.placeholder_song_night)
                        .into(languageHolder.categoryImage);
            } else {
                Picasso.get().load(image).placeholder(R.drawable.placeholder_song_light)
                        .into(languageHolder.categoryImage);
            }

            languageHolder.categoryLayout.setOnClickListener(new LanguageItemClickListener(this, obj, holder));
        } else if (holder instanceof AdRowHolder) {
        } else {
            // Only the progress row reaches here, because ad rows fall into the empty branch
            // above; the spinner is hidden when the adapter reports a single row.
            if (getItemCount() == 1) {
                ProgressHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // VIEW_PROG is checked first, then any type of 1000 or more becomes an ad row, and
        // everything else a language card.
        if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_progressbar, parent, false);
            return new ProgressHolder(v);
        } else if (viewType >= 1000) {
            View vAB = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_ads, parent, false);
            return new AdRowHolder(vAB);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_row_cat, parent, false);
            return new CategoryHolder(v);
        }
    }

    public void filterList(String text) {
        searchFilter.filter(text);
    }

    /**
     * Counts filteredList only, so no extra row is added here for the spinner.
     */
    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * Ids are just positions, so they shift whenever the shown list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final class AdRowHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adPlaceholder;

        public AdRowHolder(View v) {
            super(v);
            adPlaceholder = v.findViewById(R.id.fl_adplaceholder);
        }
    }

    public static final class ProgressHolder extends RecyclerView.ViewHolder {
        /**
         * Each constructor call overwrites this static field, so only the most recently created
         * spinner row can be hidden.
         */
        @SuppressLint("StaticFieldLeak")
        public static ProgressBar progressBar;

        public ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.pb_lode_more);
        }
    }

    public static final class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView categoryTitle, categoryPosts;
        public ImageView categoryImage;
        public RelativeLayout categoryLayout;

        public CategoryHolder(View itemView) {
            super(itemView);
            categoryTitle = itemView.findViewById(R.id.cat_text);
            categoryPosts = itemView.findViewById(R.id.cat_stations);
            categoryImage = itemView.findViewById(R.id.cat_image);
            categoryLayout = itemView.findViewById(R.id.layout_cat);
        }
    }

    public ArrayList<ItemLanguage> getList() {
        return filteredList;
    }

    /**
     * Replaces only the list rows are drawn from; languages and the view types built from it stay
     * as they were, and no change is signalled to RecyclerView here.
     */
    public void setList(ArrayList<ItemLanguage> list) {
        this.filteredList = list;
    }

    public interface RecyclerItemClickListener {
        void onClickListener(ItemLanguage obj, int position);
    }
}
