// Stand-in for com.norvarel.qu.open.share.QShareApi, the maker's share SDK (the QQ, WeChat and
// Sina share clients cannot be had here). Setting it up logs the app ids it was given.
package com.norvarel.qu.open.share;

import android.util.Log;

public class QShareApi {

    public static void init(ShareAppidConfig config) {
        Log.i("QShareApi", "share app ids: qq=" + config.qqAppid + " wx=" + config.wxAppid
                + " sina=" + config.sinaAppid);
    }
}
