package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;

import com.selvirel.video.qkdbase.widget.dialog.base.DialogContent;

/**
 * Asks the user to switch the storage permission on in the settings, for the feature named by the
 * tips (e.g. "垃圾清理"). Confirm closes the dialog and calls the confirm listener.
 */
public class StoragePermissionDialog extends Dialog {

    public interface OnConfirmClickListener {
        void onConfirm(StoragePermissionDialog dialog);
    }

    private String tips = "";
    private OnConfirmClickListener confirmClickListener;

    public StoragePermissionDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogContent content = new DialogContent(getContext());
        content.text("开启存储权限", 18, Color.BLACK);
        content.text("使用「" + tips + "」需要读写手机存储卡的权限，请在设置中开启", 14, Color.DKGRAY);
        content.button("去设置", v -> {
            dismiss();
            if (confirmClickListener != null) {
                confirmClickListener.onConfirm(this);
            }
        });
        content.button("取消", v -> dismiss());
        content.into(this);
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        confirmClickListener = listener;
    }
}
