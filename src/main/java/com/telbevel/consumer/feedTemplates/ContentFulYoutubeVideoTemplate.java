/*
 * Binds one feed entry whose image URL field holds a YouTube video id into a card with title,
 * description, source, like, share and cancel controls and an embedded video player.
 * PlaceHolderView calls onResolved on each bind. It fills the text views, sets the icons, then
 * looks for a playable stream in three places in turn: the bean's cached YoutubeVideoBean, the
 * database, and finally a YoutubeVideoResponseRunnable. Clicks do not change the list themselves.
 * They post EventBus events that carry the shared bean and the card's position from
 * getViewResolverPosition, and subscribers act on them.
 */
package com.telbevel.consumer.feedTemplates;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import cn.jzvd.JZVideoPlayerStandard;

import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.contentful.ContentFulFeedBean;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.LikeUnLikeFeedEventBus;
import com.telbevel.consumer.eventBusPostClasses.LoginStatusEventBus;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShareFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.UpdateListEventBusObj;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoResponseRunnable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.contentfull_video_card)
public class ContentFulYoutubeVideoTemplate {

    @View(R.id.tv_desc_video)
    private TextView mTextViewDesc;

    @View(R.id.tv_title_video)
    private TextView mTextViewTitle;

    @View(R.id.tv_source_video)
    private TextView mTextViewSource;

    @View(R.id.imageViewCancel)
    private ImageView mCancelImageView;

    @View(R.id.videoplayer)
    private JZVideoPlayerStandard jzVideoPlayer;

    @View(R.id.placeholder_image_view)
    private ImageView placeImageView;

    @View(R.id.like_button)
    private ImageView likeButton;

    @View(R.id.imageViewShare)
    private ImageView mImageViewShare;

    /**
     * The constructor dereferences this reference right away, so the activity must be alive when
     * the template is built.
     */
    private WeakReference<FragmentActivity> fragmentActivityWeakReference;

    /**
     * The same bean object is written here (like flag, cached video bean) and sent in every posted
     * event, so subscribers see the changes made by this card.
     */
    private ContentFulFeedBean mContentFulFeedBean;

    private PlaceHolderView mPlaceHolderView;

    private DatabaseHelper databaseHelper;

    /**
     * Scratch field that each icon load overwrites; it holds only the most recently loaded
     * drawable.
     */
    private Drawable drawable;

    private Resources resources;

    private AppTypeFace appTypeFace;

    private AppSharedPreference appSharedPreference;

    private String imageUrl;

    public ContentFulYoutubeVideoTemplate(FragmentActivity fragmentActivity, PlaceHolderView placeHolderView, DatabaseHelper databaseHelper, ContentFulFeedBean mContentFulFeedBean) {
        this.fragmentActivityWeakReference = new WeakReference<>(fragmentActivity);
        mPlaceHolderView = placeHolderView;
        this.databaseHelper = databaseHelper;
        this.mContentFulFeedBean = mContentFulFeedBean;
        // Resources, typefaces and preferences are cached now so later binds and clicks do not
        // need the activity again.
        this.resources = fragmentActivityWeakReference.get().getResources();
        this.appTypeFace = AppTypeFace.getInstance(fragmentActivityWeakReference.get());
        this.imageUrl = "http://img.youtube.com/vi/" + this.mContentFulFeedBean.getImageUrl().trim() + "/0.jpg";
        appSharedPreference = AppSharedPreference.getInstance(fragmentActivityWeakReference.get());
    }

