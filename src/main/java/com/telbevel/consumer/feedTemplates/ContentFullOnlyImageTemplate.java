/*
 * Binds a feed entry whose media is a still image or a GIF into a card with description, source,
 * like, share and cancel controls. PlaceHolderView calls onResolved on each bind. It sets
 * visibility from the bean's nullable fields and flags, sets the like icon, and loads the image
 * with Picasso or the GIF with Glide, chosen by substrings of the URL. User actions post EventBus
 * events that carry the bean and the card's position; sharing first writes the visible image to a
 * file through TelbevelHelper.
 */
package com.telbevel.consumer.feedTemplates;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.telbevel.consumer.contentful.ContentFulFeedBean;
import com.telbevel.consumer.customview.SelectableRoundedImageView;
import com.telbevel.consumer.eventBusPostClasses.LikeUnLikeFeedEventBus;
import com.telbevel.consumer.eventBusPostClasses.LoginStatusEventBus;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShareFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShowImageFullScreenEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

@Layout(R.layout.contentfull_card_template)
public class ContentFullOnlyImageTemplate {

    @View(R.id.message_fl)
    private RelativeLayout messageRelativeLayout;

    @View(R.id.tv_sub_header)
    private TextView subHeaderTextView;

    @View(R.id.tv_source)
    private TextView textViewFromSource;

    @View(R.id.imageView)
    private SelectableRoundedImageView imageView;

    @View(R.id.imageViewCancel)
    private ImageView mCancelImageView;

    @View(R.id.imageViewShare)
    private ImageView mShareImageView;

    @View(R.id.gif_image_view)
    protected GifImageView gifImageView;

    @View(R.id.like_button)
    private ImageView likeButton;

    @View(R.id.likeRl)
    private RelativeLayout likeRl;

    /**
     * Shared with the list owner; the like flag is flipped in place on this object before events
     * are posted.
     */
    private ContentFulFeedBean mContentFulFeedBean;

    private Context mContext;

    private PlaceHolderView mPlaceHolderView;

    /**
     * Held weakly. If the reference is cleared, get() returns null, and the typeface calls inside
     * onResolved's first try block throw there, which stops the rest of the text setup for that
     * bind.
     */
    private WeakReference<AppTypeFace> appTypeFace;

    private Resources resources;

    private AppSharedPreference appSharedPreference;

    private Drawable drawable;

    /**
     * Resources and typefaces come from the caller instead of being looked up here, so each
     * template uses the instances the caller passes in.
     */
    public ContentFullOnlyImageTemplate(Context context, PlaceHolderView placeHolderView, ContentFulFeedBean feedBean, Resources resources, AppTypeFace appTypeFace) {
        mContext = context;
        mPlaceHolderView = placeHolderView;
        mContentFulFeedBean = feedBean;
        this.resources = resources;
        this.appTypeFace = new WeakReference<>(appTypeFace);
        this.appSharedPreference = AppSharedPreference.getInstance(context);
    }

