/*
 * Lists the user's brand surveys as cards and handles actions posted from those cards.
 * onCreateView sets up views and helpers, may show a completion dialog, then calls fetchSurvey to
 * post a request. A successful response is saved to the local database with a 48-hour expiry.
 * Whether the request succeeds or fails, addSurveyCard rebuilds every card from the database
 * rather than from the response. surveyTemplateList and placeHolderView hold the cards in the same
 * order, which removeFeed relies on when it removes by position. EventBus events reach the
 * handlers only between onResume and onPause.
 */
package com.telbevel.consumer.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mindorks.placeholderview.PlaceHolderView;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanSurvey.ReqSurvey;
import com.telbevel.consumer.beanSurvey.ResSurvey;
import com.telbevel.consumer.beanSurvey.Survey;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.eventBusPostClasses.RemoveFeedEventBusObj;
import com.telbevel.consumer.eventBusPostClasses.ShowImageFullScreenEventBus;
import com.telbevel.consumer.eventBusPostClasses.SurveyFeedEventBus;
import com.telbevel.consumer.feedTemplates.SurveyTemplate;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.utils.AppMaterialDialog;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoResponseRunnable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The card list and the three areas it switches between are fields so that the network callback,
 * the Rx subscriber and the EventBus handlers can all update them. These areas are the list frame,
 * the pending count and the empty-state layout.
 */
public class BrandsSurveyFragment extends Fragment implements View.OnClickListener {

