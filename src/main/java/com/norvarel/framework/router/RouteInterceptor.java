package com.norvarel.framework.router;

import android.content.Context;
import android.content.Intent;

/**
 * Runs before the router starts an activity route. It may change the intent.
 */
public interface RouteInterceptor {
    /**
     * @return true to stop the route here (the activity is not started)
     */
    boolean intercept(Context context, Intent intent);
}
