package com.selvirel.video.qkduser.router;

import android.content.Context;
import android.content.Intent;

import com.norvarel.framework.router.RouteInterceptor;
import com.selvirel.video.qkdbase.activity.MainActivity;

/**
 * A link to the main screen returns to the running main screen (the pages above it close and it
 * gets the link's extras in onNewIntent) instead of opening a second one.
 */
public class HomeInterceptor implements RouteInterceptor {

    @Override
    public boolean intercept(Context context, Intent intent) {
        if (MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return false;
    }
}
