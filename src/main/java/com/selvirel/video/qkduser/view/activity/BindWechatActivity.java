package com.selvirel.video.qkduser.view.activity;

/**
 * Route qkan://app/bind_wechat: binds a WeChat account, as bind_account with type 1 does.
 */
public class BindWechatActivity extends BindAccountActivity {

    @Override
    protected int getBindType() {
        return TYPE_WECHAT;
    }
}
