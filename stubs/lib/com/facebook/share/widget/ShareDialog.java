// Stand-in for the Facebook SDK's ShareDialog: link content can always be shared (web dialog);
// what is shared is recorded in getSharedContent().
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    private static final List<ShareLinkContent> shared = new ArrayList<>();

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareLinkContent content, Mode mode) {
        synchronized (shared) {
            shared.add(content);
        }
    }

    public static List<ShareLinkContent> getSharedContent() {
        synchronized (shared) {
            return new ArrayList<>(shared);
        }
    }
}
