package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.text.TextUtils;

import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * The pet bubble: the pet's line shown as a pop over the "me" tab.
 */
public class PetBubbleManager {

    private static final PetBubbleManager instance = new PetBubbleManager();

    public static PetBubbleManager getInstance() {
        return instance;
    }

    public void showBubble(Activity activity, PetInfo petInfo) {
        if (activity == null || activity.isFinishing() || petInfo == null || TextUtils.isEmpty(petInfo.getContent())) {
            return;
        }
        BottomTabManager.getInstance().setPop(BottomTabType.TASK, petInfo.getContent());
    }
}
