/*
 * Binds one notification record to a feed card inside a PlaceHolderView. onResolved picks an
 * image, GIF or video view from the campaign URL, then sets fonts, the delete and like icons and
 * the fellow-diner tag row. It builds the message text by filling ${key} placeholders from the
 * notification pattern and colouring or bolding the filled values. Click handlers never change
 * feed data directly: they look up this card's row position in the PlaceHolderView and post an
 * EventBus event carrying the notification for subscribers to act on. The Notification object is
 * shared with callers and is changed by the like toggle and by the video fetch.
 */
package com.telbevel.consumer.feedTemplates;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.beannotification.Notification;
import com.telbevel.consumer.customview.SelectableRoundedImageView;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.LikeUnLikeFeedEventBus;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShowImageFullScreenEventBus;
import com.telbevel.consumer.eventBusPostClasses.TagDinnerEventBus;
import com.telbevel.consumer.eventBusPostClasses.UpdateListEventBusObj;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoResponseRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

@Layout(R.layout.notification_template)
public class NotificationTemplate {

    /**
     * A weak reference does not keep the activity reachable, and every use calls get() again
     * rather than caching the activity itself.
     */
    private WeakReference<FragmentActivity> fragmentActivityWeakReference;
    @View(R.id.tv_notification)
    private AutoLinkTextView notificationMessage;
    @View(R.id.notification_imageView)
    private SelectableRoundedImageView imageView;
    @View(R.id.notification_ful_card_view)
    private CardView cardView;
    @View(R.id.tagTextview)
    private TextView tagTextView;
    @View(R.id.tagimageview)
    private ImageView tagImageView;
    @View(R.id.about_brand_iv)
    private ImageView aboutBrandIV;
    @View(R.id.aboutBrandTextview)
    private TextView aboutBrandTextview;
    @View(R.id.tagDinerRL)
    private RelativeLayout tagDinersRl;
    @View(R.id.like_brand_iv)
    private ImageView likeButton;
    /**
     * Maps each placeholder name to its replacement text. Outside the fellow-diner case it also
     * carries the ylMessage template, and openUrl reads promoURL from the same map.
     */
    private HashMap<String, String> notificationPattern;
    /**
     * value and key are parallel lists filled together in onResolved, so index i of each describes
     * one substituted placeholder. Both are recreated on every resolve, so pairs never pile up
     * across rebinds.
     */
    private List<String> value = new ArrayList<>();
    private List<String> key = new ArrayList<>();
    /**
     * patternKey, itr, foreColour, bold and spanRange hold only working state for the current
     * onResolved pass and are overwritten on each pass.
     */
    private Set<String> patternKey;
    private Iterator<String> itr;
    private ForegroundColorSpan foreColour;
    private StyleSpan bold;
    private Spannable spanRange;
    private PlaceHolderView mPlaceHolderView;
    private Notification mNotification;
    private Resources resources;
    private Drawable drawable;
    private AppSharedPreference appSharedPreference;
    private DatabaseHelper databaseHelper;
    private AppTypeFace appTypeFace;
    @View(R.id.gif_image_view)
    private GifImageView gifImageView;
    @View(R.id.video_container)
    private FrameLayout videoContainer;
    @View(R.id.videoplayer)
    private JZVideoPlayerStandard jzVideoPlayer;
    @View(R.id.imageViewCancel)
    private ImageView mCancelImageView;


    /**
     * Resources and shared preferences are fetched here through the weak reference, so the
     * activity must still be alive when the card is constructed. The other arguments are stored as
     * given.
     */
    public NotificationTemplate(FragmentActivity activity, PlaceHolderView mPlaceHolderView, DatabaseHelper databaseHelper, Notification mNotification, AppTypeFace appTypeFace) {
        this.fragmentActivityWeakReference = new WeakReference<>(activity);
        this.mPlaceHolderView = mPlaceHolderView;
        this.databaseHelper = databaseHelper;
        this.mNotification = mNotification;
        this.resources = fragmentActivityWeakReference.get().getResources();
        this.appTypeFace = appTypeFace;
        this.appSharedPreference = AppSharedPreference.getInstance(fragmentActivityWeakReference.get());
    }

