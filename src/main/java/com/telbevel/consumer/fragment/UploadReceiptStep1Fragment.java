/*
 * Shows the first receipt-upload screen: a message from system configuration in which the partner
 * name is shown bold, colored and clickable, plus buttons that lead to receipt upload, coupons or
 * an update step. The message comes from configuration cached in shared preferences, or else from
 * a chain of network requests: message, then partner name, then partner URL, each started from the
 * previous callback. Those callbacks share the fields for message, name, URL and the progress
 * dialog, and setdata renders whatever those fields hold when it runs. Every button requires a
 * stored user id and shows a sign-up prompt without one. A login broadcast, heard only between
 * onResume and onPause, reloads receipt history once.
 */
package com.telbevel.consumer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.apptypeface.AppTypeFace;
import com.telbevel.consumer.async.CommonAsyncTask;
import com.telbevel.consumer.beanpoints.ReqPoints;
import com.telbevel.consumer.beanpoints.ResPoints;
import com.telbevel.consumer.beansystemconfigurationvalues.ResSystemConfiguration;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.CheckConnection;
import com.telbevel.consumer.helper.ClickGuard;
import com.telbevel.consumer.helper.HideKeyboard;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.Communicator;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;

public class UploadReceiptStep1Fragment extends MealReceiptBaseFragment implements View.OnClickListener{

