/*
 * Renders one preference card in a PlaceHolderView feed, loads its picture, and lets the user pick
 * one of two labels by tapping the left or right half of the picture. A release inside the middle
 * vertical band calls recordUserPreference with the tapped label first, which shows a confirmation
 * dialog. Confirming sends the choice to the server through CommonAsyncTask. A successful
 * response, or a tap on the remove area, posts a RemoveFeedEventBusObj carrying the card's bean
 * and its current adapter position so a subscriber can drop the card.
 */
package com.telbevel.consumer.feedTemplates;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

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
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.ReqUserPreferenceBean;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.contentful.UserPreferenceBean;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.utils.AppMaterialDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.user_preference_feed_template)
public class UserPreferenceFeedTemplate {

    @View(R.id.imageView)
    private ImageView imageView;
    @View(R.id.imageViewCancel)
    private ImageView mCancelImageView;
    @View(R.id.placeholder_image_view)
    private ImageView placeHolderImageVew;

    private UserPreferenceBean mUserPreferenceBean;
    private PlaceHolderView mPlaceHolderView;
    private Drawable drawable;
    /**
     * The activity is held weakly and fetched with get() at each use, so the card does not keep
     * the activity reachable; get() returns null once the activity has been collected.
     */
    private WeakReference<FragmentActivity> weakReference;

    /**
     * Tap thresholds in pixels, recomputed from the image's current size on every release rather
     * than fixed when the card is bound.
     */
    private int upperDeltaY = 0, lowerDeltaY = 0, centerPointX = 0;
    private Resources resources;

    public UserPreferenceFeedTemplate(FragmentActivity activity,
                                      PlaceHolderView mPlaceHolderView,
                                      UserPreferenceBean mUserPreferenceBean, Resources resources) {
        this.weakReference = new WeakReference<>(activity);
        this.mPlaceHolderView = mPlaceHolderView;
        this.mUserPreferenceBean = mUserPreferenceBean;
        this.resources = resources;
    }

