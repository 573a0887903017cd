/*
 * Builds the interest-picking dialog from the fixed INTERESTS list. onCreate adds one check box
 * per interest, pre-checked from the saved setting, and confirm reads the boxes back in the same
 * order. Confirm needs at least one choice; it saves the choice, finishes the task only in mode 1,
 * and closes.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.Toast;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.util.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user-interest task: the user picks the kinds of videos they like. Confirm keeps the choice
 * (setting {@link #KEY_USER_INTERESTS}, comma separated) and, opened from the task (mode 1),
 * finishes the task so its coins can be claimed.
 */
public class CoinUserInterestDialog extends Dialog {

    public static final String KEY_USER_INTERESTS = "key_user_interests";

    /**
     * Each entry is both the box's label and the stored value, so changing an entry stops it
     * matching choices saved earlier.
     */
    private static final String[] INTERESTS = {"搞笑", "影视", "音乐", "美食", "游戏", "体育", "科技", "生活"};

    private final CoinTask task;
    private final int mode;
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    private CoinUserInterestDialog(Context context, CoinTask task, int mode) {
        super(context);
        this.task = task;
        this.mode = mode;
    }

    public static CoinUserInterestDialog newInstance(Context context, CoinTask task, int mode) {
        return new CoinUserInterestDialog(context, task, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogContent content = new DialogContent(getContext());
        // A missing task or a blank task title falls back to the default heading.
        content.text(task != null && !TextUtils.isEmpty(task.getTitle()) ? task.getTitle() : "选择你的兴趣", 18, Color.BLACK);
        // With nothing saved, splitting the empty default gives one empty entry, which matches no
        // interest, so every box starts unchecked.
        List<String> chosen = Arrays.asList(SpUtil.getString(KEY_USER_INTERESTS, "").split(","));
        for (String interest : INTERESTS) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(interest);
            checkBox.setChecked(chosen.contains(interest));
            content.add(checkBox);
            checkBoxes.add(checkBox);
        }
        content.button("选好了", v -> confirm());
        content.into(this);
    }

    private void confirm() {
        List<String> chosen = new ArrayList<>();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                chosen.add(checkBox.getText().toString());
            }
        }
        // With no box checked, nothing is saved or finished and the dialog stays open.
        if (chosen.isEmpty()) {
            Toast.makeText(getContext(), "至少选择一个兴趣", Toast.LENGTH_SHORT).show();
            return;
        }
        // None of the interests contains a comma, so the joined string splits back into the same
        // entries in onCreate.
        SpUtil.putString(KEY_USER_INTERESTS, TextUtils.join(",", chosen));
        // In any other mode the choice is only saved.
        if (mode == 1 && task != null) {
            QkdApi.getInstance().finishTask(task.getTaskId());
        }
        dismiss();
    }
}
