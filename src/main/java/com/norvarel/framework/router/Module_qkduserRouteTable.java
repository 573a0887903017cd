package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkduser.view.activity.AboutUsActivity;
import com.selvirel.video.qkduser.view.activity.AccountActivity;
import com.selvirel.video.qkduser.view.activity.AdolescentModelHomeActivity;
import com.selvirel.video.qkduser.view.activity.AdolescentModelPasswordActivity;
import com.selvirel.video.qkduser.view.activity.BindAccountActivity;
import com.selvirel.video.qkduser.view.activity.BindMobileActivity;
import com.selvirel.video.qkduser.view.activity.BindWechatActivity;
import com.selvirel.video.qkduser.view.activity.ChargeTaskActivity;
import com.selvirel.video.qkduser.view.activity.CoinTaskActivity;
import com.selvirel.video.qkduser.view.activity.CollectOrHistoryActivity;
import com.selvirel.video.qkduser.view.activity.DestoryAccountActivity;
import com.selvirel.video.qkduser.view.activity.GrievanceActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.LoginVipActivity;
import com.selvirel.video.qkduser.view.activity.OfflineVideoActivity;
import com.selvirel.video.qkduser.view.activity.PersonMoreActivity;
import com.selvirel.video.qkduser.view.activity.SetNicknameAndAvatarActivity;
import com.selvirel.video.qkduser.view.activity.SettingActivity;
import com.selvirel.video.qkduser.view.activity.TomorrowProfitActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;
import com.selvirel.video.qkduser.view.fragment.CoinTaskFragment;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.view.fragment.PersonMoreFragment;

import java.util.Map;

/**
 * User module routes. Several keys differ from their class names, so link by the key string, not
 * by the class name.
 */
public class Module_qkduserRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> map) {
        map.put("qkan://app/tomorrow_profit", TomorrowProfitActivity.class);
        // bind_tel_by_member opens BindMobileActivity.
        map.put("qkan://app/bind_tel_by_member", BindMobileActivity.class);
        map.put("qkan://app/collect", CollectOrHistoryActivity.class);
        map.put("qkan://app/offline_video", OfflineVideoActivity.class);
        map.put("qkan://app/fragment/person_fragment", PersonFragment.class);
        map.put("qkan://app/adolescent_model_home", AdolescentModelHomeActivity.class);
        map.put("qkan://app/fragment/person_more_fragment", PersonMoreFragment.class);
        map.put("qkan://app/set_nickname_avatar", SetNicknameAndAvatarActivity.class);
        map.put("qkan://app/adolescent_model_password", AdolescentModelPasswordActivity.class);
        map.put("qkan://app/setting", SettingActivity.class);
        map.put("qkan://app/fragment/coin_task_fragment", CoinTaskFragment.class);
        map.put("qkan://app/person_more", PersonMoreActivity.class);
        map.put("qkan://app/charge_task", ChargeTaskActivity.class);
        map.put("qkan://app/bind_account", BindAccountActivity.class);
        map.put("qkan://app/bind_wechat", BindWechatActivity.class);
        map.put("qkan://app/about_us", AboutUsActivity.class);
        // withdraw_laotie is the only key for WithdrawActivity, and callers must match it exactly.
        map.put("qkan://app/withdraw_laotie", WithdrawActivity.class);
        map.put("qkan://app/account_setting", AccountActivity.class);
        // The key is spelled destroy_account while the class is spelled DestoryAccountActivity.
        map.put("qkan://app/destroy_account", DestoryAccountActivity.class);
        // Login and register both map to LoginActivity, so the two URIs open the same activity
        // class.
        map.put("qkan://app/account_login", LoginActivity.class);
        map.put("qkan://app/account_register", LoginActivity.class);
        map.put("qkan://app/grievance", GrievanceActivity.class);
        map.put("qkan://app/coin_task", CoinTaskActivity.class);
        map.put("qkan://app/login_vip_activity", LoginVipActivity.class);
    }
}