    @Resolve
    private void onCreateLayout() {
        mCancelImageView.setVisibility(android.view.View.VISIBLE);
        mCancelImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(weakReference.get(), R.drawable.ic_cross_icon));
        try {

            // The loader is chosen by substring match on the URL: jpeg, jpg or png go to Picasso,
            // gif goes to Glide, and any other URL loads nothing and leaves the placeholder
            // showing.
            if (mUserPreferenceBean.getImageURL().contains(".jpeg") ||
                    mUserPreferenceBean.getImageURL().contains(".jpg") ||
                    mUserPreferenceBean.getImageURL().contains(".png")) {
                // On the Picasso path the placeholder is hidden before the image arrives, so the
                // image view can stay blank while it loads.
                placeHolderImageVew.setVisibility(android.view.View.GONE);
                Picasso.get()
                        .load(mUserPreferenceBean.getImageURL())
                        .priority(Picasso.Priority.HIGH)
                        .into(imageView);
            } else if (mUserPreferenceBean.getImageURL().contains(".gif")) {
                // Glide decodes the URL as an animated GIF, and the listener hides the placeholder
                // only once the resource is ready.
                Glide.with(weakReference.get()).asGif()
                        .load(mUserPreferenceBean.getImageURL())
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                placeHolderImageVew.setVisibility(android.view.View.GONE);

                                // Returning false lets Glide go on and set the GIF on the image
                                // view itself.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // On failure the placeholder stays visible and Glide handles the
                                // failed load as usual.
                                return false;
                            }
                        })
                        .into(imageView);
            }

        } catch (Exception e) {
            // A null URL throws on contains() and lands here, but the listeners below are still
            // attached because they sit after the try block.
            e.printStackTrace();
        }

        // Setting a click listener makes the image view clickable, so it consumes ACTION_DOWN and
        // the later ACTION_UP still reaches the touch listener below; the click body itself does
        // nothing.
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

            }
        });


        // A tap in the middle band picks label1 on the left half and label2 on the right half
        imageView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {

                synchronized (this) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        // Example: an image 500 px tall and 400 px wide gives upperDeltaY 100,
                        // lowerDeltaY 475 and centerPointX 200. A release at (150, 300) records
                        // label1, one at (250, 300) records label2, and one at y 50 or y 480
                        // records nothing. Integer division truncates, so a height of 7 gives 1
                        // and 6.
                        upperDeltaY = imageView.getHeight() * 20 / 100;
                        lowerDeltaY = imageView.getHeight() * 95 / 100;
                        centerPointX = imageView.getWidth() / 2;
                        if (event.getY() > upperDeltaY && event.getY() < lowerDeltaY && event.getX() <= centerPointX) {
                            recordUserPreference(mUserPreferenceBean.getLabel1(), mUserPreferenceBean.getLabel2());
                        } else if (event.getY() > upperDeltaY && event.getY() < lowerDeltaY && event.getX() > centerPointX) {
                            recordUserPreference(mUserPreferenceBean.getLabel2(), mUserPreferenceBean.getLabel1());
                        }

                        // Every release is reported as handled, including releases outside the
                        // band, so the view's own click handling never runs for these touches.
                        return true;
                    }

                }

                // Other actions return false so the view's own touch handling still receives them.
                return false;
            }
        });

    }

    private void recordUserPreference(String property, String unSelectedProperty) {
        try {
            // The first letter of each label is upper-cased and the label is wrapped in bold tags,
            // so "veg" becomes "<b>Veg</b>"; an empty or null label throws here and the catch
            // skips the dialog.
            String selectedHtml = "<b>" + property.substring(0, 1).toUpperCase() + property.substring(1) + "</b>";
            String unSelectedHtml = "<b>" + unSelectedProperty.substring(0, 1).toUpperCase() + unSelectedProperty.substring(1) + "</b>";
            // Both bold strings fill the format arguments of the user_preference string, with the
            // selected label first.
            String htmlString = weakReference.get().getResources().getString(R.string.user_preference, selectedHtml, unSelectedHtml);
            new AppMaterialDialog().showPreferenceDialog(weakReference.get(), "Thank you", htmlString, new OnDialogClickListener() {
                @Override
                public void onClickPositive() {
                    // The request always lists both labels in bean order, label1 then label2,
                    // while setValue carries the one the user tapped.
                    List<String> options = new ArrayList<>();
                    options.add(mUserPreferenceBean.getLabel1());
                    options.add(mUserPreferenceBean.getLabel2());
                    ReqUserPreferenceBean.Builder requserPreferenceBuilder = new ReqUserPreferenceBean.Builder().setCardId(mUserPreferenceBean.getId())
                            .setType(mUserPreferenceBean.getType())
                            .setOptions(options)
                            .setUserId(AppSharedPreference.getInstance(weakReference.get()).getUserId())
                            .setValue(property);
                    ReqUserPreferenceBean requserPreferenceBean = requserPreferenceBuilder.build();
                    CommonAsyncTask<ReqUserPreferenceBean, ResGetSuccessResponse> commonAsyncTask = new CommonAsyncTask<>(
                            weakReference.get(),
                            new ParserCallbackInterface() {
                                @Override
                                public void onSuccess(Object object) {
                                    // Only a ResGetSuccessResponse whose status code equals
                                    // AppNetworkConstant.SUCCESS removes the card; any other
                                    // response, and any error, leaves the card in the feed.
                                    if (object != null && object instanceof ResGetSuccessResponse &&
                                            ((ResGetSuccessResponse) object).getStatusCode() == AppNetworkConstant.SUCCESS) {
                                        // The position is looked up when the response arrives, so
                                        // it reflects where this card sits at that moment rather
                                        // than at tap time.
                                        int position = mPlaceHolderView.getViewResolverPosition(UserPreferenceFeedTemplate.this);
                                        EventBus.getDefault().post(new RemoveFeedEventBusObj<>(mUserPreferenceBean, position));
                                    }
                                }

                                @Override
                                public void onError(Exception e, int errorCode) {

                                }
                            },
                            "dataService/updateConsumerPreference",
                            AppConstant.POST,
                            requserPreferenceBean,
                            ResGetSuccessResponse.class,
                            true,
                            null,
                            resources.getString(R.string.plzwait));
                    // The request bean is already passed to the constructor, so the task runs with
                    // an empty parameter array on a new cached thread pool created for this call.
                    commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new ReqUserPreferenceBean[]{});

                }

                @Override
                public void onClickNegative() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.rl_remove_feed)
    public void deleteCard(){
        try {
            // Removal skips the server call and posts the same RemoveFeedEventBusObj that a
            // successful preference update posts.
            int position = mPlaceHolderView.getViewResolverPosition(this);
            EventBus.getDefault().post(new RemoveFeedEventBusObj<>(mUserPreferenceBean,position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
