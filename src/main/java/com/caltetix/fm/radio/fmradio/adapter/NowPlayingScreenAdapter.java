/*
 * Builds one ViewPager page per NowPlayingScreen constant, in enum declaration order. The position
 * indexes NowPlayingScreen.values(), and each page shows that constant's drawable, loaded through
 * Picasso, and its title string. The inflated layout is the page key that destroyItem removes and
 * isViewFromObject compares by identity.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.utils.NowPlayingScreen;
import com.squareup.picasso.Picasso;

public class NowPlayingScreenAdapter extends PagerAdapter {

    public final Context context;

    public NowPlayingScreenAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        NowPlayingScreen screen = NowPlayingScreen.values()[position];
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added explicitly, because a PagerAdapter must add the
        // page to the container itself before returning it.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.row_now_playing_screen, collection, false);
        collection.addView(layout);

        ImageView imageView = layout.findViewById(R.id.image);
        TextView titleView = layout.findViewById(R.id.title);

        Picasso.get().load(screen.drawableResId).into(imageView);
        titleView.setText(screen.titleRes);

        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return NowPlayingScreen.values().length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the same string resource the page shows, so tab titles and page titles match.
        return context.getString(NowPlayingScreen.values()[position].titleRes);
    }
}
