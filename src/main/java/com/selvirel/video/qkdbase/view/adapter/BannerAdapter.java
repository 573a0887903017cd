/*
 * Supplies the banner pages to a slideshow. The count comes from the list, and each page is a new
 * full-size Fresco image view that loads its banner's picture.
 */
package com.selvirel.video.qkdbase.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.user.model.LoopPicItem;
import com.selvirel.util.LoadImageUtil;

import java.util.List;

/**
 * The pages of a BannerSlideShowView: one image per banner.
 */
public class BannerAdapter {

    private final Context context;
    /**
     * May be null, and getCount then reports 0; createView still expects a non-null list and a
     * position below the count.
     */
    private final List<LoopPicItem> items;

    public BannerAdapter(Context context, List<LoopPicItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /** The page of the banner at the position. */
    public View createView(ViewGroup parent, int position) {
        // A new view on each call; nothing is cached or reused.
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LoadImageUtil.loadImage(image, items.get(position).getImg());
        return image;
    }
}
