/*
 * Inflates one item_person_history row per watched video and fills its cover image and title.
 * Which item goes to which row is left to BaseRecyclerAdapter.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.user.model.HistoryVideoModel;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.base.BaseRecyclerAdapter;
import com.selvirel.video.qkduser.R;

import java.util.List;

/**
 * The watch-history strip of the "me" pages: cover and title of each video watched.
 */
public class HistoryAdapter extends BaseRecyclerAdapter<HistoryVideoModel> {

    public HistoryAdapter(Context context, List<HistoryVideoModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_history, parent, false);
        // ViewHolder is abstract, hence the empty subclass. Views are looked up again on every
        // bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, HistoryVideoModel item) {
        // The cover URL is loaded into history_cover through LoadImageUtil.
        LoadImageUtil.loadImage(holder.itemView.findViewById(R.id.history_cover), item.getCover());
        ((TextView) holder.itemView.findViewById(R.id.history_title)).setText(item.getTitle());
    }
}
