package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.selvirel.video.qkdbase.widget.dialog.base.DialogContent;

/**
 * Opened from the watch-video red-packet bubble. In countdown mode it says how much watching is
 * left and offers the video tab; otherwise the packet is ready and can be opened.
 */
public class RedWalletBubbleDialog extends Dialog {

    private final TextView durationText;
    private OnItemClickListener listener;

    public RedWalletBubbleDialog(Activity activity, boolean countdownMode) {
        super(activity);
        DialogContent content = new DialogContent(activity);
        content.text(countdownMode ? "看视频领红包" : "红包可以领取啦", 18, Color.BLACK);
        durationText = content.text("", 24, Color.parseColor("#FB4E4C"));
        if (countdownMode) {
            content.button("去看视频", v -> {
                dismiss();
                if (listener != null) {
                    listener.onOpenVideoTabClick();
                }
            });
        } else {
            content.button("开红包", v -> {
                dismiss();
                if (listener != null) {
                    listener.onOpenRedWalletClick();
                }
            });
        }
        content.button("关闭", v -> cancel());
        content.into(this);
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onDialogCloseClick();
            }
        });
    }

    /** The watching time left, e.g. "00:45", shown as "再看00:45即可领取". */
    public void setDuration(String duration) {
        durationText.setText("再看" + duration + "即可领取");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onDialogCloseClick();

        void onOpenVideoTabClick();

        void onOpenRedWalletClick();
    }
}
