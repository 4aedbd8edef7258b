/*
 * Binds one Campaign into a card inside a PlaceHolderView feed, choosing between a still image, an
 * animated GIF or a video player from the media URL. The constructor only stores collaborators,
 * and the view work happens in onResolved once the library has injected the annotated views. User
 * actions such as like, remove, share and tapping the media are not handled here; each one is
 * posted on the default EventBus together with this card's current position. Video metadata is
 * looked up in order: first on the campaign itself, then in the database, and last through a fetch
 * whose result is also published as a list update.
 */
package com.telbevel.consumer.feedTemplates;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.async.ShareTask;
import com.telbevel.consumer.bean.Campaign;
import com.telbevel.consumer.bean.TrackUserEventBean;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.customview.SelectableRoundedImageView;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.LikeUnLikeFeedEventBus;
import com.telbevel.consumer.eventBusPostClasses.LoginStatusEventBus;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShowImageFullScreenEventBus;
import com.telbevel.consumer.eventBusPostClasses.UpdateListEventBusObj;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoResponseRunnable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

@Layout(R.layout.campaign_feed_template)
public class CampaignFeedTemplate {

    //region Variable Section
    @View(R.id.imageView)
    private SelectableRoundedImageView imageView;

    @View(R.id.tv_title)
    private TextView mTextViewTitle;

    @View(R.id.tv_desc)
    private TextView mTextViewDesc;

    @View(R.id.tv_label)
    private TextView mTextViewLabel;

    @View(R.id.imageViewCancel)
    private ImageView mCancelImageView;

    @View(R.id.imageViewShare)
    private ImageView mImageViewShare;
    private Drawable drawable;

    @View(R.id.videoplayer)
    private JZVideoPlayerStandard jzVideoPlayer;

    @View(R.id.video_container)
    private FrameLayout videoContainer;

    @View(R.id.like_button)
    private ImageView likeButton;

    private PlaceHolderView mPlaceHolderView;
    /**
     * Only a weak reference to the activity is kept, so this card does not keep the activity
     * alive; every use goes through get().
     */
    private WeakReference<FragmentActivity> context;
    private AppTypeFace appTypeFace;
    /**
     * The like flag and the video bean are changed on this same object, so whoever receives the
     * events sees the updated state.
     */
    private Campaign mCampaign;
    private Resources mResources;
    private AppSharedPreference appSharedPreference;

    @View(R.id.gif_image_view)
    private GifImageView gifImageView;
    private DatabaseHelper databaseHelper;
    //endregion

    public CampaignFeedTemplate(FragmentActivity activity, PlaceHolderView placeHolderView, DatabaseHelper databaseHelper, Campaign campaign, AppTypeFace appTypeFace) {
        this.context = new WeakReference<>(activity);
        this.mPlaceHolderView = placeHolderView;
        this.databaseHelper = databaseHelper;
        this.mCampaign = campaign;
        // The activity is dereferenced here right away, so it must still be alive when the
        // template is built.
        this.mResources = context.get().getResources();
        this.appTypeFace = appTypeFace;
        this.appSharedPreference = AppSharedPreference.getInstance(context.get());
    }

