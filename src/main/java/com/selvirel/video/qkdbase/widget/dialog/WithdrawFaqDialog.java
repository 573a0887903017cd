/*
 * A dialog inflated from a layout that shows a title and message given beforehand, with one button
 * that closes it and one that opens the user FAQ web page.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.config.H5PathUtil;

/**
 * Tells why a withdrawal failed (the server's message); "查看常见问题" opens the FAQ page.
 */
public class WithdrawFaqDialog extends Dialog {

    private String title;
    private String message;

    public WithdrawFaqDialog(Context context) {
        super(context);
    }

    /**
     * Call this before the dialog is first shown: the texts are read only in onCreate, so later
     * calls don't change the screen.
     */
    public void setData(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_faq);
        // Removes the default dialog background so only the layout's own drawing shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_faq_title)).setText(title);
        ((TextView) findViewById(R.id.tv_faq_message)).setText(message);
        findViewById(R.id.tv_faq_ok).setOnClickListener(v -> dismiss());
        // The page opens with the dialog's context before dismiss runs, and the dialog closes once
        // the open call returns.
        findViewById(R.id.tv_faq_open).setOnClickListener(v -> {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.url = H5PathUtil.getInstance(getContext()).getQappUserFaq();
            AppUtils.openWebView(getContext(), options);
            dismiss();
        });
    }
}