    /**
     * Runs on every bind, including rebinds of a recycled view, so each view's state is set
     * explicitly rather than assumed from the layout.
     */
    @Resolve
    private void onResolved() {

        try {
            mTextViewTitle.setTypeface(appTypeFace.getRobotoRegularTypeface());
            mTextViewDesc.setTypeface(appTypeFace.getRobotoRegularTypeface());
            mTextViewSource.setTypeface(appTypeFace.getRobotoThinTypeFace());

            // Text views start GONE and are shown only for non-null fields, so a reused card never
            // keeps the previous entry's text; an empty string still shows an empty view.
            mCancelImageView.setVisibility(android.view.View.VISIBLE);
            mTextViewTitle.setVisibility(android.view.View.GONE);
            mTextViewSource.setVisibility(android.view.View.GONE);
            mTextViewDesc.setVisibility(android.view.View.GONE);

            if (mContentFulFeedBean.getTitle() != null) {
                mTextViewTitle.setVisibility(android.view.View.VISIBLE);
                mTextViewTitle.setText(mContentFulFeedBean.getTitle());
            }

            if (mContentFulFeedBean.getDescription() != null) {
                mTextViewDesc.setVisibility(android.view.View.VISIBLE);
                mTextViewDesc.setText(mContentFulFeedBean.getDescription());
            }

            if (mContentFulFeedBean.getSource() != null) {
                mTextViewSource.setVisibility(android.view.View.VISIBLE);
                // The source is shown with a prefix, so a source of "News" appears as "via News".
                mTextViewSource.setText("via " + mContentFulFeedBean.getSource());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // API 21 and up can inflate the vector drawable from the platform; older versions go
            // through VectorDrawableCompat.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable = resources.getDrawable(R.drawable.ic_cross_icon, null);
                VectorDrawable vectorDrawable = (VectorDrawable) drawable;
                mCancelImageView.setImageDrawable(vectorDrawable);
            } else {
                mCancelImageView.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_cross_icon, null));
            }

