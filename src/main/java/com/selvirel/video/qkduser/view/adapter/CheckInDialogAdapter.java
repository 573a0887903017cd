/*
 * Every day of a Checkin is bound through Style1CheckInAdapter.bindDayView with style 1_1 off, so
 * checked days show their coins rather than a mark. Each tap goes to the listener with the day and
 * its row position.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.video.qkduser.R;

/**
 * All days of the check-in week, for the tomorrow dialog.
 */
public class CheckInDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Checkin checkin;
    /**
     * This may be null; bindDayView then keeps the layout's own font.
     */
    private final Typeface typeface;
    private final ItemClickListener itemClickListener;

    public CheckInDialogAdapter(Checkin checkin, Typeface typeface, ItemClickListener itemClickListener) {
        this.checkin = checkin;
        this.typeface = typeface;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // With no checkin or no day list there are zero rows, so onBindViewHolder never reads the
        // null checkin.
        return checkin == null || checkin.getDayList() == null ? 0 : checkin.getDayList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_in_day, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayCoin dayCoin = checkin.getDayList().get(position);
        // Today is the row whose position equals getTodayPosition. With a today position of 2, the
        // third row is red unless it is already checked.
        Style1CheckInAdapter.bindDayView(holder.itemView, dayCoin, position == checkin.getTodayPosition(), typeface, false);
        // The listener must be non-null because a tap calls it unchecked. The boolean it returns
        // is ignored here.
        holder.itemView.setOnClickListener(v -> itemClickListener.onCheckInClick(checkin, dayCoin, position));
    }

    public interface ItemClickListener {
        /** True when a reward dialog opened for the day. */
        boolean onCheckInClick(Checkin checkin, DayCoin dayCoin, int pos);
    }
}
