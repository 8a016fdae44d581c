/*
 * Shows a filterable list of categories in a RecyclerView, with each row holding an uppercased
 * title, a station count and a thumbnail. Search is delegated to a CountrySearchFilter that is
 * built over the full list and given this adapter; the rows actually displayed come from
 * filteredList, which setList can replace. View types carry the row's position: -1 for a progress
 * row, position+1000 for null entries shown as ad rows, and the plain position otherwise. Binding
 * a category row starts two Picasso loads of the same thumbnail, one for a palette target and one
 * for the row image, and attaches a click listener.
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
import com.caltetix.fm.radio.fmradio.item.ItemCategory;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.CountrySearchFilter;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.squareup.picasso.Picasso;

import app.listeners2.CategoryItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterCategory extends RecyclerView.Adapter {

    public final RecyclerItemClickListener clickListener;
    /**
     * The list the adapter displays and counts; every position-based method reads this list, not
     * categories.
     */
    public ArrayList<ItemCategory> filteredList = new ArrayList<>();
    public ArrayList<ItemCategory> categories;
    public CountrySearchFilter searchFilter;
    public FirebaseAnalyticsUtil analyticsUtil;


    public AdapterCategory(Context context, ArrayList<ItemCategory> categories, final RecyclerItemClickListener clickListener) {
        this.categories = categories;
        // Both fields refer to the same ArrayList object until setList swaps in another, so
        // getList returns the incoming list until a filter result replaces it.
        this.filteredList = categories;
        this.clickListener = clickListener;
        analyticsUtil = new FirebaseAnalyticsUtil(context);

        // The filter receives the unfiltered categories and this adapter, so filterList only has
        // to pass the query along.
        searchFilter = new CountrySearchFilter(categories, AdapterCategory.this);
    }

    public void filterList(String filterQuery) {
        searchFilter.filter(filterQuery);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return -1;
        } else {
            // Null entries mark ad slots, and adding 1000 keeps each slot's type unique; for
            // example, a null at position 4 yields type 1004, which onCreateViewHolder maps to
            // row_ads.
            if (filteredList.get(position) == null) {
                return position + 1000;
            } else
                return position;
        }
    }

    /**
     * True only for the index one past the last displayed item.
     */
    public boolean isHeader(int position) {
        return position == filteredList.size();
    }

    public void setList(ArrayList<ItemCategory> list) {
        filteredList = list;
    }

    @SuppressLint({"NewApi", "SetTextI18n", "InflateParams"})
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CategoryViewHolder) {
            final ItemCategory categoriesItem = filteredList.get(position);
            final CategoryViewHolder rvHolder = (CategoryViewHolder) holder;
            // Locale.ROOT makes the uppercasing independent of the device language, so Turkish
            // rules, for example, cannot change letters like "i".
            rvHolder.title.setText(categoriesItem.getTitle().toUpperCase(Locale.ROOT));
            rvHolder.stations.setText(categoriesItem.getTotalPost());
            String imgUrl = ApplicationUtil.getImageThumbSize(categoriesItem.getImageThumb());
            // Picasso's load(String) throws on an empty path, so an empty thumbnail URL is swapped
            // for "null", and the load then fails quietly and leaves the placeholder.
            if (imgUrl.equals("")) {
                imgUrl = "null";
            }

            // This 100x100 centre-cropped load feeds only the palette target; the visible image
            // comes from the second load below.
            Picasso.get()
                    .load(imgUrl)
                    .centerCrop()
                    .resize(100, 100)
                    .into(new CategoryPaletteTarget());

            // The placeholder drawable matches the current dark or light theme.
            if (ApplicationUtil.isDarkMode()) {
                Picasso.get().load(imgUrl).placeholder(R.drawable.placeholder_song_night).into(rvHolder.image);
            } else {
                Picasso.get().load(imgUrl).placeholder(R.drawable.placeholder_song_light).into(rvHolder.image);
            }

            // A new listener is created on each bind so that a recycled holder carries the item it
            // currently shows.
            rvHolder.layout.setOnClickListener(new CategoryItemClickListener(AdapterCategory.this, categoriesItem, holder));

        } else if (holder instanceof AdViewHolder) {
        } else {
            // If the progress row is the only row, the spinner is hidden instead of spinning over
            // an empty list.
            if (getItemCount() == 1) {
                ProgressHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Because progressBar is static, this hides the bar of the most recently created
     * ProgressHolder; if none exists yet, the resulting NullPointerException is caught and logged.
     */
    public void hideHeader() {
        try {
            ProgressHolder.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Maps the codes from getItemViewType: -1 gives the progress row, 1000 and above give an
        // ad row, and anything else gives a category row.
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progressbar, parent, false);
            return new ProgressHolder(view);
        } else if (viewType >= 1000) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ads, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_cat, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    public ArrayList<ItemCategory> getList() {
        return filteredList;
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are the positions, so an ID follows its slot rather than its category.
        return position;
    }

    public interface RecyclerItemClickListener {
        void onClickListener(ItemCategory item, int position);
    }


    public static final class ProgressHolder extends RecyclerView.ViewHolder {

        /**
         * Shared by all instances: each new ProgressHolder overwrites it, and hideHeader and
         * onBindViewHolder act on whichever holder was created last.
         */
        @SuppressLint("StaticFieldLeak")
        public static ProgressBar progressBar;

        public ProgressHolder(View v)

        {
            super(v);
            progressBar = v.findViewById(R.id.pb_lode_more);
        }
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView stations;
        public ImageView image;
        public RelativeLayout layout;

        // itemView is the inflated item_row_cat.xml, itemView.findViewById() will search the entire XML file for the target view
        public CategoryViewHolder(View view) {
            super(view);

            title = itemView.findViewById(R.id.cat_text);
            stations = itemView.findViewById(R.id.cat_stations);
            image = itemView.findViewById(R.id.cat_image);
            layout = itemView.findViewById(R.id.layout_cat);
        }
    }

    /**
     * Only exposes the ad container; onBindViewHolder puts nothing into it.
     */
    public final static class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdViewHolder(View root) {
            super(root);
            adContainer = root.findViewById(R.id.fl_adplaceholder);
        }
    }
}
