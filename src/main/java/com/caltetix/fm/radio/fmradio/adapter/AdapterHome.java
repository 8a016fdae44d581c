/*
 * Binds radio stations to item_home rows showing the thumbnail, title, category, premium badge, a
 * favourite toggle and a now-playing equalizer. Favourite state is read from SharedPref on every
 * bind and copied onto the ItemRadio. A like or unlike logs an analytics event and then calls
 * toggleFavorite, which flips the item's flag, updates the button and saves the changed ID list
 * back to SharedPref. The equalizer replaces the play icon only while PlayerService reports
 * playback and the entry at Callback.playPos has the same ID and title as the row.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import app.listeners2.HomeRadioClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterHome extends RecyclerView.Adapter<AdapterHome.ViewHolder> {

    public final List<ItemRadio> radios;
    public final RecyclerItemClickListener clickListener;
    public final Context context;
    public final Helper helper;

    public FirebaseAnalyticsUtil analyticsUtil;

    public AdapterHome(Context context, List<ItemRadio> radios, final RecyclerItemClickListener clickListener) {
        this.radios = radios;
        this.context = context;
        this.clickListener = clickListener;
        helper = new Helper(context);
        analyticsUtil = new FirebaseAnalyticsUtil(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ItemRadio radio = radios.get(position);

        if (ApplicationUtil.isDarkMode()) {
            Picasso.get().load(radio.getImageThumb()).placeholder(R.drawable.placeholder_song_night).into(holder.image);
        } else {
            Picasso.get().load(radio.getImageThumb()).placeholder(R.drawable.placeholder_song_light).into(holder.image);
        }

        holder.title.setText(radio.getRadioTitle());
        holder.category.setText(radio.getCategoryName());


        // A missing list counts as no favourites, and the result is written back onto the item so
        // that toggleFavorite flips from the stored state.
        ArrayList<String> list = new SharedPref(context).getFavList();
        boolean isFav = list != null && list.contains(radio.getId());

        holder.favButton.setLiked(isFav);
        radio.setIsFav(isFav);


        holder.premiumBadge.setVisibility(radio.IsPremium() ? View.VISIBLE : View.GONE);

        // Both ID and title must match the current play entry; this reads Callback.arrayList_play
        // at playPos, so that index must be valid whenever getIsPlaying is true.
        if (PlayerService.getIsPlaying() &&
                Callback.arrayList_play.get(Callback.playPos).getId().equals(radio.getId()) &&
                Callback.arrayList_play.get(Callback.playPos).getRadioTitle().equals(radio.getRadioTitle())) {
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
            // Animation is started or stopped explicitly so that a recycled row does not keep the
            // previous row's equalizer running.
            holder.equalizer.animateBars();
        } else {
            holder.equalizer.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.equalizer.stopBars();
        }


        // Setting the listener on each bind replaces the one left by the holder's previous item.
        holder.favButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                analyticsUtil.logEvent("FAV", "LIKE");
                try {
                    // getAdapterPosition returns -1 for a row being removed. toggleFavorite's first
                    // get then throws, and the catch skips the toggle after the analytics event has
                    // already been logged.
                    toggleFavorite(AdapterHome.this, holder.getAdapterPosition(), holder.favButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Both callbacks take the same path, because toggleFavorite inverts the item's
                // stored flag instead of using the direction the button reports.
                analyticsUtil.logEvent("FAV", "UNLIKE");
                try {
                    toggleFavorite(AdapterHome.this, holder.getAdapterPosition(), holder.favButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A new listener per bind captures the radio this row currently shows.
        holder.root.setOnClickListener(new HomeRadioClickListener(AdapterHome.this, radio, holder));
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    public interface RecyclerItemClickListener {
        void onClickListener(ItemRadio item, int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final RoundedImageView image;
        public final TextView title, category, premiumBadge;
        public final RelativeLayout root;

        public final LikeButton favButton;
        public final EqualizerView equalizer;
        public final ImageView playIcon;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_radio);
            title = v.findViewById(R.id.tv_radio_name);
            root = v.findViewById(R.id.rl_radio_home);
            category = v.findViewById(R.id.tv_radio_cat);
            favButton = v.findViewById(R.id.iv_radio_fav);
            premiumBadge = v.findViewById(R.id.tv_radio_premium);
            equalizer = v.findViewById(R.id.equalizer_view);
            playIcon = v.findViewById(R.id.iv_play);
        }
    }

    /**
     * position must be a valid index into radios, or the first get throws. The item flag is
     * flipped before the button is updated, and the persisted list is then changed to match.
     */
    public static void toggleFavorite(AdapterHome adapterHome, int position, LikeButton favButton) {
        boolean isFav = !adapterHome.radios.get(position).IsFav();
        adapterHome.radios.get(position).setIsFav(isFav);
        favButton.setLiked(adapterHome.radios.get(position).IsFav());
        SharedPref sharedPref = new SharedPref(adapterHome.context);
        ArrayList<String> favIds = sharedPref.getFavList();
        // With no saved list yet, toggling starts from an empty one.
        if (favIds == null) {
            favIds = new ArrayList<>();
        }
        // The contains check prevents duplicate IDs: with saved IDs [a], liking b gives [a, b],
        // while liking a again leaves [a] unchanged.
        if (isFav && !favIds.contains(adapterHome.radios.get(position).getId())) {
            favIds.add(adapterHome.radios.get(position).getId());
        } else if (!isFav) {
            // remove deletes only the first matching ID, which is the only one since adds never
            // duplicate.
            favIds.remove(adapterHome.radios.get(position).getId());
        }
        // The whole list is saved each time, replacing the stored one.
        sharedPref.saveFavList(favIds);
    }
}
