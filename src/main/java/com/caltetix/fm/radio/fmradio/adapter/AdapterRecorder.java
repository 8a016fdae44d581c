/*
 * Binds recordings to rows and shares one RecorderPlayer among every row's listeners. The player
 * is created once, with the adapter. Each row's play or pause icon comes from Callback.playPos_rc
 * and RecorderPlayer's static play state. The list must therefore be rebound for the icons to
 * follow playback changes. Row, pause and more taps go to listeners that receive this adapter, the
 * holder and the position.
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
import com.caltetix.fm.radio.fmradio.activity.RecorderActivity;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemRecorder;
import com.caltetix.fm.radio.fmradio.utils.RecorderPlayer;

import app.listeners.DismissPlayToggleListener;
import app.listeners.ProfileOrRecorderClickListener;
import app.listeners2.RecordingPlayClickListener;

import java.util.ArrayList;

/**
 * Recordings list adapter. It builds the shared recorder player, and a row tap plays that file
 * through it.
 */
public class AdapterRecorder extends RecyclerView.Adapter<AdapterRecorder.RecorderViewHolder> {
    public final Context context;
    public final ArrayList<ItemRecorder> recordings;
    public final RecyclerItemClickListener clickListener;
    public final RecorderPlayer player;

    public AdapterRecorder(RecorderActivity context, ArrayList<ItemRecorder> recordings, RecyclerItemClickListener clickListener) {
        this.context = context;
        this.recordings = recordings;
        this.clickListener = clickListener;
        // The player is built and created once here and lives as long as the adapter; rows never
        // create their own.
        player = new RecorderPlayer(context);
        player.create();
    }

    @NonNull
    @Override
    public RecorderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecorderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recorder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecorderViewHolder holder, int position) {
        ItemRecorder item = recordings.get(position);
        holder.titleText.setText(item.getTitle());
        holder.durationText.setText(item.getDuration());
        // Only the row being played shows its pause button.
        boolean playing = position == Callback.playPos_rc && RecorderPlayer.getIsPlaying();
        holder.playIcon.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.pauseIcon.setVisibility(playing ? View.VISIBLE : View.GONE);
        // The image is reset on every bind because a recycled row keeps whatever image it last
        // held.
        holder.pauseIcon.setImageResource(R.drawable.ic_pause);
        // The position and file path are captured at bind time; a rebind after the list changes
        // replaces the listener.
        holder.itemView.setOnClickListener(new RecordingPlayClickListener(this, item, position, item.getMp3(), holder));
        holder.pauseIcon.setOnClickListener(new DismissPlayToggleListener(holder, 1));
        holder.imageView.setOnClickListener(new ProfileOrRecorderClickListener(this, holder, 1));
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    public static final class RecorderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText, durationText;
        public final ImageView playIcon, pauseIcon, imageView;

        public RecorderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_rec_title);
            durationText = itemView.findViewById(R.id.tv_rec_duration);
            playIcon = itemView.findViewById(R.id.iv_rec_play);
            pauseIcon = itemView.findViewById(R.id.iv_rec_pause);
            imageView = itemView.findViewById(R.id.iv_rec_more);
        }
    }

    public interface RecyclerItemClickListener {
        void onClickListener(ItemRecorder item, int position);
    }
}
