package com.selvirel.video.qkduser.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.video.qkduser.R;

import java.util.List;

/**
 * The check-in row of the "me" page: the days of the check-in week (only today's when collapsed),
 * then an entry for each ad menu. Subclasses draw the days.
 */
public abstract class CheckinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DAY = 0;
    private static final int TYPE_MENU = 1;

    private Checkin checkin;
    private List<AdMenu> adMenus;
    /**
     * Starts collapsed: the first load has no laid-out row to animate, so PersonFragment.updateCheckIn
     * binds a collapsed adapter directly.
     */
    private boolean collapsed = true;
    /** While the collapse animation ends, today's day is bound invisible, to be faded in. */
    private boolean animating;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(Checkin checkin, List<AdMenu> adMenus) {
        this.checkin = checkin;
        this.adMenus = adMenus;
    }

    public List<AdMenu> getAdMenus() {
        return adMenus;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    private int dayCount() {
        if (checkin == null || checkin.getDayList() == null) {
            return 0;
        }
        return collapsed ? 1 : checkin.getDayList().size();
    }

    @Override
    public int getItemCount() {
        return dayCount() + (adMenus == null ? 0 : adMenus.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < dayCount() ? TYPE_DAY : TYPE_MENU;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_DAY ? R.layout.item_check_in_day : R.layout.item_check_in_menu;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        // The collapse animation moved and faded the views; a bound view starts in place.
        itemView.setTranslationX(0f);
        itemView.setAlpha(animating && position == 0 ? 0f : 1f);
        if (getItemViewType(position) == TYPE_DAY) {
            int dayIndex = collapsed ? checkin.getTodayPosition() : position;
            DayCoin dayCoin = checkin.getDayList().get(dayIndex);
            bindDay(itemView, dayCoin, dayIndex == checkin.getTodayPosition());
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onDayClick(checkin, dayCoin, dayIndex);
                }
            });
        } else {
            AdMenu adMenu = adMenus.get(position - dayCount());
            ((SimpleDraweeView) itemView.findViewById(R.id.check_in_menu_icon)).setImageURI(adMenu.getIcon());
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onMenuClick(adMenu);
                }
            });
        }
    }

    /** Shows the day (an item_check_in_day view). */
    protected abstract void bindDay(View itemView, DayCoin dayCoin, boolean today);

    public interface ItemClickListener {
        void onDayClick(Checkin checkin, DayCoin dayCoin, int pos);

        void onMenuClick(AdMenu adMenu);
    }
}
