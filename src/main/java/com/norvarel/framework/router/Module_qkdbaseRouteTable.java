package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkdbase.activity.FloatBackJumpActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.MainAliasActivity;
import com.selvirel.video.qkdbase.activity.NetWorkErrorActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.activity.push.AppHomeNotifyActivity;
import com.selvirel.video.qkdbase.activity.push.PushJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushRouterManagerActivity;
import com.selvirel.video.qkdbase.activity.push.PushTransparentContainerActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpSmallVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpVideoFeedTransitionActivity;

import java.util.Map;

/**
 * Registers this module's route URIs against the activity classes they open. The caller supplies
 * and owns the map.
 */
public class Module_qkdbaseRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> map) {
        // Map.put replaces any earlier entry with the same key. A URI repeated here or in another
        // module's table keeps only the class registered last.
        map.put("qkan://app/jump_small_video_feed_transition_activity", JumpSmallVideoFeedTransitionActivity.class);
        map.put("qkan://app/jump_video_feed_transition_activity", JumpVideoFeedTransitionActivity.class);
        map.put("qkan://app/push_router_manager_activity", PushRouterManagerActivity.class);
        map.put("qkan://app/network_error", NetWorkErrorActivity.class);
        map.put("qkan://app/push_transparent_container_activity", PushTransparentContainerActivity.class);
        map.put("qkan://app/float_back_jump", FloatBackJumpActivity.class);
        map.put("qkan://app/web_activity", WebActivity.class);
        map.put("qkan://app/app_home_notify_activity", AppHomeNotifyActivity.class);
        map.put("qkan://app/main", MainActivity.class);
        map.put("qkan://app/push_jump_transition_activity", PushJumpTransitionActivity.class);
        // main and main_alias are separate keys, and each resolves to its own activity.
        map.put("qkan://app/main_alias", MainAliasActivity.class);
    }
}
