/*
 * Binds one yotto item to a feed card: its name, MRP, bid end date, yumies cost, either a played
 * label or a play button, and a big image. The image is loaded by Picasso, or for GIF URLs by
 * Glide into a separate GifImageView. Taps do not change the feed directly; they post EventBus
 * events carrying the item and its adapter position for remove, play and full-screen, or open the
 * detail URL in a browser. Sharing needs a non-blank stored user id. It writes the shown image to
 * a file, posts a share event and then reports a SHARE_YO event to the server without a callback.
 */
package com.telbevel.consumer.feedTemplates;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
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
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.bean.TrackUserEventBean;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.beanyotto.YottoList;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.customview.SelectableRoundedImageView;
import com.telbevel.consumer.eventBusPostClasses.LoginStatusEventBus;
import com.telbevel.consumer.eventBusPostClasses.PlayYottoEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShareFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShowImageFullScreenEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

@Layout(R.layout.yotto_feed_template)
public class YottoTemplate {
    private YottoList mYottoList;
    @View(R.id.tv_yotto_name)
    private TextView yottoName;

    /**
     * Shows the bid end date, as "Ends on: " followed by the date formatted by TelbevelHelper.
     */
    @View(R.id.tv_yotto_end_date)
    private TextView yottoStartDate;
    @View(R.id.tv_yotto_play_yumies)
    private TextView yottoPlayYumies;
    @View(R.id.tv_yotto_price)
    private TextView yottoPrice;
    @View(R.id.btnPlayNow)
    private TextView btnPlayNow;
    @View(R.id.tv_Played)
    private TextView yottoPlayed;
    /**
     * Only one of this view and gifImageView is left visible, chosen by the image URL, and share()
     * reads the drawable of whichever one is visible.
     */
    @View(R.id.yotto_image_view)
    private SelectableRoundedImageView imageView;

    @View(R.id.imageViewCancel)
    private ImageView mCancelImageView;
    @View(R.id.imageViewOpenYotto)
    private ImageView imageViewOpenYotto;
    @View(R.id.imageViewShare)
    private ImageView ivShare;

    private Context mContext;
    private PlaceHolderView mPlaceHolderView;
    @View(R.id.gif_image_view)
    protected GifImageView gifImageView;
    private AppTypeFace appTypeFace;
    private Resources resources;
    private AppSharedPreference appSharedPreference;

    public YottoTemplate(Context context, PlaceHolderView placeHolderView, YottoList yottoList, AppTypeFace appTypeFace) {

        this.mYottoList = yottoList;
        this.mContext = context;
        this.mPlaceHolderView = placeHolderView;
        resources = this.mContext.getResources();
        this.appTypeFace = appTypeFace;
        appSharedPreference = AppSharedPreference.getInstance(context);
    }

