/*
 * Builds a vertical white panel in code. Each call to text, button and add appends one view below
 * the previous ones, in call order. into then installs the panel as a dialog's content.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;

/**
 * The body of the app's plain dialogs: centred lines of text and full-width buttons, one under the
 * other, on white.
 */
public class DialogContent {

    private final LinearLayout layout;

    public DialogContent(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The same 20 dp inset on all four sides, converted to pixels for this screen.
        int padding = ScreenUtil.dp2px(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
    }

    public TextView text(CharSequence text, int sizeSp, int color) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // The 6 dp above and below each line of text separates texts that follow one another.
        view.setPadding(0, ScreenUtil.dp2px(6), 0, ScreenUtil.dp2px(6));
        layout.addView(view);
        return view;
    }

    public Button button(String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // The button spans the panel's width inside its padding, and its height follows the button
        // text.
        layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void add(View view) {
        layout.addView(view);
    }

    /** Puts the body into the dialog, without a window title. */
    public void into(Dialog dialog) {
        // The no-title feature has to be requested before any content is set, so this step comes
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
    }
}
