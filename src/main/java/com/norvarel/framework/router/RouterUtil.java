package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.norvarel.qukan.web.api.model.ApiRequest;

/**
 * Helpers around {@link Router} for the jump URLs that tasks, banners and menus carry.
 */
public class RouterUtil {
    private static final String APP_LINK_PREFIX = "qkan://app/";

    /**
     * Opens a jump URL: a web address in the in-app web page, anything else through the router.
     */
    public static void openSpecifiedPage(Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Router.build("qkan://app/web_activity").with("extra_web_url", uri.toString()).go(activity);
        } else {
            Router.build(uri.toString()).go(activity);
        }
    }

    /**
     * The page a qkan://app/ link leads to ("qkan://app/interest_dialog?x=1" -> destClass
     * "interest_dialog"), or null for other links.
     */
    public static ApiRequest.PageSegue getSpecifiedPage(Uri uri) {
        String link = uri.toString();
        if (!link.startsWith(APP_LINK_PREFIX)) {
            return null;
        }
        ApiRequest.PageSegue pageSegue = new ApiRequest.PageSegue();
        pageSegue.destClass = uri.getPath().substring(1);
        return pageSegue;
    }

    /**
     * Appends query parameters given as key, value, key, value...
     */
    public static Uri insertParam(Uri uri, Object... keyValues) {
        Uri.Builder builder = uri.buildUpon();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return builder.build();
    }

    /** Opens the main screen with the extras. */
    public static void startMain(Context context, Bundle extras) {
        Router.build("qkan://app/main").with(extras).go(context);
    }
}
