/*
 * Picks and shows a guide on the small-video bottom tab, and takes it away once that tab is
 * selected. showGuide reads the tab guide config and picks one mode: a delayed intro through
 * MainTabIntroManager, a guide animation set on the tab item, or a "99+" pop on the tab. The image
 * and pop modes count their showings in SpUtil and stop at the configured number. The introPending
 * and popShown flags record what showGuide displayed, so that onTabSelected hides exactly that
 * when the user opens the tab.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.view.View;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.TabSmallVideoConfig;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.util.DLog;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.util.MainTabIntroManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

public class SmallVideoTabGuideManager {

    /**
     * Set only inside the delayed runnable, so it stays false if the activity was finishing when
     * the delay ran.
     */
    private boolean introPending;
    private boolean popShown;

    public void showGuide(Activity activity) {
        // Nothing is shown when the tab item is absent or the config is null.
        BottomTabItem bottomTabItem = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.SMALL_VIDEO);
        if (bottomTabItem != null) {
            TabSmallVideoConfig config = AbTestManager.getInstance().getSmallVideoTabGuide();
            if (config == null) {
                return;
            }
            if (config.isImgGuide()) {
                if (config.getNum() > 0) {
                    String curVersion = "key_small_video_tab_guide_img";
                    int numShowSize = SpUtil.getInt(curVersion, 0);
                    String abKey = "key_small_video_tab_guide_img_ab";
                    int abShowSize = SpUtil.getInt(abKey, 0);
                    int targetSize = config.getNum();
                    // A changed target restarts the tally. If the stored target was 3 and the
                    // config now says 5, the shown count goes back to 0 and the intro can show
                    // five more times.
                    if (abShowSize != targetSize) {
                        SpUtil.putInt(abKey, targetSize);
                        SpUtil.putInt(curVersion, 0);
                        numShowSize = 0;
                    }
                    DLog.d("SmallVideoTabGuide", "img numShowSize = " + numShowSize + ", targetSize = " + targetSize);
                    // With target 3, shows 1, 2 and 3 pass and a fourth call shows nothing.
                    if (numShowSize + 1 <= targetSize) {
                        // Hides the tab's red dot while the intro is pending.
                        BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.SMALL_VIDEO, View.GONE);
                        final int finalNumShowSize = numShowSize + 1;
                        // The count is saved only when the intro actually shows after the 500 ms
                        // delay, so a finishing activity does not use up a show.
                        HandleActionManager.getInstance().postDelayed(() -> {
                            if (activity != null && !activity.isFinishing()) {
                                SpUtil.putInt(curVersion, finalNumShowSize);
                                MainTabIntroManager.getInstance().showTabIntro(activity, BottomTabManager.getInstance().getBottomTabItem(BottomTabType.SMALL_VIDEO));
                                introPending = true;
                            }
                        }, 500L);
                    }
                }
            } else if (config.isAnima()) {
                // The animation mode has no counter and sets no flag, so onTabSelected does not
                // undo it.
                bottomTabItem.setGuideAnima(ColdStartCacheManager.getInstance().getColdStartConfig().getTabSmallGuide());
            } else if (config.isNum() && config.getNum() > 0) {
                String curVersion = "key_small_video_tab_guide_pop";
                int numShowSize = SpUtil.getInt(curVersion, 0);
                String abKey = "key_small_video_tab_guide_pop_ab";
                int abShowSize = SpUtil.getInt(abKey, 0);
                int targetSize = config.getNum();
                // Uses the same reset rule as the image mode, but under separate keys so the two
                // counts do not mix.
                if (abShowSize != targetSize) {
                    SpUtil.putInt(abKey, targetSize);
                    SpUtil.putInt(curVersion, 0);
                    numShowSize = 0;
                }
                DLog.d("SmallVideoTabGuide", "numShowSize = " + numShowSize + ", targetSize = " + targetSize);
                if (numShowSize + 1 <= targetSize) {
                    // Unlike the image mode, the count is saved at once, when the pop is set.
                    SpUtil.putInt(curVersion, numShowSize + 1);
                    bottomTabItem.setPop("99+");
                    popShown = true;
                }
            }
        }
    }

    /**
     * Only selecting the small-video tab clears the guides; selecting any other tab leaves them
     * showing.
     */
    public void onTabSelected(BottomTabType tabType) {
        if (tabType == null) {
            return;
        }
        BottomTabItem bottomTabItem = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.SMALL_VIDEO);
        if (tabType == BottomTabType.SMALL_VIDEO && bottomTabItem != null) {
            if (popShown) {
                popShown = false;
                bottomTabItem.setPopVisibility(View.GONE);
            }
            if (introPending) {
                introPending = false;
                MainTabIntroManager.getInstance().dismissTabIntro();
            }
        }
    }
}
