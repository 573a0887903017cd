package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogContent;

/**
 * The new-user red wallet: the task's slogan and a button that leads to login to open it. Closing
 * it (the button or back) is reported as closeClick. {@link #sIsShow} is true while one is shown.
 */
public class NewBieRedWalletDialog extends Dialog {

    public static boolean sIsShow = false;

    private OnItemClickListener listener;

    /** from says why it opened ("0" automatic … "4"); the caller reports it. */
    public NewBieRedWalletDialog(Activity activity, CoinTask task, String from) {
        super(activity);
        DialogContent content = new DialogContent(activity);
        content.text("新人红包", 18, Color.BLACK);
        content.text(task.getSlogan(), 24, Color.parseColor("#FB4E4C"));
        String login = TextUtils.isEmpty(task.getSloganLogin()) ? "登录领取" : "登录领取" + task.getSloganLogin();
        content.button(login, v -> {
            dismiss();
            if (listener != null) {
                listener.loginClick();
            }
        });
        content.button("关闭", v -> cancel());
        content.into(this);
        setCanceledOnTouchOutside(false);
        setOnShowListener(d -> sIsShow = true);
        setOnDismissListener(d -> sIsShow = false);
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
        void closeClick();

        void loginClick();
    }
}
