package com.selvirel;

import com.selvirel.sdk.util.ColdStartCacheManager;

/**
 * Third-party app ids, from the cold-start config.
 */
public class ThirdKeyUtil {

    public static String getWxAppId() {
        return ColdStartCacheManager.getInstance().getColdStartConfig().getWxAppId();
    }

    /** The QQ app id. */
    public static String getQqAppId() {
        return ColdStartCacheManager.getInstance().getColdStartConfig().getQqAppId();
    }
}
