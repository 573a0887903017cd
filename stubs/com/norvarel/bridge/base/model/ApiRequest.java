// Stand-in for com.norvarel.bridge.base.model.ApiRequest, the request models of the maker's
// JS-bridge SDK. Only its web-view options are used: what AppUtils.openWebView opens.
package com.norvarel.bridge.base.model;

public class ApiRequest {

    public static class WebViewOptions {
        public String url;
        public boolean translucentStatusBarEnable;
        /** Which web engine renders the page; there is one engine here. */
        public int engine;
    }
}