    @Resolve
    private void onResolved() {
        try {

            mTextViewTitle.setTypeface(appTypeFace.getRobotoRegularTypeface());
            mTextViewDesc.setTypeface(appTypeFace.getRobotoRegularTypeface());
            mTextViewLabel.setTypeface(appTypeFace.getRobotoThinTypeFace());

            // All three text views start hidden, and only the fields the campaign actually has are
            // shown again, so a null title, description or label leaves no empty row behind.
            mTextViewTitle.setVisibility(android.view.View.GONE);
            mTextViewLabel.setVisibility(android.view.View.GONE);
            mTextViewDesc.setVisibility(android.view.View.GONE);

            if (mCampaign.getTitle() != null) {
                mTextViewTitle.setVisibility(android.view.View.VISIBLE);
                mTextViewTitle.setText(mCampaign.getTitle());
            }
            if (mCampaign.getDescription() != null) {
                mTextViewDesc.setVisibility(android.view.View.VISIBLE);
                mTextViewDesc.setText(mCampaign.getDescription());
            }
            if (mCampaign.getLabel() != null) {
                mTextViewLabel.setVisibility(android.view.View.VISIBLE);
                // The label gets a prefix, so a label of "News" is shown as "via News".
                mTextViewLabel.setText("via " + mCampaign.getLabel());
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        mCancelImageView.setVisibility(android.view.View.VISIBLE);
        mCancelImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context.get(), R.drawable.ic_cross_icon));

        mImageViewShare.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context.get(), R.drawable.ic_share));

        // The icon is set from the stored flag before the listener is attached, so the card opens
        // in the right state.
        if (mCampaign.isLike()) {
            likeImage();
        } else {
            disLikeImage();
        }

        likeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // An empty or blank user id counts as logged out, so a login prompt is posted and
                // the like state is left as it is.
                if (appSharedPreference.getUserId().toString().trim().length() <= 0)
                    EventBus.getDefault().post(new LoginStatusEventBus(false));
                else if (mCampaign.isLike()) {
                    disLikeImage();
                    mCampaign.setLike(false);
                    // The position is looked up at click time rather than stored, because the
                    // card's place in the list can move after binding.
                    int position = mPlaceHolderView.getViewResolverPosition(CampaignFeedTemplate.this);
                    EventBus.getDefault().post(new LikeUnLikeFeedEventBus<>(mCampaign, position));
                } else {
                    likeImage();
                    mCampaign.setLike(true);
                    int position1 = mPlaceHolderView.getViewResolverPosition(CampaignFeedTemplate.this);
                    EventBus.getDefault().post(new LikeUnLikeFeedEventBus<>(mCampaign, position1));
                    // Only a like is tracked; unliking posts the event but sends no tracking call.
                    trackLikeEvent();
                }
            }
        });


        // Still images go through Picasso, GIFs through Glide; any other URL is treated as a video.
        if (mCampaign.getImageURL().contains(".jpeg") || mCampaign.getImageURL().contains(".jpg") || mCampaign.getImageURL().contains(".png")) {
            // These checks use contains, not the file extension, and are tested in order, so
            // "a.png.gif" takes the Picasso branch and "b.gif" takes the Glide branch.
            videoContainer.setVisibility(android.view.View.GONE);
            // Emptying the video container here clears any player content left in it.
            videoContainer.removeAllViews();
            imageView.setVisibility(android.view.View.VISIBLE);
            gifImageView.setVisibility(android.view.View.GONE);
            Picasso.get().load(mCampaign.getImageURL()).placeholder(R.drawable.placeholder).priority(Picasso.Priority.HIGH).into(imageView);

        } else if (mCampaign.getImageURL().contains(".gif")) {

            gifImageView.setVisibility(android.view.View.VISIBLE);
            imageView.setVisibility(android.view.View.GONE);
            videoContainer.setVisibility(android.view.View.GONE);
            gifImageView.setImageResource(R.drawable.placeholder);
            // Both listener methods return false, so Glide goes on with its default handling and
            // sets the GIF, or the error state, on the view.
            Glide.with(context.get()).asGif().load(mCampaign.getImageURL()).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(gifImageView);


        } else {
            imageView.setVisibility(android.view.View.GONE);
            gifImageView.setVisibility(android.view.View.GONE);
            videoContainer.setVisibility(android.view.View.VISIBLE);
            // A placeholder thumbnail is shown until a video bean is available.
            jzVideoPlayer.thumbImageView.setImageResource(R.drawable.placeholder);
            // A bean counts as usable only when it has a video URL; a bean without one falls
            // through to the database and then to the fetch.
            if (mCampaign.getYoutubeVideoBean() != null && mCampaign.getYoutubeVideoBean().getBestAvailableQualityVideoUrl() != null) setVideoInPlayer(mCampaign.getYoutubeVideoBean());
            else {
                // The cache lookup is keyed by the campaign's class and its id.
                YoutubeVideoBean  temp = databaseHelper.getVideoObject(mCampaign.getClass(), mCampaign.getCampaignId());
                if (temp != null) setVideoInPlayer(temp);
                else getVideoBean();
            }
        }

    }


    private void likeImage() {
        likeButton.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context.get(), R.drawable.ic_like__after));
    }

    private void disLikeImage() {
        likeButton.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context.get(), R.drawable.ic_like_before));
    }

    /**
     * Records a like as a "LIKE_CMP" event for this user and campaign id by sending a POST to the
     * tracking endpoint.
     */
    private void trackLikeEvent() {
        TrackUserEventBean userEventBean = new TrackUserEventBean.Builder()
                .setEventType("LIKE_CMP")
                .setUserId(appSharedPreference.getUserId())
                .setSrcId(mCampaign.getCampaignId())
                .build();

        // Every call makes a new cached thread pool to run the task on, and the varargs array
        // passed to it is empty.
        new CommonAsyncTask<>(context.get(), null, "dataService/trackInAppEvents", AppConstant.POST, userEventBean, ResGetSuccessResponse.class,
                true, null, null).executeOnExecutor(Executors.newCachedThreadPool(), new TrackUserEventBean[]{});
    }

    /**
     * The thumbnail is loaded both before and after setUp, and then autoPlay is called; any
     * exception is only logged, so the card can stay on its placeholder.
     */
    private void setVideoInPlayer(YoutubeVideoBean object) {
        try {
            Picasso.get().load(object.getBestAvailableQualityThumbUrl()).into(jzVideoPlayer.thumbImageView);
            jzVideoPlayer.setUp(object.getBestAvailableQualityVideoUrl(), 0);
            Picasso.get().load(object.getBestAvailableQualityThumbUrl()).into(jzVideoPlayer.thumbImageView);
            jzVideoPlayer.autoPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The runnable is started with run() instead of a thread, so the fetch runs on the calling
     * thread, which is the thread that bound the view.
     */
    private void getVideoBean() {
        new YoutubeVideoResponseRunnable(mCampaign.getClass(), mCampaign.getCampaignId(),
                mCampaign.getImageURL().trim(), new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object object) {
                // A null result, or a result of another type, is ignored, and the card keeps its
                // placeholder.
                if (object != null && object instanceof YoutubeVideoBean) {
                    YoutubeVideoBean youtubeVideoBean = (YoutubeVideoBean) object;
                    mCampaign.setYoutubeVideoBean(youtubeVideoBean);
                    // The bean is saved on the campaign, and a list update is posted for this
                    // position, so the next bind of this card can take the first branch.
                    int position = mPlaceHolderView.getViewResolverPosition(CampaignFeedTemplate.this);
                    EventBus.getDefault().post(new UpdateListEventBusObj<>(mCampaign.getClass(), position, youtubeVideoBean));
                }
            }

            // Errors are dropped without any message, so the card just stays on its placeholder
            // thumbnail.
            @Override
            public void onError(Exception exception, int status) {

            }
        }).run();
    }


    //region onClick View Section
    @Click(R.id.imageViewCancel)
    public void cancel() {
        // Removal is only requested here; whoever handles the RemoveFeedEventBusObj removes the
        // card using the posted position.
        try {
            int position = mPlaceHolderView.getViewResolverPosition(CampaignFeedTemplate.this);
            EventBus.getDefault().post(new RemoveFeedEventBusObj<>(mCampaign, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.imageViewShare)
    public void shareFeed() {

        // Uses the same blank user id check as liking, so a guest sees a login prompt and neither
        // tracking nor sharing happens.
        if (appSharedPreference.getUserId().toString().trim().length() <= 0)
            EventBus.getDefault().post(new LoginStatusEventBus(false));
        else {
            trackShareEvent();
            // The media URL and the description are what get shared, and the task runs on its own
            // new cached thread pool.
            new ShareTask(context.get(), mCampaign.getImageURL(), mCampaign.getDescription()).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        }

    }

    /**
     * Builds the same kind of tracking request as trackLikeEvent, with "SHARE_CMP" as the event
     * type, but any exception is caught and logged here.
     */
    private void trackShareEvent() {
        try {
            TrackUserEventBean userEventBean = new TrackUserEventBean.Builder()
                    .setEventType("SHARE_CMP")
                    .setUserId(appSharedPreference.getUserId())
                    .setSrcId(mCampaign.getCampaignId())
                    .build();

            new CommonAsyncTask<>(context.get(), null, "dataService/trackInAppEvents", AppConstant.POST, userEventBean, ResGetSuccessResponse.class,
                    true, null, null).executeOnExecutor(Executors.newCachedThreadPool(), new TrackUserEventBean[]{});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the GIF view or on the still image posts the same full-screen request with the
     * media URL.
     */
    @Click(R.id.gif_image_view)
    public void clickGifView() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mCampaign.getImageURL()));
    }

    @Click(R.id.imageView)
    public void clickImageView() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mCampaign.getImageURL()));
    }
    //endregion
}
