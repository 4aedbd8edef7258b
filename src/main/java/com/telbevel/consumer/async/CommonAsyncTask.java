/*
 * Runs one JSON HTTP call through a shared OkHttp client on an AsyncTask and hands the decoded
 * reply to a ParserCallbackInterface on the main thread. The constructor fixes the URL, method,
 * payload and response class, and decides whether a blocking progress dialog is used. onPreExecute
 * shows that dialog; doInBackground builds headers and body, runs the call and decodes JSON with
 * Jackson; onPostExecute settles a final status code and routes to onSuccess, or to error toasts
 * plus onError. When the dialog is shown, a ten-second RxJava timer races the call through the
 * volatile isRequestComplete flag and can deliver a null result early. On an unauthorized status,
 * a foreground request also wipes stored user data and opens the sign-up fragment.
 */
package com.telbevel.consumer.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telbevel.consumer.HomeActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.bean.BaseResponse;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.constant.AppNetworkConstant;
import com.telbevel.consumer.database.DatabaseHelper;
import com.telbevel.consumer.fragment.SignupFragment;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.Logger;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.myinterface.ParserCallbackInterface;
import com.telbevel.consumer.updateActivity.NewBaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Req is serialized with Jackson into the request body. Resp is the class the reply is decoded
 * into, and for status handling it is cast to BaseResponse.
 */
public class CommonAsyncTask<Req, Resp> extends AsyncTask<Req, Void, Resp> {

    /**
     * True when neither dialog title nor message was given; such silent requests skip exitToMain
     * on an unauthorized status.
     */
    private boolean mBackground = false;
    /**
     * Set only by the first constructor and only for an Activity context; hideDialog uses it to
     * choose between posting the dismissal and dismissing inline.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Written on the worker thread once the call ends in any way, and read by the timeout consumer
     * on the main thread, hence volatile.
     */
    private volatile boolean isRequestComplete = false;
    /**
     * Set in onPreExecute when the dialog is shown; startTimeoutTimer arms the ten-second timer
     * only when it is true.
     */
    private boolean isShowDialog = false;
    private String mDialogueTitle;
    private String mDialogueMessage;
    /**
     * Held weakly so a finished Activity passed as context is not kept alive by a slow request;
     * get() may return null once it is collected.
     */
    private final WeakReference<Context> contextWeakReference;
    private final ParserCallbackInterface callbackForAsync;
    private final ObjectMapper objectMapper;
    private final OkHttpClient okHttpClientInstance;
    private final String mPath;
    private final String mMethod;
    private final Class<Resp> mResponseClass;
    private final Req req;
    private final boolean mHeader;
    /**
     * Starts at 0. doInBackground overwrites it with the HTTP code or a network-constant error;
     * onPostExecute then overwrites it with the BaseResponse status and the JSON statusCode field.
     * The last value written decides the callback.
     */
    private int responseStatusCode = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Stays null unless a body with a code of 200–210 is decoded.
     */
    private Resp resp = null;
    private final AppSharedPreference appSharedPreference;
    /**
     * Set only by the second constructor; when true, onPostExecute delays delivery through a
     * Handler.
     */
    private boolean addExtraTimer;
    private Response httpResponse = null;
    private Request httpRequest = null;
    /**
     * Raw JSON of a non-gzip body, kept so onPostExecute can read a statusCode field even when no
     * result object was decoded.
     */
    private JSONObject responseJsonObject;
    private final DatabaseHelper helper;

