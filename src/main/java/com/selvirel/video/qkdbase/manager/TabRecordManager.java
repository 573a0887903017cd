/*
 * Remembers the bottom tab the user was last on across restarts, while the switch isTabRecord is
 * on. recordTab maps the tab to an integer code stored in SpUtil, and getRecordedTab maps it back,
 * with HOME as the fallback in both directions.
 */
package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

public class TabRecordManager {

    private static final String KEY_TAB_RECORD = "key_tab_record";
    private static final int TAB_HOME_CODE = 1001;
    private static final int TAB_SMALL_VIDEO_CODE = 1002;

    private BottomTabType currentTab;

    public static TabRecordManager getInstance() {
        return Holder.instance;
    }

    public void recordTab(BottomTabType bottomTabType) {
        if (!AbTestManager.getInstance().isTabRecord()) {
            return;
        }
        // currentTab is in memory only, so the first call after process start always writes. A null
        // bottomTabType records nothing.
        if (bottomTabType == null || currentTab == bottomTabType) {
            return;
        }
        currentTab = bottomTabType;
        // Every tab other than SMALL_VIDEO is stored as the home code, so getRecordedTab can
        // return only HOME or SMALL_VIDEO.
        int code = TAB_HOME_CODE;
        switch (bottomTabType) {
            case SMALL_VIDEO:
                code = TAB_SMALL_VIDEO_CODE;
                break;
        }
        SpUtil.putInt(KEY_TAB_RECORD, code);
    }

    public BottomTabType getRecordedTab() {
        if (!AbTestManager.getInstance().isTabRecord()) {
            // With the switch off, any stored value is ignored, even one written earlier.
            return BottomTabType.HOME;
        }
        BottomTabType tab = BottomTabType.HOME;
        // A missing key reads as 0, which matches no case and yields HOME.
        int code = SpUtil.getInt(KEY_TAB_RECORD, 0);
        switch (code) {
            case TAB_SMALL_VIDEO_CODE:
                tab = BottomTabType.SMALL_VIDEO;
                break;
        }
        return tab;
    }

    private static class Holder {
        private static TabRecordManager instance = new TabRecordManager();
    }
}
