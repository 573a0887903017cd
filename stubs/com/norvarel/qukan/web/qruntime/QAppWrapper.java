// Stand-in for com.norvarel.qukan.web.qruntime.QAppWrapper, the setup of the maker's mini-app web
// runtime, which cannot be had here. Web pages open in the app's own WebActivity instead.
package com.norvarel.qukan.web.qruntime;

import android.app.Application;
import android.util.Log;

public class QAppWrapper {

    public static void a(Application application) {
        Log.i("QAppWrapper", "no mini-app runtime for " + application.getPackageName());
    }
}
