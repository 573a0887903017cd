/*
 * Forwards dp-to-pixel conversion to ScreenUtil, which rounds to the nearest pixel.
 */
package com.selvirel.util;

public class DensityUtil {

    public static int dp2px(float dp) {
        return ScreenUtil.dp2px(dp);
    }
}
