package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows the app's dialogs and remembers whether one has been shown in this run of the app.
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    private boolean showedDialog;

    public static DialogManager getInstance() {
        return instance;
    }

    /** Shows the dialog unless the context is an activity that is finishing. */
    public static void showDialog(Context context, Dialog dialog) {
        if (dialog == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
        instance.showedDialog = true;
    }

    public boolean hasShowedDialog() {
        return showedDialog;
    }
}
