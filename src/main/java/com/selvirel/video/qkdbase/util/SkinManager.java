/*
 * Keeps one app-wide skin style index and maps it to the colors, drawables, icon resource IDs and
 * remote image URLs that the UI shows for that style. The style field changes only in applyStyle,
 * which reads the stored style through AppSkinConfigModel and fixes the theme color at the same
 * time. Every getter switches on that field, and its default branch serves style 0 as well as any
 * value other than 1 or 2. rotateStyle works only on the stored AppSkinConfigModel and the A/B
 * test settings, and it leaves the in-memory style and theme color as they are. Getters therefore
 * show a rotated skin only after applyStyle has run again.
 */
package com.selvirel.video.qkdbase.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.model.AppSkinConfigModel;

import statistic.report.ReportUtil;

public class SkinManager {
    /**
     * Starts at 0, so before the first applyStyle call every getter returns the default resources.
     */
    private int style = 0;
    /**
     * Stays at the int default of 0 until applyStyle runs, so getThemeColor returns 0 before then.
     */
    private int themeColor;

    /**
     * Private so that the holder's static field is the only instance.
     */
    private SkinManager() {
    }

    /**
     * The holder class is initialized by the JVM on the first call to this method, so the instance
     * is created lazily and exactly once.
     */
    public static SkinManager getInstance() {
        return SkinManagerHolder.instance;
    }

    public int getStyle() {
        return style;
    }

    public void applyStyle() {
        // The style is read again on each call, so calling applyStyle again picks up any newly
        // stored value.
        style = AppSkinConfigModel.getAppSkinStyle();
        // This is set before the switch so that a style with no case, for example 3, still ends up
        // with app_theme instead of keeping the previous color.
        themeColor = ResourcesUtils.getColor(R.color.app_theme);
        switch (style) {
            case 0 : themeColor = ResourcesUtils.getColor(R.color.app_theme);  break;
            case 1 : themeColor = ResourcesUtils.getColor(R.color.color_fd9205); break;
            case 2 : themeColor = ResourcesUtils.getColor(R.color.color_9e95ff); break;
        }
    }

    /**
     * 颜色轮换
     */
    public void rotateStyle() {
        // The experiment is off, so the stored style is put back to "0" and nothing rotates.
        if (!AbTestManager.getInstance().isChangeSkinEnable()) {
            /**
             * 实验关闭，上报重制为0
             */
            AppSkinConfigModel modelFromSp = AppSkinConfigModel.getModelFromSp();
            // TextUtils.equals counts two nulls as equal, but null against "0" is unequal, so a
            // missing local style is reset and reported too.
            String localStyle = modelFromSp.getLocalStyle();
            // The reset and the report happen only when the stored value differs, so repeated
            // calls while the experiment is off report at most once until something changes the
            // value again.
            if (!TextUtils.equals(localStyle, "0")) {
                // 不一致，上报
                modelFromSp.setLocalStyle("0");
                // The model is saved before the report is sent, so the stored style is "0"
                // whatever happens in the report call.
                modelFromSp.saveModelToSp();
                // Status "1" marks a reset caused by the experiment being off, and type "0" is the
                // style it was reset to.
                ReportUtil.reportSkinChange(ReportInfo.newInstance().setAction("1").setStatus("1").setType("0"));
            }
            // Without this return, the rotation branch below would run even though the experiment
            // is off.
            return;
        }
        // A negative period turns off rotation while the experiment stays on, with no reset and no
        // report. A period of 0 skips the overdue check below. For example, period -1 leaves
        // everything unchanged, and period 0 rotates on every call until the change limit is
        // reached.
        if (AbTestManager.getInstance().getSkinChangePeriod() >= 0) {
            /**
             * 实验开启，判断参数是否合法
             */
            AppSkinConfigModel modelFromSp = AppSkinConfigModel.getModelFromSp();
            // When the limit check passes, nothing is read or written on this call, even if the
            // style is overdue.
            if (!modelFromSp.isChangeAmountExceedLimit()) {
                /**
                 * 切换次数不超过最大次数，判断时间
                 */
                if (AbTestManager.getInstance().getSkinChangePeriod() == 0 ||
                        modelFromSp.isStyleOverdue()) {
                    /**
                     * 从未自动切换过，或者距离上次切换的时间已经超过配置的更换时间
                     */
                    String nextStyleIndex = modelFromSp.getNextStyleIndex();
                    // The choice of the next index is made by the model, so this method only
                    // compares it with the stored index and does not compute the order itself.
                    String localStyle = modelFromSp.getLocalStyle();
                    // When the next index equals the current one, neither the timestamp nor the
                    // used count moves, so that call does not count as a change.
                    if (!TextUtils.equals(localStyle, nextStyleIndex)) {
                        // 不一致，上报
                        modelFromSp.setLocalStyle(nextStyleIndex);
                        // The wall-clock time of this change is saved with the model.
                        modelFromSp.setLastChangeStyleTimeStamp(System.currentTimeMillis());
                        // The used count in the model goes up by one for each real change, and
                        // that count is saved together with the new style.
                        modelFromSp.increaseUsedAmount();
                        // The model is saved only after all three fields are set, so the stored
                        // style, timestamp and count are written together.
                        modelFromSp.saveModelToSp();
                        // Status "0" marks a rotation, and the type carries the new style index,
                        // which differs from the reset report above.
                        ReportUtil.reportSkinChange(ReportInfo.newInstance().setAction("1").setStatus("0").setType(nextStyleIndex));
                    }

                }
            }
        }
    }

