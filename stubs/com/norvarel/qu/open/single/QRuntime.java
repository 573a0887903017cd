// Stand-in for com.norvarel.qu.open.single.QRuntime, the maker's mini-app (QApp) runtime, which
// cannot be had here. It holds the host's scheme interceptor, as the runtime does.
package com.norvarel.qu.open.single;

import com.norvarel.qukan.web.qruntime.QAppSchemeInterceptor;

public class QRuntime {

    private static QAppSchemeInterceptor schemeInterceptor;

    public static void setSchemeInterceptor(QAppSchemeInterceptor interceptor) {
        schemeInterceptor = interceptor;
    }
}
