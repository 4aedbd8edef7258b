/*
 * Shows a randomly chosen share message and lets the user copy it or start a Facebook share
 * through the hosting HomeActivity. A successful share arrives as a FacebookShareCallback event,
 * and that event triggers a POST to the yotto claim endpoint. The address and yotto ids used in
 * the request are read from the fragment arguments in onResume. The EventBus subscription is made
 * in onResume and removed in onDestroy, so share results only reach this fragment between those
 * calls. A successful claim shows a thank-you dialog and updates the stored yotto flags in
 * AppSharedPreference.
 */
package com.telbevel.consumer.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanyotto.ReqClaimYotto;
import com.telbevel.consumer.beanyotto.ResClaimYotto;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.eventBusPostClasses.FacebookShareCallback;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.OnDialogClickListener;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.utils.YottoDialog;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YottoClaimFragment extends Fragment implements View.OnClickListener {

    protected TextView shareTextView;
    protected AutoLinkTextView copyTextView;
    /**
     * Both ids stay null until onResume finds the matching argument keys, and they are sent as
     * given, null included, in the claim request.
     */
    private String addressId = null;
    private String yottoId = null;
    private Communicator communicator;
    private TelbevelApplication application;
    private WeakReference<FragmentActivity> contextWeakReference;
    private View view;

    /**
     * One Random shared by all instances, used only to pick the share message index.
     */
    private static final Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // A failed cast or Crashlytics call is only printed, and creation carries on; later
            // code reads fields and typefaces from application.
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

        ((TextView) getActivity().findViewById(R.id.txtHeader)).setText("Yotto Claim");
        view = inflater.inflate(R.layout.yotto_claim_fragment_layout, container, false);
        initView(view);

        ((TextView) view.findViewById(R.id.tv_sub_header)).setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv1)).setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv2)).setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        ((TextView) view.findViewById(R.id.tv3)).setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        this.copyTextView.setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());
        this.shareTextView.setTypeface(AppTypeFace.getInstance(application).getRobotoMediumTypeface());

        copyTextView.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM);

        copyTextView.setCustomModeColor(ContextCompat.getColor(getActivity(), R.color.manual_automated_blue));
        copyTextView.setSelectedStateColor(ContextCompat.getColor(getActivity(), R.color.grey_mobile_code));
        // The view's current text, placed unescaped between a leading whitespace and a word
        // boundary, becomes the custom pattern, so that phrase gets the custom link colours.
        copyTextView.setCustomRegex("\\s" + copyTextView.getText() + "\\b");

        // Pick a random share message to show
        final int min = 0;
        final int max = AppConstant.FB_SHARE_MESSAGE.length;
        // With min 0 this is nextInt(length), giving an index from 0 to length-1; for example, 4
        // messages give 0 to 3. An empty array makes nextInt throw here, outside the try below.
        final int index = random.nextInt(max - min) + min;
        try {
            shareTextView.setText(AppConstant.FB_SHARE_MESSAGE[index]);
        } catch (Exception e) {
            // Falls back to the first message if setting the chosen one fails.
            shareTextView.setText(AppConstant.FB_SHARE_MESSAGE[0]);
        }


        return view;
    }

    private void initView(View view) {
        shareTextView = (TextView) view.findViewById(R.id.share_content_tv);
        copyTextView = (AutoLinkTextView) view.findViewById(R.id.tv_copy_text);
        view.findViewById(R.id.go_to_facebook).setOnClickListener(this);
        view.findViewById(R.id.tv_copy_text).setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshed on every resume so the reference tracks the current activity; the cast below
        // needs that activity to implement Communicator.
        contextWeakReference = new WeakReference<FragmentActivity>(getActivity());
        communicator = (Communicator) this.contextWeakReference.get();
        // Re-read on each resume; a missing key leaves the previous value in place rather than
        // clearing it.
        if (getArguments() != null) {
            if (getArguments().containsKey("addressId")) {
                addressId = getArguments().getString("addressId");
            }
            if (getArguments().containsKey("yottoId")) {
                yottoId = getArguments().getString("yottoId");
            }
        }
        // Hides the soft keyboard each time the screen returns to the foreground.
        TelbevelHelper.getInstance().hideKeyboardSoftly(contextWeakReference.get());

    }

    /**
     * MAIN delivery means claimYotto, and the async task it starts, are set up on the UI thread; a
     * failed share does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void facebookCallback(FacebookShareCallback facebookShareCallback) {
        if (facebookShareCallback.isSuccess()) {
            claimYotto();
        }
    }


    private void claimYotto() {

        // Without a connection the claim is skipped silently, with no message to the user.
        if (CheckConnection.isConnected()) {
            ReqClaimYotto r = new ReqClaimYotto();
            r.setDeliveryAddressId(addressId);
            // The user id is only set when the stored value is non-null and not empty; otherwise
            // the request keeps whatever ReqClaimYotto holds by default.
            if (AppSharedPreference.getInstance(application).getUserId() != null && !AppSharedPreference.getInstance(application).getUserId().equalsIgnoreCase("")) {
                r.setUserId(AppSharedPreference.getInstance(application).getUserId());
            }
            r.setYottoId(yottoId);
            ParserCallbackInterface dpci = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object success) {
                    if (success != null && success instanceof ResClaimYotto) {
                        ResClaimYotto r = (ResClaimYotto) success;
                        // Only the SUCCESS status shows the dialog and updates preferences; its
                        // positive button hands 14787 to the activity through
                        // communicator.callBack.
                        if (r.getStatusCode() == AppNetworkConstant.SUCCESS) {

                            String s = application.getString(R.string.user_fb_share_success);

                            YottoDialog yDialog = new YottoDialog(contextWeakReference.get(), "Thank you!", s, new OnDialogClickListener() {
                                @Override
                                public void onClickPositive() {
                                    communicator.callBack(14787);
                                }

                                @Override
                                public void onClickNegative() {

                                }
                            });
                            yDialog.show();

                            // Clears the saved yotto id, marks the claim as done and resets the
                            // claim-from-delivery flag, in that order, once success has been
                            // confirmed.
                            AppSharedPreference.getInstance(application).setYottoId("");
                            AppSharedPreference.getInstance(application).setClaimYottoDone(true);
                            AppSharedPreference.getInstance(application).setClaimfromDelivery(false);
                        } else if (r.getStatusCode() == 7001) {
                            Toast.makeText(application, r.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (r.getStatusCode() == 7002) {
                            Toast.makeText(application, r.getMessage(), Toast.LENGTH_LONG).show();
                        } else if (r.getStatusCode() == 7003) {
                            Toast.makeText(application, r.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }

                @Override
                public void onError(Exception e, int status) {

                }
            };
            // Posts the request to the claim path and asks for the body to be parsed as
            // ResClaimYotto, passing the "please wait" string as the progress text. A new cached
            // thread pool is created for every claim.
            new CommonAsyncTask<>(contextWeakReference.get(), dpci, "consumer/yotto/claimYotto", AppConstant.POST, r, ResClaimYotto.class, true, null, application.getString(R.string.plzwait))
                    .executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard avoids an exception when the fragment was never registered, for example if
        // onResume never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The flag is set on HomeActivity before the share starts; the claim runs only later,
            // when a successful FacebookShareCallback reaches facebookCallback. Both casts need
            // the host activity to be a HomeActivity.
            case R.id.go_to_facebook:
                ((HomeActivity) contextWeakReference.get()).setYottoProcessInQueue(true);
                ((HomeActivity) contextWeakReference.get()).shareContentInFacebook();
                break;
            case R.id.tv_copy_text:
                // The copied text is the randomly chosen share message, not the text of the tapped
                // copy view.
                ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", shareTextView.getText());
                clipboard.setPrimaryClip(clip);
                ToastMessage.getInstance(application).showToastInTopMessage("Text Copied");
                break;
        }
    }
}