    /**
     * Returns the resolved color from the last applyStyle call, not a resource ID.
     */
    public int getThemeColor() {
        return themeColor;
    }

    /**
     * Chooses among the same three colors as applyStyle but loads them as state lists. It reads
     * style on every call and does not use themeColor.
     */
    public ColorStateList getThemeColorStateList() {
        ColorStateList colorStateList;
        switch (style) {
            case 1 : colorStateList = ResourcesUtils.getColorStateList(R.color.color_fd9205);; break;
            case 2 : colorStateList = ResourcesUtils.getColorStateList(R.color.color_9e95ff); break;
            default: colorStateList = ResourcesUtils.getColorStateList(R.color.app_theme); break;
        }
        return colorStateList;
    }

    /**
     * These state lists come from selector resources in the drawable set, and each style index has
     * its own selector.
     */
    public ColorStateList getAuthorAttentionColorStateList() {
        ColorStateList colorStateList;
        switch (style) {
            case 1 : colorStateList = ResourcesUtils.getColorStateList(R.drawable.selector_video_author_attention_color_1);; break;
            case 2 : colorStateList = ResourcesUtils.getColorStateList(R.drawable.selector_video_author_attention_color_2); break;
            default: colorStateList = ResourcesUtils.getColorStateList(R.drawable.selector_video_author_attention_color); break;
        }
        return colorStateList;
    }

