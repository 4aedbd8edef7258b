/*
 * Shows one survey card in a PlaceHolderView feed and sends the user's chosen answer to the
 * server. When the view is resolved, drawLayout picks an image, GIF or video player from the
 * survey's media URL, fills in the question text and info icon, and builds one radio button per
 * option, tagging each button with its OptionList. submit reads the checked button's tag into a
 * ReqSurveyFeedback. For an "SMP_S" survey whose top option is chosen and which needs a delivery
 * address, it hands the request on to HomeActivity; otherwise it posts the request to the server.
 * Server replies open dialogs whose confirmation posts an EventBus event that removes this card.
 * The activity is held weakly, and the card's list position is looked up from mPlaceHolderView
 * each time it is needed.
 */
package com.telbevel.consumer.feedTemplates;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanSurvey.OptionList;
import com.telbevel.consumer.beanSurvey.ReqSurveyFeedback;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.beanremovefavoriteeatery.ResGetSuccessResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.customview.SelectableRoundedImageView;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShowImageFullScreenEventBus;
import com.telbevel.consumer.eventBusPostClasses.SurveyFeedEventBus;
import com.telbevel.consumer.eventBusPostClasses.UpdateListEventBusObj;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.updateActivity.NewBaseActivity;
import com.telbevel.consumer.utils.AppMaterialDialog;
import com.telbevel.consumer.utils.ViewIdGenerator;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoResponseRunnable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

@Layout(R.layout.survey_inner_template)
public class SurveyInnerTemplate {

    /**
     * Held weakly so a feed item does not keep the activity alive. Every use reads it again with
     * get().
     */
    private WeakReference<FragmentActivity> fragmentActivityWeakReference;
    private PlaceHolderView mPlaceHolderView;
    private AppTypeFace appTypeFace;

