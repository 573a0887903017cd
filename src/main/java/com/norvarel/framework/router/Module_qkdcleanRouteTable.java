package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.kunclean.view.activity.AppManagementActivity;
import com.selvirel.video.kunclean.view.activity.CleanActivity;
import com.selvirel.video.kunclean.view.activity.CleanupWechatCacheActivity;
import com.selvirel.video.kunclean.view.activity.CpuCoolActivity;
import com.selvirel.video.kunclean.view.activity.JunkPermissionsActivity;
import com.selvirel.video.kunclean.view.activity.RemoveJunkActivity;
import com.selvirel.video.kunclean.view.activity.SpeedUpActivity;
import com.selvirel.video.kunclean.view.activity.WechatCleanupActivity;
import com.selvirel.video.kunclean.view.fragment.CleanFragment;

import java.util.Map;

public class Module_qkdcleanRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> map) {
        map.put("qkan://app/cleanup_wechat_cache", CleanupWechatCacheActivity.class);
        map.put("qkan://app/app_management_activity", AppManagementActivity.class);
        map.put("qkan://app/speed_up", SpeedUpActivity.class);
        // Fragment routes carry the fragment/ path segment. This is the only fragment route in
        // this table.
        map.put("qkan://app/fragment/clean_fragment", CleanFragment.class);
        map.put("qkan://app/junk_permissions", JunkPermissionsActivity.class);
        map.put("qkan://app/cpu_cool", CpuCoolActivity.class);
        map.put("qkan://app/clean", CleanActivity.class);
        map.put("qkan://app/remove_junk", RemoveJunkActivity.class);
        map.put("qkan://app/wechat_cleanup", WechatCleanupActivity.class);
    }
}
