/*
 * Supplies the home banner pages to an EnchantedViewPager. Each page is inflated from the banner
 * layout, filled with the banner's title, info and Picasso-loaded image, and tinted by a LoadColor
 * task run on the image URL. Image taps go to BannerClickListener with the page position. The
 * inflated view itself serves as the page key, which is why destroyItem and isViewFromObject work
 * on views directly.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.listeners2.BannerClickListener;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.item.ItemBanner;
import com.caltetix.fm.radio.fmradio.utils.FirebaseAnalyticsUtil;
import com.caltetix.fm.radio.fmradio.utils.LoadColor;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;

import java.util.ArrayList;

public class HomePagerAdapter extends EnchantedViewPagerAdapter {

    public final LayoutInflater inflater;
    public FirebaseAnalyticsUtil analytics;
    public final Context context;
    public final ArrayList<ItemBanner> banners;

    public HomePagerAdapter(Context context, ArrayList<ItemBanner> banners) {
        // The same list is handed to the base adapter and kept here, so both read the same
        // banners.
        super(banners);
        this.context = context;
        inflater = LayoutInflater.from(context);
        analytics = new FirebaseAnalyticsUtil(context);
        this.banners = banners;
    }

    @SuppressLint("SetTextI18n")
    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final View view = inflater.inflate(R.layout.layout_home_banner, container, false);
        final TextView title = view.findViewById(R.id.tv_home_banner);
        final TextView desc = view.findViewById(R.id.tv_home_banner_desc);
        final ImageView imageView = view.findViewById(R.id.iv_home_banner);
        final ImageView imageViewPlay = view.findViewById(R.id.iv3);
        final View overlay = view.findViewById(R.id.view_home_banner);

        imageViewPlay.setColorFilter(Color.WHITE);
        title.setText(banners.get(position).getTitle());
        desc.setText(banners.get(position).getInfo());
        Picasso.get().load(banners.get(position).getImage()).placeholder(R.drawable.logo).into(imageView);
        // LoadColor runs on the image URL and is given the overlay and title views, so it can
        // color them once its work finishes, after the page is already shown.
        new LoadColor(overlay, title).execute(banners.get(position).getImage());
        imageView.setOnClickListener(new BannerClickListener(this, position));

        // Tags the page with a fixed prefix plus its position; page 2, for example, is tagged
        // ENCHANTED_VIEWPAGER_POSITION2.
        view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so edits to the
        // banner list always show up.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return banners.size();
    }
}
