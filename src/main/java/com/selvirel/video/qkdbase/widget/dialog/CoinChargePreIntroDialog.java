package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogContent;

/**
 * Introduces the charge-to-earn task to a guest: a button opens the charge task page.
 * {@link #sIsShowing} is reset when the dialog goes away (its opener sets it).
 */
public class CoinChargePreIntroDialog extends Dialog {

    public static boolean sIsShowing = false;

    public CoinChargePreIntroDialog(Activity activity) {
        super(activity);
        DialogContent content = new DialogContent(activity);
        content.text("充电也能赚金币", 18, Color.BLACK);
        content.text("插上充电器，边充电边领金币", 14, Color.DKGRAY);
        content.button("去看看", v -> {
            dismiss();
            Router.build("qkan://app/charge_task").go(activity);
        });
        content.button("知道了", v -> dismiss());
        content.into(this);
        setOnDismissListener(d -> sIsShowing = false);
    }
}
