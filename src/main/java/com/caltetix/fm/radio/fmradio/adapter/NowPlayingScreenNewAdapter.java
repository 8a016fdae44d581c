/*
 * Shows the NowPlayingScreen choices as RecyclerView rows, one per enum constant in declaration
 * order, with the position indexing values(). Each row is the same layout the ViewPager version
 * uses. Here the drawable is set directly on the ImageView rather than loaded through Picasso.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.utils.NowPlayingScreen;

public class NowPlayingScreenNewAdapter extends RecyclerView.Adapter<NowPlayingScreenNewAdapter.ViewHolder> {

    public Context context;

    public NowPlayingScreenNewAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView titleView;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
            this.titleView = view.findViewById(R.id.title);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NowPlayingScreen screen = NowPlayingScreen.values()[position];

        // setImageResource decodes the drawable on the calling thread each time a row is bound.
        holder.imageView.setImageResource(screen.drawableResId);
        holder.titleView.setText(screen.titleRes);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the adapter's stored context rather than the parent's, so row theming
        // follows the context given to the constructor.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_now_playing_screen, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return NowPlayingScreen.values().length;
    }

}
