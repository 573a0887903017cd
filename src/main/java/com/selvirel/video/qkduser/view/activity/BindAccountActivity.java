package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selvirel.sdk.network.ApiCallback;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.event.BindAccountEvent;
import com.selvirel.video.qkduser.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Route qkan://app/bind_account: binds the account withdrawals are paid to, a WeChat account
 * (extra_bind_account_type 1) or the phone (2). WeChat and phone sign-in cannot be had here: the
 * button stands in for the sign-in and binds the account on the server. Once bound it posts a
 * {@link BindAccountEvent} and closes with RESULT_OK.
 */
public class BindAccountActivity extends BaseActivity {
    public static final String EXTRA_BIND_ACCOUNT_TYPE = "extra_bind_account_type";
    public static final int TYPE_WECHAT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        int type = getBindType();
        boolean wechat = type == TYPE_WECHAT;
        ((TextView) findViewById(R.id.tv_bind_title)).setText(wechat ? "绑定微信" : "绑定手机号");
        ((TextView) findViewById(R.id.tv_bind_hint)).setText(wechat ? "提现将打到绑定的微信账号" : "绑定手机号，换手机登录金币不丢失");
        TextView confirm = findViewById(R.id.tv_bind_confirm);
        confirm.setText(wechat ? "微信授权绑定" : "本机号码一键绑定");
        confirm.setOnClickListener(v -> bind(type));
    }

    /** The account type from the extras; a link's query gives it as text. */
    protected int getBindType() {
        Object type = getIntent().getExtras() != null ? getIntent().getExtras().get(EXTRA_BIND_ACCOUNT_TYPE) : null;
        try {
            return Integer.parseInt(String.valueOf(type));
        } catch (NumberFormatException e) {
            return TYPE_WECHAT;
        }
    }

    private void bind(int type) {
        findViewById(R.id.tv_bind_confirm).setEnabled(false);
        String nickname = type == TYPE_WECHAT ? "微信用户" : null;
        UserService.bindAccount(type, nickname).enqueue(new ApiCallback<ApiResponse<WithdrawBindModel>>() {
            @Override
            public void onSuccess(ApiResponse<WithdrawBindModel> response) {
                EventBus.getDefault().post(new BindAccountEvent(type));
                ToastUtil.showToast("绑定成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                findViewById(R.id.tv_bind_confirm).setEnabled(true);
                ToastUtil.showToast(message);
            }
        });
    }
}
