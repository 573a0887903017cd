package com.selvirel.video.qkduser.view.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of withdraw amounts: name, badge (script text) and the ad lock of each; one amount is
 * selected at a time and the listener hears each selection. An amount the balance does not cover
 * is shown in grey. With no amounts the empty view is shown.
 */
public class WithdrawGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GOODS = 0;
    private static final int TYPE_EMPTY = 1;
    /** Nothing chosen yet: a new list selects its first amount. */
    private static final int NOT_CHOSEN = -1;
    /** The choice went elsewhere (clearSelection): a new list selects nothing. */
    private static final int CLEARED = 0;

    public interface OnItemActionListener {
        void onSkuSelected(WithdrawSkuModel skuModel);
    }

    private final List<WithdrawSkuModel> skuList = new ArrayList<>();
    private long balanceCoins;
    private int selectedActId = NOT_CHOSEN;
    private View emptyView;
    private OnItemActionListener onItemActionListener;

    public void setOnItemActionListener(OnItemActionListener listener) {
        onItemActionListener = listener;
    }

    /** This grid never loads more pages, so there is no load-more to turn off. */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /** Height of one amount in pixels. */
    public int getItemHeight() {
        return ContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.withdraw_goods_item_height);
    }

    /**
     * Shows the amounts against the balance. The amount chosen before (same actId) stays selected,
     * else the first is selected unless the choice was cleared; the listener hears the selection.
     */
    public void setSkuList(List<WithdrawSkuModel> list, long balanceCoins) {
        skuList.clear();
        if (list != null) {
            skuList.addAll(list);
        }
        this.balanceCoins = balanceCoins;
        WithdrawSkuModel selected = null;
        for (WithdrawSkuModel sku : skuList) {
            if (sku.getActId() == selectedActId) {
                selected = sku;
            }
        }
        if (selected == null && selectedActId != CLEARED && !skuList.isEmpty()) {
            selected = skuList.get(0);
        }
        selectedActId = selected != null ? selected.getActId() : CLEARED;
        notifyDataSetChanged();
        if (selected != null && onItemActionListener != null) {
            onItemActionListener.onSkuSelected(selected);
        }
    }

    public void clearSelection() {
        selectedActId = CLEARED;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return skuList.isEmpty() && emptyView != null ? 1 : skuList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return skuList.isEmpty() ? TYPE_EMPTY : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
        return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsHolder) {
            ((GoodsHolder) holder).bind(skuList.get(position));
        }
    }

    private class GoodsHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView badge;
        final TextView lock;

        GoodsHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_goods_name);
            badge = itemView.findViewById(R.id.tv_goods_badge);
            lock = itemView.findViewById(R.id.tv_goods_lock);
        }

        void bind(WithdrawSkuModel sku) {
            name.setText(sku.getName());
            boolean covered = sku.getPriceCoins() <= balanceCoins;
            name.setTextColor(ContextCompat.getColor(itemView.getContext(), covered ? R.color.withdraw_text : R.color.login_9B9B9B));
            badge.setText(sku.getScriptText());
            badge.setVisibility(TextUtils.isEmpty(sku.getScriptText()) ? View.GONE : View.VISIBLE);
            lock.setVisibility(sku.isKAAd() && !WithdrawAdManager.getInstance().isUnlocked() ? View.VISIBLE : View.GONE);
            itemView.setSelected(sku.getActId() == selectedActId);
            itemView.setOnClickListener(v -> {
                selectedActId = sku.getActId();
                notifyDataSetChanged();
                if (onItemActionListener != null) {
                    onItemActionListener.onSkuSelected(sku);
                }
            });
        }
    }
}
