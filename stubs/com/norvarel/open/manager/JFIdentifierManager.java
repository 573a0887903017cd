// Stand-in for com.norvarel.open.manager.JFIdentifierManager, the maker's device-identifier SDK
// (it asks the phone vendor's identifier service, which cannot be had here).
package com.norvarel.open.manager;

import android.content.Context;
import android.util.Log;

public class JFIdentifierManager {

    private static final JFIdentifierManager INSTANCE = new JFIdentifierManager();

    public static JFIdentifierManager getInstance() {
        return INSTANCE;
    }

    /** The SDK would query the vendor identifier service here; there is none to query. */
    public void initIdentifier(Context context) {
        Log.i("JFIdentifier", "no vendor identifier service for " + context.getPackageName());
    }
}
