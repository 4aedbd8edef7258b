/*
 * Renders one survey card inside a PlaceHolderView feed and sends the user's chosen answer to the
 * server. When the card is bound, drawLayout picks an image, GIF or video view from the survey
 * URL, builds one radio button per option and posts a removal event if the local database reports
 * the survey gone. submit turns the checked option into a ReqSurveyFeedback and, depending on
 * survey type, shows an address dialog, asks for a phone number, or calls requestServe directly.
 * requestServe posts the request asynchronously, and the success and error paths end in dialogs
 * whose positive button can post RemoveFeedEventBusObj with this card's position. The activity is
 * kept in a WeakReference and read through get() at each use.
 */
package com.telbevel.consumer.feedTemplates;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;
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
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.thali.ui.SurveyCNFragment;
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

@Layout(R.layout.survey_template)
public class SurveyTemplate {

    @View(R.id.videoplayer)
    private JZVideoPlayerStandard jzVideoPlayer;
    @View(R.id.tv_survey_question)
    private TextView tvSurveyQuestion;
    @View(R.id.choice_radio_group)
    private RadioGroup radioGroup;
    /**
     * Read through get() at the moment of use in every method, so the card itself keeps no strong
     * reference to the activity.
     */
    private WeakReference<FragmentActivity> fragmentActivityWeakReference;
    /**
     * Used only to ask for this card's current position via getViewResolverPosition; that position
     * travels in the remove, update and survey events.
     */
    private PlaceHolderView mPlaceHolderView;
    /**
     * getVideoBean writes the fetched YoutubeVideoBean back into this object, so a later
     * drawLayout finds it in the first branch of the video lookup.
     */
    private Survey mSurveyObject;
    private AppTypeFace appTypeFace;
    private DatabaseHelper databaseHelper;
    /**
     * A single LayoutParams instance is passed to every radio button this card adds: full width,
     * wrapped height, weight 1.
     */
    private final LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f
    );
    @View(R.id.imageView)
    private SelectableRoundedImageView imageView;
    @View(R.id.video_container)
    private FrameLayout videoContainer;
    @View(R.id.survey_info)
    private ImageView surveyInfo;
    @View(R.id.gif_image_view)
    private GifImageView gifImageView;
    /**
     * Supplies user id, device id and phone number; a non-empty user id shows the info icon, is
     * copied into requests, and selects which text showDialog uses.
     */
    protected AppSharedPreference mSharedPreference;
    private Resources resources;

    /**
     * The activity must be non-null here, because resources and the shared preference instance are
     * read from it immediately.
     */
    public SurveyTemplate(FragmentActivity activity, PlaceHolderView mPlaceHolderView, DatabaseHelper databaseHelper, Survey mSurveyObject, AppTypeFace appTypeFace) {
        this.fragmentActivityWeakReference = new WeakReference<>(activity);
        this.mPlaceHolderView = mPlaceHolderView;
        this.mSurveyObject = mSurveyObject;
        this.resources = fragmentActivityWeakReference.get().getResources();
        this.appTypeFace = appTypeFace;
        this.databaseHelper = databaseHelper;
        this.mSharedPreference = AppSharedPreference.getInstance(this.fragmentActivityWeakReference.get());
    }

    /**
     * Called by PlaceHolderView each time the card is bound, so every step below must tolerate
     * running again on the same views.
     */
    @Resolve
    private void drawLayout() {
        // The media type comes from a substring test on the URL, in this order: .jpeg, .jpg or
        // .png shows Picasso, .gif shows Glide, anything else is treated as a video. For example a
        // URL ending in a.gif takes the second branch, while one containing both .png and .gif
        // takes the first.
        if (mSurveyObject.getImgUrl().contains(".jpeg") || mSurveyObject.getImgUrl().contains(".jpg") || mSurveyObject.getImgUrl().contains(".png")) {
            // Each branch sets all three media views explicitly, so what is visible does not
            // depend on an earlier bind.
            videoContainer.setVisibility(android.view.View.GONE);
            gifImageView.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.VISIBLE);
            Picasso.get().
                    load(mSurveyObject.getImgUrl()).
                    placeholder(R.drawable.placeholder).
                    priority(Picasso.Priority.HIGH).into(imageView);
        } else if (mSurveyObject.getImgUrl().contains(".gif")) {
            videoContainer.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.GONE);
            gifImageView.setVisibility(android.view.View.VISIBLE);
            // Both listener callbacks return false, which lets Glide carry on with its default
            // handling and put the GIF into the target view.
            Glide.with(fragmentActivityWeakReference.get()).asGif().load(mSurveyObject.getImgUrl()).listener(new RequestListener<GifDrawable>() {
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
            gifImageView.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.GONE);
            videoContainer.setVisibility(android.view.View.VISIBLE);
            try {
                // The placeholder stays as the thumbnail until setVideoInPlayer loads a real one.
                jzVideoPlayer.thumbImageView.setImageResource(R.drawable.placeholder);
                // Video data is looked up in order: the bean already on the survey, then the bean
                // cached in the database under this class and survey id, then a network fetch. A
                // bean with no best-quality video URL counts as missing.
                if (mSurveyObject.getYoutubeVideoBean() != null && mSurveyObject.getYoutubeVideoBean().getBestAvailableQualityVideoUrl() != null) {
                    setVideoInPlayer(mSurveyObject.getYoutubeVideoBean());
                } else {
                    //call for offline cache data and then server data.
                    YoutubeVideoBean bean = databaseHelper.getVideoObject(mSurveyObject.getClass(), mSurveyObject.getSurveyId());
                    if (bean != null) {
                        setVideoInPlayer(bean);
                    } else {
                        getVideoBean();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvSurveyQuestion.setTypeface(appTypeFace.getRobotoRegularTypeface());
        // A null question skips setText, leaving whatever the view already shows.
        if (mSurveyObject.getQuestion() != null) {
            tvSurveyQuestion.setText(TelbevelHelper.colorSpanString(mSurveyObject.getQuestion(), "#"));
        }
        // The icon is only ever set visible here; for an empty or null user id its visibility is
        // whatever the layout or a previous bind left.
        if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase(""))
            surveyInfo.setVisibility(android.view.View.VISIBLE);
        // getType() must not be null here. The same "SMP_S" test also drives the info click and
        // the submit branches.
        if (mSurveyObject.getType().equalsIgnoreCase("SMP_S")) {
            surveyInfo.setImageDrawable(TelbevelHelper.getDrawableFromSvg(fragmentActivityWeakReference.get(), R.drawable.ic_brand_info_svg));
        } else {
            surveyInfo.setImageDrawable(TelbevelHelper.getDrawableFromSvg(fragmentActivityWeakReference.get(), R.drawable.ic_gift_svg));
        }
        try {
            // If the database says this survey no longer exists, a removal event carrying the
            // card's position is posted for a listener to drop it; drawing still continues.
            boolean didNotExist = databaseHelper.isSurveyDidNotExist(mSurveyObject);
            if (didNotExist) {
                int position = mPlaceHolderView.getViewResolverPosition(SurveyTemplate.this);
                EventBus.getDefault().post(new RemoveFeedEventBusObj<Survey>(mSurveyObject, position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Options are cleared on every bind, so the child count is 0 afterwards and the loop
            // below rebuilds them unless removeAllViews itself threw.
            radioGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (radioGroup.getChildCount() <= 0) {
            // One button per option in list order. Each gets a freshly generated id so the group
            // can track it, the option's K as its label, and the OptionList itself as tag, which
            // submit reads back. For example options K "Yes" V 1 and K "No" V 0 give two buttons
            // labelled Yes and No.
            for (OptionList optionList : mSurveyObject.getOptionList()) {
                AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(fragmentActivityWeakReference.get()).inflate(R.layout.radio_item_layout, null, false);
                radioButton.setId(ViewIdGenerator.generateViewId());
                radioButton.setText(optionList.getK());
                radioButton.setTag(optionList);
                radioButton.setChecked(false);
                radioGroup.addView(radioButton, layoutParams);
            }
        }
        // Selection state lives in the RadioGroup; submit reads it later through
        // getCheckedRadioButtonId.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                AppCompatRadioButton radioButton = fragmentActivityWeakReference.get().findViewById(checkedId);
                radioButton.getTag();
            }
        });
    }

    /**
     * Loads the best-quality thumbnail into the player's thumb view, sets up the player with the
     * best-quality video URL and mode argument 0, then starts autoplay; any exception is printed
     * and the player is left as it was.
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
     * Builds the runnable from the survey's class, id and trimmed URL, then calls run() directly
     * rather than handing it to a thread or executor.
     */
    private void getVideoBean() {
        YoutubeVideoResponseRunnable runnable = new
                YoutubeVideoResponseRunnable(mSurveyObject.getClass(), mSurveyObject.getSurveyId(),
                mSurveyObject.getImgUrl().trim(), new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object response) {
                // A YoutubeVideoBean result is stored on the survey and announced with an
                // UpdateListEventBusObj holding class, position and bean; this callback does not
                // touch the player itself.
                if (response != null) {
                    if (response instanceof YoutubeVideoBean) {
                        YoutubeVideoBean mVideoBean = (YoutubeVideoBean) response;
                        mSurveyObject.setYoutubeVideoBean(mVideoBean);
                        int position = mPlaceHolderView.getViewResolverPosition(SurveyTemplate.this);
                        UpdateListEventBusObj<YoutubeVideoBean> eventBusObj = new UpdateListEventBusObj<YoutubeVideoBean>(mSurveyObject.getClass(), position, mVideoBean);
                        EventBus.getDefault().post(eventBusObj);
                    }
                }
            }

            @Override
            public void onError(Exception e, int code) {

            }
        });
        runnable.run();
    }

    /**
     * Click handler for the submit button; reads the checked option, builds the request and picks
     * the sending path by survey type.
     */
    @Click(R.id.btnSubmit)
    public void submit() {
        try {
            // With nothing checked the group returns View.NO_ID, for which findViewById returns
            // null, so the toast below is shown and nothing is sent.
            int radioButtonID = radioGroup.getCheckedRadioButtonId();
            AppCompatRadioButton radioButton = (AppCompatRadioButton) fragmentActivityWeakReference.get().findViewById(radioButtonID);
            if (radioButton == null) {
                ToastMessage.getInstance(fragmentActivityWeakReference.get()).showToastInTopMessage("Please select an option");
            } else {
                OptionList optionList = (OptionList) radioButton.getTag();
                // The request always carries the option's K as label, its V as value, the survey
                // id and device id; user id and phone number are added only when non-empty.
                ReqSurveyFeedback reqSurveyObject = new ReqSurveyFeedback();
                reqSurveyObject.setLabel(optionList.getK());
                reqSurveyObject.setValue(optionList.getV());
                reqSurveyObject.setSurveyId(mSurveyObject.getSurveyId());
                reqSurveyObject.setDeviceId(mSharedPreference.getDeviceID());
                if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase(""))
                    reqSurveyObject.setUserId(mSharedPreference.getUserId());
                if (mSharedPreference.getPhone_number() != null && !mSharedPreference.getPhone_number().equalsIgnoreCase(""))
                    reqSurveyObject.setPriMobile(mSharedPreference.getPhone_number());
                if (mSurveyObject.getType().equalsIgnoreCase("SMP_S")) {
                    // Finds the option with the highest V. For V values 1, 3 and 5 the result is
                    // the option with V 5. An empty option list makes Collections.max throw
                    // NoSuchElementException, which the outer catch prints.
                    OptionList maxOptionList = Collections.max(mSurveyObject.getOptionList(), new Comparator<OptionList>() {
                        @Override
                        public int compare(OptionList t1, OptionList t2) {
                            Integer integer1 = new Integer(t1.getV());
                            return integer1.compareTo(t2.getV());
                        }
                    });
                    // Only when a delivery address is required and the picked V reaches the
                    // maximum is the address dialog shown instead of sending. With a maximum of 5,
                    // picking V 5 opens the dialog and picking V 3 sends at once with the
                    // thank-you text.
                    if (mSurveyObject.getDeliveryAddressReq() && optionList.getV() >= maxOptionList.getV()) {
                        String title = fragmentActivityWeakReference.get().getResources().getString(R.string.sample_address_req_title);
                        String msg = fragmentActivityWeakReference.get().getResources().getString(R.string.sample_address_req_message);
                        new AppMaterialDialog().showSurveyDialog(fragmentActivityWeakReference.get(), title, msg, new OnDialogClickListener() {
                            @Override
                            public void onClickPositive() {
                                // The position is read when the button is pressed, not when submit
                                // started.
                                int position = mPlaceHolderView.getViewResolverPosition(SurveyTemplate.this);
                                // A NewBaseActivity starts HomeActivity for result with request
                                // code 1029 and the request, survey, position and caller class
                                // name as extras; a HomeActivity instead receives a
                                // SurveyFeedEventBus. Any other activity type does nothing, and
                                // the negative button sends nothing.
                                if (fragmentActivityWeakReference.get() instanceof NewBaseActivity) {
                                    Intent intent = new Intent(fragmentActivityWeakReference.get(), HomeActivity.class);
                                    intent.putExtra("surveyRequestObject", reqSurveyObject);
                                    intent.putExtra("mSurveyObject", mSurveyObject);
                                    intent.putExtra("position", position);
                                    intent.putExtra("from", fragmentActivityWeakReference.get().getLocalClassName());
                                    intent.putExtra("Select", 1029);
                                    fragmentActivityWeakReference.get().startActivityForResult(intent, 1029);
                                } else if (fragmentActivityWeakReference.get() instanceof HomeActivity) {
                                    EventBus.getDefault().post(new SurveyFeedEventBus(
                                            reqSurveyObject, position, mSurveyObject
                                    ));
                                }
                            }

                            @Override
                            public void onClickNegative() {

                            }
                        });
                    } else {
                        // The title and message passed here are used only on the "SMP_S" success
                        // path inside requestServe.
                        requestServe(reqSurveyObject, fragmentActivityWeakReference.get().getResources().getString(R.string.thankyou),
                                fragmentActivityWeakReference.get().getResources().getString(R.string.feedback_message));
                    }
                } else {
                    // For other survey types the optional QR code, brand survey, campaign and
                    // brand ids are copied only when non-null.
                    if (mSurveyObject.getQrCode() != null)
                        reqSurveyObject.setQrCode(mSurveyObject.getQrCode());
                    if (mSurveyObject.getBrandSurveyId() != null)
                        reqSurveyObject.setBrandSurveyId(mSurveyObject.getBrandSurveyId());
                    if (mSurveyObject.getCampaignId() != null)
                        reqSurveyObject.setCampaignId(mSurveyObject.getCampaignId());
                    if (mSurveyObject.getBrandId() != null)
                        reqSurveyObject.setBrandId(mSurveyObject.getBrandId());
                    // For "RND_FDBCK" with no phone number from preferences, the number is first
                    // asked for in SurveyCNFragment; onSubmit adds it and sends, while cancel
                    // sends nothing. Null title and message are fine here because success for
                    // these types goes through successRating.
                    if (mSurveyObject.getType().equalsIgnoreCase("RND_FDBCK") && reqSurveyObject.getPriMobile() == null) {
                        SurveyCNFragment.ContactNumberSubmit number = new SurveyCNFragment.ContactNumberSubmit() {
                            @Override
                            public void onSubmit(String phoneNumber) {
                                reqSurveyObject.setPriMobile(phoneNumber);
                                requestServe(reqSurveyObject, null, null);
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        SurveyCNFragment contactNumberFragment = new SurveyCNFragment(number);
                        // Shown without a frame, using the CustomDialog style, under the fragment
                        // tag "FullScreen".
                        contactNumberFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
                        contactNumberFragment.show(fragmentActivityWeakReference.get().getSupportFragmentManager(), "FullScreen");
                    } else {
                        requestServe(reqSurveyObject, null, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the request to the collectSurveyResponse path with a please-wait string, parsing the
     * reply into ResGetSuccessResponse; each call runs the task on a new cached thread pool.
     */
    private void requestServe(ReqSurveyFeedback reqSurveyObject, String title, String msg) {
        CommonAsyncTask<ReqSurveyFeedback, ResGetSuccessResponse> asyncTask = new CommonAsyncTask<>(fragmentActivityWeakReference.get(), new ParserCallbackInterface() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // The keyboard is hidden before any result dialog is shown.
                    HideKeyboard hideKeyboard = new HideKeyboard((Activity) fragmentActivityWeakReference.get());
                    hideKeyboard.hideKeyboard();
                    if (response != null) {
                        if (response instanceof ResGetSuccessResponse) {
                            // The survey is removed from the local database for any parsed
                            // response, before the status code is checked, so error statuses
                            // remove it locally too.
                            databaseHelper.removeSurveyFromDatabase(mSurveyObject);
                            ResGetSuccessResponse responseObj = (ResGetSuccessResponse) response;
                            // SUCCESS shows the caller's dialog text for "SMP_S" and the reward
                            // summary for other types; any other status goes to onErrorStatusCode
                            // with the response so its message can be used.
                            if (responseObj.getStatusCode() == AppNetworkConstant.SUCCESS) {
                                if (mSurveyObject.getType().equalsIgnoreCase("SMP_S")) {
                                    showDialog(title, msg, true);
                                } else {
                                    successRating(true);
                                }
                            } else {
                                onErrorStatusCode(((ResGetSuccessResponse) response).getStatusCode(), responseObj);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int errorStatusCode) {
                // Request failures pass a null response, so only the recognised codes show a
                // dialog, using the fallback text.
                onErrorStatusCode(errorStatusCode, null);
            }
        }, "consumer/campaign/collectSurveyResponse", AppConstant.POST,
                reqSurveyObject, ResGetSuccessResponse.class, true,
                null, fragmentActivityWeakReference.get().getResources().getString(R.string.plzwait)
        );
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * For a user with a non-empty id, the given title and message are shown only if both are
     * non-null; otherwise nothing appears. Without a user id the fixed thank-you text is always
     * shown and the arguments are ignored. With b true the positive button posts a removal event
     * using the position at click time. For example, zero rewards give a null message, so a
     * logged-in user sees no dialog while a guest sees thank-you.
     */
    private void showDialog(String title, String msg, boolean b) {
        try {
            if (mSharedPreference.getUserId() != null && !mSharedPreference.getUserId().equalsIgnoreCase("")) {
                if (title != null && msg != null)
                    new AppMaterialDialog().showSurveyDialog(fragmentActivityWeakReference.get(), title, msg, new OnDialogClickListener() {
                        @Override
                        public void onClickPositive() {
                            if (b) {
                                int position = mPlaceHolderView.getViewResolverPosition(SurveyTemplate.this);
                                EventBus.getDefault().post(new RemoveFeedEventBusObj<Survey>(mSurveyObject, position));
                            }
                        }

                        @Override
                        public void onClickNegative() {

                        }
                    });
            } else {
                String title1 = fragmentActivityWeakReference.get().getResources().getString(R.string.thank_you);
                String msg1 = fragmentActivityWeakReference.get().getResources().getString(R.string.feedback_message);
                new AppMaterialDialog().showSurveyDialog(fragmentActivityWeakReference.get(), title1, msg1, new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        if (b) {
                            int position = mPlaceHolderView.getViewResolverPosition(SurveyTemplate.this);
                            EventBus.getDefault().post(new RemoveFeedEventBusObj<Survey>(mSurveyObject, position));
                        }
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message depends on which reward values are above zero: both, amount only, points only,
     * or neither, which leaves it null. For example 50 points and 0 amount formats
     * survey_gift_yumies_only_rese with "50".
     */
    private void successRating(boolean b) {
        String title = fragmentActivityWeakReference.get().getResources().getString(R.string.reward_earned);
        String msg = null;
        if (mSurveyObject.getRewardAmount() > 0 && mSurveyObject.getRewardPoints() > 0) {
            msg = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_yumies_and_money_only_resp,
                    String.valueOf(mSurveyObject.getRewardPoints()), String.valueOf(mSurveyObject.getRewardAmount()));
        } else {
            if (mSurveyObject.getRewardAmount() > 0) {
                msg = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_money_only_resp,
                        String.valueOf(mSurveyObject.getRewardAmount()));
            } else {
                if (mSurveyObject.getRewardPoints() > 0) {
                    msg = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_yumies_only_rese,
                            String.valueOf(mSurveyObject.getRewardPoints()));
                }
            }
        }
        showDialog(title, msg, b);
    }

    /**
     * through error status code show alert message
     */
    private void onErrorStatusCode(int statusCode, ResGetSuccessResponse response) {
        try {
            if (statusCode == AppNetworkConstant.SURVEY_CLOSED) {
                showDialogFeedback(fragmentActivityWeakReference.get().getResources().getString(R.string.survey_closed_title),
                        fragmentActivityWeakReference.get().getResources().getString(R.string.survey_closed_message), true);
            } else {
                if (statusCode == AppNetworkConstant.USER_ALREADY_TAKE_SURVEY) {
                    showDialogFeedback(fragmentActivityWeakReference.get().getResources().getString(R.string.survey_already_respond_title),
                            fragmentActivityWeakReference.get().getResources().getString(R.string.survey_already_respond_msz), true);
                } else {
                    // For this code the server's message is used when a response is present; a
                    // null response falls back to the stored text.
                    if (statusCode == AppNetworkConstant.SURVEY_RESPONSE_ALREADY_EXIST_FOR_SRC) {
                        showDialogFeedback(fragmentActivityWeakReference.get().getResources().getString(R.string.survey_already_respond_title),
                                response != null ? response.getMessage() : fragmentActivityWeakReference.get().getResources().getString(R.string.survey_already_respond_msz), true);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Like showDialog but without the user-id check: the given title and message when both are
     * non-null, otherwise the thank-you text. For example a response whose getMessage() is null
     * takes the fallback branch.
     */
    private void showDialogFeedback(String title, String msg, boolean b) {
        try {
            if (title != null && msg != null)
                new AppMaterialDialog().showSurveyDialog(fragmentActivityWeakReference.get(), title, msg, new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        if (b) {
                            int position = mPlaceHolderView.getViewResolverPosition(SurveyTemplate.this);
                            EventBus.getDefault().post(new RemoveFeedEventBusObj<Survey>(mSurveyObject, position));
                        }
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });
            else {
                String title1 = fragmentActivityWeakReference.get().getResources().getString(R.string.thank_you);
                String msg1 = fragmentActivityWeakReference.get().getResources().getString(R.string.feedback_message);
                new AppMaterialDialog().showSurveyDialog(fragmentActivityWeakReference.get(), title1, msg1, new OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        if (b) {
                            int position = mPlaceHolderView.getViewResolverPosition(SurveyTemplate.this);
                            EventBus.getDefault().post(new RemoveFeedEventBusObj<Survey>(mSurveyObject, position));
                        }
                    }

                    @Override
                    public void onClickNegative() {

                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "SMP_S" surveys open the promo URL in a browser; other types show the reward details with b
     * false, so confirming leaves the card in place.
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
     * Chooses the message the same way as successRating but with the reward title and the
     * non-response strings, then shows it through showDialog, so its user-id rules apply.
     */
    private void showRatingFeedbackDialog(boolean b) {
        String title = fragmentActivityWeakReference.get().getResources().getString(R.string.reward);
        String msg = null;
        if (mSurveyObject.getRewardAmount() > 0 && mSurveyObject.getRewardPoints() > 0) {
            msg = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_yumies_and_money_only,
                    String.valueOf(mSurveyObject.getRewardPoints()), String.valueOf(mSurveyObject.getRewardAmount()));
        } else {
            if (mSurveyObject.getRewardAmount() > 0) {
                msg = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_money_only,
                        String.valueOf(mSurveyObject.getRewardAmount()));
            } else {
                if (mSurveyObject.getRewardPoints() > 0) {
                    msg = fragmentActivityWeakReference.get().getResources().getString(R.string.survey_gift_yumies_only,
                            String.valueOf(mSurveyObject.getRewardPoints()));
                }
            }
        }
        showDialog(title, msg, b);
    }

    /**
     * Both image views post the same full-screen event with the survey URL; the video container
     * has no such handler here.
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