    @Resolve
    private void onResolved() {
        // The media type is chosen by substring, not by suffix. A URL containing .jpeg, .jpg or
        // .png anywhere goes to Picasso; otherwise one containing .gif goes to Glide; anything
        // else is treated as a video URL. Each branch shows exactly one of the three media views
        // and hides the other two.
        if (mNotification.getCampaignBigUrl().contains(".jpeg")
                || mNotification.getCampaignBigUrl().contains(".jpg")
                || mNotification.getCampaignBigUrl().contains((".png"))) {
            videoContainer.setVisibility(android.view.View.GONE);
            gifImageView.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.VISIBLE);
            Picasso.get().load(mNotification.getCampaignBigUrl())
                    .placeholder(R.drawable.placeholder)
                    .priority(Picasso.Priority.HIGH)
                    .into(imageView);
        } else if (mNotification.getCampaignBigUrl().contains(".gif")) {
            gifImageView.setImageResource(R.drawable.placeholder);
            videoContainer.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.GONE);
            gifImageView.setVisibility(android.view.View.VISIBLE);
            Glide.with(fragmentActivityWeakReference.get()).asGif().load(mNotification.getCampaignBigUrl())
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(gifImageView);


        } else {
            imageView.setVisibility(android.view.View.GONE);
            gifImageView.setVisibility(android.view.View.GONE);
            videoContainer.setVisibility(android.view.View.VISIBLE);
            // The video source is resolved in three steps, cheapest first. First comes a bean
            // already attached to the notification that has a playable URL. Next is one stored in
            // the database for this notification's class and id. Only after both fail is there a
            // fresh fetch, whose result arrives later through getVideoBean.
            try {
                // The placeholder thumbnail is set before any lookup, so the player shows it while
                // a fetch is pending or after the fetch fails.
                jzVideoPlayer.thumbImageView.setImageResource(R.drawable.placeholder);
                if (mNotification.getYoutubeVideoBean() != null && mNotification.getYoutubeVideoBean().getBestAvailableQualityVideoUrl() != null) {
                    setVideoInPlayer(mNotification.getYoutubeVideoBean());
                } else {
                    YoutubeVideoBean youtubeVideoBean = databaseHelper.getVideoObject(mNotification.getClass(), mNotification.getNotificationId());
                    if (youtubeVideoBean != null) {
                        setVideoInPlayer(youtubeVideoBean);
                    } else {
                        getVideoBean();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        notificationMessage.setTypeface(appTypeFace.getRobotoRegularTypeface());
        tagTextView.setTypeface(appTypeFace.getRobotoLightTypeface());
        aboutBrandTextview.setTypeface(appTypeFace.getRobotoLightTypeface());

        aboutBrandIV.setVisibility(android.view.View.VISIBLE);
        aboutBrandIV.setImageDrawable(TelbevelHelper.getDrawableFromSvg(fragmentActivityWeakReference.get(), R.drawable.ic_brand_info_svg));
        if (mNotification.isShowDelete()) {
            mCancelImageView.setVisibility(android.view.View.VISIBLE);
            mCancelImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(fragmentActivityWeakReference.get(), R.drawable.ic_cross_icon));
        } else {
            mCancelImageView.setVisibility(android.view.View.GONE);
        }


        // The icon mirrors the stored flag at bind time; likeFeatureClick keeps the icon and the
        // flag in step afterwards.
        if (mNotification.isLike()) {
            likeImage();
        } else {
            disLikeImage();
        }

        try {
            String message;
            // Fellow-diner tag notifications use their own template text and hide the tag row with
            // INVISIBLE, which keeps its layout space. Other notifications take the template from
            // the pattern's ylMessage entry, or an empty string if that entry is absent. They show
            // the tag row with a done or pending label, depending on whether the database already
            // records a tagged diner.
            boolean isFellowDinerTag = mNotification.getNotificationType().equalsIgnoreCase("RECEIPT_VALIDATION_FELLOW_DINER_TAG");
            if (isFellowDinerTag) {
                tagDinersRl.setVisibility(android.view.View.INVISIBLE);
                notificationPattern = mNotification.getNotificationPattern();
                message = mNotification.getNotificationTemplateContent();
                value = new ArrayList<>();
                key = new ArrayList<>();
            } else {
                if (databaseHelper.isFellowDinnerTagged(mNotification)) {
                    tagTextView.setText(fragmentActivityWeakReference.get().getString(R.string.tag_fellow_diner_done));
                    tagImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(fragmentActivityWeakReference.get(), R.drawable.ic_done_tag));

                } else {
                    tagTextView.setText(fragmentActivityWeakReference.get().getString(R.string.tag_your_fellow));
                    tagImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(fragmentActivityWeakReference.get(), R.drawable.ic_tag_fiend_svg));

                }
                tagDinersRl.setVisibility(android.view.View.VISIBLE);
                // If the pattern is null, the keySet call below throws; the outer catch swallows
                // it and the message view keeps whatever text it had.
                notificationPattern = mNotification.getNotificationPattern();
                message = "";
                if (notificationPattern.containsKey("ylMessage"))
                    message = notificationPattern.get("ylMessage");
                value = new ArrayList<>();
                key = new ArrayList<>();
            }

            // Replace each ${key} placeholder with its value and remember the pairs for highlighting
            patternKey = notificationPattern.keySet();
            itr = patternKey.iterator();
            // HashMap iteration order is unspecified, so replacements and the later spans are
            // applied in no fixed order. Example: the template "Hi ${userName} at
            // ${organisationName}" with userName=Ann and organisationName=Cafe becomes "Hi Ann at
            // Cafe", and the lists record both pairs.
            while (itr.hasNext()) {
                String placeholderName = itr.next();
                if (placeholderName != null) {
                    try {
                        // A null value makes replace throw before the pair is recorded, so that
                        // key is skipped while the loop goes on. In the non-fellow branch
                        // ylMessage is itself a key, so its raw template is recorded too. That raw
                        // template matches the final message only when it had no placeholders, and
                        // then the whole text is bolded.
                        message = message.replace("${" + placeholderName + "}", notificationPattern.get(placeholderName));
                        value.add(notificationPattern.get(placeholderName));
                        key.add(placeholderName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (isFellowDinerTag) {
                // If no pair was recorded, setText is never reached and the view keeps its
                // previous text.
                if (value.size() > 0 && key.size() > 0) {
                    int len = 0;
                    spanRange = new SpannableString(message);

                    // Each value is located by its first occurrence in the final message only, and
                    // values not found are skipped. organisationName and userName get the
                    // splash_bg colour, and any other found value is bolded in txt_dark. In the
                    // example, "Ann" spans 3 to 6 and "Cafe" spans 10 to 14, and both are
                    // coloured.
                    while (len < value.size()) {
                        if (key.get(len).equalsIgnoreCase("organisationName") && (message.indexOf(value.get(len)) != -1)) {
                            foreColour = new ForegroundColorSpan(fragmentActivityWeakReference.get().getResources().getColor(R.color.splash_bg));
                            spanRange.setSpan(foreColour, message.indexOf(value.get(len)), message.indexOf(value.get(len)) + value.get(len).length(), 33);
                        } else if (key.get(len).equalsIgnoreCase("userName") && (message.indexOf(value.get(len)) != -1)) {
                            foreColour = new ForegroundColorSpan(fragmentActivityWeakReference.get().getResources().getColor(R.color.splash_bg));
                            spanRange.setSpan(foreColour, message.indexOf(value.get(len)), message.indexOf(value.get(len)) + value.get(len).length(), 33);
                        } else if (message.indexOf(value.get(len)) != -1) {
                            foreColour = new ForegroundColorSpan(fragmentActivityWeakReference.get().getResources().getColor(R.color.txt_dark));
                            this.bold = new StyleSpan(Typeface.BOLD);
                            spanRange.setSpan(foreColour, message.indexOf(value.get(len)), message.indexOf(value.get(len)) + value.get(len).length(), 33);
                            spanRange.setSpan(bold, message.indexOf(value.get(len)), message.indexOf(value.get(len)) + value.get(len).length(), 33);
                        }
                        len++;
                    }
                    notificationMessage.setText(spanRange);
                }
            } else {
                // Same as the fellow-diner branch, except that pointsEarnedOnRedemption takes
                // userName's place in the accent-coloured set. A userName value here falls through
                // to the bold txt_dark case.
                if (value.size() > 0 && key.size() > 0) {
                    int len = 0;
                    spanRange = new SpannableString(message);

                    while (len < value.size()) {
                        if (key.get(len).equalsIgnoreCase("organisationName") && (message.indexOf(value.get(len)) != -1)) {
                            foreColour = new ForegroundColorSpan(fragmentActivityWeakReference.get().getResources().getColor(R.color.splash_bg));
                            spanRange.setSpan(foreColour, message.indexOf(value.get(len)), message.indexOf(value.get(len)) + value.get(len).length(), 33);
                        } else if (key.get(len).equalsIgnoreCase("pointsEarnedOnRedemption") && (message.indexOf(value.get(len)) != -1)) {
                            foreColour = new ForegroundColorSpan(fragmentActivityWeakReference.get().getResources().getColor(R.color.splash_bg));
                            spanRange.setSpan(foreColour, message.indexOf(value.get(len)), message.indexOf(value.get(len)) + value.get(len).length(), 33);
                        } else if (message.indexOf(value.get(len)) != -1) {
                            foreColour = new ForegroundColorSpan(fragmentActivityWeakReference.get().getResources().getColor(R.color.txt_dark));
                            this.bold = new StyleSpan(Typeface.BOLD);
                            spanRange.setSpan(foreColour, message.indexOf(value.get(len)), message.indexOf(value.get(len)) + value.get(len).length(), 33);
                            spanRange.setSpan(bold, message.indexOf(value.get(len)), message.indexOf(value.get(len)) + value.get(len).length(), 33);
                        }
                        len++;
                    }
                    notificationMessage.setText(spanRange);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the best-quality thumbnail into the player's thumb view, sets up the best-quality
     * video URL and starts playback. Any exception is printed, and the card keeps the placeholder
     * thumbnail set in onResolved.
     */
    private void setVideoInPlayer(YoutubeVideoBean youtubeVideoBean) {
        try {
            Picasso.get().load(youtubeVideoBean.getBestAvailableQualityThumbUrl())
                    .into(jzVideoPlayer.thumbImageView);
            jzVideoPlayer.setUp(
                    youtubeVideoBean.getBestAvailableQualityVideoUrl(), 0);
            Picasso.get().load(youtubeVideoBean.getBestAvailableQualityThumbUrl())
                    .into(jzVideoPlayer.thumbImageView);
            jzVideoPlayer.autoPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches video details for the trimmed campaign URL, keyed by notification class and id. On
     * success the bean is stored on the shared notification, but this card does not load the
     * player itself. The player is filled only when the row is resolved again, and that pass takes
     * the first, cached branch. Errors and results that are not beans are ignored, which leaves
     * the placeholder.
     */
    private void getVideoBean() {
        new YoutubeVideoResponseRunnable(mNotification.getClass(), mNotification.getNotificationId(), mNotification.getCampaignBigUrl().trim(), new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof YoutubeVideoBean) {
                    YoutubeVideoBean youtubeVideoBean = (YoutubeVideoBean) object;
                    mNotification.setYoutubeVideoBean(youtubeVideoBean);
                    // The position is looked up when the result arrives, not when the request
                    // starts, so it reflects the row's current place in the list.
                    int position = mPlaceHolderView.getViewResolverPosition(NotificationTemplate.this);
                    EventBus.getDefault().post(new UpdateListEventBusObj<YoutubeVideoBean>(mNotification.getClass(), position, youtubeVideoBean));
                }
            }

            @Override
            public void onError(Exception e, int errorCode) {

            }

        }).run();
    }

    /**
     * Reachable only while the cross icon is visible, that is when isShowDelete was true at bind
     * time. Removal is left to whoever receives RemoveFeedEventBusObj. If the position lookup
     * throws, the exception is printed and nothing is posted.
     */
    @Click(R.id.imageViewCancel)
    public void cancel() {

        try {
            int position = mPlaceHolderView.getViewResolverPosition(this);
            EventBus.getDefault().post(new RemoveFeedEventBusObj<>(mNotification, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the like state in a fixed order: the icon is updated, the flag on the shared
     * notification is flipped, then the event is posted. The event therefore carries the
     * notification with its new flag. Both branches post the same event type.
     */
    @Click(R.id.like_brand_iv)
    public void likeFeatureClick() {
        if (mNotification.isLike()) {
            disLikeImage();
            mNotification.setLike(false);
            int position = mPlaceHolderView.getViewResolverPosition(this);
            EventBus.getDefault().post(new LikeUnLikeFeedEventBus<>(mNotification, position));
        } else {
            likeImage();
            mNotification.setLike(true);
            int position = mPlaceHolderView.getViewResolverPosition(this);
            EventBus.getDefault().post(new LikeUnLikeFeedEventBus<>(mNotification, position));
        }
    }

    /**
     * Posts the tag request for this row whatever the current tagged state is; the label set in
     * onResolved is not changed here.
     */
    @Click(R.id.tagDinerRL)
    public void tagDiner() {
        int position = mPlaceHolderView.getViewResolverPosition(this);
        EventBus.getDefault().post(new TagDinnerEventBus(mNotification, position));
    }

    @Click(R.id.about_brand_iv)
    public void aboutBrand() {
        openUrl();
    }

    /**
     * Opens promoURL only if the pattern contains it and URLUtil.isValidUrl accepts it. markCtr
     * runs with the stored user id and the notification's source id just before the browser opens,
     * so a missing or invalid URL records nothing.
     */
    private void openUrl() {
        try {
            HashMap<String, String> notificationPattern = mNotification.getNotificationPattern();
            if (notificationPattern != null && notificationPattern.containsKey("promoURL")) {
                String url = notificationPattern.get("promoURL");
                if (URLUtil.isValidUrl(url)) {
                    TelbevelHelper.markCtr(AppSharedPreference.getInstance(fragmentActivityWeakReference.get()).getUserId(), mNotification.getNotificationSourceId());
                    TelbevelApplication.openUrlInBrowser(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The GIF and still-image views post the same full-screen event with the raw campaign URL; the
     * video container has no click handler in this class.
     */
    @Click(R.id.gif_image_view)
    public void clickGifView() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mNotification.getCampaignBigUrl()));
    }

    @Click(R.id.notification_imageView)
    public void clickImageView() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mNotification.getCampaignBigUrl()));
    }

    /**
     * Changes only the icon. The notification's like flag is set separately by likeFeatureClick.
     */
    private void likeImage() {
        likeButton.setImageDrawable(TelbevelHelper.getDrawableFromSvg(fragmentActivityWeakReference.get(), R.drawable.ic_like__after));

    }

    private void disLikeImage() {
        likeButton.setImageDrawable(TelbevelHelper.getDrawableFromSvg(fragmentActivityWeakReference.get(), R.drawable.ic_like_before));

    }

}