    @Resolve
    private void onResolved() {

        try {
            // Both text views start GONE so a recycled card does not keep the previous entry's
            // text.
            textViewFromSource.setVisibility(android.view.View.GONE);
            subHeaderTextView.setVisibility(android.view.View.GONE);

            // The message container is shown only when a description exists and is hidden
            // otherwise.
            if (mContentFulFeedBean.getDescription() != null) {
                messageRelativeLayout.setVisibility(android.view.View.VISIBLE);
                subHeaderTextView.setVisibility(android.view.View.VISIBLE);

                if (mContentFulFeedBean.getDescription() != null) {
                    subHeaderTextView.setTypeface(appTypeFace.get().getRobotoRegularTypeface());
                    subHeaderTextView.setText(mContentFulFeedBean.getDescription());
                }
            } else {
                messageRelativeLayout.setVisibility(android.view.View.GONE);
            }

            if (mContentFulFeedBean.getSource() != null) {
                textViewFromSource.setVisibility(android.view.View.VISIBLE);
                textViewFromSource.setTypeface(appTypeFace.get().getRobotoLightTypeface());
                // The source is prefixed, so "News" is shown as "via News".
                textViewFromSource.setText("via " + mContentFulFeedBean.getSource());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Share and cancel are shown when their flag is true and hidden when it is false.
        if (mContentFulFeedBean.isShowShare()) {
            mShareImageView.setVisibility(android.view.View.VISIBLE);
            mShareImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext, R.drawable.ic_share));
        } else {
            mShareImageView.setVisibility(android.view.View.GONE);
        }

        if (mContentFulFeedBean.isShowCancel()) {
            mCancelImageView.setVisibility(android.view.View.VISIBLE);
            mCancelImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext, R.drawable.ic_cross_icon));
        } else {
            mCancelImageView.setVisibility(android.view.View.GONE);
        }

        // The icon follows the bean's current like state before the click listener is attached.
        if (mContentFulFeedBean.isLike()) {
            likeImage();
        } else {
            disLikeImage();
        }

        // The listener sits on the whole like row, not just the icon. An empty trimmed user id
        // posts a login-required event instead of toggling. Otherwise the icon, then the flag,
        // then the event are updated in that order.
        likeRl.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                if (appSharedPreference.getUserId().toString().trim().length() <= 0) {
                    EventBus.getDefault().post(new LoginStatusEventBus(false));
                    return;
                }

                if (mContentFulFeedBean.isLike()) {
                    disLikeImage();
                    mContentFulFeedBean.setLike(false);
                    int feed_position = mPlaceHolderView.getViewResolverPosition(ContentFullOnlyImageTemplate.this);
                    EventBus.getDefault().post(new LikeUnLikeFeedEventBus<>(mContentFulFeedBean, feed_position));
                } else {
                    likeImage();
                    mContentFulFeedBean.setLike(true);
                    int feed_position = mPlaceHolderView.getViewResolverPosition(ContentFullOnlyImageTemplate.this);
                    EventBus.getDefault().post(new LikeUnLikeFeedEventBus<>(mContentFulFeedBean, feed_position));
                }
            }
        });

        // The image URL must be non-null, since it is read outside any try block. The format is
        // matched by substring anywhere in the URL, still formats first. For example, ".../a.png"
        // goes to Picasso and ".../a.gif" goes to Glide. A URL containing both ".jpg" and ".gif"
        // takes the Picasso path, and one with none of these substrings changes neither view.
        if (mContentFulFeedBean.getImageUrl().contains(".jpeg")
                || mContentFulFeedBean.getImageUrl().contains(".jpg")
                || mContentFulFeedBean.getImageUrl().contains(".png")) {
            gifImageView.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.VISIBLE);
            Picasso.get().load(mContentFulFeedBean.getImageUrl()).placeholder(R.drawable.placeholder).priority(Picasso.Priority.HIGH).into(imageView);
        } else if (mContentFulFeedBean.getImageUrl().contains(".gif")) {
            // The placeholder is set before the load so a reused GIF view does not show the
            // previous GIF while the new one downloads.
            gifImageView.setImageResource(R.drawable.placeholder);
            imageView.setVisibility(android.view.View.GONE);
            gifImageView.setVisibility(android.view.View.VISIBLE);
            // Both callbacks return false, so Glide still updates the target itself on success and
            // on failure.
            Glide.with(mContext).asGif().load(mContentFulFeedBean.getImageUrl()).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(gifImageView);
        }
    }

    private void likeImage() {
        likeButton.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext, R.drawable.ic_like__after));
    }

    private void disLikeImage() {
        likeButton.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext, R.drawable.ic_like_before));
    }


    /**
     * The still-image view and the GIF view both open the same URL full screen.
     */
    @Click(R.id.imageView)
    public void fullScreen() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mContentFulFeedBean.getImageUrl()));
    }

    @Click(R.id.gif_image_view)
    public void fullScreenGif() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mContentFulFeedBean.getImageUrl()));
    }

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
    public void clickShareRelative() {
        share();
    }

    /**
     * The sign-in check uses the trimmed user id. The drawable comes from whichever image view is
     * showing; it is turned into a bitmap, written to a file named from the image URL, and the
     * resulting path and the description are posted with the flag set to true. Any exception on
     * the way is printed, and no share event is posted.
     */
    private void share() {
        try {

            if (appSharedPreference.getUserId().trim().length() > 0) {
                // The bitmap comes from whichever image view is currently shown. That is the loaded
                // image, or the placeholder if loading has not finished.
                Drawable shareDrawable = gifImageView.getVisibility() == android.view.View.VISIBLE ? gifImageView.getDrawable() : imageView.getDrawable();
                String path = TelbevelHelper.writeShareImageInFile(mContext, mContentFulFeedBean.getImageUrl(), SelectableRoundedImageView.SelectableRoundedCornerDrawable.drawableToBitmap(shareDrawable));
                EventBus.getDefault().post(new ShareFeedEventBusObj(path, mContentFulFeedBean.getDescription(), mContentFulFeedBean, true));
            } else {
                EventBus.getDefault().post(new LoginStatusEventBus(false));
                return;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share icon and the share row both route to share, so they behave the same.
     */
    @Click(R.id.imageViewShare)
    public void clickShareImageView() {
        share();
    }
}