    private View mview;
    private Activity mactivity;
    private Communicator communicator;
    private TextView mTvData;
    /**
     * Message text; setdata rewrites it in place when it substitutes the partner name, so after
     * that it no longer holds the placeholder.
     */
    private String receiptUpload_message="";
    private String philanthropy_partner_name="";
    /**
     * The clickable span reads this field only when the user taps it, so a URL that arrives after
     * the text is drawn still takes effect.
     */
    private String philanthropy_partner_url="";
    private AppSharedPreference mpreference;
    /**
     * Progress dialog shared by the request chain; each callback that ends the visible part of the
     * chain dismisses it if it is showing.
     */
    private ProgressDialog dialog;
    private TelbevelApplication telbevelApplication;
    /**
     * Starts true and is cleared by the first login broadcast, so the receiver reloads receipt
     * history only once per fragment instance.
     */
    private Boolean insertData = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mview=inflater.inflate(R.layout.receipt_upload_first_step,container,false);
        getReceiptHistory(false);
        // Must come before setViewData, which reads the mpreference field assigned here.
        initializeVariable();
        setViewData();
        // run() is called directly, so its work happens on this thread before the view is
        // returned.
        new CountUploadMealReceiptToday().run();
        TelbevelHelper.getInstance().hideKeyboardSoftly(getActivity());
        return mview;
    }

    private void initializeVariable()
    {
        ((HomeActivity)getActivity()).setHomeScreenHeader("Receipt Upload");
        mTvData=(TextView) mview.findViewById(R.id.tv_data);
        mpreference= AppSharedPreference.getInstance(getActivity());

        ((Button)mview.findViewById(R.id.btn_upload_coupon)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());

        ((Button)mview.findViewById(R.id.btn_upload_normal)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());

        ((TextView)mview.findViewById(R.id.tv_sub_header)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoMediumTypeface());
        mview.findViewById(R.id.btn_upload_normal).setOnClickListener(this);
        mview.findViewById(R.id.btn_upload_coupon).setOnClickListener(this);
        mview.findViewById(R.id.btn_update).setOnClickListener(this);
        ((Button)mview.findViewById(R.id.btn_update)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        ((TextView)mview.findViewById(R.id.tv_heding)).setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoLightTypeface());

        ClickGuard.guard(mview.findViewById(R.id.btn_upload_coupon),mview.findViewById(R.id.btn_upload_normal));

    }

    private void setViewData()
    {

        // With no cached configuration the message is fetched from the server; with a cached
        // configuration that has no message, the text view keeps its layout text.
        ResSystemConfiguration beanSystemConfigurationValues=mpreference.getSystemConfigurationList();

        if(beanSystemConfigurationValues!=null) {
            if(beanSystemConfigurationValues.getConfigurationValue()!=null && beanSystemConfigurationValues.getConfigurationValue().getReceiptUploadMessage()!=null) {
                // The placeholder decides the rendering: with it, partner name and URL come from
                // the same cached configuration and the name is linked; without it, the message is
                // shown as plain text.
                if (beanSystemConfigurationValues.getConfigurationValue().getReceiptUploadMessage().contains("{philnthrpyPrtnrNm}")) {

                    philanthropy_partner_name = beanSystemConfigurationValues.getConfigurationValue().getPhilanthropyPartnerName();
                    receiptUpload_message = beanSystemConfigurationValues.getConfigurationValue().getReceiptUploadMessage();

                    philanthropy_partner_url = beanSystemConfigurationValues.getConfigurationValue().getPhilanthropyPartnerUrl();
                    setdata(1);
                } else {
                    receiptUpload_message = beanSystemConfigurationValues.getConfigurationValue().getReceiptUploadMessage();
                    setdata(0);

                }
            }
        }
        else
        {
            callReceiptUploadMessage();
        }

    }

    /**
     * Mode 0 shows the message as plain text. Mode 1 replaces the text from the first "{" to the
     * first "}" with the partner name and styles the name's range; the range stays at 1..1 when
     * the message has no "{".
     */
    private void setdata(int i)
    {
        mTvData.setTypeface(AppTypeFace.getInstance(getActivity()).getRobotoRegularTypeface());
        if(i==0) {
            mTvData.setText(receiptUpload_message);
        }
        int startindex=1;
        int endindex=1;
        if(i==1) {
            if (receiptUpload_message.contains("{")) {
                // The character just before "{" is dropped, because a space is put back in its
                // place when the parts are joined. When "{" comes first, nothing is dropped.
                String pre = receiptUpload_message.substring(0, Math.max(0, receiptUpload_message.indexOf("{") - 1));
                String post = receiptUpload_message.substring(receiptUpload_message.indexOf("}") + 1, receiptUpload_message.length());

                receiptUpload_message = pre + " " + philanthropy_partner_name + " " + post;

                // For "Give via {philnthrpyPrtnrNm} now", "{" is at index 9, pre is "Give via" (8
                // characters) and post is " now", so startindex is 9 and a 7-letter name gives
                // endindex 16, covering just the name after the inserted space.
                startindex = pre.length()+1;
                endindex = startindex+philanthropy_partner_name.length();
                mTvData.setText(receiptUpload_message);
            }
            try {
                // Built from the text the view currently shows, so in mode 1 without a "{" the
                // spans are applied to that text unchanged.
                SpannableString spannableString = new SpannableString(mTvData.getText());
                final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        //this will call when span click
                        if (philanthropy_partner_url != null && !philanthropy_partner_url.equalsIgnoreCase("")) {
                            // Commas are removed from the URL before it is opened.
                            TelbevelApplication.openUrlInBrowser(philanthropy_partner_url.replace(",", ""));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        //this will change color and underline of span
                        super.updateDrawState(textPaint);
                        // Keeps the default link drawing but without underline; the bold and color
                        // spans below cover the same range.
                        textPaint.setUnderlineText(false);

                    }
                };

                // All three spans share one range; if the indices fall outside the text, setSpan
                // throws and the catch leaves the unstyled text in place.
                spannableString.setSpan(clickableSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(boldSpan, startindex, endindex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4b49")), startindex, endindex,0);

                mTvData.setText(spannableString);
                // Without this movement method the ClickableSpan receives no taps.
                mTvData.setMovementMethod(LinkMovementMethod.getInstance());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * First link of the network chain. Offline, nothing is requested and no loader is shown, so
     * the text view keeps its layout text.
     */
    private void callReceiptUploadMessage()
    {
        if(CheckConnection.isConnected()) {
            // When the message holds the placeholder, the loader stays up through the name
            // request, which dismisses it.
            showLoader("Please wait..");
            final ReqPoints reqPoints = new ReqPoints();
            reqPoints.setConfigurationName("RECEIPT_UPLOAD_MESSAGE");
            // A blank stored country code is sent as null; the name and URL requests send the
            // stored value without this check.
            if(mpreference.getFdmAreaCountryCode()!=null && !mpreference.getFdmAreaCountryCode().equalsIgnoreCase("")){
                reqPoints.setCountryCode(mpreference.getFdmAreaCountryCode());
            }else {
                reqPoints.setCountryCode(null);
            }

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof ResPoints) {
                        ResPoints reqResponse = (ResPoints) response;
                        // A non-success status only dismisses the loader and leaves the text
                        // unset.
                        if (reqResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            receiptUpload_message = reqResponse.getConfigurationValue();

                            // With the placeholder, rendering waits until the partner name request
                            // finishes, and the dialog is left for that request to dismiss.
                            if(receiptUpload_message.contains("{philnthrpyPrtnrNm}"))
                            {
                                callPHILANTHROPY_PARTNER_NAME();
                            }
                            else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                setdata(0);
                            }
                        } else if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        // A timeout or dropped connection arrives here as a null response.
                        onError(null, 0);
                    }
                }

                @Override
                public void onError(Exception error, int errorCode) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            };
            // Runs on the thread pool executor rather than AsyncTask's default serial executor, so
            // it does not queue behind other tasks.
            new CommonAsyncTask<>(getActivity(), parserCallbackInterface,
                    "dataService/getSystemConfigurationValues", AppConstant.POST,
                    reqPoints, ResPoints.class, false, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Uses the activity captured in onAttach. The dialog is not cancelable, so only the request
     * chain removes it.
     */
    private void showLoader(String msg)
    {
        dialog = new ProgressDialog(mactivity);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * Second link, called only from the message callback. Whether the name request succeeds, fails
     * or cannot be sent, the loader is dismissed and the message is rendered in mode 1, with the
     * name held so far when none was received.
     */
    private void callPHILANTHROPY_PARTNER_NAME()
    {
        if(CheckConnection.isConnected()) {

            final ReqPoints reqPoints = new ReqPoints();
            reqPoints.setConfigurationName("PHILANTHROPY_PARTNER_NAME");
            reqPoints.setCountryCode(mpreference.getFdmAreaCountryCode());

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof ResPoints) {
                        ResPoints reqResponse = (ResPoints) response;
                        if (reqResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            if(reqResponse.getConfigurationValue()!=null) {
                                philanthropy_partner_name = reqResponse.getConfigurationValue();
                            }

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Rendered before the URL is fetched; the URL request only updates the
                            // field that the clickable span reads on tap.
                            setdata(1);
                            call_PHILANTHROPY_PARTNER_URL();
                            return;
                        }
                    }
                    // A null response (timeout) or another status is handled as a failure.
                    onError(null, 0);
                }

                @Override
                public void onError(Exception error, int errorCode) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Renders with the placeholder replaced by whatever name the field holds at
                    // this point.
                    setdata(1);
                }
            };
            new CommonAsyncTask<>(getActivity(), parserCallbackInterface,
                    "dataService/getSystemConfigurationValues", AppConstant.POST,
                    reqPoints, ResPoints.class, false, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            setdata(1);
        }
    }

    /**
     * Last link of the chain; it has no loader to close, and when it fails the link keeps the URL
     * it had.
     */
    private void call_PHILANTHROPY_PARTNER_URL()
    {
        if(CheckConnection.isConnected()) {

            final ReqPoints reqPoints = new ReqPoints();
            reqPoints.setConfigurationName("PHILANTHROPY_PARTNER_URL");
            reqPoints.setCountryCode(mpreference.getFdmAreaCountryCode());

            ParserCallbackInterface parserCallbackInterface = new ParserCallbackInterface() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null && response instanceof ResPoints) {
                        ResPoints reqResponse = (ResPoints) response;
                        if (reqResponse.getStatusCode() == AppNetworkConstant.SUCCESS) {
                            if(reqResponse.getConfigurationValue()!=null) {
                                philanthropy_partner_url = reqResponse.getConfigurationValue();
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception error, int errorCode) {

                }
            };
            new CommonAsyncTask<>(getActivity(), parserCallbackInterface,
                    "dataService/getSystemConfigurationValues", AppConstant.POST,
                    reqPoints, ResPoints.class, false, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mactivity=activity;
        // The host activity must implement Communicator; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        communicator=(Communicator)activity;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            // Any failure in this setup is printed and ignored so creation continues.
            telbevelApplication =(TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(),this);
        }
        catch (Exception e)
        {
            e.printStackTrace();;
        }

    }

    @Override
    public void onResume() {
        try {
            TelbevelHelper.getInstance().hideKeyboardSoftly(getActivity());

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addCategory("LOGIN_USER");
            intentFilter.addAction("LOGIN_USER");
            // Registered on the application context and paired with the unregister in onPause, so
            // the receiver hears broadcasts only while the fragment is resumed.
            getActivity().getApplicationContext().registerReceiver(LoginUserReceiver, intentFilter);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onResume();

    }

    @Override
    public void onPause() {
        try
        {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the catch absorbs.
            getActivity().getApplicationContext().unregisterReceiver(LoginUserReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();;
        }

        super.onPause();
    }

    private BroadcastReceiver LoginUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {

                if (intent.getAction().equals("LOGIN_USER")){
                    if(insertData) {
                        insertData = false;
                        // The history reload is passed true when the local database reports an
                        // existing meal receipt, and false otherwise.
                        if(databaseHelper.isMealReceiptExist()) {
                                getReceiptHistory(true);
                        }else {
                            getReceiptHistory(false);
                        }
                    }
                }
            }
        }
    };

    /**
     * Each of the three buttons first checks for a non-empty stored user id; without one the
     * sign-up prompt is shown and nothing else happens.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_upload_normal:
                if(mpreference.getUserId()!=null && !mpreference.getUserId().equalsIgnoreCase("")){
                    gotoUploadReceiptScreen();
                }else {
                    showPopup();
                }
                break;
            case R.id.btn_upload_coupon:
                if(mpreference.getUserId()!=null && !mpreference.getUserId().equalsIgnoreCase("")) {
                    ((HomeActivity) getActivity()).setHomeScreenHeader("Coupons");
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces the fragment in the main container without adding to the back
                    // stack.
                    ft.replace(R.id.container, new CouponListingFragment());
                    ft.commit();
                }else {
                    showPopup();
                }
                break;

            case R.id.btn_update:
                if(mpreference.getUserId()!=null && !mpreference.getUserId().equalsIgnoreCase("")) {
                    HideKeyboard hideKeyboard=new HideKeyboard(mactivity);
                    hideKeyboard.hideKeyboard();
                    // Hands navigation to the host activity through the Communicator with code 13.
                    communicator.callBack(13);
                }else {
                    showPopup();
                }
                break;
        }
    }
    private void gotoUploadReceiptScreen() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ReceiptUploadActivity.class);
            intent.putExtra("withoutReserve", true);
            intent.putExtra("isAkshyapatraText", true);
            // Started from the activity, so the result for request code 9999 reaches the
            // activity's onActivityResult, not this fragment's.
            getActivity().startActivityForResult(intent, 9999);
        }
    }

    /**
     * Dialog that asks the user to sign up. Text sizes and gravity are set after show(), because
     * the buttons and message view are only available once the dialog is shown.
     */
    public void showPopup(){
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(getActivity(), R.style.app_dialog_theme);
        builder.setCancelable(true);
        builder.setTitle(R.string.upload_meal);
        builder.setMessage(R.string.upload_meal_msg);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();

                        FragmentTransaction ft = fm.beginTransaction();
                        // Sign-up replaces the full-screen container and is pushed on the back
                        // stack as "signin", so Back returns here.
                        ft.replace(R.id.containerFull, new SignupFragment());
                        ft.addToBackStack("signin");
                        ft.commit();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog dialogs = builder.create();
        dialogs.show();
        ((TextView) dialogs.findViewById(android.R.id.message)).setTextSize(16);
        Button btn = dialogs.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btn1 = dialogs.getButton(DialogInterface.BUTTON_POSITIVE);
        btn1.setTextSize(16);
        btn.setTextSize(16);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){ // KitKat and below
            // On KitKat and earlier the window background is made fully transparent.
            dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }

        ((TextView) dialogs.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        // The title view is looked up by its platform id name; it may not exist, hence the null
        // check.
        int titleDividerId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleDivider = (TextView) dialogs.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setGravity(Gravity.CENTER);
        }
    }

}
