// Stand-in for com.norvarel.bridge.util.AppUtils of the maker's JS-bridge SDK. Opening a web page
// starts the app's own WebActivity (route qkan://app/web_activity) with the url as extra "extra_web_url".
package com.norvarel.bridge.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvarel.bridge.base.model.ApiRequest;

public class AppUtils {

    private static final String WEB_ACTIVITY = "com.selvirel.video.qkdbase.activity.WebActivity";

    public static void openWebView(Context context, ApiRequest.WebViewOptions options) {
        Intent intent = new Intent();
        intent.setClassName(context, WEB_ACTIVITY);
        intent.putExtra("extra_web_url", options.url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
