// Stand-in for com.norvarel.qukan.web.qruntime.QAppSchemeInterceptor, the host's link handler for
// the maker's mini-app runtime (QRuntime), which cannot be had here. With no runtime, no link ever
// reaches it.
package com.norvarel.qukan.web.qruntime;

public class QAppSchemeInterceptor {
}