    @Resolve
    private void onResolved() {
        // Typefaces are set in their own try block so a failure here does not stop the rest of the
        // binding.
        try {
            yottoName.setTypeface(appTypeFace.getRobotoRegularTypeface());
            yottoStartDate.setTypeface(appTypeFace.getRobotoRegularTypeface());
            yottoPlayYumies.setTypeface(appTypeFace.getRobotoRegularTypeface());
            yottoPrice.setTypeface(appTypeFace.getRobotoRegularTypeface());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The info icon is shown only when a detail URL exists; otherwise it keeps the visibility
        // set by the layout.
        if (mYottoList.getItemDetailURL() != null) {
            imageViewOpenYotto.setVisibility(android.view.View.VISIBLE);
            imageViewOpenYotto.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext, R.drawable.ic_info_svg));
        }
        ivShare.setVisibility(android.view.View.VISIBLE);
        ivShare.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext, R.drawable.ic_share));
        mCancelImageView.setVisibility(android.view.View.VISIBLE);
        mCancelImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(mContext, R.drawable.ic_cross_icon));
        // Example: an MRP of 499 and 20 yumies give "MRP 499" and "20 Yumies". If one call throws,
        // the later texts in this block stay unset, but the sections below still run.
        try {
            yottoName.setText(mYottoList.getName());
            yottoPrice.setText("MRP " + mYottoList.getMrp());
            yottoStartDate.setText("Ends on: " + TelbevelHelper.getDateForYotto(mYottoList.getBidEndDate()));
            yottoPlayYumies.setText(mYottoList.getYummiesToBid() + " Yumies");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Both views are hidden first so exactly one of them ends up visible: the played label
            // when a bid is placed, the play button otherwise. If isBidPlaced() throws, both stay
            // hidden.
            yottoPlayed.setVisibility(android.view.View.GONE);
            btnPlayNow.setVisibility(android.view.View.GONE);
            if (mYottoList.isBidPlaced()) {
                yottoPlayed.setVisibility(android.view.View.VISIBLE);
            } else {
                btnPlayNow.setVisibility(android.view.View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null URL loads nothing and leaves both image views as the layout set them; a
            // non-null URL without jpeg, jpg, png or gif in it does the same.
            if (mYottoList.getYottoBigImageUrl() != null) {
                if (mYottoList.getYottoBigImageUrl().contains(".jpeg") ||
                        mYottoList.getYottoBigImageUrl().contains(".jpg") ||
                        mYottoList.getYottoBigImageUrl().contains(".png")) {
                    // Static images go to the rounded view through Picasso with a placeholder, and
                    // the GIF view is hidden.
                    gifImageView.setVisibility(android.view.View.GONE);
                    imageView.setVisibility(android.view.View.VISIBLE);
                    Picasso.get()
                            .load(mYottoList.getYottoBigImageUrl())
                            .placeholder(R.drawable.placeholder)
                            .priority(Picasso.Priority.HIGH)
                            .into(imageView);
                } else if (mYottoList.getYottoBigImageUrl().contains(".gif")) {
                    // The GIF view shows the placeholder drawable until Glide replaces it with the
                    // decoded GIF.
                    gifImageView.setImageResource(R.drawable.placeholder);
                    imageView.setVisibility(android.view.View.GONE);
                    gifImageView.setVisibility(android.view.View.VISIBLE);
                    Glide.with(mContext).asGif()
                            .load(mYottoList.getYottoBigImageUrl())
                            .listener(new RequestListener<GifDrawable>() {
                                // Both callbacks return false, so Glide handles success and
                                // failure itself and sets the result on gifImageView.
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

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.imageViewOpenYotto)
    public void openYottoDetail() {
        try {
            // Commas are removed from the URL before it is opened, so "ab,c" becomes "abc"; a null
            // detail URL throws here and is only printed.
            String mUrl = mYottoList.getItemDetailURL().replace(",","");
            TelbevelApplication.openUrlInBrowser(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Click(R.id.rl_open_yotto_detail)
    public void openYottoDetailImageView() {
        try {
            // This handler checks for a null detail URL first, so a tap on the detail area does
            // nothing when the item has no URL.
            if (mYottoList.getItemDetailURL() != null) {
                String mUrl = mYottoList.getItemDetailURL().replace(",","");
                TelbevelApplication.openUrlInBrowser(mUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.rl_remove_feed)
    public void cancel() {
        try {
            // The position is read at tap time, so the remove event points at where the card
            // currently sits in the PlaceHolderView.
            int position = mPlaceHolderView.getViewResolverPosition(this);
            EventBus.getDefault().post(new RemoveFeedEventBusObj<>(mYottoList, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.btnPlayNow)
    public void playYotto() {
        // This handler has no try block, so an exception from the position lookup or from the post
        // reaches the caller.
        int position = mPlaceHolderView.getViewResolverPosition(this);
        EventBus.getDefault().post(new PlayYottoEventBusObj(mYottoList, position));
    }

    @Click(R.id.yotto_image_view)
    public void fullScreenImage() {
        // Taps on either image view post the same big image URL unchanged, null included.
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mYottoList.getYottoBigImageUrl()));
    }

    @Click(R.id.gif_image_view)
    public void fullScreenGif() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mYottoList.getYottoBigImageUrl()));
    }


    @Click(R.id.imageViewShare)
    public void clickShareImageView() {
        share();
    }


    private void share() {
        try {
            // A blank or whitespace-only user id posts a logged-out status instead of sharing; a
            // null id throws on trim() and ends in the catch with nothing posted.
            if (appSharedPreference.getUserId().trim().length() <= 0) {
                EventBus.getDefault().post(new LoginStatusEventBus(false));
            } else {
                // The shared picture is the bitmap of the visible image view's current drawable,
                // written to a file before the share event is posted.
                String imagePathInPhone = TelbevelHelper.writeShareImageInFile(mContext,
                        mYottoList.getYottoBigImageUrl(),
                        SelectableRoundedImageView.SelectableRoundedCornerDrawable.drawableToBitmap(
                                gifImageView.getVisibility() == android.view.View.VISIBLE
                                        ? gifImageView.getDrawable() : imageView.getDrawable()));
                // The share event carries the file path, the item's description and the item, and
                // trackEvent runs only if this post returns without throwing.
                EventBus.getDefault().post(new ShareFeedEventBusObj(imagePathInPhone, mYottoList.getDesc(), mYottoList, true));
                trackEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackEvent() {
        try {
            // The tracking bean pairs the fixed event type SHARE_YO with the stored user id and
            // uses the yotto id as the source.
            TrackUserEventBean trackUserEventBean = new TrackUserEventBean.Builder()
                    .setEventType("SHARE_YO")
                    .setUserId(appSharedPreference.getUserId())
                    .setSrcId(mYottoList.getYottoId())
                    .build();

            // No callback is passed, so this card does nothing with the tracking response; the
            // request bean goes into the constructor.
            CommonAsyncTask<TrackUserEventBean, ResGetSuccessResponse> commonAsyncTask = new CommonAsyncTask<>(
                    mContext,
                    null,
                    "dataService/trackInAppEvents",
                    AppConstant.POST,
                    trackUserEventBean,
                    ResGetSuccessResponse.class,
                    true,
                    null,
                    null);
            // As with the preference card, a new cached thread pool is created for each tracked
            // share and the task gets an empty parameter array.
            commonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new TrackUserEventBean[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
