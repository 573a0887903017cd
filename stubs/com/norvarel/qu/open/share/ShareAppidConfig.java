// Stand-in for com.norvarel.qu.open.share.ShareAppidConfig, the app ids of the maker's share SDK.
package com.norvarel.qu.open.share;

public class ShareAppidConfig {

    final String qqAppid;
    final String sinaAppid;
    final String wxAppid;

    private ShareAppidConfig(Builder builder) {
        qqAppid = builder.qqAppid;
        sinaAppid = builder.sinaAppid;
        wxAppid = builder.wxAppid;
    }

    public static class Builder {
        private String qqAppid;
        private String sinaAppid;
        private String wxAppid;

        public Builder qqAppid(String qqAppid) {
            this.qqAppid = qqAppid;
            return this;
        }

        public Builder sinaAppid(String sinaAppid) {
            this.sinaAppid = sinaAppid;
            return this;
        }

        public Builder wxAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public ShareAppidConfig build() {
            return new ShareAppidConfig(this);
        }
    }
}
