// Stand-in for com.innotech.innotechpush.InnotechPushManager, the push SDK (its vendor channels
// cannot be had here). No push channel is ever opened, so terminating has nothing to close.
package com.innotech.innotechpush;

import android.content.Context;
import android.util.Log;

public class InnotechPushManager {

    private static final InnotechPushManager INSTANCE = new InnotechPushManager();

    public static InnotechPushManager getInstance() {
        return INSTANCE;
    }

    public void initPushSDK(Context context) {
        Log.i("InnotechPush", "push set up for " + context.getPackageName() + ", no channel here");
    }

    public void terminate() {
        Log.i("InnotechPush", "push terminated");
    }
}
