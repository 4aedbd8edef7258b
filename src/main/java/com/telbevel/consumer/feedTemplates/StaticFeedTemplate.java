/*
 * Shows a static card image from a locally stored file path. It does so only when a last-seen time
 * is stored and the helper reports a difference of 23 or more hours from it; otherwise the image
 * view is left as laid out.
 */
package com.telbevel.consumer.feedTemplates;

import android.content.Context;
import android.net.Uri;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.customview.SelectableRoundedImageView;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.io.File;

@Layout(R.layout.static_feed_layout)
public class StaticFeedTemplate {

    @View(R.id.static_imageView)
    private SelectableRoundedImageView tagImageView;
    private AppSharedPreference appSharedPreference;
    private Context context;

    public StaticFeedTemplate(Context context, AppSharedPreference appSharedPreference) {
        this.context = context;
        this.appSharedPreference = appSharedPreference;
    }

    @Resolve
    private void onResolved() {

        // A null last-seen time skips the whole block. For example, a difference of 22 leaves the
        // image untouched, while 23 goes on to load.
        if (appSharedPreference.getLastSeenStaticCardTime() != null &&
                TelbevelHelper.getDifferenceInHour(appSharedPreference.getLastSeenStaticCardTime()) >= 23L) {
            File imgFile = null;
            try {
                // imgFile stays null when the stored path is null or empty, and then nothing is
                // loaded.
                if (appSharedPreference.getStaticYumlineImagePath() != null) {
                    String filePath = appSharedPreference.getStaticYumlineImagePath();
                    if (filePath != null && !filePath.isEmpty()) {
                        imgFile = new File(filePath);
                    }
                }
                if (imgFile != null) {
                    // A missing or unreadable file fails inside Picasso, and onError falls back to
                    // the bundled static_image drawable.
                    Picasso.get()
                            .load(Uri.fromFile(imgFile))
                            .priority(Picasso.Priority.HIGH)
                            .into(tagImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(Exception e) {
                                    tagImageView.setImageResource(R.drawable.static_image);
                                }

                                public void onException() {
                                    tagImageView.setImageResource(R.drawable.static_image);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
