/*
 * Lists notifications with title, message and date, plus one trailing spinner row for loading
 * more. Each row's close area gets a NotificationDeleteClickListener made from this adapter, the
 * bound position and the holder. The spinner is reached through ProgressHolder's static field,
 * which hideHeader and the bind path both use.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.item.ItemNotification;
import com.caltetix.fm.radio.fmradio.utils.Helper;

import app.listeners2.NotificationDeleteClickListener;

import java.util.ArrayList;

public class AdapterNotification extends RecyclerView.Adapter {
    public final ArrayList<ItemNotification> notifications;
    public final Context context;
    public final Helper helper;
    /**
     * The trailing spinner row; every other position is VIEW_ITEM.
     */
    private static final int VIEW_PROG = 0;
    private static final int VIEW_ITEM = 1;

    public AdapterNotification(Context context, ArrayList<ItemNotification> noteList) {
        this.notifications = noteList;
        this.context = context;
        helper = new Helper(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the last notification is the extra row that getItemCount adds.
        if (position == notifications.size()) {
            return VIEW_PROG;
        } else {
            return VIEW_ITEM;
        }
    }


    /**
     * A progress row must already have been created: the static progressBar is null until then,
     * and nothing here catches the exception.
     */
    public void hideHeader() {
        ProgressHolder.progressBar.setVisibility(View.GONE);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NotificationHolder) {
            NotificationHolder notificationHolder = (NotificationHolder) holder;
            notificationHolder.titleText.setText(notifications.get(position).getName());

            notificationHolder.noteText.setText(notifications.get(position).getMessage());

            notificationHolder.dateText.setText(notifications.get(position).getDate());

            // The listener keeps the position from this bind, not a live adapter position, so it
            // refers to the row's index at bind time.
            notificationHolder.closeLayout.setOnClickListener(new NotificationDeleteClickListener(this, position, holder));
        } else {
            // With no notifications getItemCount is 1, so the spinner is hidden.
            if (getItemCount() == 1) {
                ProgressHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_notification, parent, false);
            return new NotificationHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_progressbar, parent, false);
            return new ProgressHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Adds the spinner row, so an empty list still reports 1.
        return notifications.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final class ProgressHolder extends RecyclerView.ViewHolder {
        /**
         * Each new progress row replaces this static field, so only the latest spinner is
         * reachable.
         */
        @SuppressLint("StaticFieldLeak")
        public static ProgressBar progressBar;

        public ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.pb_lode_more);
        }
    }

    public static final class NotificationHolder extends RecyclerView.ViewHolder {
        public final TextView titleText, noteText, dateText;
        public final RelativeLayout closeLayout;

        public NotificationHolder(final View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_not_title);
            noteText = itemView.findViewById(R.id.tv_not_note);
            dateText = itemView.findViewById(R.id.tv_not_date);
            closeLayout = itemView.findViewById(R.id.rl_not_close);
        }
    }
}
