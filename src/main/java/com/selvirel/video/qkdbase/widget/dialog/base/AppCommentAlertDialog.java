/*
 * The setters only store the title and the click listeners. onCreate reads them once, when the
 * dialog is first created, and attaches each one through a shared bind helper. Setting them after
 * the first show has no effect.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * Asks for a rating: confirm (rate the app), cancel (complain) and close each run their listener
 * and close the dialog; back or an outside tap runs the cancel listener of the dialog.
 */
public class AppCommentAlertDialog extends Dialog {

    private String titleContent;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mCloseListener;

    public AppCommentAlertDialog(Activity activity) {
        super(activity);
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setmConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setmCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setmCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    /**
     * Unlike the three click listeners, this goes straight to the dialog's own cancel listener, so
     * it works even after creation. Button clicks dismiss rather than cancel, so they don't fire
     * it.
     */
    public void setmOnCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_comment);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_comment_title)).setText("成功提现" + (titleContent == null ? "" : titleContent));
        bind(R.id.tv_comment_confirm, mConfirmListener);
        bind(R.id.tv_comment_cancel, mCancelListener);
        bind(R.id.tv_comment_close, mCloseListener);
    }

    /**
     * With a null listener the button still works and only closes the dialog. The listener runs
     * before dismiss, so it still sees the dialog showing.
     */
    private void bind(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
    }
}
