/*
 * Shows a dialog with a four-column grid of check-in days, a title with tomorrow's coin count when
 * a Checkin is given, a reminder switch and a close button. Day taps pass through a wrapper to the
 * caller's item listener. Its boolean result is both returned to the adapter and used to decide
 * whether to dismiss. The reminder switch takes its saved state silently, and only then gets the
 * caller's listener.
 */
package com.selvirel.video.qkduser.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.adapter.CheckInDialogAdapter;

/**
 * The check-in week with tomorrow's coins and the reminder switch. Tapping a day goes to the
 * listener; the dialog closes when that opened a reward dialog.
 */
public class CheckInTomorrowDialog extends Dialog {

    /**
     * May be null. The title then keeps the layout's own text, and the adapter gets the null as
     * is.
     */
    private final Checkin checkin;
    /**
     * Called without a null check on each day tap, so it must not be null.
     */
    private final CheckInDialogAdapter.ItemClickListener itemClickListener;
    private final CompoundButton.OnCheckedChangeListener remindListener;
    private final Typeface typeface;

    public CheckInTomorrowDialog(Checkin checkin, CheckInDialogAdapter.ItemClickListener itemClickListener,
                                 CompoundButton.OnCheckedChangeListener remindListener, Context context, Typeface typeface) {
        super(context);
        this.checkin = checkin;
        this.itemClickListener = itemClickListener;
        this.remindListener = remindListener;
        this.typeface = typeface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_in_tomorrow);
        if (checkin != null) {
            ((TextView) findViewById(R.id.check_in_dialog_title))
                    .setText(String.format("明日签到可领%d金币", checkin.getTomorrowCheckInCoin()));
        }
        RecyclerView days = findViewById(R.id.check_in_dialog_days);
        days.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The wrapper returns the caller's answer unchanged, so the adapter sees the same result
        // the dialog acted on.
        days.setAdapter(new CheckInDialogAdapter(checkin, typeface, (bean, dayCoin, pos) -> {
            boolean rewardOpened = itemClickListener.onCheckInClick(bean, dayCoin, pos);
            if (rewardOpened) {
                dismiss();
            }
            return rewardOpened;
        }));
        SwitchButton remindSwitch = findViewById(R.id.check_in_dialog_remind_switch);
        // The switch is on only when the user is logged in and the saved remind flag is true, with
        // false as the default. It is set without a callback and before a listener exists, so the
        // initial state never reaches remindListener.
        remindSwitch.setCheckedImmediatelyWithoutCallback(AccountUtil.getInstance().isLoggedIn()
                && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false));
        // Attached after the initial state is set, so only later changes fire it.
        remindSwitch.setOnCheckedChangeListener(remindListener);
        findViewById(R.id.check_in_dialog_close).setOnClickListener(v -> dismiss());
    }
}