    protected PlaceHolderView placeHolderView;
    protected FrameLayout surveyLayout;
    protected TextView pendingSurvey;
    protected LinearLayout noSurveyLayout;
    /**
     * Index i here is the template shown at position i in placeHolderView, because both are filled
     * in the same step in onNext. removeFeed depends on that match.
     */
    private List<SurveyTemplate> surveyTemplateList = new ArrayList<>();
    private TelbevelApplication application;
    /**
     * Async callbacks and subscribers reach the activity only through get(), which returns null
     * once the activity has been collected.
     */
    private WeakReference<FragmentActivity> contextWeakReference;
    private AppSharedPreference mSharedPreference;
    /**
     * Collects the subscription made in addSurveyCard. It is cleared in onDestroyView so pending
     * card emissions stop touching views that no longer exist.
     */
    private CompositeDisposable disposables;
    private DatabaseHelper mDatabaseHelper;
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // The application is set before super.onCreate and later supplies strings, typefaces
            // and the pause broadcast. A failure is only printed, so application stays null if the
            // cast itself failed.
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_brands_survey, container, false);
        // initView must run first, because addSurveyCard, reached through fetchSurvey, reads
        // placeHolderView and the layouts it assigns.
        initView(view);
        ((TextView) getActivity().findViewById(R.id.txtHeader)).setText(application.getResources().getString(R.string.brand_surveys));
        // The weak reference, preferences and database helper are created here, before
        // showSurveySuccessDilaog and fetchSurvey below, because both of those read them.
        contextWeakReference = new WeakReference<FragmentActivity>(getActivity());
        mSharedPreference = AppSharedPreference.getInstance(contextWeakReference.get());
        // A fresh composite for each view, matching the clear in onDestroyView.
        disposables = new CompositeDisposable();
        mDatabaseHelper = new DatabaseHelper();
        ((TextView) view.findViewById(R.id.tv_sub_header)).setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.btn_pending_survey)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.btnInfo)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        ((TextView) view.findViewById(R.id.tv_no_survey)).setTypeface(AppTypeFace.getInstance(application).getRobotoRegularTypeface());
        // Shows a dialog only when the arguments carry a "show" key. The fetch below runs either
        // way.
        showSurveySuccessDilaog();
        fetchSurvey();
        return view;
    }

    private void initView(View v) {
        placeHolderView = (PlaceHolderView) v.findViewById(R.id.survey_list);
        pendingSurvey = (TextView) v.findViewById(R.id.btn_pending_survey);
        surveyLayout = (FrameLayout) v.findViewById(R.id.survey_fl);
        noSurveyLayout = (LinearLayout) v.findViewById(R.id.no_survey_fl);
        v.findViewById(R.id.btnInfo).setOnClickListener(this);
        v.findViewById(R.id.ivInfo).setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // EventBus register throws if the subscriber is already registered, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Redraws the cards already added without fetching again.
        placeHolderView.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Once unregistered, requestSurvey, removeFeed and showImageFullScreen are not
            // delivered while the fragment is paused.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);

            // Any receiver listening for the "pauseActivity" action is notified through the
            // application context. Errors here are printed and swallowed.
            Intent intent = new Intent("pauseActivity");
            intent.setAction("pauseActivity");
            application.sendBroadcast(intent); // broadcast that this screen is paused
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran. clear disposes the subscription but leaves the
        // composite usable.
        if (disposables != null)
            disposables.clear();
        super.onDestroyView();
    }

    private void showSurveySuccessDilaog() {
        // Both strings and the dialog use the activity from the weak reference, which onCreateView
        // sets before calling this. Both listener callbacks are empty, so the dialog only informs.
        if (getArguments() != null && getArguments().containsKey("show")) {
            String title = contextWeakReference.get().getResources()
                    .getString(R.string.survey_address_done_title);
            String msz = contextWeakReference.get().getResources()
                    .getString(R.string.survey_address_done_msz);
            AppMaterialDialog appMaterialDialog = new AppMaterialDialog();
            appMaterialDialog.showSurveyDialog(contextWeakReference.get(), title, msz,
                    new OnDialogClickListener() {
                        @Override
                        public void onClickPositive() {

                        }

                        @Override
                        public void onClickNegative() {

                        }
                    });
        }
    }


    //Network call for fetching survey list
    private void fetchSurvey() {

        // With no connection it returns before sending anything, so this call builds no cards.
        if (!CheckConnection.isConnected())
            return;
        ReqSurvey reqSurvey = new ReqSurvey();
        // The request carries only the stored user id.
        reqSurvey.setUserId(mSharedPreference.getUserId());
        CommonAsyncTask mCommonAsyncTask = new CommonAsyncTask(contextWeakReference.get(),
                new ParserCallbackInterface() {
                    @Override
                    public void onSuccess(Object mObject) {
                        if (mObject == null || !(mObject instanceof ResSurvey)) {
                            //a failed request arrives here as null; show stored survey cards
                            addSurveyCard();
                            return;
                        }
                        ResSurvey resSurvey = (ResSurvey) mObject;
                        // Surveys are stored only when the status is SUCCESS and the list is
                        // non-empty. Any other response stores nothing but still rebuilds the
                        // cards from what the database already holds.
                        if (resSurvey != null && resSurvey.getStatusCode() == AppNetworkConstant.SUCCESS && resSurvey.getSurvey() != null && resSurvey.getSurvey().size() > 0) {

                            for (Survey survey : resSurvey.getSurvey()) {
                                Date surveyDate = TelbevelHelper.getServerDate(survey.getCreatedDate());
                                //to show serveys only for 48 hours
                                Date expiryDate = new Date(surveyDate.getTime() + 172800000);
                                // 172800000 ms is 48 × 3600 × 1000, so a survey created at 10:00
                                // on day 1 gets 10:00 on day 3. That expiry, not the creation
                                // time, is what setCreationTime receives.
                                survey.setCreationTime(expiryDate);
                                // Each survey is saved before the flag and the card rebuild, so
                                // addSurveyCard reads the new rows.
                                mDatabaseHelper.saveSurveyInDb(survey);
                            }
                            // Set only when at least one survey from the response was saved.
                            mSharedPreference.setUpdateSurvey(true);
                        }
                        //to add survey cards
                        addSurveyCard();
                    }

                    @Override
                    public void onError(Exception mException, int code) {
                        //to show stored survey cards
                        addSurveyCard();
                    }
                }, "consumer/campaign/surveyList", AppConstant.POST, reqSurvey, ResSurvey.class, true, null, application.getString(R.string.plzwait));
        // Each fetch is handed a newly created cached thread pool.
        mCommonAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    //to add survey cards inside veiw
    private void addSurveyCard() {
        try {
            // Both are emptied first so a rebuild does not duplicate cards. A failure here is
            // printed and the rebuild continues.
            surveyTemplateList.clear();
            placeHolderView.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final Observable<List<Survey>> responses = mDatabaseHelper.getAllSurveyList();
            // blockingFirst subscribes to the database observable and waits on the calling thread
            // for its first list. It is called again for the size check and the count, and the
            // subscribe below reads the list once more, each time as a separate subscription.
            if (responses.blockingFirst() == null) {
                surveyLayout.setVisibility(View.GONE);
                noSurveyLayout.setVisibility(View.VISIBLE);
                return;
            }
            // A null list and an empty list both end with only the no-survey layout shown.
            if (responses.blockingFirst().size() > 0) {
                surveyLayout.setVisibility(View.VISIBLE);
                noSurveyLayout.setVisibility(View.GONE);
                // For example, three stored surveys give "Pending Surveys : 3".
                pendingSurvey.setText("Pending Surveys : " + String.valueOf(responses.blockingFirst().size()));
                // The list is read on an io thread and flattened into single surveys, each
                // delivered on the main thread where templates are built and views are added.
                responses.subscribeOn(Schedulers.io())
                        .flatMap(new Function<List<Survey>, Observable<Survey>>() {
                            @Override
                            public Observable<Survey> apply(List<Survey> feeds) {
                                return Observable.fromIterable(feeds);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Survey>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Kept so onDestroyView can stop the stream.
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(@NonNull Survey response) {
                                try {
                                    // Each survey gets its own template. Adding it to the list and
                                    // to placeHolderView together keeps their indexes aligned for
                                    // removeFeed.
                                    SurveyTemplate surveyTemplate = new SurveyTemplate(contextWeakReference.get(), placeHolderView, mDatabaseHelper, response, AppTypeFace.getInstance(contextWeakReference.get()));
                                    surveyTemplateList.add(surveyTemplate);
                                    placeHolderView.addView(surveyTemplate);
                                    placeHolderView.refresh();
                                    /*for image pre caching*/
                                    if (response.getImgUrl().contains(".jpeg") || response.getImgUrl().contains(".jpg") || response.getImgUrl().contains(".png")) {
                                        Picasso.get().load(response.getImgUrl()).fetch();
                                    } else if (response.getImgUrl().contains(".gif")) {
                                        Glide.with(contextWeakReference.get())
                                                .downloadOnly()
                                                .load(response.getImgUrl())
                                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                    } else if (TelbevelHelper.isVideo(response.getImgUrl())) {
                                        // A new thread for each video survey, given the survey
                                        // class, id and URL.
                                        new Thread(new YoutubeVideoResponseRunnable(response.getClass(),
                                                response.getSurveyId(),
                                                response.getImgUrl())).start();
                                    }

                                } catch (Exception e) {
                                    // An error for one survey is printed, and the remaining
                                    // surveys still arrive.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A stream error hides the whole list, including cards already
                                // added.
                                surveyLayout.setVisibility(View.GONE);
                                noSurveyLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // One last refresh after the final survey has been added.
                                placeHolderView.refresh();
                            }
                        });
            } else {
                surveyLayout.setVisibility(View.GONE);
                noSurveyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Eventbus events
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSurvey(SurveyFeedEventBus surveyFeedEventBus) {
        // Opens the delivery-address screen for the survey the card posted, passing the card
        // position, the feedback request and the survey. The screen replaces R.id.container and
        // goes on the back stack. commitAllowingStateLoss lets the commit run even after the
        // activity saved its state.
        if (surveyFeedEventBus != null) {
            try {
                // The header changes only while the activity exists. If it is gone, the
                // transaction below throws, and the exception is printed.
                if (contextWeakReference.get() != null)
                    ((TextView) contextWeakReference.get().findViewById(R.id.txtHeader)).setText(getResources().getString(R.string.deliveryAddresses));
                AddYottoDeliveryFragment addYottoDeliveryFragment = new AddYottoDeliveryFragment();
                Bundle data = new Bundle();
                data.putBoolean("survey", true);
                data.putInt("position", surveyFeedEventBus.getPosition());
                data.putSerializable("surveyRequestObject", surveyFeedEventBus.getReqSurveyFeedback());
                data.putSerializable("surveyObject", surveyFeedEventBus.getSurvey());
                addYottoDeliveryFragment.setArguments(data);
                contextWeakReference.get().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, addYottoDeliveryFragment)
                        .addToBackStack(null).commitAllowingStateLoss();

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFeed(RemoveFeedEventBusObj removeFeedEventBusObj) {
        try {
            // Events without a feed are ignored. Removal is by position in both places. An
            // out-of-range position is printed and skipped, and the count below is still updated.
            if (removeFeedEventBusObj.getFeed() != null) {
                try {
                    surveyTemplateList.remove(surveyTemplateList.get(removeFeedEventBusObj.getPosition()));
                    placeHolderView.removeView(removeFeedEventBusObj.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                placeHolderView.refresh();
                // The count comes from the view resolvers left in placeHolderView. For example,
                // removing one of 3 cards shows "Pending Surveys : 2", and removing the last one
                // hides the count and shows the empty layout.
                if (placeHolderView.getAllViewResolvers().size() <= 0) {
                    pendingSurvey.setVisibility(View.GONE);
                    surveyLayout.setVisibility(View.GONE);
                    noSurveyLayout.setVisibility(View.VISIBLE);
                } else
                    pendingSurvey.setText("Pending Surveys : " + placeHolderView.getAllViewResolvers().size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Open survey image full screen
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showImageFullScreen(ShowImageFullScreenEventBus showImageFullScreenEventBus) {
        // A null URL opens nothing. Otherwise a frameless full-screen dialog receives the URL
        // under "image_path".
        if (showImageFullScreenEventBus.getImageUrl() != null) {
            FragmentManager fm = contextWeakReference.get().getSupportFragmentManager();
            FullScreenDialogFragment fullScreenDialogFragment = new FullScreenDialogFragment();
            fullScreenDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
            Bundle bundle = new Bundle();
            bundle.putString("image_path", showImageFullScreenEventBus.getImageUrl());
            fullScreenDialogFragment.setArguments(bundle);
            fullScreenDialogFragment.show(fm, "FullScreen");
        }
    }

    @Override
    public void onClick(View v) {
        // The text button and the icon open the same info dialog, and its callbacks are empty.
        if (v.getId() == R.id.btnInfo || v.getId() == R.id.ivInfo) {
               String title = application.getString(R.string.servey_info_title);
            String msz = application.getString(R.string.servey_info_message);
            AppMaterialDialog appMaterialDialog = new AppMaterialDialog();
            appMaterialDialog.showSurveyDialog(contextWeakReference.get(), title, msz,
                    new OnDialogClickListener() {
                        @Override
                        public void onClickPositive() {

                        }
                        @Override
                        public void onClickNegative() {

                        }
                    });
        }
    }
}
