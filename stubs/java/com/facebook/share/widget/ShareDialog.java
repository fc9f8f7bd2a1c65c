// Stand-in for the Facebook SDK's ShareDialog (request code 64207): a link must be http(s), a photo
// a file on the device.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity, 0xface + 1);
    }

    @Override
    protected String refusal(ShareContent content) {
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                Uri uri = photo.getImageUrl();
                if (uri.getPath() == null || !new File(uri.getPath()).isFile()) {
                    return "no photo at " + uri;
                }
            }
            return null;
        }
        Uri url = content.getContentUrl();
        return "http".equals(url.getScheme()) || "https".equals(url.getScheme()) ? null : "not a link: " + url;
    }

    @Override
    protected Sharer.Result result(Intent data) {
        // Ignores the returned intent; the SDK builds its result from it.
        return new Sharer.Result();
    }
}
