// Stand-in for com.norvarel.qukan.web.api.model.ApiRequest, the request models of the maker's web
// SDK. Only its page-segue model is used: the page a task link leads to.
package com.norvarel.qukan.web.api.model;

public class ApiRequest {

    public static class PageSegue {
        /** Name of the destination page, e.g. "interest_dialog". */
        public String destClass;
    }
}
