package com.selvirel.video.qkduser.view.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.video.qkduser.R;

/**
 * Check-in days of task-centre style 1: the day's coins in a round badge (gold for a checked day,
 * red for today, grey ahead) and "今天" or the day number below. Style 1_1 writes "已签" on a
 * checked day's badge in place of its coins.
 */
public class Style1CheckInAdapter extends CheckinAdapter {

    private final Typeface dinTypeface;
    private final boolean styleOneOne;

    public Style1CheckInAdapter(Typeface dinTypeface, boolean styleOneOne) {
        this.dinTypeface = dinTypeface;
        this.styleOneOne = styleOneOne;
    }

    @Override
    protected void bindDay(View itemView, DayCoin dayCoin, boolean today) {
        bindDayView(itemView, dayCoin, today, dinTypeface, styleOneOne);
    }

    /** Shows a day in an item_check_in_day view; also used by the tomorrow dialog. */
    static void bindDayView(View itemView, DayCoin dayCoin, boolean today, Typeface typeface, boolean styleOneOne) {
        boolean checked = dayCoin.getStatus() == 1;
        TextView coinText = itemView.findViewById(R.id.check_in_day_coin);
        if (typeface != null) {
            coinText.setTypeface(typeface);
        }
        coinText.setText(checked && styleOneOne ? "已签" : String.valueOf(dayCoin.getCoin()));
        coinText.setBackgroundResource(checked ? R.drawable.bg_check_in_day_checked
                : today ? R.drawable.bg_check_in_day_today : R.drawable.bg_check_in_day);
        ((TextView) itemView.findViewById(R.id.check_in_day_label)).setText(today ? "今天" : dayCoin.getDay() + "天");
    }
}
