/*
 * Shows a list of ItemPlan rows in a RecyclerView and tracks one selected row by its index.
 * onCreateViewHolder inflates row_select_plan, and PlanViewHolder looks up and keeps its views.
 * onBindViewHolder fills the texts, gives the row a PlanClickListener and the radio button a
 * PlanSelectListener, each built with this adapter and the row position, and paints the row from
 * selectPos. select stores a new index and rebinds every row, so selectPos is the only selection
 * state and the views only mirror it.
 */
package com.caltetix.fm.radio.fmradio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.item.ItemPlan;

import app.listeners2.PlanClickListener;
import app.listeners2.PlanSelectListener;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<ItemPlan> planList;
    public final Context ctx;
    public RvOnClickListener onItemClickListener;
    /**
     * Index into planList of the selected row; -1 means no selection, so every row binds as
     * unselected.
     */
    public int selectPos = -1;

    public PlanAdapter(Context context, ArrayList<ItemPlan> arrayList) {
        this.planList = arrayList;
        this.ctx = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final @SuppressLint("RecyclerView") int position) {
        PlanViewHolder newHolder = (PlanViewHolder) holder;
        ItemPlan model = planList.get(position);

        newHolder.textPackName.setText(model.getPlanName());
        newHolder.textPrice.setText(model.getPlanPrice());
        // The formatted plan_day_for string gets " Days" appended, so a duration of 30 shows the
        // resource text for 30 followed by " Days".
        newHolder.textDay.setText(ctx.getString(R.string.plan_day_for, model.getPlanDuration()) + " Days");
        newHolder.textCurrency.setText(model.getPlanCurrencyCode());

        // Both listeners keep the position from bind time; after select rebinds all rows, each row
        // gets new listeners with current positions.
        newHolder.lytPlan.setOnClickListener(new PlanClickListener(this, position));

        newHolder.radioButton.setOnClickListener(new PlanSelectListener(this, position));

        // The background and the radio state are set on every path because a recycled holder keeps
        // the look of the row it showed before. With selectPos 2, row 2 gets bg_plan_select and a
        // checked button, and every other row is reset to normal.
        if (selectPos > -1) {
            if (selectPos == position) {
                newHolder.lytPlan.setBackgroundResource(R.drawable.bg_plan_select);
                newHolder.radioButton.setChecked(true);
            } else {
                newHolder.lytPlan.setBackgroundResource(R.drawable.bg_plan_normal);
                newHolder.radioButton.setChecked(false);
            }
        } else {
            newHolder.lytPlan.setBackgroundResource(R.drawable.bg_plan_normal);
            newHolder.radioButton.setChecked(false);
        }
    }

    /**
     * The inflate call is given the parent and false, so the row is inflated but not attached.
     * RecyclerView attaches it itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_plan, parent, false);
        return new PlanViewHolder(view);
    }

    public static final class PlanViewHolder extends RecyclerView.ViewHolder {
        public final TextView textPackName, textPrice, textDay, textCurrency;
        public final RadioButton radioButton;
        public final RelativeLayout lytPlan;

        public PlanViewHolder(View view) {
            super(view);
            textPackName = view.findViewById(R.id.textPackName);
            textPrice = view.findViewById(R.id.textPrice);
            textDay = view.findViewById(R.id.textDay);
            textCurrency = view.findViewById(R.id.textCurrency);
            radioButton = view.findViewById(R.id.radioButton);
            lytPlan = view.findViewById(R.id.lytPlan);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void select(int position) {
        // notifyDataSetChanged is used instead of a single-item update because the old selected
        // index is not kept, and that row must also be redrawn as normal.
        selectPos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return planList != null ? planList.size() : 0;
    }

    public void setOnItemClickListener(final RvOnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface RvOnClickListener {
        void onItemClick(int position);
    }
}