    /**
     * Creates the request task; a progress dialog is shown when a title or message is given.
     *
     * @param context                     -Instance
     * @param parserCallbackInterface     -Callback
     * @param path                        -Server Path
     * @param methodType                  -Method Type
     * @param payloadRequest              -Class defining Request Parameters
     * @param mResponseClassInstance      -Class defining Response Format
     * @param willSendCredentialInHeaders -send Header
     * @param progressDialogueTitle       -Optional Title for ProgressDialog
     * @param progressDialogueMessage     -Optional Message for ProgressDialog
     */
    public CommonAsyncTask(Context context, ParserCallbackInterface parserCallbackInterface,
                           String path, String methodType, Req payloadRequest,
                           Class<Resp> mResponseClassInstance, boolean willSendCredentialInHeaders,
                           String progressDialogueTitle, String progressDialogueMessage) {
        this.contextWeakReference = new WeakReference<>(context);
        this.callbackForAsync = parserCallbackInterface;
        // Unknown JSON properties are ignored, so extra fields in a reply do not make readValue
        // fail.
        this.objectMapper = new ObjectMapper().configure(
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.okHttpClientInstance = TelbevelApplication.getOkHttpClientInstance();
        // The given path is appended to a fixed https base, so callers pass only the endpoint
        // part.
        mPath = "https://services.foodapp.example/app/ws/" + path;
        mMethod = methodType;
        mResponseClass = mResponseClassInstance;
        req = payloadRequest;
        mHeader = willSendCredentialInHeaders;
        // Reads the context through the weak reference just created; the caller's strong argument
        // still holds it at this point.
        appSharedPreference = AppSharedPreference.getInstance(contextWeakReference.get());
        helper = new DatabaseHelper();
        // Either a title or a message switches the task to foreground mode with a dialog. For
        // example, a message with a null title gives a dialog showing only the message, and
        // mBackground is false.
        if (progressDialogueMessage == null && progressDialogueTitle == null) {
            this.mBackground = true;
        } else {
            // Built here on the calling thread but shown only in onPreExecute; it is not
            // cancelable, so the user cannot dismiss it while the call runs.
            this.mProgressDialog = new ProgressDialog(contextWeakReference.get());
            this.mProgressDialog.setCancelable(false);
            if (progressDialogueTitle != null) {
                this.mDialogueTitle = progressDialogueTitle;
                this.mProgressDialog.setTitle(mDialogueTitle);
            }
            if (progressDialogueMessage != null) {
                this.mDialogueMessage = progressDialogueMessage;
                this.mProgressDialog.setMessage(mDialogueMessage);
            }
            mBackground = false;
        }
        try {
            // Kept only for an Activity context; an application context leaves
            // activityWeakReference null, and hideDialog then dismisses inline.
            if (context instanceof Activity) {
                activityWeakReference = new WeakReference<>((Activity) context);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same setup as the first constructor plus addExtraTimer, but activityWeakReference is never
     * set here. For tasks built this way, hideDialog always takes its inline-dismiss branch.
     */
    public CommonAsyncTask(Context context, ParserCallbackInterface parserCallbackInterface,
                           String path, String methodType, Req payloadRequest,
                           Class<Resp> mResponseClassInstance, boolean willSendCredentialInHeaders,
                           String progressDialogueTitle, String progressDialogueMessage, boolean addExtraTimer) {
        this.contextWeakReference = new WeakReference<>(context);
        this.callbackForAsync = parserCallbackInterface;
        this.objectMapper = new ObjectMapper().configure(
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.okHttpClientInstance = TelbevelApplication.getOkHttpClientInstance();
        mPath = "https://services.foodapp.example/app/ws/" + path;
        mMethod = methodType;
        mResponseClass = mResponseClassInstance;
        req = payloadRequest;
        mHeader = willSendCredentialInHeaders;
        appSharedPreference = AppSharedPreference.getInstance(contextWeakReference.get());
        // Stored so onPostExecute defers the callback by 1000 ms, or by 10 ms when the result is
        // null.
        this.addExtraTimer = addExtraTimer;
        helper = new DatabaseHelper();
        if (progressDialogueMessage == null && progressDialogueTitle == null) {
            this.mBackground = true;
        } else {
            this.mProgressDialog = new ProgressDialog(contextWeakReference.get());
            this.mProgressDialog.setCancelable(false);
            if (progressDialogueTitle != null) {
                this.mDialogueTitle = progressDialogueTitle;
                this.mProgressDialog.setTitle(mDialogueTitle);
            }
            if (progressDialogueMessage != null) {
                this.mDialogueMessage = progressDialogueMessage;
                this.mProgressDialog.setMessage(mDialogueMessage);
            }
            mBackground = false;
        }
    }

    /**
     * Run on Background Thread So do not use of Toast or Dialogue here.
     * Result will be sent back to onPostExec.Do not try to access View of Main Thread from here.
     *
     * @return -Result
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Resp doInBackground(Req... params) {
        // Every failure below is caught and turned into a status code, so this method returns null
        // instead of throwing, and onPostExecute decides what the caller sees.
        try {
            // Headers are built fresh for each call, and the same builder is attached to whichever
            // request branch runs.
            Headers.Builder requestHeaderbuiler = new Headers.Builder();
            requestHeaderbuiler.add("pltf", "Android");
            requestHeaderbuiler.add("apikey", "YOUR_API_KEY");
            requestHeaderbuiler.add("APP_VER_NUMBER", TelbevelApplication.getAppVersion());
            requestHeaderbuiler.add("Content-Type", "application/json");
            requestHeaderbuiler.add("charset", "UTF-8");
            requestHeaderbuiler.add("Accept", "application/json");
            requestHeaderbuiler.add("Accept-Encoding", "gzip,deflate");
            // Credentials are sent only when the caller asked for them and each stored value is
            // non-null and non-empty; a missing token still sends the userId, and vice versa.
            if (mHeader) {
                if (appSharedPreference.getAuthToken() != null && !appSharedPreference.getAuthToken()
                        .equalsIgnoreCase("")) {
                    requestHeaderbuiler.add("authToken",
                            appSharedPreference.getAuthToken());
                }
                if (appSharedPreference.getUserId() != null && !appSharedPreference.getUserId()
                        .equalsIgnoreCase("")) {
                    requestHeaderbuiler.add("userId", appSharedPreference.getUserId());
                }
            }


            // The city and country headers each need their own value plus a non-empty location
            // name; with a city id but no location name, neither header is sent.
            if (appSharedPreference.getfdmAreaCityId() != null && !appSharedPreference.getfdmAreaCityId().
                    equalsIgnoreCase("") && appSharedPreference.getLocationName() != null &&
                    !appSharedPreference.getLocationName().equalsIgnoreCase("")) {
                requestHeaderbuiler.add("cityId",
                        appSharedPreference.getfdmAreaCityId());

            }
            if (appSharedPreference.getFdmAreaCountryCode() != null && !appSharedPreference.getFdmAreaCountryCode().
                    equalsIgnoreCase("") && appSharedPreference.getLocationName() != null &&
                    !appSharedPreference.getLocationName().equalsIgnoreCase("")) {
                requestHeaderbuiler.add("cc",
                        appSharedPreference.getFdmAreaCountryCode());

            }
            // json stays null when there is no payload or serialization fails; the failure is only
            // printed and the call continues.
            String json = null;
            try {
                if (req != null) {
                    // Serialized for every method, though only the POST branch puts it in a body.
                    json = objectMapper.writeValueAsString(req);
                    Logger.info("Json", mPath + json);

                    Logger.error("Json", mPath + json);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Method names are compared case-insensitively against the constants; for any other
            // method no request is built and httpRequest stays null.
            if (AppConstant.GET.equalsIgnoreCase(mMethod)) {
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                // Taken only when the path has no scheme; the path is then used as the host name
                // of an https URL.
                if (!mPath.contains("http") && !mPath.contains("https")) {
                    HttpUrl url = urlBuilder.scheme("https")
                            .host(mPath)
                            .build();
                    httpRequest = new Request.Builder()
                            .url(url)
                            .headers(requestHeaderbuiler.build())
                            .get()
                            .build();
                } else {
                    httpRequest = new Request.Builder()
                            .url(mPath)
                            .headers(requestHeaderbuiler.build())
                            .get()
                            .build();
                }
            } else if (AppConstant.POST.equalsIgnoreCase(mMethod)) {
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                RequestBody body = RequestBody.create(AppConstant.JSON_MEDIA_TYPE, json);
                if (!mPath.contains("http") && !mPath.contains("https")) {
                    HttpUrl url = urlBuilder.scheme("https")
                            .host(mPath)
                            .build();
                    httpRequest = new Request.Builder()
                            .url(url)
                            .headers(requestHeaderbuiler.build())
                            .post(body)
                            .build();
                } else {
                    httpRequest = new Request.Builder()
                            .url(mPath)
                            .headers(requestHeaderbuiler.build())
                            .post(body)
                            .build();
                }
            }
            // Armed just before the blocking call so the ten-second window covers the network
            // wait; it does nothing unless a dialog was shown.
            startTimeoutTimer();
            // Blocks this worker thread until the response headers arrive or the client throws.
            httpResponse = okHttpClientInstance.newCall(httpRequest).execute();
            // OkHttp counts any 2xx code as successful, but only 200–210 is decoded below. For
            // example, a 201 is decoded, while a 226 leaves resp null and responseJsonObject
            // unset.
            if (httpResponse.isSuccessful()) {
                isRequestComplete = true;

                responseStatusCode = httpResponse.code();

                if (responseStatusCode >= 200 && responseStatusCode <= 210) {
                    boolean isZipResponse = false;
                    if (httpResponse.headers() != null
                            && httpResponse.headers().names() != null
                            && httpResponse.headers().size() > 0) {
                        Headers headers = httpResponse.headers();
                        // A gzip Content-Encoding header sends the raw bytes through
                        // TelbevelHelper.decompress. Any other encoding is read as a string.
                        if (headers.get("Content-Encoding") != null) {
                            if (headers.get("Content-Encoding").equalsIgnoreCase("gzip")) {
                                isZipResponse = true;
                            }
                        }
                    }
                    // Gzip bodies are read as raw bytes and decompressed before decoding, and
                    // responseJsonObject is not filled in that case.
                    if (isZipResponse) {
                        resp = objectMapper.readValue(TelbevelHelper.decompress(httpResponse
                                        .body()
                                        .bytes()),
                                mResponseClass);
                    } else {
                        // A body can be read only once, so it is kept as a string and reused for
                        // both the JSONObject and Jackson.
                        String responseString = httpResponse.body().string();
                        try {
                            // A body that Jackson can decode but that is not a JSON object, such
                            // as an array, only prints the error and leaves responseJsonObject
                            // null.
                            responseJsonObject = new JSONObject(responseString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A decoding failure throws a Jackson exception, which is an IOException,
                        // so it is reported as NETWORK_ERROR rather than UNKNOWN_ERROR.
                        resp = objectMapper.readValue(responseString, mResponseClass);
                    }
                }
            } else {
                // Replies outside 2xx keep their HTTP code and parse the error body, so a
                // statusCode field in it can replace that code later.
                isRequestComplete = true;
                responseStatusCode = httpResponse.code();
                try {
                    responseJsonObject = new JSONObject(httpResponse.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Handles network and decoding failures; any HTTP code already stored is replaced by
            // NETWORK_ERROR.
            isRequestComplete = true;
            responseStatusCode = AppNetworkConstant.NETWORK_ERROR;
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, including one raised while building the request, ends here.
            responseStatusCode = AppNetworkConstant.UNKNOWN_ERROR;
            isRequestComplete = true;
            e.printStackTrace();
        }
        // Null after any failure or after a code outside 200–210.
        return resp;
    }

    /**
     * Run on Main Thread
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        /**
         * Show ProgressDialogue
         */
        try {
            // Same condition the constructor used to create the dialog, so mProgressDialog is
            // non-null whenever this is true.
            if (mDialogueMessage != null || mDialogueTitle != null) {
                isShowDialog = true;
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Run on Main Thread
     */
    @Override
    protected void onPostExecute(Resp result) {
        super.onPostExecute(result);
        /**
         * Remove Disposable from RxJava2 after request complete
         */
        try {
            // Once a result arrives the timeout timer is no longer needed; disposing it stops it
            // from firing a second onPostExecute, and any later add to the disposed composite is
            // disposed at once.
            compositeDisposable.clear();
            compositeDisposable.dispose();
            // A decoded result's own status replaces the HTTP code. If Resp is not a BaseResponse,
            // the cast fails silently and the HTTP code stays.
            if (result != null) {
                this.responseStatusCode = ((BaseResponse) result).getStatusCode();
            }
        } catch (Exception e) {

        }
        /**
         * Call onSuccess() for a successful response, otherwise handle the error status
         */
        int timerInt = 1000;
        try {
            // A null result shortens the optional delay to 10 ms; with a result it stays at 1000
            // ms.
            if (result == null) {
                timerInt = 10;
            }
            // With the extra timer, the dialog is hidden at once and the callback runs after the
            // delay, on a Handler bound to this main-thread looper.
            if (addExtraTimer) {
                hideDialog();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // In this delayed path the success check uses the status before the JSON
                        // statusCode override, which applies only once that check fails; the
                        // immediate path below overrides first.
                        if (callbackForAsync != null && result != null
                                && responseStatusCode >= 200 && responseStatusCode <= 210) {
                            callbackForAsync.onSuccess(result);
                        } else {
                            if (responseJsonObject != null) {
                                if (responseJsonObject.has("statusCode")) {
                                    try {
                                        responseStatusCode = responseJsonObject.getInt("statusCode");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            /**
                             * Error from API, Need to Check Error type and take appropriate action
                             */
                            if (responseStatusCode == AppNetworkConstant.ERROR) {
                                // Each recognized error code shows a toast through the application
                                // context and then reports onError with the final status.
                                Toast.makeText(TelbevelApplication.getmContext(), "We are unable to process your request right now. Please try again after sometime.", Toast.LENGTH_LONG).show();
                                onErrorCallback();
                            } else if (responseStatusCode == AppNetworkConstant.UNAUTHORIZED) {
                                Toast.makeText(TelbevelApplication.getmContext(), "Incorrect username or password. Please sign in again.", Toast.LENGTH_LONG).show();
                                // Only foreground requests log the user out and open the sign-up
                                // screen; silent ones just report the error.
                                if (!mBackground) {
                                    exitToMain();
                                }
                                onErrorCallback();
                            } else if (responseStatusCode == AppNetworkConstant.FORBIDDEN) {
                                Toast.makeText(TelbevelApplication.getmContext(), "You are not authorized to perform this action", Toast.LENGTH_SHORT).show();
                                onErrorCallback();
                            } else if (responseStatusCode == AppNetworkConstant.NOT_ACCESSEBLE) {
                                Toast.makeText(TelbevelApplication.getmContext(), "Too many requests submitted. Please try again after some time.", Toast.LENGTH_SHORT).show();
                                onErrorCallback();
                            } else {
                                // Any status not matched above still goes to onSuccess, possibly
                                // with a null result, so callers must handle null.
                                if (callbackForAsync != null) {
                                    callbackForAsync.onSuccess(result);
                                }
                            }

                        }

                    }
                }, timerInt);
            } else {
                hideDialog();


                // The body's statusCode field wins over both the HTTP code and the BaseResponse
                // status when present. For example, HTTP 200 with statusCode 500 in the body fails
                // the 200–210 check below.
                if (responseJsonObject != null) {
                    if (responseJsonObject.has("statusCode")) {
                        try {
                            responseStatusCode = responseJsonObject.getInt("statusCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Success needs a callback, a non-null result and a final status of 200–210.
                if (callbackForAsync != null && result != null
                        && responseStatusCode >= 200 && responseStatusCode <= 210) {
                    callbackForAsync.onSuccess(result);
                } else {
                    /**
                     * Error from API, Need to Check Error type and take appropriate action
                     */


                    if (responseStatusCode == AppNetworkConstant.ERROR) {
                        // Unlike the delayed path, this message comes from a string resource and
                        // needs the original context to still be reachable.
                        Toast.makeText(TelbevelApplication.getmContext(),
                                contextWeakReference.get().getString(R.string.some_error),
                                Toast.LENGTH_LONG).show();
                        onErrorCallback();
                    } else if (responseStatusCode == AppNetworkConstant.UNAUTHORIZED) {
                        Toast.makeText(TelbevelApplication.getmContext(), "Incorrect username or password. Please sign in again.", Toast.LENGTH_LONG).show();
                        // Same foreground-only logout rule as in the delayed path.
                        if (!mBackground) {
                            exitToMain();
                        }
                        onErrorCallback();
                    } else if (responseStatusCode == AppNetworkConstant.FORBIDDEN) {
                        Toast.makeText(TelbevelApplication.getmContext(), "You are not authorized to perform this action", Toast.LENGTH_SHORT).show();
                        onErrorCallback();
                    } else if (responseStatusCode == AppNetworkConstant.NOT_ACCESSEBLE) {
                        Toast.makeText(TelbevelApplication.getmContext(), "Too many requests submitted. Please try again after some time.", Toast.LENGTH_SHORT).show();
                        onErrorCallback();
                    } else {
                        if (callbackForAsync != null) {
                            callbackForAsync.onSuccess(result);
                        }
                    }

                }

            }
        } catch (Exception error) {
            // Any exception while routing, including one thrown from a callback, is reported as
            // onSuccess(null).
            if (callbackForAsync != null) {
                callbackForAsync.onSuccess(null);
            }
            error.printStackTrace();
        }
    }


    /**
     * Called on Calling cancel().
     * Dismiss progressbar
     */
    @Override
    protected void onCancelled(Resp result) {
        // AsyncTask's default onCancelled(Resp) calls onCancelled(), so this dismiss code runs
        // twice; the isShowing check makes the second pass do nothing.
        super.onCancelled(result);
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Called on Calling cancel().
     * Dismiss progressbar
     */
    @Override
    protected void onCancelled() {
        // After cancel(true), AsyncTask runs these instead of onPostExecute, so a result computed
        // after a timeout is dropped here.
        super.onCancelled();
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread from doInBackground, after onPreExecute has already set
     * isShowDialog.
     */
    private void startTimeoutTimer() {
        Disposable disposable;
        if (isShowDialog) {
            // Counts on the computation scheduler and delivers on the main thread, so the dialog
            // and callbacks can be touched.
            disposable = Observable.timer(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long tick) {
                            // Fires only if the call is still pending after ten seconds.
                            if (!isRequestComplete) {
                                /**
                                 * Perform cancel on UI Thread *
                                 */
                                try {
                                    hideDialog();
                                    // Marks the task cancelled and interrupts the worker, so
                                    // AsyncTask later calls onCancelled instead of onPostExecute
                                    // and the caller hears back only once.
                                    cancel(true);
                                    // Delivers the timeout itself with a null result, which is
                                    // then routed by whatever responseStatusCode holds at that
                                    // moment.
                                    onPostExecute(null);
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        }
                    });
            // Kept so onPostExecute can dispose the timer when the call finishes first.
            compositeDisposable.add(disposable);
        }


    }

    /**
     * Called from the main thread; every exception is swallowed, so a dialog whose window is gone
     * cannot break result delivery.
     */
    private void hideDialog() {
        try {
            Activity activity = null;
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }
            // With a live Activity the dismissal is posted to the main looper; otherwise it runs
            // inline.
            if (activity != null && !activity.isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.hide();
                            mProgressDialog.dismiss();
                        }
                    });
                }
            } else {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.hide();
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Called when Error from API
     */
    private void onErrorCallback() {
        // The error callback always receives null as its first argument, together with the final
        // status code.
        if (callbackForAsync != null) {
            callbackForAsync.onError(null, responseStatusCode);
        }
    }

    /**
     * Holds the timeout subscription until onPostExecute clears and disposes it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Wipes local user state and moves to the sign-up screen; onPostExecute calls it on an
     * unauthorized status for foreground requests.
     */
    private void exitToMain() {
        try {
            // The favourite list is cleared and saved back before the whole preference store is
            // wiped.
            List<String> favList = appSharedPreference.getFavoriteEateriesID();
            if (favList != null) {
                favList.clear();
                appSharedPreference.setFavoriteEateriesID(favList);
            }
            appSharedPreference.setPrefClear();
            appSharedPreference.deleteAll();
            // Static flag set so other code can see that a logout happened.
            AppConstant.MLOGOUT = true;
            // Each table is cleared in turn; an exception stops the remaining clears but still
            // lets the navigation below run.
            helper.clearAddressTable();
            helper.clearFilterCuisineTable();
            helper.clearCoupanTable();
            helper.clearNotificationTable();
            helper.clearRatedEateryTable();
            helper.clearPointsTable();
            helper.clearCoupanTable();
            helper.clearFor2ForNowTable();
        } catch (Exception err) {
            err.printStackTrace();
        }
        /**
         * Run Code on Main Thread
         */
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        // Navigation is posted to the main looper, so the fragment work runs after the current
        // message finishes.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only HomeActivity and NewBaseActivity hosts get the sign-up screen; any
                    // other context just has its data wiped.
                    if (contextWeakReference.get() != null &&
                            contextWeakReference.get() instanceof HomeActivity) {
                        try {
                            FragmentManager fm = ((HomeActivity) contextWeakReference.get()).getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.replace(R.id.containerFull, new SignupFragment());
                            transaction.addToBackStack("signin");
                            // State loss is allowed because this may run after the host has saved
                            // its state; executePendingTransactions then applies the replace at
                            // once.
                            transaction.commitAllowingStateLoss();
                            fm.executePendingTransactions();
                        } catch (Exception e) {
                            // failures while opening the sign-in screen are ignored
                        }

                    } else {
                        // Returns quietly once the context has been collected.
                        if (contextWeakReference.get() == null)
                            return;
                        // Same replace into containerFull with a "signin" back-stack entry as the
                        // HomeActivity branch.
                        if (contextWeakReference.get() instanceof NewBaseActivity) {
                            try {
                                FragmentManager fm = ((NewBaseActivity) contextWeakReference.get())
                                        .getSupportFragmentManager();
                                FragmentTransaction transaction = fm.beginTransaction();
                                transaction.replace(R.id.containerFull, new SignupFragment());
                                transaction.addToBackStack("signin");
                                transaction.commitAllowingStateLoss();
                                fm.executePendingTransactions();
                            } catch (Exception e) {
                                // failures while opening the sign-in screen are ignored
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
