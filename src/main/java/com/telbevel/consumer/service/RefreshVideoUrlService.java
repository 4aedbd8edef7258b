/*
 * Works on the IntentService worker thread to revisit every stored media object and refresh video
 * URLs that are due. Each content feed item, notification, campaign or survey whose media URL is a
 * video, and whose last video update passes the refresh check, gets a YoutubeVideoResponseRunnable
 * run with its class, id and trimmed URL. startActionUpdateUrl is the entry point. Intents are
 * queued and handled one at a time, and intents with any other action are ignored.
 */
package com.telbevel.consumer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.telbevel.consumer.bean.Campaign;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.beannotification.Notification;
import com.telbevel.consumer.contentful.ContentFulFeedBean;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoResponseRunnable;

import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RefreshVideoUrlService extends IntentService {
    /**
     * The same action string is set by startActionUpdateUrl and matched in onHandleIntent;
     * changing one without the other makes the service do nothing.
     */
    private static final String ACTION_SERVICE = "com.telbevel.consumer.service.action.UPDATE_URL";

    public RefreshVideoUrlService() {
        super("RefreshVideoUrlService");
    }

    /**
     * Starts this service to perform action UPDATE_URL with the given parameters. If
     * the service is already performing a task this action will be queued.
     */
    public static void startActionUpdateUrl(Context context) {
        Intent intent = new Intent(context, RefreshVideoUrlService.class);
        intent.setAction(ACTION_SERVICE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Exceptions are only logged, so a failed run ends this intent without stopping the
        // service from handling queued ones.
        try {
            if (intent != null) {
                final String action = intent.getAction();
                if (ACTION_SERVICE.equals(action)) {
                    handleAction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAction() {
        try {
            final DatabaseHelper db = new DatabaseHelper();
            List<Object> list = db.getAllVideoObject();
            if (list != null && list.size() > 0) {
                // Objects of any type other than the four checked below are skipped.
                for (Object object : list) {
                    if (object instanceof ContentFulFeedBean) {
                        ContentFulFeedBean imageBean = (ContentFulFeedBean) object;
                        if (imageBean.getImageUrl() != null && TelbevelHelper.isVideo(imageBean.getImageUrl())) {
                            // The stored update time and the value 2 are passed to
                            // isRefreshYouTubeUrl. The same threshold is used for all four types.
                            if (TelbevelHelper.isRefreshYouTubeUrl(imageBean.getLastVideoUpdateTime(), 2)) {
                                // run() is called directly rather than on a new thread, so
                                // refreshes happen one after another on this service's thread and
                                // the loop waits for each.
                                new YoutubeVideoResponseRunnable(imageBean.getClass(),imageBean.getContentFullId(), imageBean.getImageUrl().trim()).run();
                            }
                        }
                    } else if (object instanceof Notification) {
                        Notification notification = (Notification) object;
                        if (notification.getCampaignBigUrl() != null && TelbevelHelper.isVideo(notification.getCampaignBigUrl())) {
                            if (TelbevelHelper.isRefreshYouTubeUrl(notification.getLastVideoUpdateTime(), 2)) {
                                new YoutubeVideoResponseRunnable(notification.getClass(),notification.getNotificationId(), notification.getCampaignBigUrl().trim()).run();
                            }
                        }
                    } else if (object instanceof Campaign)

                    {
                        Campaign campaign = (Campaign) object;
                        if (campaign.getImageURL() != null && TelbevelHelper.isVideo(campaign.getImageURL())) {
                            if (TelbevelHelper.isRefreshYouTubeUrl(campaign.getLastVideoUpdateTime(), 2)) {
                                new YoutubeVideoResponseRunnable(campaign.getClass(),campaign.getCampaignId(), campaign.getImageURL().trim()).run();
                            }
                        }
                    } else if (object instanceof Survey)

                    {
                        Survey survey = (Survey) object;
                        if (survey.getImgUrl() != null && TelbevelHelper.isVideo(survey.getImgUrl())) {
                            if (TelbevelHelper.isRefreshYouTubeUrl(survey.getLastVideoUpdateTime(), 2)) {
                                new YoutubeVideoResponseRunnable(survey.getClass(),survey.getSurveyId(), survey.getImgUrl().trim()).run();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // One exception ends the whole loop, so items after a failing one are not refreshed in
            // this run.
            e.printStackTrace();
        }
    }
}
