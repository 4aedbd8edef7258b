package com.telbevel.consumer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.bean.Campaign;
import com.telbevel.consumer.bean.FeedViewBean;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.beannotification.Notification;
import com.telbevel.consumer.beanyotto.YottoList;
import com.telbevel.consumer.contentful.ContentFulFeedBean;
import com.telbevel.consumer.contentful.UserPreferenceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Warms the image caches for the home feed, so cards show their pictures without waiting. Send
 * {@link #FETCH_URLS} to fetch the given URLs, or {@link #FETCH_FEED_IMAGES} to fetch the picture
 * of every card in the given feed list (for example after the caches were freed).
 * <p>
 * The downloads themselves run in the Picasso and Glide background pools; only the loop runs on
 * the main thread.
 */
public class BackgroundTask extends Handler {

    /**
     * Fetches each URL of the url list.
     */
    public static final int FETCH_URLS = 2;

    /**
     * Fetches the picture of each card of the feed list.
     */
    public static final int FETCH_FEED_IMAGES = 3;

    private final Context context;
    private final List<String> urls;
    private final List<FeedViewBean> feedViewBeans;

    /**
     * @param context       any context; only its application context is kept
     * @param urls          the URLs for FETCH_URLS, or null
     * @param feedViewBeans the feed cards for FETCH_FEED_IMAGES, or null
     */
    public BackgroundTask(Context context, List<String> urls, List<FeedViewBean> feedViewBeans) {
        super(Looper.getMainLooper());
        this.context = context.getApplicationContext();
        this.urls = urls;
        this.feedViewBeans = feedViewBeans;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case FETCH_URLS:
                    if (urls != null) {
                        for (String url : new ArrayList<>(urls)) {
                            fetchImage(url);
                        }
                    }
                    break;
                case FETCH_FEED_IMAGES:
                    if (feedViewBeans != null) {
                        // A copy, because the feed list is also changed from other threads.
                        for (FeedViewBean feedViewBean : new ArrayList<>(feedViewBeans)) {
                            if (feedViewBean != null) {
                                fetchImage(getImageUrl(feedViewBean.getCardObject()));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the picture URL of a feed card's data object, or null for a card without one
     */
    private static String getImageUrl(Object cardObject) {
        if (cardObject instanceof Notification) {
            return ((Notification) cardObject).getCampaignBigUrl();
        } else if (cardObject instanceof ContentFulFeedBean) {
            return ((ContentFulFeedBean) cardObject).getImageUrl();
        } else if (cardObject instanceof UserPreferenceBean) {
            return ((UserPreferenceBean) cardObject).getImageURL();
        } else if (cardObject instanceof Campaign) {
            return ((Campaign) cardObject).getImageURL();
        } else if (cardObject instanceof YottoList) {
            return ((YottoList) cardObject).getYottoBigImageUrl();
        } else if (cardObject instanceof Survey) {
            return ((Survey) cardObject).getImgUrl();
        }
        return null;
    }

    /**
     * Same choice as TelbevelActivity.fetchImage: jpeg, jpg and png URLs go to Picasso, gif URLs
     * to Glide, and any other URL (a video or a web page) is skipped.
     */
    private void fetchImage(String imgURL) {
        if (imgURL == null)
            return;
        if (imgURL.contains(".jpeg") || imgURL.contains(".jpg") || imgURL.contains(".png")) {
            Picasso.get().load(imgURL).fetch();
        } else if (imgURL.contains(".gif")) {
            // preload() does not block, so it is safe on the main thread.
            Glide.with(context).downloadOnly().load(imgURL).preload();
        }
    }
}
