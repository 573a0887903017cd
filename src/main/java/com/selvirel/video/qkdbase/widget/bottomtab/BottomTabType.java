package com.selvirel.video.qkdbase.widget.bottomtab;

/**
 * The kinds of bottom tab. Each carries its place in the bar, its titles (remote config may
 * replace them at runtime) and whether the bar turns transparent while it is the current tab.
 */
public enum BottomTabType {
    HOME(0, "首页", false),
    // The small-video feed plays full screen, under a transparent bar.
    SMALL_VIDEO(1, "小视频", true),
    MUSIC(2, "音乐", false),
    CAREFULLY(3, "精选", false),
    TASK(4, "我的", false);

    final int position;
    String selectText;
    String unSelectText;
    final boolean transparent;

    BottomTabType(int position, String text, boolean transparent) {
        this.position = position;
        this.selectText = text;
        this.unSelectText = text;
        this.transparent = transparent;
    }
}