            try {
                if (mContentFulFeedBean.isShowShare()) {
                    mImageViewShare.setVisibility(android.view.View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        drawable = resources.getDrawable(R.drawable.ic_share, null);
                        VectorDrawable vectorDrawable = (VectorDrawable) drawable;
                        mImageViewShare.setImageDrawable(vectorDrawable);
                    } else {
                        mImageViewShare.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_share, null));
                    }

                } else {
                    mImageViewShare.setVisibility(android.view.View.GONE);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The icon is set from the bean's current state before the listener is attached, so a
            // rebind shows the last toggled state.
            if (mContentFulFeedBean.isLike()) {
                likeImage();
            } else {
                disLikeImage();
            }

            likeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    // An empty user id after trimming counts as signed out; a login-required event
                    // is posted and the like state is left unchanged.
                    if (appSharedPreference.getUserId().toString().trim().length() <= 0) {
                        EventBus.getDefault().post(new LoginStatusEventBus(false));
                        return;
                    }

                    // The icon is swapped first, then the flag on the shared bean is flipped, then
                    // the event is posted with the updated bean and the card's current position.
                    if (mContentFulFeedBean.isLike()) {
                        disLikeImage();
                        mContentFulFeedBean.setLike(false);
                        int feed_position = mPlaceHolderView.getViewResolverPosition(ContentFulYoutubeVideoTemplate.this);
                        EventBus.getDefault().post(new LikeUnLikeFeedEventBus<>(mContentFulFeedBean, feed_position));
                    } else {
                        likeImage();
                        mContentFulFeedBean.setLike(true);
                        int feed_position = mPlaceHolderView.getViewResolverPosition(ContentFulYoutubeVideoTemplate.this);
                        EventBus.getDefault().post(new LikeUnLikeFeedEventBus<>(mContentFulFeedBean, feed_position));
                    }

                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        jzVideoPlayer.thumbImageView.setImageResource(R.drawable.placeholder);

        // The listener is kept in the view tag under R.id.videoplayer so a later bind of the same
        // player can find it and remove it; without this, every rebind would stack another
        // listener.
        Object previousAttachListener = jzVideoPlayer.getTag(R.id.videoplayer);
        if (previousAttachListener instanceof android.view.View.OnAttachStateChangeListener) {
            jzVideoPlayer.removeOnAttachStateChangeListener((android.view.View.OnAttachStateChangeListener) previousAttachListener);
        }
        android.view.View.OnAttachStateChangeListener attachListener = new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {

            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {

            }
        };
        jzVideoPlayer.setTag(R.id.videoplayer, attachListener);
        jzVideoPlayer.addOnAttachStateChangeListener(attachListener);

        // Stream lookup order: the bean's cached video bean if its best URL is non-null, then the
        // database by bean class and content id, then a network fetch; a cached bean with a null
        // URL falls through to the database.
        if (mContentFulFeedBean.getYoutubeVideoBean() != null && mContentFulFeedBean.getYoutubeVideoBean().getBestAvailableQualityVideoUrl() != null) {
            setVideoInPlayer(mContentFulFeedBean.getYoutubeVideoBean());
            return;
        } else {
            YoutubeVideoBean youtubeVideoBean = databaseHelper.getVideoObject(mContentFulFeedBean.getClass(), mContentFulFeedBean.getContentFullId());

            if (youtubeVideoBean != null) {
                setVideoInPlayer(youtubeVideoBean);
                return;
            }

            getVideoBean();
        }
    }

    /**
     * Sets the filled like icon. A missing resource or failed cast is printed and the previous
     * icon stays.
     */
    private void likeImage() {
        try {

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable = resources.getDrawable(R.drawable.ic_like__after, null);
                VectorDrawable vectorDrawable = (VectorDrawable) drawable;
                likeButton.setImageDrawable(vectorDrawable);
            } else {
                likeButton.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_like__after, null));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the outline like icon, with the same version split and error handling as likeImage.
     */
    private void disLikeImage() {
        try {

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable = resources.getDrawable(R.drawable.ic_like_before, null);
                VectorDrawable vectorDrawable = (VectorDrawable) drawable;
                likeButton.setImageDrawable(vectorDrawable);
            } else {
                likeButton.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_like_before, null));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the best thumbnail, sets up the player with the best video URL in screen mode 0, then
     * starts playback. Any exception is printed, and the card keeps the placeholder thumbnail set
     * in onResolved.
     */
    private void setVideoInPlayer(YoutubeVideoBean bean) {
        try {

            Picasso.get().load(bean.getBestAvailableQualityThumbUrl()).into(jzVideoPlayer.thumbImageView);

            jzVideoPlayer.setUp(bean.getBestAvailableQualityVideoUrl(), 0);

            Picasso.get().load(bean.getBestAvailableQualityThumbUrl()).into(jzVideoPlayer.thumbImageView);

            jzVideoPlayer.autoPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls run directly, so the fetch runs on the calling thread and reports through the
     * callback. On success the result is stored on the bean and an UpdateListEventBusObj is
     * posted. This method does not start playback itself; a later bind finds the cached bean and
     * plays it. onError does nothing, so on failure the card keeps its placeholder.
     */
    private void getVideoBean() {
        YoutubeVideoResponseRunnable videoResponseRunnable = new YoutubeVideoResponseRunnable(mContentFulFeedBean.getClass(), mContentFulFeedBean.getContentFullId(), mContentFulFeedBean.getImageUrl().trim(), new ParserCallbackInterface() {
            @Override
            public void onSuccess(final Object dataObject) {

                // Results that are not a YoutubeVideoBean are dropped without updating the bean.
                if (dataObject != null && dataObject instanceof YoutubeVideoBean) {
                    YoutubeVideoBean youtubeVideoBean = (YoutubeVideoBean) dataObject;
                    mContentFulFeedBean.setYoutubeVideoBean(youtubeVideoBean);
                    int feed_position = mPlaceHolderView.getViewResolverPosition(ContentFulYoutubeVideoTemplate.this);
                    EventBus.getDefault().post(new UpdateListEventBusObj<>(mContentFulFeedBean.getClass(), feed_position, youtubeVideoBean));
                }
            }

            @Override
            public void onError(Exception e, int errorCode) {

            }
        });
        videoResponseRunnable.run();
    }

    /**
     * Posts a removal request with the card's current position; the removal itself is done by the
     * event's subscriber.
     */
    @Click(R.id.rl_remove_feed)
    public void deleteFeed() {

        try {
            int feed_position = mPlaceHolderView.getViewResolverPosition(this);
            EventBus.getDefault().post(new RemoveFeedEventBusObj<>(mContentFulFeedBean, feed_position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.share_rl)
    public void shareFeed() {
        try {
            EventBus.getDefault().post(new ShareFeedEventBusObj(null, "https://youtu.be/" + mContentFulFeedBean.getImageUrl(), mContentFulFeedBean, false));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
