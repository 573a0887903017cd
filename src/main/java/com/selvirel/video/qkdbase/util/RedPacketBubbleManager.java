package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.manager.WatchVideoTaskPopManager;

/**
 * The floating red-packet bubble of the watch-video task: a title and a line of text over the
 * lower right corner of an activity's content. Tapping it opens the red-wallet dialog.
 */
public class RedPacketBubbleManager {

    private static final RedPacketBubbleManager instance = new RedPacketBubbleManager();

    private TextView bubble;
    private String title = "";
    private String text = "";

    public static RedPacketBubbleManager getInstance() {
        return instance;
    }

    /** Shows the bubble on the activity, moving it there from any other one. */
    public void addBubble(Activity activity, String title, String text) {
        this.title = title != null ? title : "";
        this.text = text != null ? text : "";
        if (bubble != null && bubble.getContext() == activity) {
            bubble.setText(label());
        } else {
            attachBubble(activity);
        }
    }

    /** New texts; the bubble is put on the activity first when one is given and it is not there. */
    public void updateBubble(Activity activity, String title, String text) {
        this.title = title != null ? title : "";
        this.text = text != null ? text : "";
        if (activity != null && (bubble == null || bubble.getContext() != activity)) {
            attachBubble(activity);
        } else if (bubble != null) {
            bubble.setText(label());
        }
    }

    public void removeBubble() {
        if (bubble != null && bubble.getParent() != null) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
        bubble = null;
    }

    /** Moves the bubble, with its current texts, onto the activity. */
    public void attachBubble(Activity activity) {
        removeBubble();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        bubble = new TextView(activity);
        bubble.setText(label());
        bubble.setTextColor(Color.WHITE);
        bubble.setGravity(Gravity.CENTER);
        bubble.setBackgroundColor(Color.parseColor("#FB4E4C"));
        int padding = ScreenUtil.dp2px(8);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setOnClickListener(v -> WatchVideoTaskPopManager.getInstance().showRedWalletDialog(activity));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, ScreenUtil.dp2px(12), ScreenUtil.dp2px(80));
        content.addView(bubble, params);
    }

    private String label() {
        return title.isEmpty() ? text : title + "\n" + text;
    }
}
