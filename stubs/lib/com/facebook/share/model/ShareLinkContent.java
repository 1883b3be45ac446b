// Stand-in for the Facebook SDK's ShareLinkContent.
// Only the quote is kept: nothing reads the link back.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private final String quote;

    private ShareLinkContent(Builder builder) {
        quote = builder.quote;
    }

    public String getQuote() {
        return quote;
    }

    public static final class Builder {
        private String quote;

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
