/*
 * Builds the Invite & Earn screen. It shows the user's referral code, the points a friend and the
 * user each earn, and a list of five share channels that all send the same referral message. Both
 * point values are cached in AppSharedPreference. When either one is empty, initViews sends an
 * async request to dataService/getSystemConfigurationValues for it, and the success callback
 * stores the value and calls setText to refresh the earnings lines. onCreateView runs initViews
 * before setFonts, because setFonts uses the views and the typeface helper that initViews sets.
 * The positions 0 to 4 in onItemClick follow the order of the labels in addAdapterToListView.
 */
package com.telbevel.consumer.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.adapter.InviteAndShareAdapter;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beanpoints.ResPoints;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

import java.util.ArrayList;

public class InviteFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View mInviteView;
    private ListView mInviteListView;
    private TextView mReferralCodeTextView, mEarningsTextView, mEarningsYouTextView;
    private InviteAndShareAdapter mAdapter = null;
    private AppSharedPreference mPreference;
    private AppTypeFace mApptypeface;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            // Crash-reporting errors are logged and ignored.
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInviteView = inflater.inflate(R.layout.fragment_invite, container, false);
        initViews();
        setFonts();
        return mInviteView;
    }

    private void initViews() {
        ((TextView) getActivity().findViewById(R.id.txtHeader)).setText("Invite & Earn");
        ((HomeActivity) getActivity()).setBackButtonVisibility(true);
        // Must be set here, because setFonts runs after initViews and reads it.
        mApptypeface = AppTypeFace.getInstance(getActivity());
        mPreference = AppSharedPreference.getInstance(getActivity());

        // A null or empty cached value triggers a fetch, so each time the view is built it retries
        // until a value has been stored.
        if (mPreference.getReferrerPoints() == null || mPreference.getReferrerPoints().equalsIgnoreCase("")) {
            callReferrerPointsService();
        }
        if (mPreference.getReferralPoints() == null || mPreference.getReferralPoints().equalsIgnoreCase("")) {
            callReferralPointsService();
        }

        mReferralCodeTextView = (TextView) mInviteView.findViewById(R.id.TV_invite_referral_code);
        mInviteListView = (ListView) mInviteView.findViewById(R.id.lv_invite_options);
        mEarningsTextView = (TextView) mInviteView.findViewById(R.id.TV_invite_earnings_friends);
        mEarningsYouTextView = (TextView) mInviteView.findViewById(R.id.TV_invite_earnings_you);
        mPreference = AppSharedPreference.getInstance(getActivity());

        // Passing true appends the referral code and styles it; the callbacks pass false and
        // refresh only the earnings lines.
        setText(true);
        addAdapterToListView();
        mInviteListView.setOnItemClickListener(this);

    }

    private void setFonts() {
        mEarningsTextView.setTypeface(mApptypeface.getRobotoLightTypeface());
        mEarningsYouTextView.setTypeface(mApptypeface.getRobotoLightTypeface());
        mReferralCodeTextView.setTypeface(mApptypeface.getRobotoBoldTypeface());
        ((TextView) mInviteView.findViewById(R.id.txt_invite_earn)).setTypeface(mApptypeface.getRobotoMediumTypeface());
    }

    private void addAdapterToListView() {

        ArrayList<String> inviteOptionArrayList = new ArrayList<>();
        inviteOptionArrayList.add("Invite by SMS");
        inviteOptionArrayList.add("Invite by Email");
        inviteOptionArrayList.add("Facebook");
        inviteOptionArrayList.add("Whatsapp");
        inviteOptionArrayList.add("Twitter");

        // The icons line up with the labels by index, in the same order the onItemClick switch
        // expects.
        int inviteIconArr[] = {R.drawable.ic_message, R.drawable.ic_email, R.drawable.facebook, R.drawable.whatsapp, R.drawable.twitter};

        mAdapter = new InviteAndShareAdapter(getActivity(),
                inviteOptionArrayList,
                inviteIconArr);
        mInviteListView.setAdapter(mAdapter);
    }

    private void setText(boolean fromOnCreate) {
        String fromString = "";
        String toString = "";
        if (fromOnCreate) {
            // Appends a space and the code to the layout's existing label text, for example a
            // 20-character label plus a 10-character code gives 31 characters.
            fromString = mReferralCodeTextView.getText().toString() + " " + mPreference.getReferralCode();

            mReferralCodeTextView.setText(fromString);

            try {
                // The cast succeeds only when the view holds Spannable text. A ClassCastException,
                // like an out-of-range span index, is caught below and leaves the text unstyled.
                Spannable wordToSpan = (Spannable) mReferralCodeTextView.getText();
                StyleSpan iss = new StyleSpan(Typeface.BOLD);
                if (mPreference.getReferralPoints() != null) {
                    // Fixed offsets: with 31 characters, characters 19 to 30 get the colour and 25
                    // to 30 are bold. Text shorter than 25 characters makes setSpan throw. Spans
                    // are applied only when the referral points are non-null.
                    wordToSpan.setSpan(iss, 25, wordToSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4b49")), 19, fromString.length(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Runs on every call, including from the callbacks, so whichever cached value exists at
        // that moment is shown.
        toString = "Friends earn " + mPreference.getReferralPoints() + " Yumies when they sign up.";
        fromString = "You earn " + mPreference.getReferrerPoints() + " Yumies too.";

        mEarningsTextView.setText(toString);
        mEarningsYouTextView.setText(fromString);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        PackageManager packageManager = getActivity().getPackageManager();
        // Rebuilt on each tap, so it always uses the current cached code and points.
        String shareMessage = "Telbevel helps me to #MakeEachMeal count."
                + " Use my code " + mPreference.getReferralCode() + " & we both earn " + mPreference.getReferralPoints()
                + " Yumies. Download app " +
                "http://invite.example/cdn/" + mPreference.getReferralCode()+"/";
        switch (position) {
            case 0:
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW on an sms: URI with an sms_body extra lets the messaging app prefill
                // the text.
                smsIntent.setData(Uri.parse("sms:"));
                smsIntent.putExtra("sms_body", shareMessage);
                startActivity(smsIntent);
                break;

            case 1:
                // The mailto URI has an empty address so the user enters the recipient, and the
                // chooser lets the user pick the mail app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Telbevel Now!");
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

                break;

            case 2:
                try {

                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // shareFacebook is reached only when it is installed.
                    String packName = packageManager.getPackageInfo("com.facebook.katana", 0).packageName;
                    if (packName.equalsIgnoreCase("com.facebook.katana")) {
                        ((HomeActivity) getActivity()).shareFacebook(this, shareMessage,"http://invite.example/cdn/"+ mPreference.getReferralCode()+"/");
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }

                // Runs independently of the block above, so with both Facebook packages installed
                // shareFacebook is called twice. The install toast appears whenever the Lite
                // package is absent.
                try {

                    String packNameFacebookLite = packageManager.getPackageInfo("com.facebook.lite", 0).packageName;
                    if (packNameFacebookLite.equalsIgnoreCase("com.facebook.lite")) {
                        ((HomeActivity) getActivity()).shareFacebook(this, shareMessage,"http://invite.example/cdn/"+ mPreference.getReferralCode()+"/");
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "You must install facebook App first", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception e) {

                }

                break;

            case 3:
                Intent whatspp = new Intent();
                try {

                    whatspp.setAction(Intent.ACTION_SEND);
                    whatspp.putExtra(Intent.EXTRA_TEXT, shareMessage);

                    // The same installed-package lookup as for Facebook. setPackage below limits
                    // the send intent to that one app.
                    String packNameWhatsapp = packageManager.getPackageInfo("com.whatsapp", 0).packageName;
                    whatspp.setType("text/plain");
                    whatspp.setPackage("com.whatsapp");

                    if (packNameWhatsapp.equalsIgnoreCase("com.whatsapp")) {
                        startActivity(whatspp);
                    } else {
                        Toast.makeText(getActivity(), "You must install WhatsApp App first", Toast.LENGTH_LONG).show();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "You must install WhatsApp App first", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (Exception e) {

                }

                break;

            case 4:
                Intent twitterIntent = new Intent();
                try {

                    twitterIntent.setAction(Intent.ACTION_SEND);
                    twitterIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                    // The same lookup-then-send pattern as WhatsApp, aimed at the Twitter package.
                    String packNameTwitter = packageManager.getPackageInfo("com.twitter.android", 0).packageName;
                    twitterIntent.setType("text/plain");
                    twitterIntent.setPackage("com.twitter.android");

                    if (packNameTwitter.equalsIgnoreCase("com.twitter.android")) {
                        startActivity(twitterIntent);
                    } else {
                        Toast.makeText(getActivity(), "You must install Twitter App first", Toast.LENGTH_LONG).show();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(getActivity(), "You must install Twitter App first", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (Exception e) {

                }

                break;
        }
    }

    /**
     * Fetches the points a friend earns on sign-up.
     */
    private void callReferralPointsService() {
        if (CheckConnection.isConnected()) {
            ReqPoints reqObj = new ReqPoints();
            reqObj.setConfigurationName("REFERRAL_POINTS_CONSUMER");

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {


                @Override
                public void onSuccess(Object success) {

                    // instanceof is already false for null, so the null test adds nothing to the
                    // outcome.
                    if (success != null && success instanceof ResPoints) {

                        ResPoints resObj = (ResPoints) success;

                        if (resObj.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            mPreference.setReferralPoints(resObj.getConfigurationValue());

                        }
                        // Called for any ResPoints response, even a non-success status, whereas
                        // the referrer callback refreshes only on success.
                        setText(false);
                    }
                }

                // Errors are dropped, and the cached value stays empty, so the next view creation
                // retries.
                @Override
                public void onError(Exception e, int statusCode) {
                }
            };

            CommonAsyncTask<ReqPoints, ResPoints> commonAsyncTask = new CommonAsyncTask<>(getActivity(), parserCallbackInterface, "dataService/getSystemConfigurationValues", AppConstant.POST, reqObj, ResPoints.class, false, null, null);
            // The thread-pool executor lets this request and the referrer request run in parallel
            // instead of one after the other on AsyncTask's serial default.
            commonAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    private void callReferrerPointsService() {
        // Without a connection nothing is sent, and the empty cache makes the next view creation
        // try again.
        if (CheckConnection.isConnected()) {
            ReqPoints reqObj = new ReqPoints();
            // Fetches the points the user earns, shown in the "You earn" line.
            reqObj.setConfigurationName("REFERRER_POINTS_CONSUMER");

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {

                @Override
                public void onSuccess(Object success) {

                    if (success != null && success instanceof ResPoints) {

                        ResPoints resObj = (ResPoints) success;

                        if (resObj.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            // Stores the value and refreshes the text only when the status is a
                            // success.
                            mPreference.setReferrerPoints(resObj.getConfigurationValue());
                            setText(false);
                        }
                    }
                }

                @Override
                public void onError(Exception e, int statusCode) {

                }
            };

            CommonAsyncTask<ReqPoints, ResPoints> commonAsyncTask = new CommonAsyncTask<>(getActivity(), parserCallbackInterface, "dataService/getSystemConfigurationValues", AppConstant.POST, reqObj, ResPoints.class, false, null, null);
            commonAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }
}
