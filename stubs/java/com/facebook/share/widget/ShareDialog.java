/** Stand-in for the Facebook SDK's ShareDialog: shows a plain dialog with the photo, caption and hashtag. */
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    // Answers as on a device with the Facebook app installed.
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(SharePhotoContent content) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        for (SharePhoto photo : content.getPhotos()) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(photo.getBitmap());
            layout.addView(image);
            if (photo.getCaption() != null) {
                TextView caption = new TextView(activity);
                caption.setText(photo.getCaption());
                layout.addView(caption);
            }
        }
        if (content.getShareHashtag() != null) {
            TextView hashtag = new TextView(activity);
            hashtag.setText(content.getShareHashtag().getHashtag());
            layout.addView(hashtag);
        }

        // Both buttons only dismiss the dialog and nothing is posted, unlike the SDK's
        // ShareDialog, which shares the content through Facebook.
        new AlertDialog.Builder(activity)
                .setTitle("แชร์ไปยัง Facebook")
                .setView(layout)
                .setPositiveButton("โพสต์", null)
                .setNegativeButton("ยกเลิก", null)
                .show();
    }
}
