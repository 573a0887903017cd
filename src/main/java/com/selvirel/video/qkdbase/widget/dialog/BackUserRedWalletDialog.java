package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogContent;

/**
 * The welcome-back red wallet for a returning user: the task's title and coins and a button that
 * leads to login to take them. Closing it (the button or back) is reported as closeClick.
 */
public class BackUserRedWalletDialog extends Dialog {

    private OnItemClickListener listener;

    public BackUserRedWalletDialog(Activity activity, CoinTask task) {
        super(activity);
        DialogContent content = new DialogContent(activity);
        content.text(task.getTitle(), 18, Color.BLACK);
        content.text(CoinTaskManager.multiplyByRate(task.getCoin()) + "金币", 24, Color.parseColor("#FB4E4C"));
        content.button("登录领取", v -> {
            dismiss();
            if (listener != null) {
                listener.loginClick();
            }
        });
        content.button("关闭", v -> cancel());
        content.into(this);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.closeClick();
            }
        });
    }

    public void setConfirmListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void loginClick();

        void closeClick();
    }
}
