/*
 * Shows one SimpleDraweeView per LoopPicItem image and reports taps by list index to a single
 * listener. setData and the listener setter can be called in any order.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.user.model.LoopPicItem;
import com.selvirel.video.qkduser.R;

import java.util.List;

/**
 * The banners of task-centre style 1 as a row of small images.
 */
public class Style1BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This stays null until setData, which gives zero rows.
     */
    private List<LoopPicItem> banners;
    private OnBannerClickListener onBannerClickListener;

    public void setData(List<LoopPicItem> banners) {
        // The list reference is kept as given, and every row is redrawn.
        this.banners = banners;
        notifyDataSetChanged();
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must itself be a SimpleDraweeView, because onBindViewHolder casts
        // itemView to it.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_banner, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SimpleDraweeView) holder.itemView).setImageURI(banners.get(position).getImg());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a row that moved since binding reports its
            // current index. NO_POSITION, which is -1 during a pending layout change, drops the
            // tap.
            int adapterPosition = holder.getAdapterPosition();
            if (onBannerClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onBannerClickListener.onBannerClick(adapterPosition);
            }
        });
    }

    public interface OnBannerClickListener {
        /**
         * position indexes the list last passed to setData.
         */
        void onBannerClick(int position);
    }
}
