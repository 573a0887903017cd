package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;

/**
 * Shows an image intro above a main-screen tab, one at a time. A tap on the image or
 * dismissTabIntro() closes it.
 */
public class MainTabIntroManager {

    /** The "more" page of a logged-in user holds the newbie task row. */
    public static boolean hasPersonTask;

    private PopupWindow mTabIntro;

    public static MainTabIntroManager getInstance() {
        return Holder.instance;
    }

    public void showTabIntro(Activity activity, View anchor) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        dismissTabIntro();
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.icon_tab_intro);
        image.setOnClickListener(v -> dismissTabIntro());
        image.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centred over the anchor, its bottom on the anchor's top.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - image.getMeasuredWidth()) / 2;
        int y = location[1] - image.getMeasuredHeight();
        mTabIntro = new PopupWindow(image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabIntro.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismissTabIntro() {
        if (mTabIntro != null) {
            mTabIntro.dismiss();
            mTabIntro = null;
        }
    }

    /** Remembers that the offline-video entry of the "me" page was opened. */
    public void markOfflineVideoVisited() {
        SpUtil.putBoolean("key_offline_video_visited", true);
    }

    private static class Holder {
        private static final MainTabIntroManager instance = new MainTabIntroManager();
    }
}