    /**
     * One shared params instance is reused for every option button: full width, content height,
     * and weight 1.0 so the buttons split any spare space in the group equally.
     */
    private final LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);

    @View(R.id.tv_survey_question)
    private TextView tvSurveyQuestion;

    @View(R.id.survey_info)
    private ImageView surveyInfo;

    @View(R.id.choice_radio_group)
    private RadioGroup radioGroup;

    @View(R.id.imageView)
    private SelectableRoundedImageView imageView;

    @View(R.id.videoplayer)
    private JZVideoPlayerStandard jzVideoPlayer;

    @View(R.id.video_container)
    private FrameLayout videoContainer;

    @View(R.id.gif_image_view)
    private GifImageView gifImageView;

    /**
     * Survey data for this card. getVideoBean changes it by storing the resolved video, and it is
     * passed as is into intents and EventBus events.
     */
    private Survey mSurveyObject;

    private DatabaseHelper databaseHelper;
    private Resources resources;

    /**
     * fragmentActivity must be non-null, because its resources are read at once in the
     * constructor.
     */
    public SurveyInnerTemplate(FragmentActivity fragmentActivity, PlaceHolderView mPlaceHolderView,
                               DatabaseHelper databaseHelper, Survey mSurveyObject, AppTypeFace appTypeFace) {
        this.fragmentActivityWeakReference = new WeakReference<>(fragmentActivity);
        this.mPlaceHolderView = mPlaceHolderView;
        this.mSurveyObject = mSurveyObject;
        this.resources = fragmentActivityWeakReference.get().getResources();
        this.appTypeFace = appTypeFace;
        this.databaseHelper = databaseHelper;
    }

    /**
     * Clears the radio group before adding buttons, so calling this again on a rebind does not add
     * the options twice.
     */
    @Resolve
    private void drawLayout() {

        // The type is chosen by substring, not by suffix, so "a.jpg?w=1" also counts as an image.
        // Image types are tested before ".gif". getImgUrl() is dereferenced here, so it must be
        // non-null.
        if (mSurveyObject.getImgUrl().contains(".jpeg") || mSurveyObject.getImgUrl().contains(".jpg") || mSurveyObject.getImgUrl().contains(".png")) {
            videoContainer.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.VISIBLE);
            gifImageView.setVisibility(android.view.View.GONE);
            Picasso.get().load(mSurveyObject.getImgUrl()).placeholder(R.drawable.placeholder).priority(Picasso.Priority.HIGH).into(imageView);
        } else if (mSurveyObject.getImgUrl().contains(".gif")) {
            videoContainer.setVisibility(android.view.View.GONE);
            gifImageView.setVisibility(android.view.View.VISIBLE);
            imageView.setVisibility(android.view.View.GONE);
            // Shows the placeholder until Glide delivers the first GIF frame.
            gifImageView.setImageResource(R.drawable.placeholder);
            Glide.with(fragmentActivityWeakReference.get())
                    .asGif()
                    .load(mSurveyObject.getImgUrl())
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
            // Anything that is not an image or gif is treated as a video link
            gifImageView.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.GONE);
            videoContainer.setVisibility(android.view.View.VISIBLE);
            // Any failure in video setup is only logged, and the card still shows its placeholder
            // thumbnail.
            try {
                jzVideoPlayer.thumbImageView.setImageResource(R.drawable.placeholder);
                // The video is looked up in three steps: first the bean cached on the survey
                // object, then the database row keyed by survey class and id, and last a fresh
                // extraction.
                if (mSurveyObject.getYoutubeVideoBean() != null && mSurveyObject.getYoutubeVideoBean().getBestAvailableQualityVideoUrl() != null) {
                    setVideoInPlayer(mSurveyObject.getYoutubeVideoBean());
                } else {

                    YoutubeVideoBean videoObject = databaseHelper.getVideoObject(mSurveyObject.getClass(), mSurveyObject.getSurveyId());
                    if (videoObject != null) {
                        setVideoInPlayer(videoObject);

                    } else {
                        // The extraction result does not fill the player here. It is stored on the
                        // survey and a list update is posted, so the next bind finds it in the
                        // first check.
                        getVideoBean();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        tvSurveyQuestion.setTypeface(appTypeFace.getRobotoRegularTypeface());
        if (mSurveyObject.getQuestion() != null) {
            tvSurveyQuestion.setText(TelbevelHelper.colorSpanString(mSurveyObject.getQuestion(), "#"));
        }

        // The same "SMP_S" test also decides what the info icon does when clicked and how submit
        // behaves. "SMP_S" gets the brand-info icon; every other type gets the gift icon.
        if (mSurveyObject.getType().equalsIgnoreCase("SMP_S")) {
            // From API 21, getDrawable(id, theme) returns the platform VectorDrawable. Older
            // versions inflate the same resource through VectorDrawableCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VectorDrawable vectorDrawable = (VectorDrawable) resources.getDrawable(R.drawable.ic_brand_info_svg, null);
                surveyInfo.setImageDrawable(vectorDrawable);
            } else {
                Drawable drawable = VectorDrawableCompat.create(resources, R.drawable.ic_brand_info_svg, null);
                surveyInfo.setImageDrawable(drawable);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VectorDrawable vectorDrawable = (VectorDrawable) resources.getDrawable(R.drawable.ic_gift_svg, null);
                surveyInfo.setImageDrawable(vectorDrawable);
            } else {
                Drawable drawable = VectorDrawableCompat.create(resources, R.drawable.ic_gift_svg, null);
                surveyInfo.setImageDrawable(drawable);
            }

        }

        try {
            radioGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After removeAllViews the count is zero, so this loop runs on every bind.
        if (radioGroup.getChildCount() <= 0) {
            for (OptionList item : mSurveyObject.getOptionList()) {
                // Inflated with no parent, so the item layout's own root params are not applied.
                // The shared layoutParams are given when the button is added.
                AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(fragmentActivityWeakReference.get()).inflate(R.layout.radio_item_layout, null, false);
                // Each button gets a generated id, because submit finds the checked button through
                // findViewById on the whole activity, using getCheckedRadioButtonId.
                radioButton.setId(ViewIdGenerator.generateViewId());
                radioButton.setText(item.getK());
                // The OptionList tag is what submit turns into the request label (getK) and value
                // (getV).
                radioButton.setTag(item);
                radioButton.setChecked(false);
                radioGroup.addView(radioButton, layoutParams);
            }
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                AppCompatRadioButton uncheckRadioButton = fragmentActivityWeakReference.get().findViewById(checkedId);
                uncheckRadioButton.getTag();
            }
        });

        // Loads the media URL into imageView once more, with empty callbacks. Whether it is seen
        // depends on the visibility set above.
        if (mSurveyObject.getImgUrl() != null) {
            Picasso.get().load(mSurveyObject.getImgUrl()).placeholder(R.drawable.placeholder).priority(Picasso.Priority.HIGH).into(imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }

                public void onException() {

                }

            });

        }

    }

    /**
     * setUp must come before autoPlay. The thumbnail is loaded both before and after setUp, and
     * any player error is only logged.
     */
    private void setVideoInPlayer(YoutubeVideoBean youtubeVideoBean) {
        try {
            Picasso.get().load(youtubeVideoBean.getBestAvailableQualityThumbUrl()).into(jzVideoPlayer.thumbImageView);
            jzVideoPlayer.setUp(youtubeVideoBean.getBestAvailableQualityVideoUrl(), 0);
            Picasso.get().load(youtubeVideoBean.getBestAvailableQualityThumbUrl()).into(jzVideoPlayer.thumbImageView);
            jzVideoPlayer.autoPlay();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * run() is called directly, so the runnable starts on the thread that called drawLayout. The
     * URL is trimmed before extraction, and the result is keyed by survey class and id.
     */
    private void getVideoBean() {
        new YoutubeVideoResponseRunnable(mSurveyObject.getClass(), mSurveyObject.getSurveyId(), mSurveyObject.getImgUrl().trim(), new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof YoutubeVideoBean) {
                    YoutubeVideoBean youtubeVideoBean = (YoutubeVideoBean) response;
                    mSurveyObject.setYoutubeVideoBean(youtubeVideoBean);
                    // The position is read at callback time, so the UpdateListEventBusObj points
                    // at wherever this card sits in the list now.
                    int viewResolverPosition = mPlaceHolderView.getViewResolverPosition(SurveyInnerTemplate.this);
                    EventBus.getDefault().post(new UpdateListEventBusObj<>(mSurveyObject.getClass(), viewResolverPosition, youtubeVideoBean));
                }


            }

            // A failed extraction is ignored, and the player keeps its placeholder thumbnail.
            @Override
            public void onError(Exception e, int errorCode) {

            }
        }).run();
    }

    /**
     * Bound to the submit button. Every failure inside, such as a missing tag or an empty option
     * list, is caught and only logged.
     */
    @Click(R.id.btn_submit)
    public void submit() {

        try {
            // With nothing checked the id is -1, and findViewById returns null for it, so the user
            // is asked to pick an option.
            int radioButtonId = radioGroup.getCheckedRadioButtonId();
            AppCompatRadioButton uncheckRadioButton = fragmentActivityWeakReference.get().findViewById(radioButtonId);
            if (uncheckRadioButton == null) {
                ToastMessage.getInstance(fragmentActivityWeakReference.get()).showToastInTopMessage("Please select an option");
            } else {
                OptionList optionList = (OptionList) uncheckRadioButton.getTag();
                final ReqSurveyFeedback reqSurveyFeedback = new ReqSurveyFeedback();
                reqSurveyFeedback.setLabel(optionList.getK());
                reqSurveyFeedback.setValue(optionList.getV());
                reqSurveyFeedback.setSurveyId(mSurveyObject.getSurveyId());

                if (mSurveyObject.getType().equalsIgnoreCase("SMP_S")) {

                    // Collections.max compares the options by getV. For values 1, 3 and 5 the
                    // maximum is the option with 5. An empty option list throws here and lands in
                    // the outer catch, so nothing is submitted.
                    OptionList maxValueObject = Collections.max(mSurveyObject.getOptionList(), new Comparator<OptionList>() {
                        @Override
                        public int compare(OptionList o1, OptionList o2) {
                            return new Integer(o1.getV()).compareTo(new Integer(o2.getV()));
                        }
                    });

                    // Choosing the highest option of a sample survey needs a delivery address
                    if (mSurveyObject.getDeliveryAddressReq() && optionList.getV() >= maxValueObject.getV()) {
                        String title = fragmentActivityWeakReference.get().getResources().getString(R.string.sample_address_req_title);
                        String msz = fragmentActivityWeakReference.get().getResources().getString(R.string.sample_address_req_message);
                        new AppMaterialDialog().showSurveyDialog(fragmentActivityWeakReference.get(), title, msz, new OnDialogClickListener() {
                            @Override
                            public void onClickPositive() {
                                // The position is read when the user confirms, not when the dialog
                                // opens.
                                int postionPlace = mPlaceHolderView.getViewResolverPosition(SurveyInnerTemplate.this);
                                // NewBaseActivity hosts start HomeActivity for result with request
                                // code 1029 and the request, survey, position and caller name as
                                // extras. A HomeActivity host gets a SurveyFeedEventBus instead.
                                // Any other host does nothing.
                                if (fragmentActivityWeakReference.get() instanceof NewBaseActivity) {
                                    Intent intent = new Intent(fragmentActivityWeakReference.get(), HomeActivity.class);
                                    intent.putExtra("surveyRequestObject", reqSurveyFeedback);
                                    intent.putExtra("mSurveyObject", mSurveyObject);
                                    intent.putExtra("position", postionPlace);
                                    intent.putExtra("from", fragmentActivityWeakReference.get().getLocalClassName());
                                    intent.putExtra("Select", 1029);
                                    fragmentActivityWeakReference.get().startActivityForResult(intent, 1029);
                                } else if (fragmentActivityWeakReference.get() instanceof HomeActivity) {
                                    EventBus.getDefault().post(new SurveyFeedEventBus(reqSurveyFeedback, postionPlace, mSurveyObject));
                                }
                            }

                            // Declining leaves the answer unsent, and the card stays in the list.
                            @Override
                            public void onClickNegative() {

                            }
                        });


                    } else {
                        String ratingTitle = fragmentActivityWeakReference.get().getResources().getString(R.string.thankyou);
                        String rattingMessage = fragmentActivityWeakReference.get().getResources().getString(R.string.feedback_message);
                        // The thank-you texts are shown only after the server reports success, and
                        // only for "SMP_S".
                        requestServery(reqSurveyFeedback, ratingTitle, rattingMessage);
                    }

                } else {
                    // Other types pass no texts; on success their dialog text comes from
                    // successRating.
                    requestServery(reqSurveyFeedback, null, null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the answer to the collect-survey endpoint through CommonAsyncTask, which shows the
     * please-wait text, on a new cached thread pool.
     */
    private void requestServery(ReqSurveyFeedback reqSurveyFeedback, final String title, final String message) {
        new CommonAsyncTask<>(fragmentActivityWeakReference.get(), new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof ResGetSuccessResponse) {
                    // The survey is removed from the local database as soon as any
                    // ResGetSuccessResponse arrives, before its status is checked. That includes
                    // the closed and already-answered cases, and codes that match no branch.
                    databaseHelper.removeSurveyFromDatabase(mSurveyObject);
                    ResGetSuccessResponse resGetSuccessResponse = (ResGetSuccessResponse) response;
                    if (resGetSuccessResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                        if (mSurveyObject.getType().equalsIgnoreCase("SMP_S")) {
                            showDialog(title, message, true);
                        } else {
                            successRating(true);
                        }

                    } else if (resGetSuccessResponse.getStatusCode() == AppNetworkConstant.SURVEY_CLOSED) {
                        String title = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_closed_title);
                        String msz = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_closed_message);
                        showDialog(title, msz, true);

                    } else if (resGetSuccessResponse.getStatusCode() == AppNetworkConstant.USER_ALREADY_TAKE_SURVEY) {
                        String title = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_already_respond_title);
                        String msz = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_already_respond_msz);
                        showDialog(title, msz, true);
                    }
                }

            }

            // Network errors are ignored, so the card stays and the user can submit again.
            @Override
            public void onError(Exception ex, int statusCode) {

            }
        }, "consumer/campaign/collectSurveyResponse", AppConstant.POST, reqSurveyFeedback, ResGetSuccessResponse.class, true, null, fragmentActivityWeakReference.get().getResources().getString(R.string.plzwait)).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Shows nothing when either text is null. For example, a survey with no reward gets a null
     * message from successRating, so no dialog appears and the card is never removed through it.
     */
    private void showDialog(String title, String msz, final boolean action) {
        if (title != null && msz != null) {
            try {
                new AppMaterialDialog().showSurveyDialog(fragmentActivityWeakReference.get(), title, msz, new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        // With action true (after a server reply), confirming removes the card at
                        // its current position. The pre-answer reward dialog passes false and only
                        // closes.
                        if (action) {
                            int removePlacePosition = mPlaceHolderView.getViewResolverPosition(SurveyInnerTemplate.this);
                            EventBus.getDefault().post(new RemoveFeedEventBusObj<>(mSurveyObject, removePlacePosition));
                        }
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Picks the post-answer reward text. For an amount of 10 and 50 points it uses the combined
     * string with points first, then amount. An amount alone uses the money string, points alone
     * use the points string, and neither gives null.
     */
    private void successRating(boolean action) {
        String title = fragmentActivityWeakReference.get().getResources().getString(R.string.reward_earned);
        String msz;
        if (mSurveyObject.getRewardAmount() > 0 && mSurveyObject.getRewardPoints() > 0) {
            msz = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_yumies_and_money_only_resp, String.valueOf(mSurveyObject.getRewardPoints()), String.valueOf(mSurveyObject.getRewardAmount()));
        } else if (mSurveyObject.getRewardAmount() > 0) {
            msz = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_money_only_resp, String.valueOf(mSurveyObject.getRewardAmount()));
        } else if (mSurveyObject.getRewardPoints() > 0) {
            msz = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_yumies_only_rese, String.valueOf(mSurveyObject.getRewardPoints()));
        } else {
            msz = null;
        }

        showDialog(title, msz, action);
    }

    /**
     * Bound to the info icon. "SMP_S" surveys open their promo URL in the browser; other types
     * show the reward they offer.
     */
    @Click(R.id.survey_info)
    public void surveyInfo() {
        if (mSurveyObject.getType().equalsIgnoreCase("SMP_S")) {
            TelbevelApplication.openUrlInBrowser(mSurveyObject.getPromoUrl());

        } else {
            showRatingFeedbackDialog(false);
        }
    }

    /**
     * Uses the same reward choice as successRating, but with the texts shown before an answer.
     * action is false, so confirming does not remove the card.
     */
    private void showRatingFeedbackDialog(boolean action) {
        String title = fragmentActivityWeakReference.get().getResources().getString(R.string.reward);
        String msz;
        if (mSurveyObject.getRewardAmount() > 0 && mSurveyObject.getRewardPoints() > 0) {
            msz = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_yumies_and_money_only, String.valueOf(mSurveyObject.getRewardPoints()), String.valueOf(mSurveyObject.getRewardAmount()));
        } else if (mSurveyObject.getRewardAmount() > 0) {
            msz = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_money_only, String.valueOf(mSurveyObject.getRewardAmount()));
        } else if (mSurveyObject.getRewardPoints() > 0) {
            msz = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_yumies_only, String.valueOf(mSurveyObject.getRewardPoints()));
        } else {
            msz = null;
        }

        showDialog(title, msz, action);
    }

    /**
     * The GIF view and the image view both post the same full-screen request with the survey's
     * media URL. A subscriber decides how to show it.
     */
    @Click(R.id.gif_image_view)
    public void clickGifView() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mSurveyObject.getImgUrl()));
    }

    @Click(R.id.imageView)
    public void clickImageView() {
        EventBus.getDefault().post(new ShowImageFullScreenEventBus(mSurveyObject.getImgUrl()));
    }

}
