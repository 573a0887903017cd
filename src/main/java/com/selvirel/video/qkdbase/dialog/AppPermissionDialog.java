/*
 * Builds a dialog with two texts and two buttons that explains the usage-access permission. The
 * confirm button closes it and then hands the dialog to the listener, while cancel only closes it.
 */
package com.selvirel.video.qkdbase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;

import com.selvirel.video.qkdbase.widget.dialog.base.DialogContent;

/**
 * Explains the usage-access permission an app-usage task needs. Confirm closes the dialog and
 * calls the confirm listener, which asks for the permission.
 */
public class AppPermissionDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(AppPermissionDialog dialog);
    }

    private OnConfirmListener confirmListener;

    public AppPermissionDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogContent content = new DialogContent(getContext());
        content.text("开启使用情况访问权限", 18, Color.BLACK);
        content.text("在列表中找到本应用并允许访问使用情况，回来即可领取金币", 14, Color.DKGRAY);
        content.button("去开启", v -> {
            // The dialog is dismissed first, so it is already gone when the listener runs.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm(this);
            }
        });
        content.button("取消", v -> dismiss());
        content.into(this);
    }

    /**
     * Returns this so the listener can be chained after construction. Set it before confirm is
     * tapped, since with a null listener confirm only closes the dialog.
     */
    public AppPermissionDialog setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
        return this;
    }
}