    /**
     * The drawable is loaded on every call, and the style is read at that moment.
     */
    public Drawable getAttentionButtonDrawable() {
        Drawable drawable;
        switch (style) {
            case 1 : drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_attention_1); break;
            case 2 : drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_attention_2); break;
            default: drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_attention); break;
        }
        return drawable;
    }

    /**
     * Uses the same index-to-resource mapping as the attention button above, with black-variant
     * selectors.
     */
    public Drawable getAttentionBlackButtonDrawable() {
        Drawable drawable;
        switch (style) {
            case 1 : drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_attention_black_1); break;
            case 2 : drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_attention_black_2); break;
            default: drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_attention_black); break;
        }
        return drawable;
    }

    public Drawable getFollowListButtonDrawable() {
        Drawable drawable;
        switch (style) {
            case 1 : drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_follow_list_1); break;
            case 2 : drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_follow_list_2); break;
            default: drawable = ResourcesUtils.getDrawable(R.drawable.selector_button_follow_list); break;
        }
        return drawable;
    }

    /**
     * The login button background follows the same style mapping: 1 and 2 get their own selectors,
     * and every other value gets the default.
     */
    public Drawable getLoginButtonDrawable() {
        Drawable drawable;
        switch (style) {
            case 1 : drawable = ResourcesUtils.getDrawable(R.drawable.login_button_bg_selector_1); break;
            case 2 : drawable = ResourcesUtils.getDrawable(R.drawable.login_button_bg_selector_2); break;
            default: drawable = ResourcesUtils.getDrawable(R.drawable.login_button_bg_selector); break;
        }
        return drawable;
    }

    /**
     * Returns a drawable resource ID without loading it, so the caller resolves it. This holds for
     * every int-returning icon getter below.
     */
    public int getHomeTabIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_tab_home_1; break;
            case 2 : icon = R.drawable.selector_tab_home_2; break;
            default: icon = R.drawable.selector_tab_home; break;
        }
        return icon;
    }

    public int getShortVideoTabIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_tab_short_video_1; break;
            case 2 : icon = R.drawable.selector_tab_short_video_2; break;
            default: icon = R.drawable.selector_tab_short_video; break;
        }
        return icon;
    }

    public int getSmallVideoTabIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_tab_small_video_1; break;
            case 2 : icon = R.drawable.selector_tab_small_video_2; break;
            default: icon = R.drawable.selector_tab_small_video; break;
        }
        return icon;
    }

    /**
     * This is kept apart from getSmallVideoTabIcon, and each has its own three resources.
     */
    public int getSmallVideoFirstTabIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_tab_small_video_first_1; break;
            case 2 : icon = R.drawable.selector_tab_small_video_first_2; break;
            default: icon = R.drawable.selector_tab_small_video_first; break;
        }
        return icon;
    }

    public int getCarefullyTabIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_tab_carefully_1; break;
            case 2 : icon = R.drawable.selector_tab_carefully_2; break;
            default: icon = R.drawable.selector_tab_carefully; break;
        }
        return icon;
    }

    public int getMusicTabIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_tab_music_1; break;
            case 2 : icon = R.drawable.selector_tab_music_2; break;
            default: icon = R.drawable.selector_tab_music; break;
        }
        return icon;
    }

    public int getPersonTabIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_tab_person_1; break;
            case 2 : icon = R.drawable.selector_tab_person_2; break;
            default: icon = R.drawable.selector_tab_person; break;
        }
        return icon;
    }

    public int getTextTabIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_tab_text_1; break;
            case 2 : icon = R.drawable.selector_tab_text_2; break;
            default: icon = R.drawable.selector_tab_text; break;
        }
        return icon;
    }

    /**
     * Returns a selector ID, so the caller's view state decides which image is shown.
     */
    public int getItemLikeIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_item_like_1; break;
            case 2 : icon = R.drawable.selector_item_like_2; break;
            default: icon = R.drawable.selector_item_like; break;
        }
        return icon;
    }

    /**
     * Pairs with getItemLikeIcon and gives the matching text color selector for the same style.
     */
    public ColorStateList getItemLikeTextColorStateList() {
        ColorStateList colorStateList;
        switch (style) {
            case 1 : colorStateList = ResourcesUtils.getColorStateList(R.drawable.selector_item_like_text_1); break;
            case 2 : colorStateList = ResourcesUtils.getColorStateList(R.drawable.selector_item_like_text_2); break;
            default: colorStateList = ResourcesUtils.getColorStateList(R.drawable.selector_item_like_text); break;
        }
        return colorStateList;
    }

    public int getVideoCommentIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.icon_video_comment_1; break;
            case 2 : icon = R.drawable.icon_video_comment_2; break;
            default: icon = R.drawable.icon_video_comment; break;
        }
        return icon;
    }

    public int getVideoShareIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.icon_video_share_1; break;
            case 2 : icon = R.drawable.icon_video_share_2; break;
            default: icon = R.drawable.icon_video_share; break;
        }
        return icon;
    }

    public int getVideoMoreIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.icon_video_more_1; break;
            case 2 : icon = R.drawable.icon_video_more_2; break;
            default: icon = R.drawable.icon_video_more; break;
        }
        return icon;
    }

    /**
     * Returns a background resource ID for the caller to set. It is not a loaded Drawable like the
     * button getters return.
     */
    public int getTagBackground() {
        int drawable;
        switch (style) {
            case 1 : drawable = R.drawable.shape_tag_bg_1; break;
            case 2 : drawable = R.drawable.shape_tag_bg_2; break;
            default: drawable = R.drawable.shape_tag_bg; break;
        }
        return drawable;
    }

    public int getVideoBottomCommentIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.icon_video_bottom_comment_1; break;
            case 2 : icon = R.drawable.icon_video_bottom_comment_2; break;
            default: icon = R.drawable.icon_video_bottom_comment; break;
        }
        return icon;
    }

    public int getDetailLikeIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_detail_like_1; break;
            case 2 : icon = R.drawable.selector_detail_like_2; break;
            default: icon = R.drawable.selector_detail_like; break;
        }
        return icon;
    }

    public int getDetailCollectIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.selector_detail_collect_1; break;
            case 2 : icon = R.drawable.selector_detail_collect_2; break;
            default: icon = R.drawable.selector_detail_collect; break;
        }
        return icon;
    }

    public int getVideoBottomShareIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.icon_video_bottom_share_1; break;
            case 2 : icon = R.drawable.icon_video_bottom_share_2; break;
            default: icon = R.drawable.icon_video_bottom_share; break;
        }
        return icon;
    }

    /**
     * A new progress bar drawable is fetched on each call, chosen by the current style.
     */
    public Drawable getProgressBarDrawable() {
        Drawable drawable;
        switch (style) {
            case 1 : drawable = ResourcesUtils.getDrawable(R.drawable.player_progress_bar_style_1); break;
            case 2 : drawable = ResourcesUtils.getDrawable(R.drawable.player_progress_bar_style_2); break;
            default: drawable = ResourcesUtils.getDrawable(R.drawable.player_progress_bar_style); break;
        }
        return drawable;
    }

    public int getMusicTagBackground() {
        int drawable;
        switch (style) {
            case 1 : drawable = R.drawable.shape_bg_music_tag_1; break;
            case 2 : drawable = R.drawable.shape_bg_music_tag_2; break;
            default: drawable = R.drawable.shape_bg_music_tag; break;
        }
        return drawable;
    }

    public Drawable getMusicProgressBarDrawable() {
        Drawable drawable;
        switch (style) {
            case 1 : drawable = ResourcesUtils.getDrawable(R.drawable.progress_bar_music_style_1); break;
            case 2 : drawable = ResourcesUtils.getDrawable(R.drawable.progress_bar_music_style_2); break;
            default: drawable = ResourcesUtils.getDrawable(R.drawable.progress_bar_music_style); break;
        }
        return drawable;
    }

    public int getMusicItemSocialBackground() {
        int drawable;
        switch (style) {
            case 1 : drawable = R.drawable.shape_music_item_social_bg_selected_1; break;
            case 2 : drawable = R.drawable.shape_music_item_social_bg_selected_2; break;
            default: drawable = R.drawable.shape_music_item_social_bg_selected; break;
        }
        return drawable;
    }

    /**
     * Returns a color resource ID and not a resolved color, unlike getThemeColor. The default
     * branch uses a different color from the one applyStyle uses for style 0.
     */
    public int getAccentColorRes() {
        int color;
        switch (style) {
            case 1 : color = R.color.color_a0d66f00; break;
            case 2 : color = R.color.color_a0897bff; break;
            default: color = R.color.color_4E2929; break;
        }
        return color;
    }

    /**
     * The URL comes from the cold-start config that ColdStartCacheManager currently holds, and the
     * getter for the current style is called each time. The result is not cached here.
     */
    public String getMusicDetailCoverUrl() {
        String url;
        switch (style) {
            case 1 : url = ColdStartCacheManager.getInstance().getColdStartConfig().getIconMusicDetailCover1(); break;
            case 2 : url = ColdStartCacheManager.getInstance().getColdStartConfig().getIconMusicDetailCover2(); break;
            default: url = ColdStartCacheManager.getInstance().getColdStartConfig().getIconMusicDetailCover(); break;
        }
        return url;
    }

    public int getMusicCoverTopIcon() {
        int icon;
        switch (style) {
            case 1 : icon = R.drawable.icon_music_cover_top_1; break;
            case 2 : icon = R.drawable.icon_music_cover_top_2; break;
            default: icon = R.drawable.icon_music_cover_top; break;
        }
        return icon;
    }

    /**
     * Reads the cold-start config again on each call, so the URL follows both the current style
     * and the currently cached config.
     */
    public String getMusicRecordUrl() {
        String url;
        switch (style) {
            case 1 : url = ColdStartCacheManager.getInstance().getColdStartConfig().getIconMusicRecord1(); break;
            case 2 : url = ColdStartCacheManager.getInstance().getColdStartConfig().getIconMusicRecord2(); break;
            default: url = ColdStartCacheManager.getInstance().getColdStartConfig().getIconMusicRecord(); break;
        }
        return url;
    }

    /**
     * Holder for lazy initialization. It is loaded only when getInstance first touches it.
     */
    private static class SkinManagerHolder {
        private static final SkinManager instance = new SkinManager();
    }
}
